/*
 * Shows a text box and a send button that hands the typed text to an e-mail app, with the app's
 * name as subject. The back button closes the screen with a slide to the right.
 */
package com.syritra.wificonnectonoff;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * Drawer item 7: sends the typed message by e-mail to the support address.
 */
public class FeedbackActivity extends Activity {

    private ImageButton ib_back;
    private EditText et_feedback;
    private Button btn_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
        et_feedback = findViewById(R.id.et_feedback);
        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI offers only apps that handle mailto addresses;
                // the address is read from the string resources.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_support_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The text is read at the moment of the click, so an empty box sends an empty
                // body.
                intent.putExtra(Intent.EXTRA_TEXT, et_feedback.getText().toString());
                startActivity(intent);
            }
        });
    }
}
