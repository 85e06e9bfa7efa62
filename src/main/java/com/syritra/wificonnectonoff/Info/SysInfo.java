/*
 * Gathers device facts from Build, Android services and files under /sys and /proc, as static
 * helpers. File contents are read only through readFile, and readFirst, readNumber and readHex
 * build on it, turning a missing, unreadable or unparsable file into null or -1. The per-SIM-slot
 * telephony getters go through slotCall, which picks how to reach a slot from
 * LastNetState.dualSimMethod; getSimState_PerSlot bypasses it on API 26 and later with
 * subscriptions. Static fields hold only paths.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the device and Android report about the system, for the Info pages and the network screens.
 */
public class SysInfo {

    /** The dotted quad of an IPv4 address packed as WifiInfo and DhcpInfo do: first octet lowest. */
    public static String ipv4AddressToStr(int ipv4) {
        return (ipv4 & 0xff) + "." + ((ipv4 >> 8) & 0xff) + "." + ((ipv4 >> 16) & 0xff) + "." + ((ipv4 >>> 24) & 0xff);
    }

    /** The IPv6 address of the interface that holds the given packed IPv4 address, null when none. */
    public static String getIPv6AddressForIPv4Addr(int ipv4) {
        try {
            // Every interface is scanned, and the first one that holds both the IPv4 address and
            // some IPv6 address answers.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                boolean holdsIPv4 = false;
                String ipv6 = null;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // The packed address is turned back into text and compared with each IPv4 host
                    // string. On any interface, only the first IPv6 address seen is kept.
                    if (address instanceof Inet4Address && ipv4AddressToStr(ipv4).equals(address.getHostAddress())) {
                        holdsIPv4 = true;
                    } else if (address instanceof Inet6Address && ipv6 == null) {
                        String host = address.getHostAddress();
                        // A link-local address's text carries a zone after '%', as in
                        // "fe80::1%wlan0"; it is cut off to leave "fe80::1".
                        int scope = host.indexOf('%');
                        ipv6 = scope < 0 ? host : host.substring(0, scope);
                    }
                }
                // An interface that holds the IPv4 address but has no IPv6 one is passed over, and
                // the scan goes on.
                if (holdsIPv4 && ipv6 != null) {
                    return ipv6;
                }
            }
        } catch (SocketException | NullPointerException noInterfaces) {
            // getNetworkInterfaces answers null where the device lists none.
        }
        return null;
    }

    /**
     * Base folders for the three GPU driver layouts the GPU helpers below probe; each ends in '/',
     * so file names are appended directly.
     */
    private static final String KGSL = "/sys/class/kgsl/kgsl-3d0/";
    private static final String KERNEL_GPU = "/sys/kernel/gpu/";
    private static final String MALI = "/sys/class/misc/mali0/device/";

    /** The trimmed text of a file of the system, null when it cannot be read. */
    static String readFile(String path) {
        // Lines are rejoined with '\n' and the whole is trimmed, so the trailing newline goes and
        // an empty file gives "" rather than null. SecurityException is caught as well, so a file
        // the app may not open also gives null.
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) text.append(line).append('\n');
        } catch (IOException | SecurityException e) {
            return null;
        }
        return text.toString().trim();
    }

    /** The text of the first of the files that can be read and is not empty, null when none. */
    private static String readFirst(String... paths) {
        for (String path : paths) {
            String text = readFile(path);
            // Blank text counts as missing, so a driver file that exists but is empty lets the
            // next path answer.
            if (text != null && text.length() > 0) return text;
        }
        return null;
    }

    /** The first whole number in a file's text (e.g. "45 %" gives 45), -1 when none. */
    private static long readNumber(String path) {
        String text = readFile(path);
        // The pattern is compiled on each call and applied with find, so the number may sit
        // anywhere in the text; "temp: -12" gives -12.
        Matcher m = text == null ? null : Pattern.compile("-?\\d+").matcher(text);
        return m != null && m.find() ? Long.parseLong(m.group()) : -1;
    }

    /** A temperature by the temperature setting: 0 °C, 1 °F, 2 both. */
    static String temperatureToStr(float celsius, int tempSetting) {
        // Both strings are formatted in every case, using the default locale, so the decimal mark
        // follows the device's language.
        String c = String.format("%.1f °C", celsius);
        // °F = °C × 9/5 + 32, so 37.0 °C becomes 98.6 °F.
        String f = String.format("%.1f °F", celsius * 9.0f / 5.0f + 32.0f);
        if (tempSetting == 1) return f;
        if (tempSetting == 2) return c + " / " + f;
        // Any setting other than 1 or 2, 0 included, gives Celsius alone.
        return c;
    }

    // Device ==================================================================================

    public static String build_Model_UC() {
        // Locale.ENGLISH keeps the upper-casing independent of the device language, which matters
        // for the letter i under Turkish rules; a null MODEL gives an empty string.
        return Build.MODEL == null ? "" : Build.MODEL.trim().toUpperCase(Locale.ENGLISH);
    }

    /**
     * The device's name as its maker gives it, e.g. "Samsung SM-G920F". The DB_ fields of
     * SysInfoSingleTon would come from a model database keyed by it; this app has none.
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
        String model = Build.MODEL == null ? "" : Build.MODEL.trim();
        // The maker goes in front only when the model does not already start with it, compared
        // without case. So HTC with "HTC One M8" gives "HTC One M8", while samsung with "SM-G920F"
        // gives "Samsung SM-G920F"; an empty maker gives the model alone.
        if (manufacturer.length() == 0 || model.toUpperCase(Locale.ENGLISH).startsWith(manufacturer.toUpperCase(Locale.ENGLISH)))
            return model;
        // Only the maker's first letter is raised; the rest keeps its own case.
        return Character.toUpperCase(manufacturer.charAt(0)) + manufacturer.substring(1) + " " + model;
    }

    public static boolean isHTCOneE8_M8() {
        String model = build_Model_UC();
        // The model is upper-cased first, so "One_m8" and "one m8" both match; each name is
        // checked with an underscore and with a space.
        return model.contains("ONE_M8") || model.contains("ONE M8") || model.contains("ONE_E8") || model.contains("ONE E8");
    }

    public static boolean isAsusNexus7_2013() {
        // Comparing from the literal's side gives false rather than failing when Build.DEVICE is
        // null.
        return "flo".equals(Build.DEVICE) || "deb".equals(Build.DEVICE);
    }

    public static boolean isLGG3() {
        return "g3".equals(Build.DEVICE);
    }

    public static boolean isOnePlusOne() {
        return "bacon".equals(Build.DEVICE);
    }

    public static boolean isSamsungGalaxyS5() {
        // Matching is by model-number prefix, so any model string starting SM-G900, such as
        // SM-G900F or SM-G900H, counts.
        return build_Model_UC().startsWith("SM-G900");
    }

    public static boolean isSamsungGalaxyS6() {
        return build_Model_UC().startsWith("SM-G920");
    }

    public static boolean isSamsungGalaxyS6Edge() {
        return build_Model_UC().startsWith("SM-G925");
    }

    // Display =================================================================================

    /** A display other than the built-in one: resolution, size in mm, diagonal in inches, dpi. */
    public static class ScreenInfo {
        /**
         * resX and resY are in pixels, sizeX and sizeY in millimetres, and dpi is the logical
         * density. The millimetre sizes and diagSize stay 0 when the display reports no physical
         * dpi.
         */
        public int resX, resY, sizeX, sizeY, dpi;
        public float diagSize;
    }

    /** The display technology of a model database's panel code, null for an unknown code. */
    public static String decodeLCDType(int type) {
        switch (type) {
            case 1: return "LCD";
            case 2: return "IPS LCD";
            case 3: return "AMOLED";
            case 4: return "Super AMOLED";
            case 5: return "OLED";
            default: return null;
        }
    }

    /** The panel's name as the display driver reports it, null when it reports none. */
    public static String getLCDPanelID() {
        String panel = readFile("/sys/class/lcd/panel/lcd_type");
        // The lcd_type file wins whenever it has text; the framebuffer panel info is read only
        // otherwise.
        if (panel != null && panel.length() > 0) return panel;
        String info = readFile("/sys/class/graphics/fb0/msm_fb_panel_info");
        // (.+) stops at the end of the line, so only the rest of the panel_name line is taken:
        // "panel_name=abc\nx=1" gives "abc".
        Matcher m = info == null ? null : Pattern.compile("panel_name=(.+)").matcher(info);
        return m != null && m.find() ? m.group(1).trim() : null;
    }

    /**
     * A corrected resolution for models whose displays report a wrong one, as a model database
     * lists them; with none here the measured resolution stands (null).
     */
    public static int[] screenResolutionWorkarounds(int res_x, int res_y) {
        return null;
    }

    /** As screenResolutionWorkarounds, for the physical dpi. */
    public static float[] screenDpiWorkarounds(float xdpi, float ydpi) {
        return null;
    }

    /** The first display Android lists besides the built-in one, null when there is none. */
    public static ScreenInfo get2ndScreenInfo() {
        // Display ids are walked in the order given. The default display and ids with no real
        // display are skipped, and the first other display answers.
        for (int id : DisplayManagerGlobal.getInstance().getDisplayIds()) {
            Display display = DisplayManagerGlobal.getInstance().getRealDisplay(id);
            if (id == Display.DEFAULT_DISPLAY || display == null) continue;
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            ScreenInfo info = new ScreenInfo();
            info.resX = metrics.widthPixels;
            info.resY = metrics.heightPixels;
            info.dpi = metrics.densityDpi;
            // An xdpi or ydpi of 1 or below counts as unreported, leaving sizeX, sizeY and
            // diagSize at 0.
            if (metrics.xdpi > 1.0f && metrics.ydpi > 1.0f) {
                // Pixels divided by dots per inch give inches, and times 25.4 give millimetres:
                // 1920 px at 160 dpi is 12 in, so 304.8 rounds to 305 mm.
                info.sizeX = Math.round(info.resX / metrics.xdpi * 25.4f);
                info.sizeY = Math.round(info.resY / metrics.ydpi * 25.4f);
                // The diagonal stays in inches: 1920 by 1080 px at 160 dpi each way is hypot(12,
                // 6.75), about 13.8 in.
                info.diagSize = (float) Math.hypot(info.resX / metrics.xdpi, info.resY / metrics.ydpi);
            }
            return info;
        }
        return null;
    }

    // GPU =====================================================================================

    /** The GPU as its kernel driver names it (e.g. "Adreno640v2", "Mali-G76 10 cores r0p0"). */
    public static String getGPURenderer() {
        // The kgsl file is tried first, then the kernel gpu file, then the Mali one; the first
        // with text answers.
        return readFirst(KGSL + "gpu_model", KERNEL_GPU + "gpu_model", MALI + "gpuinfo");
    }

    /** "Adreno 640", "Mali-G76": the model in the renderer's name, null when none. */
    public static String getGPUModel_New() {
        String renderer = getGPURenderer();
        if (renderer == null) return null;
        // Matching ignores case and allows any non-digits between the word and the number, so
        // "Adreno640v2" and "Adreno (TM) 640" both give "Adreno 640".
        Matcher m = Pattern.compile("(?i)adreno\\D*(\\d+)").matcher(renderer);
        if (m.find()) return "Adreno " + m.group(1);
        // Mali names are matched with case and end at the first character that is not a letter,
        // digit or underscore: "Mali-G76 10 cores" gives "Mali-G76".
        m = Pattern.compile("Mali-\\w+").matcher(renderer);
        return m.find() ? m.group() : null;
    }

    /** The architecture of the GPU model: Adreno's series, Mali's family, null when unknown. */
    public static String getGPUArchitecture_New() {
        String model = getGPUModel_New();
        if (model == null) return null;
        // The last two characters become "xx": "Adreno 640" gives "Adreno 6xx".
        if (model.startsWith("Adreno ")) return model.substring(0, model.length() - 2) + "xx";
        if (model.startsWith("Mali-T")) return "Midgard";
        // The listed Bifrost models are tested before the catch-all Mali-G rule, so "Mali-G76"
        // gives Bifrost while "Mali-G78" falls through to Valhall.
        if (model.matches("Mali-G(31|51|52|71|72|76)")) return "Bifrost";
        if (model.startsWith("Mali-G")) return "Valhall";
        // Three-digit 4xx names such as "Mali-400" give Utgard; any other name gives null.
        if (model.matches("Mali-4\\d\\d")) return "Utgard";
        return null;
    }

    /** Adreno drivers report no ALU count: 0. */
    public static int getAdrenoALUCount() {
        return 0;
    }

    /** The shader cores the Mali driver reports ("... 10 cores ..."), 0 when none. */
    public static int getMaliGPUCoreCount() {
        String info = readFile(MALI + "gpuinfo");
        // Only a number directly followed by " cores" counts, so the 76 of "Mali-G76" is not
        // taken.
        Matcher m = info == null ? null : Pattern.compile("(\\d+) cores").matcher(info);
        return m != null && m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** Tegra drivers report no CUDA core count: 0. */
    public static int getTegraCUDACoreCount() {
        return 0;
    }

    /** Tegra drivers report no TMU count: 0. */
    public static int getTegraTMUCount() {
        return 0;
    }

    /** Tegra drivers report no ROP count: 0. */
    public static int getTegraROPCount() {
        return 0;
    }

    /** The GPU clock now in MHz, -1 when the driver reports none. */
    public static long getCurrentGPUClock_MHz() {
        long hz = readNumber(KGSL + "gpuclk");
        // The kgsl clock is read in Hz and divided down: 585000000 gives 585. Only a positive
        // reading is used.
        if (hz > 0) return hz / 1000000;
        // Otherwise the kernel gpu file's number is returned as read, or -1 when that file gives
        // none either.
        return readNumber(KERNEL_GPU + "gpu_clock");
    }

    /** The lowest and highest GPU clock in MHz, null when the driver reports none. */
    public static long[] getGPUClockRange_MHz() {
        String freqs = readFile(KGSL + "gpu_available_frequencies");
        if (freqs != null && freqs.length() > 0) {
            long min = Long.MAX_VALUE, max = 0;
            // The kgsl list holds whitespace-separated frequencies in Hz. Each is cut to MHz while
            // the min and max are tracked, so "585000000 257000000" gives {257, 585} whatever the
            // order.
            for (String freq : freqs.split("\\s+")) {
                long mhz = Long.parseLong(freq) / 1000000;
                min = Math.min(min, mhz);
                max = Math.max(max, mhz);
            }
            return new long[] {min, max};
        }
        long min = readNumber(KERNEL_GPU + "gpu_min_clock");
        long max = readNumber(KERNEL_GPU + "gpu_max_clock");
        // The fallback needs both the kernel min and max files to give positive numbers, which are
        // returned as read.
        return min > 0 && max > 0 ? new long[] {min, max} : null;
    }

    /** The GPU's load in percent, -1 when the driver reports none. */
    public static int getGPUUtilization() {
        long busy = readNumber(KGSL + "gpu_busy_percentage");
        // A negative kgsl reading means that file gave no number, so the kernel gpu_busy file is
        // tried; -1 from both is returned as is.
        if (busy < 0) busy = readNumber(KERNEL_GPU + "gpu_busy");
        return (int) busy;
    }

    /** The GPU's voltage in mV (Mali reports µV), -1 when the driver reports none. */
    public static int getGPUVolt() {
        long microvolts = readNumber(MALI + "vol");
        // Dividing by 1000 turns µV into mV, so 850000 gives 850; a zero or missing value gives
        // -1.
        return microvolts > 0 ? (int) (microvolts / 1000) : -1;
    }

    public static String getGPUScalingGovernor() {
        // The governor's name from kgsl's devfreq file, else from the kernel gpu file; null when
        // neither has text.
        return readFirst(KGSL + "devfreq/governor", KERNEL_GPU + "gpu_governor");
    }

    /** The OpenGL ES version the device declares, as major << 16 | minor; -1 when none. */
    public static int getOpenGLESVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        // With the packing, 0x30002 is version 3.2. A missing ActivityManager or configuration
        // gives -1.
        return info == null ? -1 : info.reqGlEsVersion;
    }

    // Telephony ===============================================================================
    // Per SIM slot by the dual-SIM method found (LastNetState.dualSimMethod): 5 the slot's
    // subscription (Android 5.1 and later), 4 MediaTek's xxxGemini(slot) and 3 xxxDs(slot)
    // methods, 2 the slot's own manager from TelephonyManager.getDefault(slot), 1 one slot.

    /** Android's subscriptions with more than one slot (createForSubscriptionId needs API 24). */
    public static boolean detectDualSim51(TelephonyManager telMgr) {
        // Both a new enough Android and more than one phone slot are needed. The SDK test comes
        // first, so getPhoneCount is not called below API 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && telMgr.getPhoneCount() > 1;
    }

    public static boolean detectDualSimDs(TelephonyManager telMgr) {
        return hasSlotMethod("getSimStateDs");
    }

    public static boolean detectDualSimGemini(TelephonyManager telMgr) {
        return hasSlotMethod("getSimStateGemini");
    }

    public static boolean detectDualSimKarbonn(TelephonyManager telMgr) {
        return hasSlotMethod("getDefault");
    }

    private static boolean hasSlotMethod(String name) {
        try {
            // getMethod finds only public methods taking exactly one int, so a same-named method
            // with another signature counts as absent.
            TelephonyManager.class.getMethod(name, int.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** The slots: Android's count with subscriptions, two with a maker's dual-SIM methods. */
    public static int getSimCount(TelephonyManager telMgr, LastNetState lastNetState) {
        return lastNetState.dualSimMethod == 5 ? telMgr.getPhoneCount() : 2;
    }

    /** What the TelephonyManager getter answers for the slot, null when it cannot be asked. */
    private static Object slotCall(TelephonyManager telMgr, String getter, int slotNum, LastNetState lastNetState) {
        try {
            switch (lastNetState.dualSimMethod) {
                case 5:
                    // SubscriptionManager.getSubId(int) is looked up and called as a static method
                    // by reflection. A slot with no subscription yields null or an empty array,
                    // and the call gives null.
                    int[] subIds = (int[]) SubscriptionManager.class.getMethod("getSubId", int.class).invoke(null, slotNum);
                    if (subIds == null || subIds.length == 0) return null;
                    // Only the slot's first subscription id is used; the no-argument getter is
                    // called on a TelephonyManager bound to that subscription.
                    return TelephonyManager.class.getMethod(getter).invoke(telMgr.createForSubscriptionId(subIds[0]));
                case 4:
                    // The maker variants take the slot as an int: the getter "getSimState" becomes
                    // getSimStateGemini(slot) here and getSimStateDs(slot) below.
                    return TelephonyManager.class.getMethod(getter + "Gemini", int.class).invoke(telMgr, slotNum);
                case 3:
                    return TelephonyManager.class.getMethod(getter + "Ds", int.class).invoke(telMgr, slotNum);
                case 2:
                    // getDefault(slot) is static, so it is invoked with no target; the manager it
                    // returns then answers the plain getter.
                    Object slotMgr = TelephonyManager.class.getMethod("getDefault", int.class).invoke(null, slotNum);
                    return TelephonyManager.class.getMethod(getter).invoke(slotMgr);
                default:
                    // With one slot, the slot number is ignored and the main manager answers.
                    return TelephonyManager.class.getMethod(getter).invoke(telMgr);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static int slotInt(TelephonyManager telMgr, String getter, int slotNum, LastNetState lastNetState, int none) {
        Object value = slotCall(telMgr, getter, slotNum, lastNetState);
        // Anything but an Integer, including the null from a failed call, yields the caller's none
        // value.
        return value instanceof Integer ? (Integer) value : none;
    }

    /** -1 when unknown (0 is PHONE_TYPE_NONE). */
    public static int getPhoneType_PerSlot(TelephonyManager telMgr, int slotNum, LastNetState lastNetState) {
        return slotInt(telMgr, "getPhoneType", slotNum, lastNetState, -1);
    }

    /** SIM_STATE_UNKNOWN (0) when unknown; with subscriptions the slot's state, SIM or not. */
    public static int getSimState_PerSlot(TelephonyManager telMgr, int slotNum, LastNetState lastNetState) {
        // On API 26 and later with subscriptions, the state is asked by slot index directly. That
        // still answers for a slot with no subscription, where slotCall would give null.
        if (lastNetState.dualSimMethod == 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return telMgr.getSimState(slotNum);
        return slotInt(telMgr, "getSimState", slotNum, lastNetState, TelephonyManager.SIM_STATE_UNKNOWN);
    }

    public static boolean hasIccCard_PerSlot(TelephonyManager telMgr, int slotNum, LastNetState lastNetState) {
        // Boolean.TRUE.equals treats a null or non-Boolean result as false.
        return Boolean.TRUE.equals(slotCall(telMgr, "hasIccCard", slotNum, lastNetState));
    }

    public static String getNetworkOperatorName_PerSlot(TelephonyManager telMgr, int slotNum, LastNetState lastNetState) {
        // A null from slotCall passes through the cast as null.
        return (String) slotCall(telMgr, "getNetworkOperatorName", slotNum, lastNetState);
    }

    public static String getNetworkOperator_PerSlot(TelephonyManager telMgr, int slotNum, LastNetState lastNetState) {
        return (String) slotCall(telMgr, "getNetworkOperator", slotNum, lastNetState);
    }

    public static String getNetworkCountryIso_PerSlot(TelephonyManager telMgr, int slotNum, LastNetState lastNetState) {
        return (String) slotCall(telMgr, "getNetworkCountryIso", slotNum, lastNetState);
    }

    public static String getSimOperatorName_PerSlot(TelephonyManager telMgr, int slotNum, LastNetState lastNetState) {
        return (String) slotCall(telMgr, "getSimOperatorName", slotNum, lastNetState);
    }

    public static String getSimOperator_PerSlot(TelephonyManager telMgr, int slotNum, LastNetState lastNetState) {
        return (String) slotCall(telMgr, "getSimOperator", slotNum, lastNetState);
    }

    public static String getSimCountryIso_PerSlot(TelephonyManager telMgr, int slotNum, LastNetState lastNetState) {
        return (String) slotCall(telMgr, "getSimCountryIso", slotNum, lastNetState);
    }

    /** NETWORK_TYPE_UNKNOWN (0) when unknown. */
    public static int getCellularNetType(TelephonyManager telMgr, int slotNum, LastNetState lastNetState) {
        return slotInt(telMgr, "getNetworkType", slotNum, lastNetState, TelephonyManager.NETWORK_TYPE_UNKNOWN);
    }

    /** -1 when unknown (0 is DATA_DISCONNECTED). */
    public static int getCellularDataState(TelephonyManager telMgr, SubscriptionManager subMgr, int slotNum, LastNetState lastNetState) {
        return slotInt(telMgr, "getDataState", slotNum, lastNetState, -1);
    }

    /** -1 when unknown (0 is DATA_ACTIVITY_NONE). */
    public static int getCellularDataActivity(TelephonyManager telMgr, SubscriptionManager subMgr, int slotNum, LastNetState lastNetState) {
        return slotInt(telMgr, "getDataActivity", slotNum, lastNetState, -1);
    }

    public static boolean getCellularRoaming(TelephonyManager telMgr, int slotNum, LastNetState lastNetState) {
        // As with hasIccCard_PerSlot, a failed call reads as not roaming.
        return Boolean.TRUE.equals(slotCall(telMgr, "isNetworkRoaming", slotNum, lastNetState));
    }

    // Sensors =================================================================================

    /**
     * A sensor's reading with its unit, by the sensor's type; temperatures by the temperature
     * setting (see temperatureToStr), pressure in hPa or, with pressure setting 2, in mmHg. Null
     * when the event carries no value.
     */
    public static String sensorEventToStr_New(SensorEvent event, int tempSetting, int pressSetting) {
        float[] v = event.values;
        if (v == null || v.length == 0) return null;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
            case Sensor.TYPE_GRAVITY:
            case Sensor.TYPE_LINEAR_ACCELERATION:
                return String.format("%.2f, %.2f, %.2f m/s²", v[0], v[1], v[2]);
            case Sensor.TYPE_MAGNETIC_FIELD:
            case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
                return String.format("%.1f, %.1f, %.1f µT", v[0], v[1], v[2]);
            case Sensor.TYPE_GYROSCOPE:
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                return String.format("%.2f, %.2f, %.2f rad/s", v[0], v[1], v[2]);
            case Sensor.TYPE_ORIENTATION:
                return String.format("%.0f°, %.0f°, %.0f°", v[0], v[1], v[2]);
            case Sensor.TYPE_LIGHT:
                return String.format("%.0f lux", v[0]);
            case Sensor.TYPE_PROXIMITY:
                return String.format("%.1f cm", v[0]);
            case Sensor.TYPE_PRESSURE:
                // One hPa is 0.750062 mmHg, so 1013.25 hPa shows as "760.0 mmHg"; any other
                // pressure setting gives hPa.
                if (pressSetting == 2) return String.format("%.1f mmHg", v[0] * 0.750062f);
                return String.format("%.1f hPa", v[0]);
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
            case Sensor.TYPE_TEMPERATURE:
                // Both temperature types go through temperatureToStr, so they follow the same
                // setting as the Thermal page's rows.
                return temperatureToStr(v[0], tempSetting);
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                // %% prints a literal percent sign.
                return String.format("%.0f %%", v[0]);
            case Sensor.TYPE_STEP_COUNTER:
                return String.format("%.0f", v[0]);
            case Sensor.TYPE_HEART_RATE:
                return String.format("%.0f bpm", v[0]);
            default:
                StringBuilder values = new StringBuilder();
                // Other types show at most their first three values, each to two decimals and
                // comma-separated: {1, 2.5} gives "1.00, 2.50".
                for (int i = 0; i < Math.min(v.length, 3); i++)
                    values.append(i > 0 ? ", " : "").append(String.format("%.2f", v[i]));
                return values.toString();
        }
    }

    // Devices =================================================================================

    /** The camera module's sensor name as its driver reports it (e.g. "SONY_IMX260"), null when none. */
    public static String getCameraID(boolean front) {
        String side = front ? "front" : "rear";
        // The side names both the folder and the file, so the rear camera is read from
        // /sys/class/camera/rear/rear_camtype.
        return readFile("/sys/class/camera/" + side + "/" + side + "_camtype");
    }

    private static final String FINGERPRINT = "/sys/class/fingerprint/fingerprint/";

    public static String getFingerprintScannerManuf() {
        return readFile(FINGERPRINT + "vendor");
    }

    public static String getFingerprintScannerModel() {
        return readFile(FINGERPRINT + "name");
    }

    /** Where the system lists its USB devices (one entry each) and their interfaces ("1-1:1.0"). */
    static String USB_DEVICES = "/sys/bus/usb/devices";

    /** One USB device; the numbers are -1 where the device reports none. */
    public static class USBDevInfo {
        public String manuf, prod, serial, ver;
        public int idVendor, idProduct, bClass, bSubClass, bProt, bcdDev;
        public int speed;    // Mbps
        public int bMaxPwr;  // mA
    }

    /** The names of the USB devices in USB_DEVICES, in order; their interfaces left out. */
    private static List<String> usbDeviceNames() {
        List<String> names = new ArrayList<>();
        String[] entries = new File(USB_DEVICES).list();
        // File.list gives null when the folder is missing or cannot be listed; that becomes an
        // empty list and a device count of 0.
        if (entries == null) return names;
        // Names are sorted as text, so "usb1" and "usb10" come before "usb2".
        Arrays.sort(entries);
        for (String entry : entries) {
            if (!entry.contains(":")) names.add(entry);
        }
        return names;
    }

    public static int getUSBDeviceCount() {
        return usbDeviceNames().size();
    }

    private static int readHex(String path) {
        String text = readFile(path);
        try {
            // The text is read as base 16, so "18d1" gives 6353; a missing file, an empty one or
            // non-hex text gives -1.
            return text == null ? -1 : Integer.parseInt(text, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static List<USBDevInfo> getUSBDevices() {
        List<USBDevInfo> devices = new ArrayList<>();
        for (String name : usbDeviceNames()) {
            // Each device's attributes are files in its own folder, read one by one. A missing
            // file leaves null for text or -1 for a number, and the device is still listed.
            String dir = USB_DEVICES + "/" + name + "/";
            USBDevInfo info = new USBDevInfo();
            info.manuf = readFile(dir + "manufacturer");
            info.prod = readFile(dir + "product");
            info.serial = readFile(dir + "serial");
            info.ver = readFile(dir + "version");
            info.idVendor = readHex(dir + "idVendor");
            info.idProduct = readHex(dir + "idProduct");
            info.bClass = readHex(dir + "bDeviceClass");
            info.bSubClass = readHex(dir + "bDeviceSubClass");
            info.bProt = readHex(dir + "bDeviceProtocol");
            info.bcdDev = readHex(dir + "bcdDevice");
            // speed and bMaxPower go through readNumber, which takes the first whole number in the
            // text: "500mA" gives 500.
            info.speed = (int) readNumber(dir + "speed");
            info.bMaxPwr = (int) readNumber(dir + "bMaxPower");
            devices.add(info);
        }
        return devices;
    }

    /** The USB-IF name of a device class (with its subclass and protocol where they tell more), "" when unknown. */
    public static String usbClassSubclassProtocolIDToStr(int bClass, int bSubClass, int bProt) {
        // Only the class code decides, except for HID, mass storage, hub and wireless controller,
        // where the subclass or protocol adds detail.
        switch (bClass) {
            case 0x01: return "Audio";
            case 0x02: return "Communications";
            case 0x03:
                // Subclass 1 with protocol 1 or 2 marks a boot keyboard or mouse; any other HID
                // gives plain "HID".
                if (bSubClass == 1 && bProt == 1) return "HID, boot keyboard";
                if (bSubClass == 1 && bProt == 2) return "HID, boot mouse";
                return "HID";
            case 0x05: return "Physical";
            case 0x06: return "Image";
            case 0x07: return "Printer";
            case 0x08: return bSubClass == 0x06 ? "Mass storage, SCSI" : "Mass storage";
            case 0x09:
                // Hub protocol 0 is full speed and 3 is SuperSpeed; every other protocol value, 1
                // and 2 included, reads as high speed.
                if (bProt == 0) return "Hub, full speed";
                if (bProt == 3) return "Hub, SuperSpeed";
                return "Hub, high speed";
            case 0x0A: return "CDC data";
            case 0x0B: return "Smart card";
            case 0x0D: return "Content security";
            case 0x0E: return "Video";
            case 0x0F: return "Personal healthcare";
            case 0x10: return "Audio/video";
            case 0x11: return "Billboard";
            case 0xDC: return "Diagnostic";
            case 0xE0: return bSubClass == 1 && bProt == 1 ? "Wireless controller, Bluetooth" : "Wireless controller";
            case 0xEF: return "Miscellaneous";
            case 0xFE: return "Application specific";
            case 0xFF: return "Vendor specific";
            default: return "";
        }
    }

    /** One device the system lists under /sys/bus/pci/devices; the Devices page counts them only. */
    public static class PCIDevInfo {
    }

    public static List<PCIDevInfo> getPCIDevices() {
        List<PCIDevInfo> devices = new ArrayList<>();
        String[] entries = new File("/sys/bus/pci/devices").list();
        if (entries != null) {
            // One empty entry is added per name in the folder; a missing or unlistable folder
            // gives an empty list.
            for (String entry : entries) devices.add(new PCIDevInfo());
        }
        return devices;
    }

    /** The CUDA cores per multiprocessor of an NVIDIA GPU by its compute capability, 0 when unknown. */
    public static int nVIDIACoresPerSMByCC(int major, int minor) {
        // The capability is keyed as major × 10 + minor, so 8.6 becomes 86 and gives 128, and 7.5
        // becomes 75 and gives 64; an unlisted key gives 0.
        switch (major * 10 + minor) {
            case 10: case 11: case 12: case 13: return 8;
            case 20: return 32;
            case 21: return 48;
            case 30: case 32: case 35: case 37: return 192;
            case 50: case 52: case 53: return 128;
            case 60: return 64;
            case 61: case 62: return 128;
            case 70: case 72: case 75: return 64;
            case 80: return 64;
            case 86: case 87: case 89: case 90: return 128;
            default: return 0;
        }
    }

    /** An OpenCL device as clGetDeviceInfo describes it. */
    public static class OpenCLInfoClass {
        public String devName, devVendor, devVersion, devProfile, drvVersion, oclCVersion, builtInKernels,
                spirVersions, oclLib, globalMemCacheType, devExtensions;
        public long devType;
        public int devVenID, clockRate, computeUnits, addrSpaceSize, maxSamplers, maxWorkItemDim, maxConstArgs, maxPipeArgs;
        public long max2DImageWidth, max2DImageHeight, max3DImageWidth, max3DImageHeight, max3DImageDepth,
                maxImgArraySize, maxImgBufferSize, maxWorkGroupSize, maxGlobalVarSize, prefGlobalVarsTotalSize,
                maxArgSize, maxConstBufferSize, maxPrintfBufferSize, profTimerRes, globalMemSize, globalMemCacheSize,
                localMemSize, maxMemObjAllocSize;
        public long[] maxWorkItemSizes;
        public int nativeVecWidChar, nativeVecWidShort, nativeVecWidInt, nativeVecWidLong, nativeVecWidHalf,
                nativeVecWidFloat, nativeVecWidDouble;
        public int prefVecWidChar, prefVecWidShort, prefVecWidInt, prefVecWidLong, prefVecWidHalf, prefVecWidFloat,
                prefVecWidDouble;
        public int globalMemCacheLineSize, memBaseAddrAlign, minDataTypeAlign, imageRowPitchAlignment,
                imageBaseAddressAlignment, prefPlatformAtomicAlign, prefGlobalAtomicAlign, prefLocalAtomicAlign;
        public boolean isCommandQueueOOOExecEnabled, isCommandQueueProfilingEnabled, isCompilerAvailable,
                isErrorCorrSupported, isImagesSupported, isKernelExecSupported, isLinkerAvailable, isLittleEndianDev,
                isNativeKernelExecSupported, isSVMAtomicsSupported, isSVMCoarseGrainBufferSupported,
                isSVMFineGrainBufferSupported, isSVMFineGrainSystemSupported, isUnifiedMem;
    }

    /** A CUDA device as cudaGetDeviceProperties describes it. */
    public static class CUDAInfoClass {
        public String devName, cudaLib;
        public boolean pciDomainIDValid, pciIDValid;
        public int pciDomainID, pciBusID, pciDevID, clockRate, asyncEngines, mpCount, computeCapMaj, computeCapMin,
                l2CacheSize, maxThreadsPerMP, maxThreadsPerBlock, maxRegsPerBlock, max32BitRegPerMP,
                maxMillionInstrPerKernel, warpSize, computeMode, memClockRate, globalMemBusWidth;
        public int maxBlockSize_X, maxBlockSize_Y, maxBlockSize_Z, maxGridSize_X, maxGridSize_Y, maxGridSize_Z;
        public int max1DTextureWidth, max2DTextureWidth, max2DTextureHeight, max3DTextureWidth, max3DTextureHeight,
                max3DTextureDepth, max1DLinearTextureWidth, max2DLinearTextureWidth, max2DLinearTextureHeight,
                max2DLinearTexturePitch, max1DLayeredTextureWidth, max1DLayeredTextureLayers,
                maxMipmapped1DTextureWidth, maxMipmapped2DTextureWidth, maxMipmapped2DTextureHeight,
                maxCubemapTextureWidthHeight, maxCubemapLayeredTextureWidthHeight, maxCubemapLayeredTextureLayers,
                maxTextureArrayWidth, maxTextureArrayHeight, maxTextureArraySlices;
        public int max1DSurfaceWidth, max2DSurfaceWidth, max2DSurfaceHeight, max3DSurfaceWidth, max3DSurfaceHeight,
                max3DSurfaceDepth, max1DLayeredSurfaceWidth, max1DLayeredSurfaceLayers, max2DLayeredSurfaceWidth,
                max2DLayeredSurfaceHeight, max2DLayeredSurfaceLayers;
        public long totalMem;
        public int totalConstantMemory, maxSharedMemPerBlock, maxSharedMemPerMP, maxMemPitch, textureAlign,
                texturePitchAlignment, surfaceAlignment;
        public boolean is32BitFPAtomicAddSupported, is32BitIntAtomicOpsSupported, is64BitIntAtomicOpsSupported,
                isCachingGlobalsInL1Supported, isCachingLocalsInL1Supported, isConcurrentKernelExecSupported,
                isConcurrentCopyExecSupported, isDoublePrecFPSupported, isECCEnabled, isFunnelShiftSupported,
                isHostMemMappingSupported, isIntegDev, isManagedMemSupported, isMultiGPUBoard,
                isStreamPrioritiesSupported, isSurfaceFunctionsSupported, isTCCDriver, isUnifiedAddr,
                isWarpVoteFuncsSupported, is__ballotSupported, is__syncthreads_andSupported,
                is__syncthreads_countSupported, is__syncthreads_orSupported, is__threadfence_systemSupported;
    }

    /** A Vulkan physical device: its properties, limits and features; err1 to err10 tell where a query failed. */
    public static class VulkanInfoClass {
        public String devName, err1, err2, err3, err4, err5, err6, err7, err8, err9, err10, vulkanLib,
                devExtensions, instExtensions;
        public int devType, vendorID, deviceID, drvVer, apiVer;
        public long devUUID1, devUUID2, memorySize;
        public int max1DImageSize, max2DImageSize, max3DImageSize, maxCubeImageSize, maxImageLayers,
                maxTexelBuffElements, maxUniformBuffRange, maxStorageBuffRange, maxPushConstSize, maxMemAllocCount,
                maxSampAllocCount;
        public long bufferImgGranularity, sparseAddrSpaceSize;
        public int maxBoundDescrSets, maxPSDescrSamplers, maxPSDescrUniformBuff, maxPSDescrStorageBuff,
                maxPSDescrSampledImg, maxPSDescrStorageImg, maxPSDescrInputAttach, maxPSRes, maxDescrSetSamplers,
                maxDescrSetUniformBuff, maxDescrSetUniformBuffDyn, maxDescrSetStorageBuff, maxDescrSetStorageBuffDyn,
                maxDescrSetSampledImg, maxDescrSetStorageImg, maxDescrSetInputAttach;
        public int maxVertexInputAttrib, maxVertexInputBindings, maxVertexInputAttribOfs, maxVertexInputBindingStride,
                maxVertexOutputComp, maxTessGenLevel, maxTessPatchSize, maxTessCtrlPerVertexInputComp,
                maxTessCtrlPerVertexOutputComp, maxTessCtrlPerPatchOutputComp, maxTessCtrlTotalOutputComp,
                maxTessEvalInputComp, maxTessEvalOutputComp, maxGeometryShaderInvoc, maxGeometryInputComp,
                maxGeometryOutputComp, maxGeometryOutputVertices, maxGeometryTotalOutputComp, maxFragmentInputComp,
                maxFragmentOutputAttach, maxFragmentDualSrcAttach, maxFragmentCombinedOutputRes, maxCompSharedMemSize;
        public int maxCompWorkGroupCount_X, maxCompWorkGroupCount_Y, maxCompWorkGroupCount_Z, maxCompWorkGroupInvoc,
                maxCompWorkGroupSize_X, maxCompWorkGroupSize_Y, maxCompWorkGroupSize_Z, subPixelPrecBits,
                subTexelPrecBits, mipmapPrecBits, maxDrawIndirectCount, maxViewports, maxViewportWidth,
                maxViewportHeight, viewportSubPixelBits;
        public long maxDrawIndexedIndexVal;
        public float maxSampLodBias, maxSampAnisotropy, viewportBoundsRange_Min, viewportBoundsRange_Max;
        public long minMemMapAlign, minTexelBuffOfsAlign, minUniformBuffOfsAlign, minStorageBuffOfsAlign;
        public int minTexelOfs, maxTexelOfs, minTexelGatherOfs, maxTexelGatherOfs, subPixelInterpolOfsBits;
        public float minInterpolOfs, maxInterpolOfs;
        public int maxFramebuffWidth, maxFramebuffHeight, maxFramebuffLayers, framebuffColorSampleCounts,
                framebuffDepthSampleCounts, framebuffStencilSampleCounts, framebuffNoAttachSampleCounts,
                maxColorAttach, sampledImgColorSampleCounts, sampledImgIntegerSampleCounts,
                sampledImgDepthSampleCounts, sampledImgStencilSampleCounts, storageImgSampleCounts,
                maxSampleMaskWords, maxClipDist, maxCullDist, maxCombClipAndCullDist, discreteQueuePriorities;
        public float timestampPeriod, pointSizeRange_Min, pointSizeRange_Max, lineWidthRange_Min, lineWidthRange_Max,
                pointSizeGranul, lineWidthGranul;
        public long optimBufCopyOfsAlign, optimBufCopyRowPitchAlign, nonCohAtomSize;
        public boolean isAlphaToOne, isSamplerAnisotropy, isTextureComprASTC_LDR, isTextureComprBC, isDepthBiasClamp,
                isDepthBounds, isDepthClamp, isDrawIndirectFirstInst, isDualSrcBlend, isTextureComprETC2,
                isFragmentStoresAndAtomics, isFullDrawIndexUint32, isGeometryShader, isImgCubeArray,
                isIndependentBlend, isInheritedQueries, isLargePoints, isLogicOp, isMultiDrawIndirect,
                isMultiViewport, isOcclusionQueryPrecise, isPipelineStatQuery, isFillModeNonSolid,
                isRobustBufferAccess, isSampleRateShading, isShaderClipDistance, isShaderCullDistance,
                isShaderFloat64, isShaderImgGatherExt, isShaderInt16, isShaderInt64, isShaderResMinLod,
                isShaderResResidency, isShaderSampledImgArrayDynIndexing, isShaderStorageBuffArrayDynIndexing,
                isShaderStorageImgArrayDynIndexing, isShaderStorageImgExtFormats, isShaderStorageImgMultisample,
                isShaderStorageImgReadWithoutFormat, isShaderStorageImgWriteWithoutFormat,
                isShaderTessAndGeometryPointSize, isShaderUniformBuffArrayDynIndexing, isSparseBinding,
                isSparseResid2Samples, isSparseResid4Samples, isSparseResid8Samples, isSparseResid16Samples,
                isSparseResidAliased, isSparseResidAlignedMipSize, isSparseResidBuff, isSparseResidImg2D,
                isSparseResidImg3D, isSparseResidNonResidentStrict, isSparseResidStd2DBlockShape,
                isSparseResidStd2DMSBlockShape, isSparseResidStd3DBlockShape, isStandardSampleLoc, isStrictLines,
                isTessShader, isTimestampComputeAndGfx, isVarMultisampleRate, isVertexPipelineStoresAndAtomics,
                isWideLines;
    }

    /*
     * Stand-ins: the three GPU compute device queries below need the native OpenCL, CUDA and
     * Vulkan drivers, which this Java code cannot reach; they report no device (null).
     */

    public static OpenCLInfoClass detectOpenCLInfo(int platformID, int deviceID) {
        return null;
    }

    public static CUDAInfoClass detectCUDAInfo(int deviceID) {
        return null;
    }

    public static VulkanInfoClass detectVulkanInfo(int deviceID) {
        return null;
    }
}
