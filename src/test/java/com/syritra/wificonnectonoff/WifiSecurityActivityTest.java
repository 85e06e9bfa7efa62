/*
 * Drives the security scan screen through its timed stages using the Robolectric main looper
 * clock. A full run must show each stage's check image, fill the progress bar and start
 * AdviewActivity exactly once. Leaving during the opening spin must start nothing.
 */
package com.syritra.wificonnectonoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dinuscxj.progressbar.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WifiSecurityActivityTest {

    @Test
    public void scanTicksThroughTheStagesThenOpensAdviewOnce() throws Exception {
        ActivityController<WifiSecurityActivity> controller = Robolectric.buildActivity(WifiSecurityActivity.class).setup();

        // Once the rudder's spin ends, the timer ticks every 100 ms on its own thread. A turned
        // screen recreates the activity while it ticks: only the new one goes on to Adview.
        ShadowLooper.idleMainLooper(4600, TimeUnit.MILLISECONDS);
        // recreate() mid-run swaps in a new activity; from here on, activity refers to that new
        // one, and only it is checked.
        controller.recreate();
        WifiSecurityActivity activity = controller.get();
        ShadowLooper.idleMainLooper(4600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_bar_scan).getVisibility());
        long end = System.currentTimeMillis() + 30000;
        // Polls up to 30 seconds while the tick thread runs, idling the looper every 100 ms so its
        // posts are handled.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        for (int id : new int[] {R.id.image_ok, R.id.image_ok1, R.id.image_ok2, R.id.image_ok3}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertTrue(((CircleProgressBar) activity.findViewById(R.id.solid_progress)).getProgress() >= 100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdviewActivity.class.getName(), next.getComponent().getClassName());
        // No second intent: the run starts Adview only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.destroy();
    }

    @Test
    public void backDuringTheSpinStartsNoScan() throws Exception {
        // The host ends the spin at its first drawn frame: back comes before the screen is drawn.
        ActivityController<WifiSecurityActivity> controller = Robolectric.buildActivity(WifiSecurityActivity.class).create().start().resume();
        WifiSecurityActivity activity = controller.get();
        // Back comes after resume but before visible(), so no frame has been drawn and the spin
        // has not ended.
        activity.onBackPressed();
        controller.visible();
        ShadowLooper.idleMainLooper(4600, TimeUnit.MILLISECONDS);
        // 4.6 s of looper time plus 1.5 s of real time gives a started scan time to tick. The bar
        // must still be hidden and the progress still 0.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.main_bar_scan).getVisibility());
        assertEquals(0, ((CircleProgressBar) activity.findViewById(R.id.solid_progress)).getProgress());
    }
}
