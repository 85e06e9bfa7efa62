/*
 * Shows the settings layout without a title bar and plays slide animations when it opens and
 * closes; its one control is the back button, which finishes the activity.
 */
package com.syritra.wificonnectonoff;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

public class SettingActivity extends Activity {

	private Context mContext;
	private ImageButton ib_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);
		// Sets the transition for arriving at this screen.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		mContext = this;
		InitUi();
	}
	private void InitUi(){
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			}
		});
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The right-slide transition is requested again when the activity is destroyed.
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}
}
