/*
 * Exercises the main Wi-Fi screen end to end under Robolectric with a shadowed Wi-Fi manager. The
 * tests cover the home text and check box following Wi-Fi state broadcasts, and the drawer items
 * and home rows starting their screens. They also cover the landscape layout scrolling a row into
 * view, the rating prompt built on FiveStarsDialog, and the feedback screen's e-mail. Every test
 * starts connected to one network with Wi-Fi on and with the static launch counter cleared.
 */
package com.syritra.wificonnectonoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.syritra.wificonnectonoff.utils.PersistentUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainWifiActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void connectAndResetLaunchCount() {
        // The launch counter is static: each test starts as a fresh process would.
        MainWifiActivity.valueOfLaunchCountModified = false;
        MainWifiActivity.launchCount = 0;
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID holds a percent sign, which the home text must show exactly as given.
        shadowOf(info).setSSID("Home 5%");
        shadowOf(info).setNetworkId(3);
        shadowOf(wifiManager).setConnectionInfo(info);
        wifiManager.setWifiEnabled(true);
    }

    @Test
    public void homeShowsConnectedNameAndFollowsWifi() {
        ActivityController<MainWifiActivity> controller = Robolectric.buildActivity(MainWifiActivity.class).setup();
        MainWifiActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.name_wifi);
        CheckBox checkBox = activity.findViewById(R.id.checkBox_selected);
        View disable = activity.findViewById(R.id.layout_disable);
        // Until a scan-results broadcast arrives, the name reads Waiting...; the check box already
        // reflects Wi-Fi being on.
        assertEquals("Waiting...", name.getText().toString());
        assertTrue(checkBox.isChecked());

        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Advances the main looper by two seconds so any delayed update posted after the scan
        // broadcast runs.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("Home 5%", name.getText().toString());

        // Clicking the box turns Wi-Fi off at once and shows the disabled panel. The name, box and
        // list row are read only after the disabled-state broadcast is delivered.
        checkBox.performClick();
        assertFalse(wifiManager.isWifiEnabled());
        assertEquals(View.VISIBLE, disable.getVisibility());
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        ShadowLooper.idleMainLooper();
        assertEquals("No Connected", name.getText().toString());
        assertFalse(checkBox.isChecked());
        assertFalse(activity.findViewById(R.id.rl_bottom).isEnabled());

        // The turn-on button re-enables Wi-Fi and hides the panel; after the enabled broadcast the
        // box is ticked again.
        activity.findViewById(R.id.btnOnWifi).performClick();
        assertTrue(wifiManager.isWifiEnabled());
        assertEquals(View.GONE, disable.getVisibility());
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        ShadowLooper.idleMainLooper();
        assertTrue(checkBox.isChecked());

        // The circle border pulses until the screen is destroyed.
        View border = activity.findViewById(R.id.home_cicle_border);
        float alpha = border.getAlpha();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Any change in alpha over 400 ms shows the pulse is running. After destroy, two readings
        // 400 ms apart must match, so the pulse ends with the screen.
        assertTrue(alpha != border.getAlpha());
        controller.pause().stop().destroy();
        alpha = border.getAlpha();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(alpha, border.getAlpha(), 0f);
    }

    @Test
    public void drawerItemsAndRowsStartTheirScreens() {
        MainWifiActivity activity = Robolectric.buildActivity(MainWifiActivity.class).setup().get();
        ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
        // The eleven drawer items map by position onto the expected list. Nine start explicit
        // screens, read by class name; position 6 is a chooser, read by action; the last is a
        // store search, read by its data string.
        assertEquals(11, list.getCount());
        String[] expected = {ScanActivitySpeedTest.class.getName(), ResultActivity.class.getName(),
                ChartActivity.class.getName(), HotspotActivity.class.getName(), NetworkMapActivity.class.getName(),
                WifiDetailsActivity.class.getName(), Intent.ACTION_CHOOSER, FeedbackActivity.class.getName(),
                UpdateActivity.class.getName(), UserAgreementActivity.class.getName(), "market://search?q=pub:Example+Publisher"};
        for (int i = 0; i < expected.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each item's intent is read
            // once and cannot carry into the next check.
            list.performItemClick(null, i, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            String got = started.getComponent() != null ? started.getComponent().getClassName()
                    : i == 6 ? started.getAction() : started.getDataString();
            assertEquals(expected[i], got);
        }
        int[] rows = {R.id.rl_bottom, R.id.rl_scan, R.id.license_button};
        Class<?>[] screens = {WifiConnectActivity.class, WifiSecurityActivity.class, UserAgreementActivity.class};
        // Each of the three home rows starts one screen, matched by index across the two arrays.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // Back closes an open drawer before it leaves.
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        // Opens with no animation. The loop then steps the looper 50 ms at a time, 20 times or one
        // second in all, and calls computeScroll so the drawer's closing movement can finish.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closed the drawer; the second, with the drawer shut, finishes
        // the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With Wi-Fi off the speed test does not start.
        ((CheckBox) activity.findViewById(R.id.checkBox_selected)).performClick();
        // Position 0 is the speed test. With Wi-Fi now off, nothing starts and a toast appears
        // instead.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Connect", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "land")
    public void turnedHomeScrollsToTheWifiListRow() {
        MainWifiActivity activity = Robolectric.buildActivity(MainWifiActivity.class).setup().get();
        View row = activity.findViewById(R.id.rl_bottom);
        Rect shown = new Rect();
        // Either the row has no visible part, or its visible height is less than its full height.
        assertFalse(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        // Asks the row's parents to bring its whole bounds on screen at once; once the looper
        // runs, the full height is visible.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        ShadowLooper.idleMainLooper();
        assertTrue(row.getGlobalVisibleRect(shown));
        assertEquals(row.getHeight(), shown.height());
        row.performClick();
        assertEquals(WifiConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingPromptOnFourthLaunchUntilRated() {
        ActivityController<MainWifiActivity> first = Robolectric.buildActivity(MainWifiActivity.class).setup();
        // A first launch and its recreation show no prompt.
        first.recreate();
        assertNull(ShadowDialog.getLatestDialog());

        MainWifiActivity.valueOfLaunchCountModified = false;
        // With the static flag cleared and a stored count of 3, the launch that follows is the
        // fourth and must show the prompt.
        context.getSharedPreferences("MainWifiActivity", Context.MODE_PRIVATE).edit().putInt("launchCount", 3).commit();
        MainWifiActivity activity = Robolectric.buildActivity(MainWifiActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A rating at the upper bound (4) is not above it: an e-mail to the support address.
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(PersistentUser.isRating(context));

        // Shows the prompt again directly. A rating of 5 is above the bound, so the store page for
        // the app's package opens.
        activity.ShowDialog();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(5);
        assertEquals("market://details?id=com.syritra.wificonnectonoff",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // A rated user is not asked again on a fourth launch.
        ShadowDialog.reset();
        MainWifiActivity.valueOfLaunchCountModified = false;
        // Even at a stored count of 7, the rated flag in PersistentUser keeps the prompt from
        // appearing.
        context.getSharedPreferences("MainWifiActivity", Context.MODE_PRIVATE).edit().putInt("launchCount", 7).commit();
        Robolectric.buildActivity(MainWifiActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackSendsItsText() {
        // Filling in the text and pressing send builds a mailto intent that carries the text as
        // its body extra.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("The list is slow");
        activity.findViewById(R.id.btn_send).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals("The list is slow", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
