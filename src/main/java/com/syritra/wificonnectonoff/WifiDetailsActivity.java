/*
 * Gathers details of the current Wi-Fi connection into two parallel lists of row titles and values
 * and shows them in a ListView through the inner adapter, while an interstitial and a native
 * app-install ad load in the background. onCreate builds one AdRequest that both the interstitial
 * and the native loader reuse, then fills the lists with loadDetail before the adapter is
 * attached, so the adapter reads lists that are already complete. A field is added only when it
 * has a usable value, so the number of rows depends on the connection and on the Android version.
 * Leaving through the back button or the back key finishes the activity and shows the interstitial
 * with a slide transition.
 */
package com.syritra.wificonnectonoff;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.syritra.wificonnectonoff.Info.SysInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class WifiDetailsActivity extends Activity {

    ImageButton ib_back;
    ListView listinfo;
    private AdRequest adRequest;
    private InterstitialAd intAd;
    String date;

    FrameLayout frameLayout;
    private Context mContext;

    /**
     * listTitle and listDetail are parallel: each row adds one entry to both in the same step, and
     * getView reads both at the same position, so they must always grow together.
     */
    List<String> listTitle = new ArrayList<String>();
    List<String> listDetail = new ArrayList<String>();

    WifiManager wifiMgr;
    WifiInfo wifiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_details);
        mContext = this;
        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));
        date = new SimpleDateFormat("yyyy").format(new Date());
        // The birthday is the current year, taken from the "yyyy" string, minus 14, with month
        // index 1 (February, since GregorianCalendar months start at 0) and day 1; the request is
        // stored in a field because loadNativeAds sends the same one.
        adRequest = new AdRequest.Builder().setBirthday(new GregorianCalendar(Integer.parseInt(date) - 14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .addKeyword("soft").addKeyword("updates").addKeyword("software")
                .addKeyword("connect network").addKeyword("freewifi").addKeyword("wifi connect")
                .addKeyword("wifi connection").addKeyword("internet connection").addKeyword("speedtest").addKeyword("updates fast")
                .build();

        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.inter));
        intAd.loadAd(adRequest);
        // Order matters: loadNativeAds needs adRequest built above, and loadDetail must fill the
        // lists before the adapter below is created so the first layout sees every row.
        loadNativeAds();
        loadDetail();

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        listinfo = findViewById(R.id.listinfo);
        ImageAdapter adapter = new ImageAdapter(this);
        listinfo.setAdapter(adapter);

    }

    /**
     * Appends title/value pairs in a fixed order: SSID, BSSID, IPv4, IPv6, gateway, netmask, DNS
     * 1, DNS 2, then the pre-6.0 fields; if no WifiManager is available it returns at once and the
     * list shows no rows.
     */
    public void loadDetail() {

        wifiMgr = (WifiManager) mContext.getSystemService(WIFI_SERVICE);
        if (wifiMgr == null) {
            return;
        }
        wifiInfo = wifiMgr.getConnectionInfo();
        String strT;
        strT = wifiInfo.getSSID();
        // A null or empty SSID adds no row; the BSSID and MAC checks below follow the same rule.
        if (strT != null && strT.length() > 0) {
            listTitle.add(getText(R.string.network_page_ssid).toString());
            listDetail.add(strT);
        }

        strT = wifiInfo.getBSSID();
        if (strT != null && strT.length() > 0) {
            listTitle.add(getText(R.string.network_page_bssid).toString());
            listDetail.add(strT);
        }

        int nIpAddress = wifiInfo.getIpAddress();
        // The address is packed into an int, and 0 means no address.
        if (nIpAddress != 0) {
            listTitle.add(getText(R.string.network_page_ipv4_address).toString());
            listDetail.add(SysInfo.ipv4AddressToStr(nIpAddress));
            // The IPv6 row is looked up from the IPv4 address, so it can appear only when an IPv4
            // address exists; a null or empty result adds nothing.
            strT = SysInfo.getIPv6AddressForIPv4Addr(nIpAddress);
            if (strT != null && strT.length() > 0) {
                listTitle.add(getText(R.string.network_page_ipv6_address).toString());
                listDetail.add(strT);
            }
        }
        // DhcpInfo uses the same packed-int form, so each field follows the same rule: nonzero is
        // listed, and zero is skipped.
        DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
        // A null DhcpInfo skips all four DHCP rows together.
        if (dhcpInfo != null) {
            if (dhcpInfo.gateway != 0) {
                listTitle.add(getText(R.string.network_page_gateway).toString());
                strT = SysInfo.ipv4AddressToStr(dhcpInfo.gateway);
                listDetail.add(strT);
            }

            if (dhcpInfo.netmask != 0) {
                listTitle.add(getText(R.string.network_page_netmask).toString());
                strT = SysInfo.ipv4AddressToStr(dhcpInfo.netmask);
                listDetail.add(strT);
            }

            if (dhcpInfo.dns1 != 0) {
                listTitle.add(getText(R.string.network_page_dns1).toString());
                strT = SysInfo.ipv4AddressToStr(dhcpInfo.dns1);
                listDetail.add(strT);
            }

            if (dhcpInfo.dns2 != 0) {
                listTitle.add(getText(R.string.network_page_dns2).toString());
                strT = SysInfo.ipv4AddressToStr(dhcpInfo.dns2);
                listDetail.add(strT);
            }
        }
        // MAC address and the details below are only listed before Android 6.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            strT = wifiInfo.getMacAddress();
            // Signal strength, link speed and network ID are nested under the MAC check, so a null
            // or empty MAC drops all of them as well.
            if (strT != null && strT.length() > 0) {
                listTitle.add(getText(R.string.network_page_mac_address).toString());
                listDetail.add(strT);
                // Signal strength
                listTitle.add(getText(R.string.network_page_signal_strength).toString());
                listDetail.add(getWiFiRSSI_Str(wifiInfo));
                // Link speed
                if (wifiInfo.getLinkSpeed() > 0) {
                    listTitle.add(getText(R.string.network_page_link_speed).toString());
                    strT = String.format("%d %s", wifiInfo.getLinkSpeed(), "Mbps");
                    listDetail.add(strT);
                }
                // Network ID
                if (wifiInfo.getNetworkId() >= 0) {
                    listTitle.add(getText(R.string.network_page_network_id).toString());
                    listDetail.add(String.format("%d", wifiInfo.getNetworkId()));
                }
            }
        }
    }

    // Formats the RSSI in dBm together with a signal quality label
    private String getWiFiRSSI_Str(WifiInfo inWifiInfo) {
        // The bounds are tested from weakest upward and the first match picks the label; for
        // example -75 is not below -90 or -81 but is below -71, giving "-75 dBm" plus the low
        // label, while exactly -67 fails "< -67" and falls into very good, and -57 or above is
        // excellent.
        int nRSSI = inWifiInfo.getRssi();
        String strMsg = String.format("%d %s", nRSSI, "dBm");

        if (nRSSI < -90) {
            strMsg = strMsg + " (" + getString(R.string.network_page_signalstrength_no_signal) + ")";
        } else if (nRSSI < -81) {
            strMsg = strMsg + " (" + getString(R.string.network_page_signalstrength_very_low) + ")";
        } else if (nRSSI < -71) {
            strMsg = strMsg + " (" + getString(R.string.network_page_signalstrength_low) + ")";
        } else if (nRSSI < -67) {
            strMsg = strMsg + " (" + getString(R.string.network_page_signalstrength_good) + ")";
        } else if (nRSSI < -57) {
            strMsg = strMsg + " (" + getString(R.string.network_page_signalstrength_very_good) + ")";
        } else {
            strMsg = strMsg + " (" + getString(R.string.network_page_signalstrength_excellent) + ")";
        }
        return strMsg;
    }

    /**
     * Rows come straight from the two lists in the outer activity; getCount uses listTitle's size,
     * which matches listDetail's as long as both are filled together.
     */
    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return listTitle.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Reuses recycled rows: details_row is inflated only when no old view is passed in, and
         * its two TextViews are kept in a ViewHolder stored as the view's tag so later reuse skips
         * the lookups.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.details_row, null);

                holder = new ViewHolder();
                holder.txtField = convertView.findViewById(R.id.rowField);
                holder.txtValue = convertView.findViewById(R.id.rowValue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Prepending "" turns each list entry into a String before it is set.
            holder.txtField.setText("" + listTitle.get(position));
            holder.txtValue.setText("" + listDetail.get(position));

            return convertView;
        }

        class ViewHolder {
            TextView txtField;
            TextView txtValue;
        }
    }

    /**
     * When an app-install ad arrives, a fresh ad_app_install_s view is inflated, filled, and
     * swapped in for whatever adsNativeView held; a failed load does nothing, so the frame keeps
     * its existing content.
     */
    public void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.id_ads_native));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                frameLayout =
                        findViewById(R.id.adsNativeView);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_s, null);
                populateAppInstallAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        // The video options are built with defaults and passed in only through the native ad
        // options.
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
            }
        }).build();

        adLoader.loadAd(adRequest);
    }


    /**
     * Registers each asset view with adView, fills the text, icon and media, then hides price,
     * store and rating when the ad has none; setNativeAd comes last so every asset view is
     * registered before the ad is attached.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {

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
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);

        // With video content the MediaView is registered and the still image hidden; otherwise the
        // first image from getImages is shown and the MediaView hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        if (nativeAppInstallAd.getPrice() == null) {
            // INVISIBLE rather than GONE keeps the empty price slot's space, so the layout does
            // not shift; store and rating follow the same rule.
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAppInstallAd);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        intAd.show();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

}
