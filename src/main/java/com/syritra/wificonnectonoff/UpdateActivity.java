/*
 * Shows the installed version name and sends a tap on the update button to the store page through
 * FiveStarsDialog.openMarket; the back button closes the screen with a slide-out.
 */
package com.syritra.wificonnectonoff;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syritra.wificonnectonoff.ratingstar.FiveStarsDialog;

/**
 * Drawer item 8: shows the installed version and opens the app's store page.
 */
public class UpdateActivity extends Activity {

    private ImageButton ib_back;
    private TextView tv_version;
    private Button btn_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
        tv_version = findViewById(R.id.tv_version);
        // The version comes from the package manager for this app's own package and fills the
        // installed_version format string; if the lookup fails, the text view keeps its layout
        // text.
        try {
            tv_version.setText(getString(R.string.installed_version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        btn_update = findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiveStarsDialog.openMarket(UpdateActivity.this);
            }
        });
    }
}
