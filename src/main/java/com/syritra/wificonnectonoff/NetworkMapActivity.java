/*
 * Shows two sets of network facts for the device. The public side comes from one asynchronous HTTP
 * GET started in onCreate; its JSON reply is parsed on the main thread and written into the
 * location TextViews, and latitude and longitude are also kept as doubles. The local side is read
 * synchronously from WifiManager's connection and DHCP data, with SysInfo turning the integer
 * addresses into text. A banner ad is requested first and shown only once it loads, and the back
 * button closes the screen with a slide-out animation.
 */
package com.syritra.wificonnectonoff;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.syritra.wificonnectonoff.Info.SysInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMapActivity extends AppCompatActivity {

    private AdView adView;
    private AdRequest adRequest;
    String date;

    /**
     * These stay 0 until a reply parses, and are set only after every text view has been written,
     * so a missing key in the reply leaves them at 0.
     */
    double latitudeNum = 0;
    double longitudeNum = 0;

    TextView textIp;
    TextView country_code;
    TextView country_name;
    TextView region_code;
    TextView region_name;
    TextView city;
    TextView zip_code;
    TextView time_zone;
    TextView latitude;
    TextView longitude;
    TextView metro_code;
    GoogleMap mMap;


    TextView local_ip;
    TextView ipvsix;
    TextView mac_address;
    TextView gateway;
    TextView netmask;
    TextView dnsone;
    TextView dnstwo;

    ImageButton ib_back;

    String url = "http://www.ip-api.com/json/";
    /**
     * Built once when the activity object is created; each call to getNetworkInfo reuses this same
     * request.
     */
    Request mRequest = new Request.Builder()
                      .url(url)
                      .build();
    /**
     * Field initialisers run as the activity is constructed, so this already refers to the
     * activity when the callback below builds its Handler.
     */
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_map);

        // Only the four-digit current year is kept, for the ad birthday below.
        date = new SimpleDateFormat("yyyy").format(new Date());

        // Calendar months count from 0, so month 1 makes the birthday February 1 of the current
        // year minus 14, and the request is also tagged for child-directed treatment.
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar
                        (Integer.parseInt(date)-14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();

        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // The banner is made visible only from onAdLoaded, so a load that never succeeds leaves
        // the visibility the layout gave it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);

            }
        });

        textIp = (TextView) findViewById(R.id.ip);
        country_code = (TextView) findViewById(R.id.country_code);
        country_name = (TextView) findViewById(R.id.country_name);
        region_code = (TextView) findViewById(R.id.region_code);
        region_name = (TextView) findViewById(R.id.region_name);
        city = (TextView) findViewById(R.id.city);
        zip_code = (TextView) findViewById(R.id.zip_code);
        time_zone = (TextView) findViewById(R.id.time_zone);
        latitude = (TextView) findViewById(R.id.latitude);
        longitude = (TextView) findViewById(R.id.longitude);
        metro_code = (TextView) findViewById(R.id.metro_code);

        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right,
                        R.anim.anim_slide_out_right);
            }
        });

        // The reply is posted to the main thread, which is busy running onCreate, so the public
        // fields are always written after the local ones filled below.
        getNetworkInfo();

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        // getIpAddress packs the IPv4 address into an int, and formatIpAddress turns it into
        // dotted text.
        String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());

        local_ip = (TextView) findViewById(R.id.local_ip);
        local_ip.setText(ip);

        ipvsix = (TextView) findViewById(R.id.ipv6);
        // The same packed int is handed to SysInfo to produce the IPv6 text.
        ipvsix.setText(SysInfo.getIPv6AddressForIPv4Addr(wifiInfo.getIpAddress()));

        mac_address = (TextView) findViewById(R.id.mac_address);
        mac_address.setText(wifiInfo.getMacAddress());

        // Gateway, netmask and both DNS servers arrive as packed ints in the DHCP info, and each
        // is converted by SysInfo.ipv4AddressToStr.
        DhcpInfo dhcpInfo = wm.getDhcpInfo();
        gateway = (TextView) findViewById(R.id.gateway);
        gateway.setText(SysInfo.ipv4AddressToStr(dhcpInfo.gateway));

        netmask = (TextView) findViewById(R.id.netmask);
        netmask.setText(SysInfo.ipv4AddressToStr(dhcpInfo.netmask));

        dnsone = (TextView) findViewById(R.id.dns_1);
        dnsone.setText(SysInfo.ipv4AddressToStr(dhcpInfo.dns1));

        dnstwo = (TextView) findViewById(R.id.dns_2);
        dnstwo.setText(SysInfo.ipv4AddressToStr(dhcpInfo.dns2));
    }

    /**
     * Sends mRequest on a new client each call; enqueue returns at once and OkHttp runs the
     * callback on a background thread.
     */
    public void getNetworkInfo() {
        OkHttpClient client = new OkHttpClient();
        client.newCall(mRequest).enqueue(new Callback() {
            // Bound to the main looper, so every view update posted from the callback runs on the
            // UI thread, where TextViews may be touched.
            Handler mainHandler = new Handler(mContext.getApplicationContext().getMainLooper());
            @Override
            public void onFailure(Request request, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String responseBody = null;
                try {
                    // string() reads the whole body into memory; an IOException while reading
                    // lands in the catch below.
                    responseBody = response.body().string();
                } catch (IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    // With no body there is nothing to parse: the fields stay as they are.
                    return;
                }

                // A final copy lets the Runnable capture the body.
                final String finalResponseBody = responseBody;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getString and getDouble throw JSONException on a missing key, so
                            // views set before that key keep their new text and the later ones
                            // keep their old text.
                            JSONObject jsonObject = new JSONObject(finalResponseBody);

                            textIp.setText(jsonObject.getString("query"));
                            country_code.setText(jsonObject.getString("countryCode"));
                            country_name.setText(jsonObject.getString("country"));
                            region_code.setText(jsonObject.getString("region"));
                            region_name.setText(jsonObject.getString("regionName"));
                            city.setText(jsonObject.getString("city"));
                            zip_code.setText(jsonObject.getString("zip"));
                            time_zone.setText(jsonObject.getString("timezone"));
                            latitude.setText(jsonObject.getString("lat"));
                            longitude.setText(jsonObject.getString("lon"));
                            metro_code.setText(jsonObject.getString("org"));

                            // The numbers are read again as doubles, separately from the text
                            // shown above; a lat of 48.85 shows as "48.85" and is stored as 48.85.
                            latitudeNum = jsonObject.getDouble("lat");
                            longitudeNum = jsonObject.getDouble("lon");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

}
