/*
 * Lists every stored speed-test result. initUI opens SpeedTestSQLite, reads all rows once, and
 * copies each row's date, time, download, upload and ping strings into five parallel lists;
 * ImageAdapter then fills row N of the ListView from index N of each list. A banner ad and an
 * interstitial share one ad request. Leaving by the back button or the system back key closes the
 * activity, shows the interstitial and plays a slide-out animation.
 */
package com.syritra.wificonnectonoff;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.syritra.wificonnectonoff.db.SpeedTestSQLite;
import com.syritra.wificonnectonoff.db.SpeedTestSQLiteData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ResultActivity extends AppCompatActivity {

    private ImageButton ib_back;
    private AdView adView;
    private AdRequest adRequest;
    /**
     * Set to the number of rows read from the database.
     */
    int counter = 0;
    ListView lv;

    private InterstitialAd intAd;

    /**
     * The five lists keep the same length and row order, since the loop adds exactly one entry to
     * each per database item; the adapter depends on that.
     */
    private ArrayList<String> datelist = new ArrayList<>();
    private ArrayList<String> timelist = new ArrayList<>();
    private ArrayList<String> downloadlist = new ArrayList<>();
    private ArrayList<String> uploadlist = new ArrayList<>();
    private ArrayList<String> pinglist = new ArrayList<>();

    String date;
    String time;
    String download;
    String upload;
    String ping;

    SpeedTestSQLite db;

    String dateAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        initUI();
    }

    private void initUI() {

        // Initialised with the app's ad ID from resources before any ad is built.
        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));

        dateAds = new SimpleDateFormat("yyyy").format(new Date());

        // Calendar months count from 0, so the birthday is February 1 of the current year minus
        // 14; the request is tagged child-directed, carries targeting keywords, and feeds both the
        // banner and the interstitial.
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar
                        (Integer.parseInt(dateAds) - 14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .addKeyword("soft").addKeyword("updates")
                .addKeyword("software").addKeyword("connect network")
                .addKeyword("freewifi").addKeyword("wifi connect")
                .addKeyword("wifi connection").addKeyword("internet connection")
                .addKeyword("speedtest").addKeyword("updates fast")
                .build();

        adView = (AdView)findViewById(R.id.adsView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        // Loaded here so it can be ready by the time the user leaves; both exit paths below call
        // show.
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.inter));
        intAd.loadAd(adRequest);

        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right,
                        R.anim.anim_slide_out_right);
            }
        });

        lv = findViewById(R.id.list_speedresults);

        db = new SpeedTestSQLite(this);
        // Rows are read once here, so results saved later appear only when the activity is created
        // again.
        List<SpeedTestSQLiteData> allItems = db.getAllitems();
        counter = allItems.size();
        for (SpeedTestSQLiteData speedData : allItems) {
            date = speedData.getDate();
            time = speedData.getTime();
            download = speedData.getDownload();
            upload = speedData.getUpload();
            ping = speedData.getPing();

            datelist.add(date);
            timelist.add(time);
            downloadlist.add(download);
            uploadlist.add(upload);
            pinglist.add(ping);
        }

        // Created after the lists are filled; getCount reads datelist's size, so an empty table
        // gives an empty list.
        ImageAdapter adapter = new ImageAdapter(this);
        lv.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity; the interstitial and animation
        // that follow match the back button's behaviour.
        super.onBackPressed();
        finish();
        intAd.show();
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    /**
     * Fills rows straight from the outer activity's lists by position.
     */
    public class ImageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ImageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datelist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the ListView has none to recycle; its five TextViews are
            // looked up once and kept in the tag, so reuse skips findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.result_row, null);
                holder = new ViewHolder();
                holder.date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.download = (TextView) convertView.findViewById(R.id.txt_download);
                holder.upload = (TextView) convertView.findViewById(R.id.txt_upload);
                holder.ping = (TextView) convertView.findViewById(R.id.txt_ping);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every list is read at the same position; position 2, for example, shows the third
            // stored result's date, time, download, upload and ping.
            holder.date.setText(datelist.get(position));
            holder.time.setText(timelist.get(position));
            holder.download.setText(downloadlist.get(position));
            holder.upload.setText(uploadlist.get(position));
            holder.ping.setText(pinglist.get(position));

            return convertView;
        }

        /**
         * Keeps a row's views between recycles.
         */
        class ViewHolder {
            TextView date;
            TextView time;
            TextView download;
            TextView upload;
            TextView ping;
        }
    }
}
