/*
 * Each test launches a fresh main activity and reads its root layout by child index. Children 2
 * and 3 are the direction buttons, 4 is the menu button, 9 is the keypad and the last child is the
 * banner. Launch.press types a key string and Launch.shown returns the input line over the
 * converted line. formatAmount is checked on its own to show that fewer decimals are kept as the
 * amount grows.
 */
package com.melmebex.eurofranc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** The start, typing an amount, clearing it and switching direction. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ViewGroup master;

    @Before
    public void start() throws Exception {
        activity = Launch.start();
        master = Launch.master(activity);
    }

    private int background(int child) {
        // Compares the resource id the background drawable was created from, not the drawable
        // object.
        return shadowOf(master.getChildAt(child).getBackground()).getCreatedFromResId();
    }

    private void assertLit(int right, int left) {
        // Child 2 is the right-hand direction button and child 3 the left-hand one.
        assertEquals(right, background(2));
        assertEquals(left, background(3));
    }

    @Test
    public void startShowsZeroFrancsOverEurosWithKeypadMenuAndBanner() {
        assertEquals("0 F\n0 €", Launch.shown(activity));
        assertLit(R.drawable.rightoff, R.drawable.lefton);
        assertEquals(R.drawable.menu_icon_, background(4));

        ViewGroup keypad = (ViewGroup) master.getChildAt(9);
        StringBuilder keys = new StringBuilder();
        for (int key = 0; key < keypad.getChildCount(); key++) {
            keys.append(((TextView) keypad.getChildAt(key)).getText());
        }
        // Keys are read in layout order, row by row, so this string also fixes their placement.
        assertEquals("7894561230.C", keys.toString());

        View banner = master.getChildAt(master.getChildCount() - 1);
        assertEquals(AdView.class, banner.getClass());
        // The banner is pinned to the bottom of the root layout.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void typedFrancsShowInEuros() {
        Launch.press(activity, "12.5");
        // 12.5 francs shows as 1.906 euros, with three decimals for an amount under 1000.
        assertEquals("12.5 F\n1.906 €", Launch.shown(activity));
    }

    @Test
    public void clearShowsZeroAndStartsANewWholeNumber() {
        Launch.press(activity, "12.5C");
        // C zeroes both lines.
        assertEquals("0 F\n0 €", Launch.shown(activity));
        Launch.press(activity, "7");
        // The 7 that follows gives 7 rather than 12.57 or 0.7, so the decimal state is reset as
        // well.
        assertEquals("7 F\n1.067 €", Launch.shown(activity));
    }

    @Test
    public void directionButtonsConvertTheAmountAgain() {
        Launch.press(activity, "10");
        // The same 10 is now read as euros: 10 € gives 65.596 F, and the lit buttons swap.
        master.getChildAt(2).performClick();
        assertEquals("10 €\n65.596 F", Launch.shown(activity));
        assertLit(R.drawable.righton, R.drawable.leftoff);

        master.getChildAt(3).performClick();
        assertEquals("10 F\n1.524 €", Launch.shown(activity));
        assertLit(R.drawable.rightoff, R.drawable.lefton);
    }

    @Test
    public void decimalsFollowTheMagnitude() {
        assertEquals("197.123", MainActivity.formatAmount(new BigDecimal("197.1234")));
        assertEquals("1,234.57", MainActivity.formatAmount(new BigDecimal("1234.567")));
        // Three decimals below 1,000, two below a million, and none from there on, with comma
        // grouping.
        assertEquals("1,234,568", MainActivity.formatAmount(new BigDecimal("1234567.8")));
    }

    @Test
    public void eachDecimalDigitTakesTheNextPlaceAndASecondPointIsIgnored() {
        Launch.press(activity, "1..05");
        // The second point is dropped and 0 then 5 fill the next two decimal places. The euro
        // result 0.16 follows formatAmount, so its trailing zero is not shown.
        assertEquals("1.05 F\n0.16 €", Launch.shown(activity));
    }

    @Test
    public void onlySixteenDigitPressesAfterAClearCount() {
        Launch.press(activity, "11111111111111111");
        // Seventeen presses give sixteen ones, so the last press is ignored.
        assertEquals("1,111,111,111,111,111 F", Launch.shown(activity).split("\n")[0]);
        Launch.press(activity, "C2");
        // C resets the count, so the next digit is accepted.
        assertEquals("2 F", Launch.shown(activity).split("\n")[0]);
    }
}
