package com.melmebex.eurofranc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the launcher's activity under Robolectric as the system would, presses the
 * keypad keys named by -Dkeys (digits, '.', 'C') and prints the two amounts with their labels.
 * mvn -q test -Dtest=Launch -Dkeys=12.5
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        MainActivity activity = start();
        press(activity, System.getProperty("keys", ""));
        System.out.println(shown(activity));
    }

    static MainActivity start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(main, launcher).setup().get();
    }

    static void press(Activity activity, String keys) {
        View keypad = master(activity).getChildAt(9);
        for (char key : keys.toCharArray()) {
            find(keypad, String.valueOf(key)).performClick();
        }
    }

    /** The first view on the screen whose text, trimmed, is the given one. */
    static TextView find(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("nothing on screen reads " + text);
        return found;
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
                TextView found = find(((ViewGroup) view).getChildAt(child), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** MainActivity's screen as laid out by onCreate: its children, in the order they were added. */
    static ViewGroup master(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The top amount and its label, then the bottom amount and its label. */
    static String shown(Activity activity) {
        ViewGroup master = master(activity);
        return text(master, 5) + text(master, 7) + "\n" + text(master, 6) + text(master, 8);
    }

    private static String text(ViewGroup master, int index) {
        return ((TextView) master.getChildAt(index)).getText().toString();
    }
}
