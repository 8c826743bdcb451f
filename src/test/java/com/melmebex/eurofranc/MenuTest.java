/*
 * Tests the side menu of the main activity, which is started with the Paris zone so the consent
 * dialog is shown at launch. The menu is child 10 of the root layout: its left margin is negative
 * when closed and 0 when open. Child 4 toggles it. Each toggle is followed by advancing the main
 * looper clock 400 ms so the slide has run before the margin is read. tap opens the menu, clicks
 * an entry found by its text and returns the next intent the activity started.
 */
package com.melmebex.eurofranc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.TimeZone;

/** The side menu and what its entries start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Paris makes the start show the consent dialog, which the reset test answers.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        activity = Launch.start();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private void tapMenuButton() {
        Launch.master(activity).getChildAt(4).performClick();
        // Advances the looper clock rather than just idling, so delayed steps of the slide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private int menuLeft() {
        View menu = Launch.master(activity).getChildAt(10);
        return ((RelativeLayout.LayoutParams) menu.getLayoutParams()).leftMargin;
    }

    private Intent tap(String entry) {
        tapMenuButton();
        Launch.find(activity, entry).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuButtonSlidesTheMenuInAndOutAndBackClosesItBeforeLeaving() {
        int closed = menuLeft();
        // Closed means pushed off to the left.
        assertTrue(closed < 0);
        tapMenuButton();
        assertEquals(0, menuLeft());
        tapMenuButton();
        assertEquals(closed, menuLeft());

        tapMenuButton();
        // With the menu open, the first back press only closes it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(closed, menuLeft());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With the menu closed, back ends the activity.
        assertTrue(activity.isFinishing());
    }

    private static TextView screen(android.app.Activity opened) {
        // The info and more-apps screens are checked through the first child of the content view,
        // read as a single text view.
        return (TextView) ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void informationOpensInfoWithNameAndVersion() {
        Intent started = tap("Information");
        assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent so it sees the same extras the menu passed.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, started).setup().get();
        assertEquals("Franc Euro\nVersion 1.0", screen(info).getText().toString());
    }

    @Test
    public void plusAppsOpensMoreAppsWhoseLineOpensTheStore() {
        Intent started = tap("Plus Apps");
        assertEquals(MoreAppsActivity.class.getName(), started.getComponent().getClassName());
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class, started).setup().get();
        // Clicking the single line of that screen starts the store intent.
        screen(more).performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }

    @Test
    public void shareSendsTheAppsText() {
        Intent sent = tap("Share");
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id="));
    }

    @Test
    public void resetAdsConfigShowsOnceAnsweredAndAsksAgainClosingTheMenu() {
        TextView reset = Launch.find(activity, "Reset Ads config.");
        // The reset entry stays hidden until the start dialog has been answered.
        assertEquals(View.INVISIBLE, reset.getVisibility());
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, reset.getVisibility());

        tapMenuButton();
        // The menu is opened first so the entry is tapped from the open menu.
        reset.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Reset shows a new dialog rather than the answered one.
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        // The default is false, so true proves the first-run flag was written back.
        assertTrue(activity.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", false));
        // Reset also slides the menu closed.
        assertTrue(menuLeft() < 0);
    }

    @Test
    public void tancarClosesTheScreen() {
        // A null view is passed; the method still finishes the screen.
        activity.tancar(null);
        assertTrue(activity.isFinishing());
    }
}
