/*
 * Builds a screen of one centered, white TextView on the blue background; tapping it fires an
 * ACTION_VIEW intent with a market: search URI, which the device's store app opens on the
 * publisher's list.
 */
package com.melmebex.eurofranc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Screen opened by "Plus Apps" in the side menu: one line that opens the store's list of the
 * maker's apps.
 */
public class MoreAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView store = new TextView(this);
        store.setBackgroundResource(R.drawable.fondoazul);
        store.setTextColor(0xffffffff);
        store.setTextSize(24);
        store.setGravity(Gravity.CENTER);
        store.setText("All our apps in the store");
        // setContentView gives the TextView the full content area, so a tap anywhere on the screen
        // reaches this listener.
        store.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:YOUR_DEVELOPER_NAME&source=moreapps")));
            }
        });
        setContentView(store);
    }
}
