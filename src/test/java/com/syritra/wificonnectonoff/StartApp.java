package com.syritra.wificonnectonoff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServers;

/**
 * The app's start in its host here (README): launches the activity named by -Dactivity as Android
 * would, with the stand-in servers running, lets it run a few seconds, then writes the screen to
 * target/screen.png and prints the texts on it; a screen that scrolls is also written scrolled to
 * its end, to target/screen-end.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServers.start();
        // Android's WifiManager answers a DhcpInfo (zeros without a lease); Robolectric's answers null until given one.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "."
                + System.getProperty("activity", "MainWifiActivity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        View screen = activity.getWindow().getDecorView();
        draw(screen, "target/screen.png");
        System.out.println("Screen of " + type.getSimpleName() + " written to target/screen.png; its texts:");
        printTexts(screen);
        if (scrollToEnd(screen)) {
            ShadowLooper.idleMainLooper();
            draw(screen, "target/screen-end.png");
            System.out.println("The same screen scrolled to its end: target/screen-end.png");
        }
    }

    private static void draw(View screen, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Scrolls each ScrollView that holds more than it shows to its end; false when none does. */
    private static boolean scrollToEnd(View view) {
        boolean scrolled = view instanceof ScrollView && view.canScrollVertically(1);
        if (scrolled) {
            view.scrollTo(0, ((ScrollView) view).getChildAt(0).getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrolled |= scrollToEnd(((ViewGroup) view).getChildAt(i));
        }
        return scrolled;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
