/*
 * Shows the user agreement layout with a back button that finishes the activity and plays the
 * slide-right exit animation.
 */
package com.syritra.wificonnectonoff;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

/**
 * Drawer item 9 and the home screen's license button: shows the user agreement.
 */
public class UserAgreementActivity extends Activity {

    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_agreement);
        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition is set after finish so that it replaces the default exit
                // animation for this close.
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
    }
}
