/*
 * Runs the main Wi‑Fi screen. It shows whether Wi‑Fi is on and the name of the connected network,
 * lets the user switch Wi‑Fi from a toolbar checkbox or a button, and opens other screens from the
 * navigation drawer and two tiles. A broadcast receiver tracks Wi‑Fi state changes through
 * SelectedMenu and setSwitchWifi, which drive the disable overlay, the checkbox and the tiles;
 * scan results refresh the network name two seconds later. onCreate must find the views and obtain
 * wifiManager before setSwitchWifi or the receiver touch them. The screen also loads a banner ad
 * and a native app-install ad, shown in an animated gift box; pulses a circle border through a
 * Handler loop that onDestroy stops; and keeps a launch count in preferences that decides when to
 * ask for a rating.
 */
package com.syritra.wificonnectonoff;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.syritra.wificonnectonoff.fragment.NavigationDrawerFragment;
import com.syritra.wificonnectonoff.ratingstar.FiveStarsDialog;
import com.syritra.wificonnectonoff.utility.DrawerCallbacks;
import com.syritra.wificonnectonoff.utils.PersistentUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Receives drawer selections through DrawerCallbacks.onNavigationDrawerItemSelected, with
 * positions 0 to 10 mapped to actions.
 */
public class MainWifiActivity extends AppCompatActivity implements DrawerCallbacks {
    private NavigationDrawerFragment mNavigationNavDrawerFragment;
    private Toolbar mToolbar;
    private CheckBox checkBox_selected;
    int selectedmenu = -1;
    Intent intent;
    TextView policyButton;
    Context mContext;
    String date;
    /**
     * wifiOn (100) and wifiOff (101) are the codes that SelectedMenu matches in its case 100 and
     * case 101 branches.
     */
    int wifiOn = 100;
    Button btnOnWifi;
    int wifiOff = 101;
    private AdView adView;
    TextView giftBoxExit;
    WifiInfo wifiInfo;
    TextView nameWifi;
    Handler handler;
    /**
     * SelectedMenu sets this to 0 when Wi‑Fi is reported on and to 1 when it is off; drawer item 0
     * reads it.
     */
    int checkOpenWifi = 0;
    String checkBrand = "samsung";
    /**
     * Static, so the value survives when this activity is recreated. It is set to true only after
     * a launch count has been written, and cleared when the rating dialog is shown.
     */
    public static boolean valueOfLaunchCountModified;
    static int launchCount;
    public static SharedPreferences preferences;
    TextView vendorTextview;
    WifiManager wifiManager;
    AdRequest adRequest;
    /**
     * The native ad listener sets this to true. Until then, tapping the gift icon does nothing.
     */
    boolean checkGiftAds = false;
    ImageView imageIcBar;
    private ImageView im_rudder, home_cicle_border;
    private RelativeLayout rl_bottom, rl_scan;
    private CircleProgressBar solid_progress;
    FrameLayout frameLayout;
    RelativeLayout giftAdsLayout,layoutDisable;
    /**
     * ropeGift holds the gift box animation that is currently playing, so the icon click can stop
     * it before starting a new one; rope holds the icon's endless pulse.
     */
    YoYo.YoYoString rope, ropeGift;


    /**
     * A single receiver instance handles both scan-result and Wi‑Fi state broadcasts; each action
     * is tested separately.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // The Handler is created on the thread running onReceive, which is the main thread
                // by default, so the delayed UI updates run there two seconds later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        rl_bottom.setEnabled(true);
                        rl_scan.setEnabled(true);
                        wifiInfo = wifiManager.getConnectionInfo();
                        if (wifiManager.isWifiEnabled()) {
                            Log.e("Wifi receiver", wifiInfo.getSSID() + "--" + wifiInfo.getNetworkId());
                            // WifiInfo reports a network id of -1 when not associated. The SSID
                            // usually comes wrapped in double quotes, so substring drops the first
                            // and last characters: for example, the 6-character SSID with quotes
                            // around Home becomes substring(1, 5), which is Home.
                            if (wifiInfo.getNetworkId() >= 0) {
                                nameWifi.setText(wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1));

                            } else {
                                nameWifi.setText("Not connect");
                            }
                        }

                    }
                }, 2000);
            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // The default of -1 matches neither case below. The intermediate enabling and
                // disabling states are also ignored, so the UI changes only once the switch
                // completes.
                int wifiStateExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);

                switch (wifiStateExtra) {
                    case WifiManager.WIFI_STATE_ENABLED:

                        SelectedMenu(wifiOn);
                        setSwitchWifi();
                        // Requests a scan once Wi‑Fi is up, so a SCAN_RESULTS broadcast follows
                        // and the first branch replaces the name text set by setSwitchWifi.
                        wifiManager.startScan();
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        SelectedMenu(wifiOff);
                        setSwitchWifi();
                        break;
                }

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mContext = MainWifiActivity.this;
        // Initializes the Mobile Ads SDK with the app id from resources before any ad request is
        // built or loaded.
        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));
        date = new SimpleDateFormat("yyyy").format(new Date());
        // GregorianCalendar months count from zero, so with the current year Y this birthday is 1
        // February of Y − 14. The request is also tagged for child-directed treatment and carries
        // a fixed keyword list.
        adRequest = new AdRequest.Builder().setBirthday(new GregorianCalendar(Integer.parseInt(date) - 14, 1, 1).getTime())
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
                .addKeyword("updates fast").build();
        // Called while adRequest is still the keyword request, and loadNativeAds passes the field
        // to loadAd immediately, so the native ad uses that request. This call also finds
        // imageIcBar, which setSwitchWifi needs further down.
        loadAdsGiftBox();
        date = new SimpleDateFormat("yyyy").format(new Date());
        // Replaces adRequest with a request that has the same birthday and child tag but no
        // keywords; it is used for the banner only.
        adRequest = new AdRequest.Builder().setBirthday(new GregorianCalendar(Integer.parseInt(date) - 14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // Shows the banner as soon as an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The drawer fragment is looked up through the framework FragmentManager, not the support
        // one, and is wired to the drawer layout and the toolbar.
        mNavigationNavDrawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer,
                (DrawerLayout) findViewById(R.id.drawer), mToolbar);
        checkBox_selected = (CheckBox) mToolbar.findViewById(R.id.checkBox_selected);
        checkBox_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, isChecked already holds the new state. The
                // overlay is updated at once, and the state-change broadcast later calls
                // SelectedMenu and setSwitchWifi again.
                if (checkBox_selected.isChecked()) {
                    SelectedMenu(wifiOn);
                    wifiManager.setWifiEnabled(true);
                } else {
                    SelectedMenu(wifiOff);
                    wifiManager.setWifiEnabled(false);

                }
            }
        });
        btnOnWifi = (Button) findViewById(R.id.btnOnWifi);
        btnOnWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedMenu(wifiOn);
                // This button only turns Wi‑Fi on; the receiver updates the UI once the state
                // change is broadcast.
                wifiManager.setWifiEnabled(true);
            }
        });
        // This is the border view that animateCircle fades in and out.
        home_cicle_border = (ImageView) findViewById(R.id.home_cicle_border);
        home_cicle_border = (ImageView) findViewById(R.id.home_cicle_border);
        layoutDisable = (RelativeLayout) findViewById(R.id.layout_disable);

        // wifiManager has to be assigned before the receiver, setSwitchWifi or any click handler
        // uses it.
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        nameWifi = (TextView) findViewById(R.id.name_wifi);
        // Uses the same quote-stripping as the receiver to show the current SSID right away.
        nameWifi.setText(wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1));
        // Has to run after home_cicle_border is found, because the runnable reads it. It also
        // creates the handler that onDestroy clears.
        animateCircle();
        // setSwitchWifi disables this tile and the scan tile while Wi‑Fi is off, so they cannot
        // open their screens.
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        rl_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WifiConnectActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);

            }
        });
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        rl_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WifiSecurityActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);

            }
        });


        vendorTextview = (TextView) findViewById(R.id.vendor_textview);
        vendorTextview.setText(getString(R.string.about_vendor) + " " + getString(R.string.app_name));
        policyButton = (TextView) findViewById(R.id.license_button);
        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUserAgreementWebView();
            }
        });
        // Brings the checkbox, tiles, name text and gift icon in line with the current Wi‑Fi
        // state; every view it touches has been found above.
        setSwitchWifi();
        if (!PersistentUser.isRating(this)) {
            // The static flag and count outlive this activity instance, so an activity recreated in
            // the same process does not count the launch again. The flag is cleared once the dialog is
            // shown.
            if (!valueOfLaunchCountModified) {
                // getPreferences returns the preferences file private to this activity, so the
                // count is kept apart from other screens.
                preferences = getPreferences(Context.MODE_PRIVATE);
                launchCount = preferences.getInt("launchCount", 0);
                launchCount++;
                // commit writes synchronously and returns whether the write succeeded. The flag is
                // set only on success. Example: a stored 3 becomes 4, the commit succeeds, the
                // flag turns true, 4 % 4 is 0, and the dialog opens.
                boolean isIncreamented = preferences.edit().putInt("launchCount", launchCount).commit();
                if (isIncreamented) {
                    valueOfLaunchCountModified = true;
                }
                Log.e("launchCount", launchCount + "-" + valueOfLaunchCountModified);

            }
            // Ask for a rating on every fourth launch
            if (launchCount % 4 == 0 && valueOfLaunchCountModified) {
                valueOfLaunchCountModified = false;
                ShowDialog();
                Log.e("launchCountFinish", launchCount + "-" + valueOfLaunchCountModified);
            }
        }


    }

    /**
     * Builds the rating dialog with the feedback support email from resources, sets its title and
     * prompt, and hands it the mode, bound and delay values shown; the dialog class decides what
     * those values do.
     */
    public void ShowDialog() {

        FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, getText(R.string.feedback_support_email).toString());
        fiveStarsDialog
                .setTitle("Rate your experience")
                .setRateText("How would you rate our app?")
                .setForceMode(false)
                .setUpperBound(4).showAfter(0);


    }






    /**
     * Opens the user agreement screen from the license text at the bottom of the main layout.
     */
    public void initUserAgreementWebView() {
        startActivity(new Intent(this, UserAgreementActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same receiver is registered under two filters, one for scan results and one for
        // state changes; onPause unregisters it.
        registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // Starting a scan on resume produces a fresh SCAN_RESULTS broadcast, which refreshes the
        // network name.
        wifiManager.startScan();


    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The circle border's pulse ends with the activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

        // Positions 0 to 5 and 7 to 9 open app screens with the slide transition and close the
        // drawer. Position 6 shares text, and 10 opens the store listing.
        switch (position) {
            case 0:
                // The speed test opens only when SelectedMenu last saw Wi‑Fi on; otherwise a toast
                // is shown. In both cases the drawer closes.
                if (checkOpenWifi == 0) {
                    intent = new Intent(mContext, ScanActivitySpeedTest.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "No Connect", Toast.LENGTH_SHORT).show();
                }
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                break;
            case 1:
                intent = new Intent(mContext, ResultActivity.class);
                startActivity(intent);
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                break;
            case 2:
                intent = new Intent(mContext, ChartActivity.class);
                startActivity(intent);
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                break;
            case 3:
                intent = new Intent(mContext, HotspotActivity.class);
                startActivity(intent);
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                break;
            case 4:
                intent = new Intent(mContext, NetworkMapActivity.class);
                startActivity(intent);
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);


                break;
            case 5:
                Intent intent5 = new Intent(MainWifiActivity.this, WifiDetailsActivity.class);
                startActivity(intent5);
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            case 6:
                // Sends a plain-text subject and body through the system chooser. This branch
                // neither closes the drawer nor sets a transition.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject here");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Your body here");
                sendIntent.setType("text/plain");

                startActivity(Intent.createChooser(sendIntent, "Share using"));
                break;
            case 7:
                intent = new Intent(mContext, FeedbackActivity.class);
                startActivity(intent);
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                break;
            case 8:
                intent = new Intent(mContext, UpdateActivity.class);
                startActivity(intent);
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            case 9:
                intent = new Intent(mContext, UserAgreementActivity.class);
                startActivity(intent);
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                break;
            case 10:
                // Tries the store app's market URI first. If no activity can handle it,
                // ActivityNotFoundException is thrown and the same search opens as a web URL.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://search?q=pub:Example+Publisher")));
                } catch
                (ActivityNotFoundException anfe) {
                    startActivity(new
                            Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                    "http://play.google.com/store/search?q=pub:Example+Publisher")));
                }
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                break;


        }


    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a closed drawer lets the activity handle back
        // normally.
        if (mNavigationNavDrawerFragment.isDrawerOpen()) {
            mNavigationNavDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps the wifiOn and wifiOff codes to checkOpenWifi and to hiding or showing the disable
     * overlay; any other id changes nothing.
     */
    public void SelectedMenu(int id) {
        switch (id) {
            case 100:
                checkOpenWifi = 0;
                layoutDisable.setVisibility(View.GONE);
                break;
            case 101:
                checkOpenWifi = 1;
                layoutDisable.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Syncs the controls with wifiManager.isWifiEnabled(). setChecked here does not fire the
     * checkbox's click listener, so calling it from the receiver does not toggle Wi‑Fi again.
     */
    public void setSwitchWifi() {
        if (wifiManager.isWifiEnabled()) {
            rl_bottom.setEnabled(true);
            rl_scan.setEnabled(true);
            checkBox_selected.setChecked(true);
            // Registers the receiver for scan results as well when Wi‑Fi is on, so the name
            // "Waiting..." set next is replaced once results arrive.
            registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            nameWifi.setText("Waiting...");
            imageIcBar.setVisibility(View.VISIBLE);
            Log.e("Wifi ", "Enabled");
        } else {
            rl_bottom.setEnabled(false);
            rl_scan.setEnabled(false);
            checkBox_selected.setChecked(false);
            nameWifi.setText("No Connected");
            Log.e("Wifi ", "Disabled");
            // The off branch shows the disable overlay directly; only SelectedMenu hides it again.
            layoutDisable.setVisibility(View.VISIBLE);
            imageIcBar.setVisibility(View.GONE);

        }
    }

    /**
     * Inflates the rate_us_dialog layout into a cancelable dialog styled MaterialDialogSheet, full
     * width and as tall as its content, anchored to the bottom of the window.
     */
    public void openBottomSheet() {
        View view = getLayoutInflater().inflate(R.layout.rate_us_dialog, null);

        Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    private void animateCircle() {
        handler = new Handler();
        // Pulses the circle border's alpha back and forth
        final Runnable circleRunnable = new Runnable() {
            // alpha and fadingIn belong to this runnable instance and persist across its reposts,
            // which keeps the fade direction between frames.
            float alpha = 0.5f;
            boolean fadingIn = false;

            @Override
            public void run() {
                home_cicle_border.setAlpha(alpha);
                // Starting at 0.5 and moving in 0.05 steps, alpha turns around just below 0.2 and
                // just above 1.0, so it swings roughly between 0.15 and 1.05. That is about 36
                // steps of 80 ms, near 2.9 seconds per cycle; float rounding can shift the exact
                // turning points by one step.
                if (alpha < 0.2f) {
                    fadingIn = true;
                }
                if (alpha > 1.0f) {
                    fadingIn = false;
                }
                if (fadingIn) {
                    alpha = alpha + 0.05f;
                } else {
                    alpha = alpha - 0.05f;
                }
                // The runnable reposts itself every 80 ms, so the loop runs until onDestroy
                // removes callbacks from the handler.
                handler.postDelayed(this, 80);
            }
        };

        handler.postDelayed(circleRunnable, 80);
    }

    /**
     * Starts the native ad load, then plays FlipOutX on the gift layout, which ends by hiding it.
     * The gift icon pulses without end; once an ad has loaded, tapping it zooms the box in, and
     * the exit text zooms it out and hides it.
     */
    public void loadAdsGiftBox() {
        loadNativeAds();
        giftAdsLayout = (RelativeLayout) findViewById(R.id.gift_ads_layout);
        ropeGift = YoYo.with(Techniques.FlipOutX).duration(1000).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                giftAdsLayout.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {


            }
        }).playOn(giftAdsLayout);
        // imageIcBar is assigned here, not in onCreate, so setSwitchWifi can run only after this
        // method.
        imageIcBar = (ImageView) findViewById(R.id.icon_tab);
        imageIcBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGiftAds) {
                    // Stops whichever gift animation is playing before ZoomInDown replaces
                    // ropeGift.
                    ropeGift.stop();
                    ropeGift = YoYo.with(Techniques.ZoomInDown).duration(1000).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The earlier animations leave the layout gone and the exit text
                            // hidden, so both are made visible when the zoom-in starts.
                            giftAdsLayout.setVisibility(View.VISIBLE);
                            giftBoxExit.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(giftAdsLayout);
                }
            }
        });
        rope = YoYo.with(Techniques.Pulse).duration(2000).repeat(YoYo.INFINITE).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(imageIcBar);
        giftBoxExit = (TextView) findViewById(R.id.icon_gift_exit);
        // The exit control stays hidden until the gift box has been opened once.
        giftBoxExit.setVisibility(View.GONE);
        giftBoxExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ropeGift = YoYo.with(Techniques.ZoomOutUp).duration(1000).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        giftAdsLayout.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {


                    }
                }).playOn(giftAdsLayout);
            }
        });
    }

    /**
     * Requests a native app-install ad with default video options. On success, the ad is inflated
     * into ad_app_install and placed in the adsNativeView frame, and checkGiftAds becomes true. On
     * failure nothing happens, so the gift icon stays inactive.
     */
    public void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.id_ads_native));

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                frameLayout = (FrameLayout) findViewById(R.id.adsNativeView);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(nativeAppInstallAd, adView);
                // Clears any previous ad view so the frame holds only the newest ad.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                checkGiftAds = true;

            }
        }).build();
        // Uses whatever adRequest holds at this moment; when called from onCreate, that is the
        // keyword request.
        adLoader.loadAd(adRequest);
    }

    /**
     * Registers each asset view with the ad view, fills the headline, body, call-to-action and
     * icon, then picks video or image media and shows or hides the optional price, store and
     * rating assets.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // The video lifecycle callback only passes onVideoEnd to its superclass.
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

        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // If the ad has video, it plays in the MediaView and the still image is hidden. Otherwise
        // the first image from getImages() is shown and the MediaView is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        // Missing optional assets are set to INVISIBLE instead of GONE, so they still take up
        // their space and the layout does not shift.
        if (nativeAppInstallAd.getPrice() == null) {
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

        // setNativeAd comes after every asset view has been registered and filled, so the ad is
        // bound to the completed view.
        adView.setNativeAd(nativeAppInstallAd);
    }
}
