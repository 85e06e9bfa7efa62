/*
 * Shows the result of a speed test handed in through the launching Intent. Ping, download and
 * upload texts are shown as given, and the download speed turns a needle on a Mbps or Kbps meter
 * chosen by the unit suffix. getDegree or getDegreeKB map the truncated speed to an angle, and
 * startAnimationMB or startAnimationKB rotate the needle to it, keeping last_degree as the next
 * start angle. onCreate then builds one AdRequest that is shared by an interstitial, shown on
 * either exit path, and by loadNativeAds, which fills an app-install ad view through
 * populateAppInstallAdView.
 */
package com.syritra.wificonnectonoff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ClearActivitySpeedTest extends Activity {

    private ImageView back;
    private ImageView bgTester;
    private ImageView needle;
    private TextView txtPing;
    private TextView txtDownload;
    private TextView txtUpload;
    RelativeLayout lytSpeedometer;
    private TextView txtShowDownload;
    private String pingResult;
    private String downloadResult;
    private String uploadResult;

    /**
     * Angle the next rotation starts from. It is 0 at creation, so the first sweep runs from 0 to
     * the target angle, and each animation method stores its end angle here.
     */
    private int last_degree = 0;
    /**
     * Target angle of the latest rotation, in degrees as returned by getDegree or getDegreeKB.
     */
    private int cur_degree = 0;
    private String suffixDownload;
    /**
     * Measured download speed in the unit named by suffixDownload.
     */
    private double speedDownload;
    FrameLayout frameLayout;
    AdRequest adRequest;
    /**
     * Current year as four digits, used only to derive the birthday on the ad request.
     */
    String date;
    /**
     * Interstitial loaded in onCreate and shown by both the back button and onBackPressed.
     */
    InterstitialAd intAd;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ad_view_speedtest);

        Intent intent = getIntent();
        pingResult = intent.getStringExtra("pingResult");
        downloadResult = intent.getStringExtra("downloadResult");
        uploadResult = intent.getStringExtra("uploadResult");
        suffixDownload = intent.getStringExtra("suffixDownload");
        // A missing double extra falls back to 0.0, which maps to -30 degrees on either meter.
        speedDownload = intent.getDoubleExtra("speedDownload", 0.0);

        txtPing = (TextView) findViewById(R.id.txt_ping);
        txtDownload = (TextView) findViewById(R.id.txt_download);
        txtUpload = (TextView) findViewById(R.id.txt_upload);

        lytSpeedometer = (RelativeLayout) findViewById(R.id.lyt_speedometer);
        txtShowDownload = (TextView) findViewById(R.id.textViewDownload);
        needle = (ImageView) findViewById(R.id.needle);
        bgTester = (ImageView) findViewById(R.id.tester);

        back = (ImageView) findViewById(R.id.ib_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        // The suffix picks the meter face and the mapping by exact string match. Any other suffix
        // leaves the needle and background as the layout defines them. The speed is cast to int
        // first, so 0.9 Mbps is drawn as 0, at -30 degrees.
        if (suffixDownload.equals("Mbps")) {
            needle.setVisibility(View.VISIBLE);
            bgTester.setImageResource(R.drawable.meter_mbps);
            startAnimationMB((int) speedDownload);

        } else if (suffixDownload.equals("Kbps")) {
            needle.setVisibility(View.VISIBLE);
            bgTester.setImageResource(R.drawable.meter_kbps);
            startAnimationKB((int) speedDownload);
        }

        txtShowDownload.setText("Wifi Speed increased by");
        txtPing.setText(pingResult);
        txtDownload.setText(downloadResult);
        txtUpload.setText(uploadResult);

        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));

        //ads mediation
        date = new SimpleDateFormat("yyyy").format(new Date());
        // Birthday is month index 1 (GregorianCalendar counts months from zero), day 1, of the
        // current year minus 14, and the request is tagged for child-directed treatment. The
        // keywords give the ad network context. The interstitial and the native loader both reuse
        // this one request object.
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(date) - 14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .addKeyword("soft")
                .addKeyword("updates")
                .addKeyword("software")
                .addKeyword("connect network")
                .addKeyword("freewifi")
                .addKeyword("wifi connect")
                .addKeyword("wifi connection")
                .addKeyword("internet connection")
                .addKeyword("speedtest")
                .addKeyword("updates fast")
                .build();

        // Loading starts here, well before either exit path calls show.
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.inter));
        intAd.loadAd(adRequest);


        // Must follow the builder above, because loadNativeAds passes the adRequest field to the
        // loader.
        loadNativeAds();
    }

    /**
     * Rotates the needle to the Mbps angle over one second. The pivot is at the needle image's
     * right edge, halfway down (1.0 and 0.5 of its own size), so the image swings around that
     * point. setFillAfter holds it at the end angle instead of snapping back.
     */
    private void startAnimationMB(int speed) {
        cur_degree = getDegree(speed);
        RotateAnimation rotateAnimation = new RotateAnimation(last_degree, cur_degree,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        // Stored so that a later call sweeps on from this angle rather than from 0.
        last_degree = cur_degree;
        needle.startAnimation(rotateAnimation);
    }

    /**
     * Same sweep as startAnimationMB but with the Kbps mapping, so both meters share the pivot,
     * the duration and the last_degree hand-off.
     */
    private void startAnimationKB(int speed) {
        cur_degree = getDegreeKB(speed);
        RotateAnimation rotateAnimation = new RotateAnimation(last_degree, cur_degree,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        last_degree = cur_degree;
        needle.startAnimation(rotateAnimation);
    }

    /**
     * Requests a native app-install ad with the shared adRequest. When one arrives, it is inflated
     * into a fresh view, filled, and swapped in as the only child of adsNativeView. The separate
     * AdListener slides ads_layout up once loading succeeds, and a failed load leaves the layout
     * untouched.
     */
    public void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.id_ads_native));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd mNativeAppInstallAd) {
                // Show the app install ad.
                frameLayout = findViewById(R.id.adsNativeView);
                // Inflated without a parent, so it joins the hierarchy only when added to the
                // frame below. removeAllViews runs first, so the frame holds a single ad view even
                // if this callback fires again.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(mNativeAppInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Default video options, attached so that native ads may carry video assets.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LinearLayout adsLayout = (LinearLayout) findViewById(R.id.ads_layout);
                adsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_ads));
            }
        }).build();

        adLoader.loadAd(adRequest);
    }

    /**
     * Binds the ad's assets to adView. Each asset view is first registered with adView so the SDK
     * knows which view is the headline, body, icon and so on, and is then filled. Either the media
     * view or the static image is used, depending on video content, and optional assets are hidden
     * when absent. setNativeAd comes last, once every view is set.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {

        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAppInstallAd has a video asset.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            // The unused one of the two media slots is set to GONE so that it takes no space.
            mainImageView.setVisibility(View.GONE);


        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);


            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            // Shows the first of the ad's images in the static slot.
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }


        // These assets aren't guaranteed to be in every NativeAppInstallAd, so it's important to
        // check before trying to display them.
        if (nativeAppInstallAd.getPrice() == null) {
            // INVISIBLE rather than GONE, so the view keeps its layout space whether or not a
            // price is shown.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAppInstallAd);

    }

    /**
     * Same exit sequence as the back button: finish, show the interstitial, then slide out to the
     * right.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        intAd.show();
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    /**
     * Maps Mbps to a needle angle. The first matching range wins, so shared boundaries go to the
     * lower range. Examples: 0→-30, 1→0, 3→60, 4→75, 5→90, 6→96, 10→120, 20→150, 30→180, 50→210.
     * Negative or above-50 speeds return 210.
     */
    private int getDegree(double speed) {
        double scale;
        if (speed >= 0 && speed < 1) {
            // getDegree takes a double, but both callers pass an int, so only 0 reaches this
            // branch from this class, giving -30.
            int degree = -(30 - (int) (speed * 15 / 0.5));

            return degree;
        } else if (speed >= 1 && speed <= 3) {
            int degree = (int) (speed * 15 / 0.5) - 30;

            return degree;
        } else if (speed >= 3 && speed <= 5) {

            scale = speed * 15;

            int degree = (int) (scale) + 15;

            return degree;
        } else if (speed >= 5 && speed <= 10) {

            scale = 60f + (speed * 15 / 2.5f);

            return (int) (scale);
        } else if (speed >= 10 && speed <= 30) {

            scale = 90f + (speed * 15 / 5.0f);

            return (int) (scale);
        } else if (speed >= 30 && speed <= 50) {
            scale = speed * 15 / 10 + 120;

            int degree = (int) (scale) + 15;

            return degree;
        } else {
            // speed out of the meter's range
            return 210;
        }
    }

    /**
     * Kbps counterpart of getDegree. From 100 up, the ranges are the Mbps ranges scaled by 100, so
     * 300→60, 500→90, 1000→120, 3000→180 and 5000→210 match 3, 5, 10, 30 and 50 Mbps. Below 100
     * the slope is 30 degrees per 100 Kbps, so 50→-15 and 100→0. Shared boundaries go to the lower
     * range, and negative or above-5000 values return 210.
     */
    private int getDegreeKB(double speed) {
        double scale;
        if (speed >= 0 && speed <= 100) {
            int degree = -(30 - (int) (speed * 30 / 100));
            return degree;
        } else if (speed >= 100 && speed <= 300) {
            int degree = (int) (speed * 15 / 50) - 30;

            return degree;
        } else if (speed >= 300 && speed <= 500) {

            scale = speed * 15 / 100;

            int degree = (int) (scale) + 15;

            return degree;

        } else if (speed >= 500 && speed <= 1000) {
            scale = 60f + (speed * 15 / 250f);

            return (int) (scale);
        } else if (speed >= 1000 && speed <= 3000) {
            scale = 90f + (speed * 15 / 500.0f);

            return (int) (scale);
        } else if (speed >= 3000 && speed <= 5000) {
            scale = speed * 15 / 1000 + 120;
            int degree = (int) (scale) + 15;
            return degree;
        } else {
            return 210;
        }
    }
}
