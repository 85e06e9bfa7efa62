/*
 * Shows device information as tabs over one shared list. The pager adapter supplies only the
 * twelve tab titles. When a tab is selected, tabChanged clears the shared item list, lets the
 * InfoPage class for that position fill it, and rebinds the list adapter, so the list shows the
 * page of the last selected tab. onCreate also loads a banner, made visible once an ad arrives,
 * and an interstitial shown when leaving by the back button or the system back key.
 */
package com.syritra.wificonnectonoff;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.syritra.wificonnectonoff.Info.InfoPage;
import com.syritra.wificonnectonoff.Info.InfoPage_Android;
import com.syritra.wificonnectonoff.Info.InfoPage_Apps;
import com.syritra.wificonnectonoff.Info.InfoPage_Battery;
import com.syritra.wificonnectonoff.Info.InfoPage_CPU;
import com.syritra.wificonnectonoff.Info.InfoPage_Codecs;
import com.syritra.wificonnectonoff.Info.InfoPage_Dirs;
import com.syritra.wificonnectonoff.Info.InfoPage_Display;
import com.syritra.wificonnectonoff.Info.InfoPage_Network;
import com.syritra.wificonnectonoff.Info.InfoPage_Sensors;
import com.syritra.wificonnectonoff.Info.InfoPage_SysFiles;
import com.syritra.wificonnectonoff.Info.InfoPage_System;
import com.syritra.wificonnectonoff.Info.InfoPage_Thermal;
import com.syritra.wificonnectonoff.Info.LastNetState;
import com.syritra.wificonnectonoff.Info.ListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class DeviceInfoActivity extends Activity {
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    ListView listinfo;
    /**
     * Single list instance reused for every tab. checkMyItemList clears it instead of replacing
     * it, so the adapter built over it keeps seeing current data.
     */
    ArrayList<InfoPage.ListItem> MyItemList;
    ListAdapter MyListAdapter;

    AdRequest adRequest;
    String date;
    AdView adView;
    ImageButton ib_back;
    /**
     * Created once per activity and passed to the Network page each time that page is built, so
     * every rebuild gets the same object.
     */
    LastNetState lastNetState = new LastNetState();
    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        //ads mobile
        MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));

        //ads mediation
        date = new SimpleDateFormat("yyyy").format(new Date());
        // Birthday is month index 1 (counted from zero), day 1, of the current year minus 14, with
        // child-directed tagging. This one request serves both the interstitial and the banner.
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

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.inter));
        interstitial.loadAd(adRequest);

        adView = findViewById(R.id.adsView);
        adView.loadAd(adRequest);
        // Reveals the banner only after an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);

            }
        });


        ib_back = findViewById(R.id.ib_back);
        // Leaves the screen the same way as onBackPressed: finish, show the interstitial, then
        // slide out to the right.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                interstitial.show();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        listinfo = findViewById(R.id.listinfo);
        // Get ViewPager from layout
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);

        // Set Adapter for ViewPager
        adapter = new MyPagerAdapter();
        pager.setAdapter(adapter);
        // Assign ViewPager to SlidingTabLayout
        tabs.setIndicatorColorResource(R.color.white);
        tabs.setTextColorResource(R.color.white);
        tabs.setViewPager(pager);
        // Fills the list with the System page before any tab is touched, because the listener
        // below fires only on later selections.
        tabChanged(0);
        // Set on the tab strip, which relays the pager's page events to this listener.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Rebuilds the list for the chosen tab, then re-applies the current item, the
                // colours and the strip binding.
                tabChanged(position);
                pager.setCurrentItem(position);
                tabs.setIndicatorColorResource(R.color.white);
                tabs.setTextColorResource(R.color.white);
                tabs.setViewPager(pager);
                

            }
            
            

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Leaves MyItemList empty before a page fills it. It clears the existing instance and creates
     * one only on the first call.
     */
    public void checkMyItemList() {
        if (MyItemList != null)
            MyItemList.clear();
        else
            MyItemList = new ArrayList<InfoPage.ListItem>();
    }

    /**
     * On the first call, the adapter is built over MyItemList. After that the same list has been
     * refilled in place, so notifyDataSetChanged is enough. The adapter is then set on the list
     * view again, if the layout has one.
     */
    public void checkMyListAdapter() {
        if (MyListAdapter == null)
            MyListAdapter = new ListAdapter(this, R.layout.row, MyItemList);
        else
            MyListAdapter.notifyDataSetChanged();

        if (MyListAdapter != null) {
            ListView listinfo = findViewById(R.id.listinfo);
            if (listinfo != null)
                listinfo.setAdapter(MyListAdapter);
        }
    }

    /**
     * Maps a tab position to the InfoPage subclass for that title in MyPagerAdapter's order (0
     * System, 3 Network, 11 System Files, and so on). Each branch runs the same three steps: empty
     * the list, let the page append its items, then refresh the list view. A position outside 0 to
     * 11 changes nothing.
     */
    public void tabChanged(int tab) {
        switch (tab) {
            case 0:
                checkMyItemList();
                new InfoPage_System(MyItemList, DeviceInfoActivity.this).populatePage();
                checkMyListAdapter();
                break;
            case 11:
                checkMyItemList();
                new InfoPage_SysFiles(MyItemList, DeviceInfoActivity.this).populatePage();
                checkMyListAdapter();
                break;
            case 1:
                checkMyItemList();
                new InfoPage_CPU(MyItemList, DeviceInfoActivity.this).populatePage();
                checkMyListAdapter();
                break;
            case 3:
                checkMyItemList();
                new InfoPage_Network(MyItemList, DeviceInfoActivity.this, lastNetState).populatePage();
                checkMyListAdapter();
                break;
            case 2:
                checkMyItemList();
                new InfoPage_Display(MyItemList, DeviceInfoActivity.this).populatePage();
                checkMyListAdapter();
                break;
            case 5:
                checkMyItemList();
                new InfoPage_Android(MyItemList, DeviceInfoActivity.this).populatePage(DeviceInfoActivity.this);
                checkMyListAdapter();
                break;
            case 4:
                checkMyItemList();
                new InfoPage_Battery(MyItemList, DeviceInfoActivity.this, 2).populatePage();
                checkMyListAdapter();
                break;
            case 6:
                checkMyItemList();
                new InfoPage_Thermal(MyItemList, DeviceInfoActivity.this, 2).populatePage();
                checkMyListAdapter();
                break;
            case 7:
                checkMyItemList();
                new InfoPage_Sensors(MyItemList, 2, 1).populatePage(DeviceInfoActivity.this, true);
                checkMyListAdapter();
                break;
            case 8:
                checkMyItemList();
                new InfoPage_Apps(MyItemList).populatePage(DeviceInfoActivity.this);
                checkMyListAdapter();
                break;
            case 9:
                checkMyItemList();
                new InfoPage_Codecs(MyItemList, DeviceInfoActivity.this).populatePage();
                checkMyListAdapter();
                break;
            case 10:
                checkMyItemList();
                new InfoPage_Dirs(MyItemList, DeviceInfoActivity.this).populatePage();
                checkMyListAdapter();
                break;
        }

    }

    /**
     * Supplies only tab titles and the tab count. No page views are created here; the content is
     * shown in the shared list, so each page item is its title and matches no view.
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * This order fixes the positions that tabChanged switches on. Reordering the titles needs
         * matching changes to the cases there.
         */
        private final String[] TITLES = {"System", "CPU", "Display", "Network",
                "Battery", "Android", "Thermal", "Sensors", "Apps", "Codecs",
                "Directories", "System Files"};


        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The title string serves as the page key, and nothing is added to the container, so
            // destroyItem has nothing to remove.
            return TITLES[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return false;
        }
    }

    /**
     * Same exit sequence as the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        interstitial.show();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
