/*
 * Keeps one shared list of camera descriptions built from Camera2's CameraManager. The first
 * getInstance call creates the object, which registers an availability callback that sets
 * cameraChanged whenever a camera comes or goes. While that flag is set, each getInstance call
 * rebuilds the list from every camera id. cameraProp turns one camera's characteristics into a
 * CameraProp, using largest to pick the biggest output sizes and cap to turn nullable booleans
 * into the 0/1/2 codes.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.util.Size;

import java.util.ArrayList;

/**
 * The cameras Android reports (Camera2's CameraManager), kept for the Devices page. cameraChanged
 * is true while the list is to be read: at first and whenever the cameras change; getInstance()
 * then reads them, and the Devices page clears it once it has listed them.
 */
public class CameraSingleTon {
    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static CameraSingleTon instance;

    /**
     * Indexed by Camera2's CONTROL_AF_MODE values 0 to 5, in that order.
     */
    private static final String[] AF_MODES = {"off", "auto", "macro", "continuous-video", "continuous-picture", "edof"};

    public ArrayList<CameraProp> cameraList = new ArrayList<>();
    /**
     * Starts true so that the first getInstance reads the cameras; readCameras does not clear it.
     */
    public boolean cameraChanged = true;

    /** One camera. The capability codes: 0 not reported, 1 supported, 2 not supported. */
    public static class CameraProp {
        public int facing;             // 1 rear, 2 front, 0 other (external)
        public float picRes, vidRes;   // megapixels of the largest picture and video size
        public int picWidth, picHeight, vidWidth, vidHeight;
        public float focalLength;      // mm
        public String focusModes;
        public int videoSnapshotSupported, videoStabilizationSupported, zoomSupported, smoothZoomSupported,
                autoExposureLockSupported, autoWhiteBalanceLockSupported, flashSupported;
    }

    private CameraSingleTon() {
        CameraManager manager = (CameraManager) ActivityThread.currentApplication().getSystemService(Context.CAMERA_SERVICE);
        // On registration the callback is told at once about each known camera, which sets the
        // flag again. A null handler makes the callbacks run on the current thread's Looper.
        manager.registerAvailabilityCallback(new CameraManager.AvailabilityCallback() {
            @Override
            public void onCameraAvailable(String cameraId) {
                cameraChanged = true;
            }

            @Override
            public void onCameraUnavailable(String cameraId) {
                cameraChanged = true;
            }
        }, null);
    }

    /**
     * Synchronized, so two first calls cannot build two instances or rebuild the list at the same
     * time; the flag is checked on every call.
     */
    public static synchronized CameraSingleTon getInstance() {
        if (instance == null) instance = new CameraSingleTon();
        if (instance.cameraChanged) instance.readCameras();
        return instance;
    }

    private void readCameras() {
        // Cleared first so that a rebuild replaces the old entries; if the service fails partway
        // through, the cameras read so far stay in the list.
        cameraList.clear();
        Context context = ActivityThread.currentApplication();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                cameraList.add(cameraProp(manager.getCameraCharacteristics(id)));
            }
        } catch (CameraAccessException e) {
            // The camera service cannot be reached: no cameras to list.
        }
    }

    private static CameraProp cameraProp(CameraCharacteristics c) {
        CameraProp prop = new CameraProp();
        Integer facing = c.get(CameraCharacteristics.LENS_FACING);
        // LENS_FACING_EXTERNAL, or a missing value, leaves facing at 0.
        if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) prop.facing = 1;
        if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) prop.facing = 2;

        StreamConfigurationMap map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map != null) {
            Size pic = largest(map.getOutputSizes(ImageFormat.JPEG));
            if (pic != null) {
                prop.picWidth = pic.getWidth();
                prop.picHeight = pic.getHeight();
                // The float cast makes the product float before dividing; for example, 4000 x 3000
                // gives 12.0 megapixels.
                prop.picRes = prop.picWidth * (float) prop.picHeight / 1000000.0f;
            }
            // Sizes offered for MediaRecorder stand for video recording.
            Size vid = largest(map.getOutputSizes(MediaRecorder.class));
            if (vid != null) {
                prop.vidWidth = vid.getWidth();
                prop.vidHeight = vid.getHeight();
                prop.vidRes = prop.vidWidth * (float) prop.vidHeight / 1000000.0f;
            }
        }

        float[] focalLengths = c.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        // Only the first focal length listed is kept.
        if (focalLengths != null && focalLengths.length > 0) prop.focalLength = focalLengths[0];

        int[] afModes = c.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (afModes != null) {
            StringBuilder modes = new StringBuilder();
            for (int mode : afModes) {
                // Codes outside 0 to 5 are skipped; for example, codes {1, 4} give "auto,
                // continuous-picture".
                if (mode >= 0 && mode < AF_MODES.length) modes.append(modes.length() > 0 ? ", " : "").append(AF_MODES[mode]);
            }
            prop.focusModes = modes.toString();
        }

        // Snapshots while recording are guaranteed on every hardware level but LEGACY.
        Integer level = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (level != null && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) prop.videoSnapshotSupported = 1;

        int[] stabModes = c.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        if (stabModes != null) {
            // A present list starts the code at 2, and it becomes 1 only if the ON mode appears in
            // it; a missing list leaves 0.
            prop.videoStabilizationSupported = 2;
            for (int mode : stabModes) {
                if (mode == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON) prop.videoStabilizationSupported = 1;
            }
        }

        Float maxZoom = c.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // A maximum digital zoom of exactly 1 means no zoom, so the code is 2.
        if (maxZoom != null) prop.zoomSupported = maxZoom > 1.0f ? 1 : 2;
        // Camera2 reports no smooth zoom of its own: smoothZoomSupported stays 0.
        prop.autoExposureLockSupported = cap(c.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE));
        prop.autoWhiteBalanceLockSupported = cap(c.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE));
        prop.flashSupported = cap(c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
        return prop;
    }

    private static int cap(Boolean supported) {
        if (supported == null) return 0;
        // Null gives 0, true 1 and false 2, the CameraProp codes.
        return supported ? 1 : 2;
    }

    /** The size of most pixels, null when there is none. */
    private static Size largest(Size[] sizes) {
        Size largest = null;
        if (sizes == null) return null;
        for (Size size : sizes) {
            // Products are taken as long to avoid int overflow; when pixel counts are equal, the
            // earlier size is kept.
            if (largest == null || (long) size.getWidth() * size.getHeight() > (long) largest.getWidth() * largest.getHeight())
                largest = size;
        }
        return largest;
    }
}
