/*
 * Runs a three-stage network test on one screen: latency, then download, then upload. Each stage
 * is an AsyncTask that starts the next one through a Handler two seconds after it finishes, so the
 * stages run one after another. Background work reports samples with publishProgress, and the
 * UI-thread callbacks update the text views and rotate the needle through startAnimationKB or
 * startAnimationMB. The stages share the fields sout, suffix and last_degree, and each stage's
 * onPostExecute copies its final figures into the ...Db and ...Result fields. When the upload
 * stage ends on a nonzero sample, the record is saved through SpeedTestSQLite and the results go
 * to the next screen as extras; otherwise WifiConnectActivity opens instead.
 */
package com.syritra.wificonnectonoff;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.syritra.wificonnectonoff.db.SpeedTestSQLite;
import com.syritra.wificonnectonoff.db.SpeedTestSQLiteData;
import com.syritra.wificonnectonoff.speedtestlib.ProgressReportListener;
import com.syritra.wificonnectonoff.speedtestlib.SpeedTestMini;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("DefaultLocale") public class ScanActivitySpeedTest extends Activity{
	
	private Context mContext;
	private ImageButton ib_back;
	SpeedTestMini mini;
	AdRequest adRequest;
	AdView adView;
	String date;
	SpeedTestSQLite db;
	RelativeLayout lytSpeedometer;
	
	private ImageView im_rudder,needle,bgTester;
	private AlphaAnimation anim;
	private TextView txtShowDownload, txtPing, txtDownload, txtUpload;
	private String host, suffixDownload, suffix, dateDb="", timeDb="";
	private String pingResult, downloadResult, uploadResult, pingDb, downloadDb, uploadDb;
	/**
	 * sout holds the latest shown sample, already divided into Mbps or kbps when it crosses those
	 * thresholds. Each task resets it to 0 in onPreExecute, and its value after the upload stage
	 * decides which screen opens next.
	 */
	private double sout = 0, speedDownload = 0;
	
	/**
	 * Angle the needle was last sent to; each rotation starts from it, so the needle sweeps on
	 * from its previous target instead of jumping.
	 */
	private int last_degree = 0;
	private int cur_degree = 0;
	/**
	 * Divisors used in the two lowest bands of getDegree.
	 */
	private static final float rooted_kb = 0.5F;
	private static final float rooted_mb = 1F;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_speed_test);
		mContext = this;
		txtDownload = (TextView) findViewById(R.id.textViewDownload);
		txtUpload = (TextView) findViewById(R.id.textViewUpload);
		txtPing = (TextView) findViewById(R.id.textViewLatency);
		txtPing.setText(getResources().getString(R.string.ping) + "\n" + getResources().getString(R.string.waiting));
		txtDownload.setText(getResources().getString(R.string.download) + "\n" + getResources().getString(R.string.waiting));
		txtUpload.setText(getResources().getString(R.string.upload) + "\n" + getResources().getString(R.string.waiting));
		lytSpeedometer = (RelativeLayout) findViewById(R.id.lyt_speedometer);
		txtShowDownload = (TextView) findViewById(R.id.textView);
		needle = (ImageView) findViewById(R.id.needle);
		im_rudder = (ImageView) findViewById(R.id.im_rudder);
		bgTester = (ImageView) findViewById(R.id.tester);
		// The meter starts on the Mbps face; the progress callbacks swap it whenever the unit
		// changes.
		bgTester.setImageResource(R.drawable.meter_mbps);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				// Back ends the whole process rather than only this activity.
				System.exit(0);
				ScanActivitySpeedTest.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			}
		});
		db = new SpeedTestSQLite(this);

		MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));
		// The ad request's birthday is built from the current year minus 14; GregorianCalendar
		// months count from zero, so the month argument 1 means February.
		date = new SimpleDateFormat("yyyy").format(new Date());
		adRequest = new AdRequest.Builder()
				.setBirthday(new GregorianCalendar(Integer.parseInt(date) - 14, 1,1).getTime())
				.tagForChildDirectedTreatment(true)
				.build();
		adView = (AdView) findViewById(R.id.adsView);
		adView.loadAd(adRequest);
		
		// getDegreeKB(0) and getDegree(0) both give -30, so these calls park the needle at its
		// rest angle before the test begins.
		sout = 0;
		last_degree = 0;
		startAnimationKB(0);
		startAnimationMB(0);
		host = "speedtest.csloxinfo.com";
		anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(1000);
		// The first stage starts two seconds after the screen is created.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new SpeedTestLatency().execute();
			}
		}, 2000);
	}
	
	/**
	 * Rotates the needle about a pivot at its right edge and vertical middle, over one second;
	 * setFillAfter keeps it at the end angle. last_degree is updated before the animation runs, so
	 * a call made mid-animation starts from this target, not from where the needle is drawn.
	 */
	private void startAnimationMB(int speed){
		this.cur_degree = this.getDegree(speed);
		RotateAnimation rotateAnimation = new RotateAnimation(last_degree, this.cur_degree, Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(1000);
		this.last_degree = this.cur_degree;
		needle.startAnimation(rotateAnimation);
	}
	
	/**
	 * Same rotation as startAnimationMB, but the angle comes from the kbps mapping.
	 */
	private void startAnimationKB(int speed){
		this.cur_degree = this.getDegreeKB(speed);
		RotateAnimation rotateAnimation = new RotateAnimation(last_degree, this.cur_degree, Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(1000);
		this.last_degree = this.cur_degree;
		needle.startAnimation(rotateAnimation);
	}
	
	/**
	 * First stage: measures connection latency to host and then schedules the download stage.
	 */
	@SuppressLint("DefaultLocale") private class SpeedTestLatency extends AsyncTask<String, Void, Long>{

		@Override
		protected void onPreExecute() {
			sout = 0;
			txtPing.setText(getResources().getString(R.string.ping) + "\n" + getResources().getString(R.string.waiting));
			txtPing.setTextColor(getResources().getColor(R.color.orange));
			txtDownload.setText(getResources().getString(R.string.download) + "\n" + getResources().getString(R.string.waiting));
			txtUpload.setText(getResources().getString(R.string.upload) + "\n" + getResources().getString(R.string.waiting));
			// Removes the filled-after rotation, so the needle drops back to its unrotated
			// drawing.
			needle.clearAnimation();
			super.onPreExecute();
		}
		
		@Override
		protected Long doInBackground(String... params) {
			long acum = 0;
			// Ten timed attempts are made. For example, if three connect in 30, 45 and 60 ms and
			// seven fail, the result is 135 / 3 = 45 ms.
			int len = 10, connected = 0;
			
			// Average TCP connect time in ms; failed attempts add nothing
			for(int i = 0; i < len; i++){
				long startTime = System.nanoTime();
				try {
					// The timed span covers the name lookup as well as the TCP connect to port 80,
					// and each attempt's time is truncated to whole milliseconds before it is
					// added.
					Socket socket = new Socket(InetAddress.getByName(host), 80);
					acum += (((System.nanoTime() - startTime) / 1000000));
					connected++;
					socket.close();
				} catch (IOException e) {
				}
			}
			// Divides by the attempts that connected, so failed connects don't lower the average.
			// If every attempt fails, the result is 0.
			return acum / Math.max(connected, 1);
		}

		@Override
		protected void onPostExecute(Long result) {
			txtShowDownload.setText(getResources().getString(R.string.download));
			startAnimationKB(0);
			startAnimationMB(0);
			// pingDb keeps the bare number for the database, while pingResult adds a "/" and the
			// ms unit for the results screen.
			ScanActivitySpeedTest.this.pingDb = "" + result;
			ScanActivitySpeedTest.this.pingResult = result+ "/" +getResources().getString(R.string.ms);
			txtPing.setText(getResources().getString(R.string.ping) + "\n" + result + " " + getResources().getString(R.string.ms));
			txtPing.setTextColor(getResources().getColor(R.color.white));
			super.onPostExecute(result);
			// Starts the download stage after two seconds, on port 80 of the same host.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					new SpeedTestDownloadTask().execute(host, "80");
				}
			}, 2000);
		}				
	}
	// Needle angle on the Mbps meter
	private int getDegree(double value){
		int degree = 0;
		double measureA = 0;
		double measureB = 0;
		double measureC = 0;
		// Branches are tested in order, so a boundary value such as 3 takes the earlier branch.
		// An input of 0 gives -30, 1 gives 0, 3 gives 60, 5 gives 90, 10 gives 120, 30 gives 180
		// and 50 gives 210, as 100 times as many kbps do. Anything above 50, or negative, also
		// gives 210.
		if (value >= 0 && value < 1) {
			// For example, 0.5 gives 7.5 / 0.5 = 15, then -(30 - 15) = -15.
			measureA = value * 15;
			measureB = rooted_kb;
			measureC = measureA / measureB;
			measureC = - (30 - (int) measureC);
		} else if (value >= 1 && value <= 3) {
			// For example, 2 gives 30 / 0.5 = 60, then 60 - 30 = 30.
			measureA = value * 15;
			measureB = rooted_kb;
			measureC = measureA / measureB;
			measureC = (int) measureC - 30;
		} else if (value >= 3 && value <= 5) {
			// Only values just above 3 reach this band; 4 gives 60 + 15 = 75.
			measureA = value * 15;
			measureB = rooted_mb;
			measureC = measureA / measureB;
			measureC = (int) measureC + 15;
		} else if (value >= 5 && value <= 10) {
			// For example, 7 gives 105 / 2.5 = 42, then 42 + 60 = 102.
			measureA = value * 15;
			measureB = 2.5;
			measureC = measureA / measureB;
			measureC = (measureC + 60);
		} else if (value >= 10 && value <= 30) {
			// For example, 20 gives 300 / 5 = 60, then 60 + 90 = 150.
			measureA = value * 15;
			measureB = 5;
			measureC = measureA / measureB;

			measureC = (measureC + 90);
		} else if (value >= 30 && value <= 50) {
			// For example, 40 gives 600 / 10 = 60, then 180 + 15 = 195.
			measureA = value * 15;
			measureB = 10;
			measureC = measureA / measureB;
			measureC = (int) (measureC + 120) + 15;
		} else {
			measureC = 210;
		}
		degree = (int) measureC;
		return degree;
	}
	
	// Needle angle on the kbps meter
	private int getDegreeKB(double value){
		int degree = 0;
		double measureA = 0;
		double measureB = 0;
		double measureC = 0;
		// This uses the same band layout as getDegree with the bounds scaled by 1000. For example,
		// 50 gives 1500 / 100 = 15, then -15; 100 gives 0.
		if (value >= 0 && value <= 100) {
			measureA = value * 30;
			measureB = 100;
			measureC = measureA / measureB;
			measureC = - (30 - (int) measureC);
		} else if (value >= 100 && value <= 300) {
			// For example, 200 gives 3000 / 50 = 60, then 60 - 30 = 30.
			measureA = value * 15;
			measureB = 50;
			measureC = measureA / measureB;
			measureC = measureC - 30;
		} else if (value >= 300 && value <= 500) {
			// For example, 400 gives 6000 / 100 = 60, then 60 + 15 = 75.
			measureA = value * 15;
			measureB = 100;
			measureC = measureA / measureB;
			measureC = measureC + 15;
		} else if (value >= 500 && value <= 1000) {
			// For example, 700 gives 10500 / 250 = 42, then 42 + 60 = 102.
			measureA = value * 15;
			measureB = 250;
			measureC = measureA / measureB;
			measureC = (measureC + 60);
		} else if (value >= 1000 && value <= 3000) {
			// For example, 2000 gives 30000 / 500 = 60, then 60 + 90 = 150.
			measureA = value * 15;
			measureB = 500;
			measureC = measureA / measureB;

			measureC = (measureC + 90);
		} else if (value >= 3000 && value <= 5000) {
			// For example, 4000 gives 60000 / 1000 = 60, then 180 + 15 = 195.
			measureA = value * 15;
			measureB = 1000;
			measureC = measureA / measureB;
			measureC = (int) (measureC + 120) + 15;
		} else {
			// Values above 5000, and negative ones, pin the needle at 210.
			measureC = 210;
		}
		degree = (int) measureC;
		return degree;
	}
	
	/**
	 * Spins im_rudder a full turn every 1.5 s; a repeat count of 2 gives three turns, 4.5 s in
	 * all. The speedometer is hidden while it spins and shown again when it ends.
	 */
	private void simulateProgress() {
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		final int REPEAT = 2;
		rotate.setDuration(1500);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setRepeatCount(REPEAT);
		rotate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				im_rudder.setVisibility(View.VISIBLE);
				lytSpeedometer.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				im_rudder.setVisibility(View.GONE);
				lytSpeedometer.setVisibility(View.VISIBLE);
			}
		});
		im_rudder.startAnimation(rotate);
	}
	
	@SuppressLint("DefaultLocale") private class SpeedTestDownloadTask extends AsyncTask<String, Long, Long>{
		
		/**
		 * Running sum and count of the download speed samples the listener receives.
		 */
		double dl_avg = 0;
		int cycle = 0; 
		
		@Override
		protected void onPreExecute() {
			sout = 0;
			needle.clearAnimation();
			super.onPreExecute();
		}

		@Override
		protected Long doInBackground(String... params) {
			// Sends a zero sample first, so the display shows 0 before the library reports
			// anything.
			publishProgress(0L,0L);
			mini = new SpeedTestMini(params[0], Integer.parseInt(params[1]));
			mini.setProgressReportListener(new ProgressReportListener() {
				// The listener remembers the last speed and the last percentage, so each
				// publishProgress carries both: values[0] is the speed and values[1] the
				// percentage. onProgressUpdate reads only values[0].
				long dlbits_last, dl_Percentage = 0;
				@Override
				public void reportCurrentDownloadSpeed(long dlbits_last) {
					publishProgress(dlbits_last,dl_Percentage);
					this.dlbits_last = dlbits_last;
					dl_avg += dlbits_last;
					cycle++;
				}
				@Override
				public void reportCurrentUploadSpeed(long arg0) {}
				@Override
				public void reportCurrentDownloadProgress(long dl_Percentage) {
					publishProgress(dlbits_last,dl_Percentage);
					this.dl_Percentage = dl_Percentage;
				}
				@Override
				public void reportCurrentUploadPercentage(long arg0) {}
			});
			try {
				// A failed test is only printed, and the task still returns normally, so the
				// upload stage still follows.
				mini.doDownloadtest();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return 0L;
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			// Starts from the bits-per-second unit, with a leading space, and replaces it only
			// when the sample crosses a threshold.
			suffix = " " + getResources().getString(R.string.bits_sec);
			sout = values[0];
			// values[0] is in bits per second. Above 1,000,000 it is shown in Mbps, and above 1000
			// in kbps. Otherwise it stays in bits per second and the needle does not move. For
			// example, 2,500,000 shows 2.5 Mbps, while the needle gets the truncated 2, which maps
			// to 30.
			if (sout > 1000000) {
				suffix = getResources().getString(R.string.mbps);
				sout = sout / 1000000;
				bgTester.setImageResource(R.drawable.meter_mbps);
				startAnimationMB((int)sout);
			}else if(sout > 1000){
				suffix = getResources().getString(R.string.kbps);
				sout = sout / 1000;
				bgTester.setImageResource(R.drawable.meter_kbps);
				startAnimationKB((int)sout);
			}
			txtShowDownload.setText( String.format("%.1f",sout) + "\n" + suffix);
			txtDownload.setText(getResources().getString(R.string.download) + "\n" + String.format("%.1f",sout) + suffix + "\n");
		}

		@Override
		protected void onPostExecute(Long result) {
			// The large label now names the next stage.
			txtShowDownload.setText(getResources().getString(R.string.upload));
			// The stored value is the last reported sample with its unit, formatted in the default
			// locale. The unit is also kept separately in suffixDownload.
			ScanActivitySpeedTest.this.downloadDb = "" + String.format("%.1f",sout) + suffix;
			ScanActivitySpeedTest.this.suffixDownload = suffix;
			ScanActivitySpeedTest.this.downloadResult = String.format("%.1f",sout) + "/" +suffix;
			ScanActivitySpeedTest.this.speedDownload = sout;
			// Clearing last_degree makes the return rotation start from 0 and not from the last
			// sample's angle.
			last_degree = 0;
			startAnimationKB(0);
			startAnimationMB(0);
			super.onPostExecute(result);
			// Starts the upload stage after two seconds.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					new SpeedTestUploadTask().execute(host, "80");
				}
			}, 2000);
		}
	}
	/**
	 * Final stage. It mirrors the download task but listens for upload reports, then saves the
	 * results and leaves the screen.
	 */
	@SuppressLint("DefaultLocale") private class SpeedTestUploadTask extends AsyncTask<String, Long, Long>{
		double ul_avg = 0;
		int cycle = 0; 
		
		@Override
		protected void onPreExecute() {
			sout = 0;
			needle.clearAnimation();
			super.onPreExecute();
		}

		@Override
		protected Long doInBackground(String... params) {
			publishProgress(0L,0L);
			// Uses a local instance; the activity's mini field still refers to the one made by the
			// download stage.
			SpeedTestMini mini = new SpeedTestMini(params[0], Integer.parseInt(params[1]));
			mini.setProgressReportListener(new ProgressReportListener() {
				long ulbits_last, ul_Percentage = 0;
				@Override
				public void reportCurrentUploadSpeed(long ulbits_last) {
					publishProgress(ulbits_last,ul_Percentage);
					this.ulbits_last = ulbits_last;
					ul_avg += ulbits_last;
					cycle++;
				}
				@Override
				public void reportCurrentDownloadSpeed(long arg0) {}
				@Override
				public void reportCurrentDownloadProgress(long arg0) {}
				@Override
				public void reportCurrentUploadPercentage(long ul_Percentage) {
					publishProgress(ulbits_last,ul_Percentage);
					this.ul_Percentage = ul_Percentage;
				}
			});
			try {
				// As in the download stage, an IOException is only printed and onPostExecute still
				// runs.
				mini.doUploadtest();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return 0L;
		}
	
		@Override
		protected void onProgressUpdate(Long... values) {
			suffix = " " + getResources().getString(R.string.bits_sec);
			sout = values[0];
			if (sout > 1000000) {
				suffix = getResources().getString(R.string.mbps);
				sout = sout / 1000000;
				bgTester.setImageResource(R.drawable.meter_mbps);
				startAnimationMB((int)sout);
			}else if(sout > 1000){
				suffix = getResources().getString(R.string.kbps);
				sout = sout / 1000;
				bgTester.setImageResource(R.drawable.meter_kbps);
				startAnimationKB((int)sout);
			}
			txtShowDownload.setText(String.format("%.1f",sout) + "\n" + suffix);
			txtUpload.setText(getResources().getString(R.string.upload) + "\n" + String.format("%.1f",sout) + suffix + "\n");
		}
		@Override
		protected void onPostExecute(Long result) {
			// The same unit handling as download applies, so uploadDb holds the last sample with
			// its unit in the default locale.
			ScanActivitySpeedTest.this.uploadDb = "" + String.format("%.1f",sout) + suffix;
			ScanActivitySpeedTest.this.uploadResult = String.format("%.1f",sout) + "/" + suffix;
			super.onPostExecute(result);
			// sout is 0 only when the last sample reported was exactly zero, including when only
			// the initial zero from doInBackground arrived. Any sample below 1000 bits/s still
			// counts as a result.
			if (sout == 0.0) {
				Intent intent = new Intent(getApplicationContext(), WifiConnectActivity.class);
				startActivity(intent);
				finish();
			}else{
				// Date and time are formatted from two separate Date objects in the default
				// locale.
				ScanActivitySpeedTest.this.dateDb = new SimpleDateFormat("dd-MMM").format(new Date());
				ScanActivitySpeedTest.this.timeDb = new SimpleDateFormat("HH:mm:ss").format(new Date());
				db.addGroup(new SpeedTestSQLiteData(dateDb, timeDb, downloadDb, uploadDb, pingDb));
				Intent intent = new Intent(getApplicationContext(), ClearActivitySpeedTest.class);
				intent.putExtra("pingResult", ScanActivitySpeedTest.this.pingResult);
				intent.putExtra("downloadResult", ScanActivitySpeedTest.this.downloadResult);
				intent.putExtra("uploadResult", ScanActivitySpeedTest.this.uploadResult);
				intent.putExtra("suffixDownload", ScanActivitySpeedTest.this.suffixDownload);
				intent.putExtra("speedDownload", ScanActivitySpeedTest.this.speedDownload);
				// RESULT_OK is -1, and a negative request code asks Android for no result;
				// finish() then removes this screen so back does not return to it.
				startActivityForResult(intent, RESULT_OK);
				finish();
				overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
				
			} 
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back press runs first, then the whole process exits.
		System.exit(0);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}
}
