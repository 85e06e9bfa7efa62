/*
 * Shows one button that opens the Settings app's tethering screen by its class name, and opens the
 * wireless settings instead when that activity cannot be found. The back button closes the screen
 * with a slide to the right.
 */
package com.syritra.wificonnectonoff;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * Drawer item 3: opens the system's hotspot (tethering) settings.
 */
public class HotspotActivity extends Activity {

    private ImageButton ib_back;
    private Button btn_hotspot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hotspot);
        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
        btn_hotspot = findViewById(R.id.btn_hotspot);
        btn_hotspot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tethering screen has no public action; without it the wireless settings open.
                    startActivity(new Intent().setClassName("com.android.settings", "com.android.settings.TetherSettings"));
                } catch (ActivityNotFoundException anfe) {
                    // Only ActivityNotFoundException leads here; this second startActivity call
                    // has no catch of its own.
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });
    }
}
