/*
 * Builds the information screen in code: one centered, white, 24-size TextView on the blue
 * background drawable that reads the app's name and, on the next line, "Version " followed by the
 * package's version name.
 */
package com.melmebex.eurofranc;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * Information screen opened from the side menu: the app's name and its version.
 */
public class InfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call stays
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Stays empty when the package lookup fails, so the screen then reads "Version " with
        // nothing after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("info", "no package info: " + e);
        }

        TextView info = new TextView(this);
        info.setBackgroundResource(R.drawable.fondoazul);
        info.setTextColor(0xffffffff);
        info.setTextSize(24);
        info.setGravity(Gravity.CENTER);
        info.setText(getString(R.string.app_name) + "\nVersion " + version);
        setContentView(info);
    }
}
