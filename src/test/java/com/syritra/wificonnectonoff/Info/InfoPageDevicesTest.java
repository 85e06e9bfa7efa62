/*
 * Checks the devices info page against a fake sysfs tree of USB devices and shadowed cameras. Each
 * pass fills a fresh row list, and the test looks rows up by title. Three passes run in order: no
 * cameras and one USB stick, then one rear camera, then a front camera added later. Between
 * passes, the camera singleton's changed flag decides whether cameras are read again. The USB path
 * is a static field pointed at the temporary folder, so it stays set for any later test in the
 * same process.
 */
package com.syritra.wificonnectonoff.Info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InfoPageDevicesTest {
    @Rule public TemporaryFolder sysfs = new TemporaryFolder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ArrayList<InfoPage.ListItem> rows = new ArrayList<>();

    /**
     * Returns the first row with that title, or null when the page has none, which the absence
     * checks rely on.
     */
    private InfoPage.ListItem row(String title) {
        for (InfoPage.ListItem item : rows) if (item.title.equals(title)) return item;
        return null;
    }

    /**
     * Takes name and value pairs and writes each value plus a newline, so idVendor holds 1234 and
     * a line end. An odd count would throw on the missing value.
     */
    private void write(File dir, String... nameValues) throws Exception {
        for (int i = 0; i < nameValues.length; i += 2)
            Files.write(new File(dir, nameValues[i]).toPath(), (nameValues[i + 1] + "\n").getBytes());
    }

    @Test
    public void listsTheCamerasOrNoneAndTheUsbDevicesItCounted() throws Exception {
        // One USB stick as the system lists it, with one of its interfaces beside it.
        write(sysfs.newFolder("1-1"), "manufacturer", "Acme", "product", "Stick", "idVendor", "1234",
                "idProduct", "abcd", "bDeviceClass", "08", "bDeviceSubClass", "06", "bDeviceProtocol", "50",
                "bcdDevice", "0210", "version", " 2.00", "speed", "480", "bMaxPower", "500mA");
        sysfs.newFolder("1-1:1.0");
        SysInfo.USB_DEVICES = sysfs.getRoot().getPath();

        assertEquals(1, new InfoPage_Devices(rows, activity).populatePage());
        assertEquals(2016, row("No cameras found").id);
        assertNull(row("No USB devices found"));
        // The vendor and product ids join as 1234-ABCD, with the product upper-cased. Class 08 and
        // subclass 06 read as mass storage over SCSI, the standard USB codes, and 500mA gains a
        // space. With no camera before it, this device's title row carries 2020; it carries 2019
        // once a camera's row comes first.
        assertEquals(2020, row("USB device - Acme Stick").id);
        assertEquals("1234-ABCD", row("Device ID").value);
        assertEquals("08 / 06 (Mass storage, SCSI)", row("Device class / subclass").value);
        assertEquals("0210", row("Revision").value);
        assertEquals("480 Mbps", row("Current speed").value);
        assertEquals("500 mA", row("Max power").value);
        assertEquals(2016, row("No OpenCL devices found").id);

        // A rear camera appears: with none listed the flag stayed set, so the page reads them anew.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = Shadow.extract(characteristics);
        camera.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // The builder takes the HAL's formats: 0x21 (BLOB) holds the JPEG sizes, 0x22 the video sizes.
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(4000, 3000)).addOutputSize(0x21, new Size(640, 480))
                .addOutputSize(0x22, new Size(1920, 1080)).build());
        // The focal length 3.97 shows rounded to one decimal, 4.0 mm. Focus modes 0, 1 and 4 are
        // the platform's off, auto and continuous-picture constants.
        camera.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {3.97f});
        camera.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {0, 1, 4});
        camera.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        camera.set(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE, false);
        CameraManager manager = activity.getSystemService(CameraManager.class);
        shadowOf(manager).addCamera("0", characteristics);
        rows.clear();

        assertEquals(1, new InfoPage_Devices(rows, activity).populatePage());
        assertEquals("Rear-facing camera", rows.get(0).title);
        assertEquals(2020, rows.get(0).id);
        // Resolution takes the largest JPEG size: 4000 × 3000 = 12,000,000 pixels, or 12.0 MP, not
        // the 640 × 480 one. The video size 1920 × 1080 = 2,073,600 pixels rounds to 2.1 MP.
        assertEquals("12.0 MP (4000 x 3000)", row("Resolution").value);
        assertEquals("2.1 MP (1920 x 1080)", row("Video resolution").value);
        assertEquals("4.0 mm", row("Focal length").value);
        assertEquals("off, auto, continuous-picture", row("Focus modes").value);
        assertEquals("Supported", row("Flash").value);
        assertEquals("Not supported", row("Auto exposure locking").value);
        // No zoom characteristic was set, so no Zoom row appears.
        assertNull(row("Zoom"));
        assertEquals(2019, row("USB device - Acme Stick").id);
        assertNull(row("No cameras found"));
        // Listing a camera clears the singleton's flag, yet the next pass still picks up a camera
        // added after it.
        assertFalse(CameraSingleTon.getInstance().cameraChanged);
        // The plain-text report prints a title row on its own line.
        assertTrue(new InfoPage_Devices(rows, activity).reportPage(false).contains("Rear-facing camera\n"));

        // The host adds a front camera after that listing: the next pass lists it too.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadow.<ShadowCameraCharacteristics>extract(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(manager).addCamera("1", front);
        rows.clear();
        new InfoPage_Devices(rows, activity).populatePage();
        // The rear camera, id 0, stays first, and the front camera, id 1, is listed too.
        assertEquals("Rear-facing camera", rows.get(0).title);
        assertNotNull(row("Front-facing camera"));
    }
}
