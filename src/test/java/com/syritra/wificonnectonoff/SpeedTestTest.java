/*
 * Tests the speed test flow end to end and piece by piece under Robolectric. The scan activity
 * must store one row in SpeedTestSQLite and start the result screen; the results list and the
 * chart read stored rows back. SpeedTestMini is run against StubServers, a slow local HttpServer
 * and a closed port, and two activities' needle angle methods are compared. store() writes two
 * known rows so the list and chart have fixed figures. listen() returns an array that
 * SpeedTestMini's listener fills, read after the blocking test calls return.
 */
package com.syritra.wificonnectonoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.syritra.wificonnectonoff.db.SpeedTestSQLite;
import com.syritra.wificonnectonoff.db.SpeedTestSQLiteData;
import com.syritra.wificonnectonoff.speedtestlib.ProgressReportListener;
import com.syritra.wificonnectonoff.speedtestlib.SpeedTestMini;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();

    @Test
    public void speedTestStoresARowAndOpensTheResultScreen() throws Exception {
        StubServers.start();
        ScanActivitySpeedTest activity = Robolectric.buildActivity(ScanActivitySpeedTest.class).setup().get();
        long end = System.currentTimeMillis() + 60000;
        // Waits up to 60 seconds for the activity to finish itself. Each pass sleeps 50 ms and
        // moves the main looper on by 100 ms, so delayed posts run too.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        List<SpeedTestSQLiteData> rows = new SpeedTestSQLite(activity).getAllitems();
        assertEquals(1, rows.size());
        // Each speed is stored with its unit, as the result screen shows it.
        for (String figure : new String[] {rows.get(0).getDownload(), rows.get(0).getUpload()}) {
            // A leading digit from 1 to 9, one decimal after a dot or comma, then Mbps, Kbps or "
            // bits/s" with its space. So "12.5Mbps" matches and "0.5Mbps" does not.
            assertTrue(figure, figure.matches("[1-9]\\d*[.,]\\d(Mbps|Kbps| bits/s)"));
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClearActivitySpeedTest.class.getName(), next.getComponent().getClassName());
        ClearActivitySpeedTest result = Robolectric.buildActivity(ClearActivitySpeedTest.class, next).setup().get();
        assertEquals(rows.get(0).getPing() + "/ms", text(result, R.id.txt_ping));
        // The result screen shows each speed with one slash added; dropping the first "/" must
        // give back the stored text.
        assertEquals(rows.get(0).getDownload(), text(result, R.id.txt_download).replaceFirst("/", ""));
        assertEquals(rows.get(0).getUpload(), text(result, R.id.txt_upload).replaceFirst("/", ""));
    }

    @Test
    public void resultsListTheStoredRowsInOrder() {
        store();
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_speedresults);
        // Two rows from store(). Position 1 is the second one written, the 02-Jan row, so the list
        // keeps the stored order.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("02-Jan 11:00:00 600.0Kbps 150.0Kbps 35", text(row, R.id.txt_date) + " " + text(row, R.id.txt_time) + " "
                + text(row, R.id.txt_download) + " " + text(row, R.id.txt_upload) + " " + text(row, R.id.txt_ping));
    }

    @Test
    public void chartDrawsADownloadAndAnUploadBarPerStoredRow() {
        store();
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class).setup().get();
        View chart = ((ViewGroup) activity.findViewById(R.id.lyt_chart)).getChildAt(0);
        // The chart is laid out by hand at 400 by 300 px, since nothing measures it here. The
        // overriding Canvas only records each rect's top and draws nothing.
        chart.layout(0, 0, 400, 300);
        List<Float> tops = new ArrayList<>();
        chart.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                tops.add(top);
            }
        });
        assertEquals(4, tops.size());
        // 12.5 Mbps, the largest figure, reaches the top; 3.0 Mbps 24 % of the height and
        // 600.0 Kbps 4.8 %.
        assertEquals(0f, tops.get(0), 0.01f);
        // Tops count down from 300 px: 3.0 / 12.5 = 0.24, and 300 × (1 − 0.24) = 228. Index 1
        // being the upload bar shows that the download bar comes first.
        assertEquals(228f, tops.get(1), 0.01f);
        // 0.6 / 12.5 = 0.048, and 300 × 0.952 = 285.6, so the Kbps figure is scaled as its Mbps
        // value.
        assertEquals(285.6f, tops.get(2), 0.01f);
    }

    @Test
    public void speedTestMiniReportsSpeedAndProgressAndFailsWithoutServer() throws Exception {
        StubServers.start();
        SpeedTestMini mini = new SpeedTestMini("speedtest.csloxinfo.com", 80);
        long[] last = listen(mini);
        mini.doDownloadtest();
        mini.doUploadtest();
        // The test calls block until done, so last holds the final reports: positive speeds, and
        // progress of exactly 100 for both directions.
        assertTrue(last[0] > 0 && last[2] > 0);
        assertEquals(100, last[1]);
        assertEquals(100, last[3]);

        int port;
        // The ServerSocket is opened and closed only to get a port with no listener, so both tests
        // throw ConnectException instead of reporting.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        assertThrows(ConnectException.class, () -> new SpeedTestMini(LOOPBACK, port).doDownloadtest());
        assertThrows(ConnectException.class, () -> new SpeedTestMini(LOOPBACK, port).doUploadtest());
    }

    @Test
    public void uploadSpeedCountsTheTimeUntilTheServerAnswers() throws Exception {
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Reads the whole upload, waits 500 ms, then answers 200 with no body (-1), so the
        // exchange ends half a second after the last byte.
        slow.createContext("/upload", exchange -> {
            exchange.getRequestBody().readAllBytes();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        slow.start();
        try {
            SpeedTestMini mini = new SpeedTestMini(LOOPBACK, slow.getAddress().getPort());
            long[] last = listen(mini);
            mini.doUploadtest();
            // 2 MiB answered after at least half a second: at most 2 MiB x 8 / 0.5 s.
            assertTrue(last[2] + " bit/s", last[2] <= 2L * 1024 * 1024 * 8 * 2);
        } finally {
            slow.stop(0);
        }
    }

    /** The last speed and percentage each of the four reports gave, filled as the tests run. */
    private static long[] listen(SpeedTestMini mini) {
        // Index 0 and 1 hold download speed and progress, 2 and 3 upload speed and percentage. The
        // array goes back to the caller, while the listener keeps writing into it.
        long[] last = new long[4];
        mini.setProgressReportListener(new ProgressReportListener() {
            public void reportCurrentDownloadSpeed(long bits) { last[0] = bits; }
            public void reportCurrentDownloadProgress(long percentage) { last[1] = percentage; }
            public void reportCurrentUploadSpeed(long bits) { last[2] = bits; }
            public void reportCurrentUploadPercentage(long percentage) { last[3] = percentage; }
        });
        return last;
    }

    @Test
    public void mbpsNeedleSitsWhereAHundredTimesAsManyKbpsDo() throws Exception {
        for (Class<?> type : new Class<?>[] {ScanActivitySpeedTest.class, ClearActivitySpeedTest.class}) {
            // Plain instances built by the no-argument constructor, outside the activity
            // lifecycle. getDeclaredMethod with setAccessible reaches the methods whatever their
            // access.
            Object activity = type.getDeclaredConstructor().newInstance();
            Method mbps = type.getDeclaredMethod("getDegree", double.class);
            Method kbps = type.getDeclaredMethod("getDegreeKB", double.class);
            mbps.setAccessible(true);
            kbps.setAccessible(true);
            assertEquals(kbps.invoke(activity, 200.0), mbps.invoke(activity, 2.0));
            // Checks each whole Mbps value from 0 to 50 against a hundred times that figure in
            // Kbps, such as 25 against 2500.0. The class name and speed label any failure.
            for (int speed = 0; speed <= 50; speed++) {
                assertEquals(type.getSimpleName() + " " + speed, kbps.invoke(activity, speed * 100.0), mbps.invoke(activity, (double) speed));
            }
        }
    }

    /**
     * One row in Mbps and one in Kbps go into the app's database, which is then closed, so
     * activities built afterwards read both.
     */
    private static void store() {
        SpeedTestSQLite db = new SpeedTestSQLite(RuntimeEnvironment.getApplication());
        db.addGroup(new SpeedTestSQLiteData("01-Jan", "10:00:00", "12.5Mbps", "3.0Mbps", "20"));
        db.addGroup(new SpeedTestSQLiteData("02-Jan", "11:00:00", "600.0Kbps", "150.0Kbps", "35"));
        db.close();
    }

    private static String text(Object parent, int id) {
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
