/*
 * Plays a staged scan display: an icon spins three times, then a Wi-Fi scan is requested, a
 * circular progress bar appears and a timer advances progress by one every 100 ms on the UI
 * thread. At ticks 1, 25, 50, 75 and 100 the four scan rows are revealed and marked done in turn,
 * and at 100 AdviewActivity starts and this activity finishes. animationFlag and cancelTimer are
 * how leaving stops the sequence: the flag keeps the spin's end from starting the timer, and
 * cancelling stops further ticks. A banner ad loads in InitUi and becomes visible only once it has
 * loaded.
 */
package com.syritra.wificonnectonoff;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class WifiSecurityActivity extends Activity {

    ValueAnimator animator;
    private LinearLayout main_bar_scan;
    private LinearLayout bar_scan, bar_scan1, bar_scan2, bar_scan3;
    private ImageView im_rudder, image_process, image_ok, image_process1, image_ok1, image_process2, image_ok2, image_process3, image_ok3;
    /**
     * Cleared by every exit path; read when the first spin ends to decide whether the scan stage
     * still starts.
     */
    boolean animationFlag = true;
    private Timer timer;
    /**
     * Tick counter that picks the stage; it rises in step with solid_progress, which is advanced
     * separately on each tick.
     */
    int progress = 0;
    private CircleProgressBar solid_progress;
    Animation slideUp;
    WifiManager wifiManager;
    private ImageButton ib_back;

    private Context mContext;
    private AdView adView;
    private AdRequest adRequest;
    String date;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wifi_security);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mContext = this;
        slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_ads);

        InitUi();

        simulateProgress();
    }

    private void InitUi() {
        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));
        date = new SimpleDateFormat("yyyy").format(new Date());
        // Same request as the details screen: birthday in February of the current year minus 14,
        // child-directed, fixed keywords.
        adRequest = new AdRequest.Builder().setBirthday(new GregorianCalendar(Integer.parseInt(date) - 14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .addKeyword("soft").addKeyword("updates").addKeyword("software")
                .addKeyword("connect network").addKeyword("freewifi").addKeyword("wifi connect")
                .addKeyword("wifi connection").addKeyword("internet connection").addKeyword("speedtest").addKeyword("updates fast")
                .build();

        adView = findViewById(R.id.adsView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        solid_progress = findViewById(R.id.solid_progress);

        bar_scan = findViewById(R.id.bar_scan);

        bar_scan1 = findViewById(R.id.bar_scan1);
        // Only bar_scan starts visible inside main_bar_scan; the other three rows appear one per
        // stage, and main_bar_scan itself stays hidden until the first spin ends.
        bar_scan1.setVisibility(View.GONE);
        bar_scan2 = findViewById(R.id.bar_scan2);
        bar_scan2.setVisibility(View.GONE);
        bar_scan3 = findViewById(R.id.bar_scan3);
        bar_scan3.setVisibility(View.GONE);

        main_bar_scan = findViewById(R.id.main_bar_scan);
        main_bar_scan.setVisibility(View.GONE);


        im_rudder = findViewById(R.id.im_rudder);
        image_process = findViewById(R.id.image_process);
        image_ok = findViewById(R.id.image_ok);
        image_ok.setVisibility(View.GONE);

        image_process1 = findViewById(R.id.image_process1);
        image_ok1 = findViewById(R.id.image_ok1);
        image_ok1.setVisibility(View.GONE);

        image_process2 = findViewById(R.id.image_process2);
        image_ok2 = findViewById(R.id.image_ok2);
        image_ok2.setVisibility(View.GONE);

        image_process3 = findViewById(R.id.image_process3);
        image_ok3 = findViewById(R.id.image_ok3);
        image_ok3.setVisibility(View.GONE);


        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animationFlag = false;
                cancelTimer();
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

    }

    private void simulateProgress() {
        // A repeat count of 2 plays the 1500 ms spin three times, so the scan stage starts about
        // 4.5 s after onCreate.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(2);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // Once the user has left, the spin's end starts nothing.
                if (!animationFlag) {
                    return;
                }
                // The scan is only requested; no result is read here, and the stages that follow
                // are driven by the timer alone.
                wifiManager.startScan();

                solid_progress.setVisibility(View.VISIBLE);

                im_rudder.setVisibility(View.GONE);

                main_bar_scan.setVisibility(View.VISIBLE);
                main_bar_scan.startAnimation(slideUp);
                animationFlag = true;
                startTimer();
            }
        });
        im_rudder.startAnimation(rotate);
    }

    /**
     * Spins one of the four row icons; i from 1 to 4 selects the row, and any other value starts
     * nothing.
     */
    private void scanProgress(int i) {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A repeat count of 10 means eleven 1000 ms turns, about 11 s, but each spinner is cleared
        // at the next stage after 25 ticks (2.5 s), so it never reaches its end.
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(10);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {

            }
        });

        if (i == 1) {
            image_process.startAnimation(rotate);
        } else if (i == 2) {
            image_process1.startAnimation(rotate);
        } else if (i == 3) {
            image_process2.startAnimation(rotate);
        } else if (i == 4) {
            image_process3.startAnimation(rotate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        animationFlag = false;
        cancelTimer();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Safe to call before startTimer, since a null timer is skipped; leaving through any exit path
     * calls it.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }


    public void startTimer() {
        timer = new Timer();
        // The first tick runs after 1000 ms and then every 100 ms, so tick n lands at 1000 + (n -
        // 1) × 100 ms and tick 100 at 10.9 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so view changes are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        solid_progress.setProgress(solid_progress.getProgress() + 1);
                        progress++;
                        if (progress == 1) {
                            scanProgress(1);
                        } else if (progress == 25) {
                            image_process.clearAnimation();
                            bar_scan.setBackgroundColor(Color.parseColor("#55b3e5"));
                            image_process.setVisibility(View.GONE);
                            image_ok.setVisibility(View.VISIBLE);

                            bar_scan1.setVisibility(View.VISIBLE);
                            bar_scan1.startAnimation(slideUp);
                            scanProgress(2);
                        } else if (progress == 50) {
                            image_process1.clearAnimation();
                            bar_scan1.setBackgroundColor(Color.parseColor("#55b3e5"));
                            image_process1.setVisibility(View.GONE);
                            image_ok1.setVisibility(View.VISIBLE);

                            // Hiding the row from two stages back keeps at most two rows shown:
                            // the one just finished and the one in progress.
                            bar_scan.setVisibility(View.GONE);

                            bar_scan2.setVisibility(View.VISIBLE);
                            bar_scan2.startAnimation(slideUp);
                            scanProgress(3);
                        } else if (progress == 75) {
                            image_process2.clearAnimation();
                            bar_scan2.setBackgroundColor(Color.parseColor("#55b3e5"));
                            image_process2.setVisibility(View.GONE);
                            image_ok2.setVisibility(View.VISIBLE);

                            bar_scan1.setVisibility(View.GONE);

                            bar_scan3.setVisibility(View.VISIBLE);
                            bar_scan3.startAnimation(slideUp);
                            scanProgress(4);
                        } else if (progress == 100) {
                            image_process3.clearAnimation();
                            bar_scan3.setBackgroundColor(Color.parseColor("#55b3e5"));
                            image_process3.setVisibility(View.GONE);
                            image_ok3.setVisibility(View.VISIBLE);

                            // After the last row is done the flow moves to AdviewActivity; this
                            // timer is cancelled by onDestroy once finish takes effect.
                            Intent intent = new Intent(mContext, AdviewActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                });
            }
        }, 1000, 100);
    }

    /**
     * Clears the flag before cancelling so that a spin still running cannot start a new timer
     * after the old one is cancelled.
     */
    public void onBackPressed() {
        super.onBackPressed();
        animationFlag = false;
        cancelTimer();
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

}
