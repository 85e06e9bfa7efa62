/*
 * Builds the display and GPU page as a list of label/value rows. populatePage works out the
 * primary screen's resolution, physical size, diagonal and pixel density from the window's display
 * and metrics, corrected by device database fields on SysInfoSingleTon and by the SysInfo
 * workaround tables. It then appends second-screen, GPU, refresh-rate, orientation and OpenGL ES
 * rows, advancing one shared index. Rows whose values change while the page is shown carry ids
 * 2015, 2045 and 2047, so refreshPage can find them with pFindItem and rewrite their values in
 * place.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.syritra.wificonnectonoff.R;

import java.util.ArrayList;
import java.util.Locale;

public class InfoPage_Display extends InfoPage {
  Activity activity;

  public InfoPage_Display(ArrayList<ListItem> in_list, Activity in_activity) {
    super(in_list);
    activity = in_activity;
  }

  /**
   * Yields the formatted current GPU clock, or an empty string when the reported value is zero or
   * negative. An empty result makes populatePage skip the row and makes refreshPage blank an
   * existing one.
   */
  private String getCurrentGPUClock_Str() {
    if (SysInfo.getCurrentGPUClock_MHz() > 0L) {
      return String.format("%d %s", SysInfo.getCurrentGPUClock_MHz(), activity.getString(R.string.unit_mhz));
    } else {
      return "";
    }
  }

  /**
   * Formats the first two array elements as "min - max" with the MHz unit, so a non-null array
   * must hold at least two values. A null range gives an empty string and no row.
   */
  private String getGPUClockRange_Str() {
    if (SysInfo.getGPUClockRange_MHz() != null) {
      return String.format("%d - %d %s",
              SysInfo.getGPUClockRange_MHz()[0],
              SysInfo.getGPUClockRange_MHz()[1],
              activity.getString(R.string.unit_mhz));
    } else {
      return "";
    }
  }

  /**
   * Recomputes the three live rows and writes a value only when its text differs. It returns true
   * if at least one row changed, so the caller can tell whether to redraw. A row that populatePage
   * did not add is not found and is skipped, so a value first unavailable never shows up on
   * refresh.
   */
  public boolean refreshPage() {
    InfoPage.ListItem item;

    boolean returnValue = false;

    item = pFindItem(2015);
    if (item != null) {
      String clock = getCurrentGPUClock_Str();
      if (!item.value.equals(clock)) {
        item.value = clock;
        returnValue = true;
      }
    }

    item = pFindItem(2045);
    if (item != null) {
      String new_value;
      // Utilization of 0 is still shown, unlike clock and voltage, which need a positive value;
      // "%%" prints a literal percent sign.
      if (SysInfo.getGPUUtilization() >= 0) {
        new_value = String.format("%d %%", SysInfo.getGPUUtilization());
      } else {
        new_value = "";
      }
      if (!item.value.equals(new_value)) {
        item.value = new_value;
        returnValue = true;
      }
    }

    item = pFindItem(2047);
    if (item != null) {
      String new_value;
      if (SysInfo.getGPUVolt() > 0) {
        new_value = String.format("%d mV", SysInfo.getGPUVolt());
      } else {
        new_value = "";
      }
      if (!item.value.equals(new_value)) {
        item.value = new_value;
        returnValue = true;
      }
    }

    return returnValue;
  }

  public void populatePage() {
    final SysInfoSingleTon sInst = SysInfoSingleTon.getInstance();
    WindowManager wmgr = activity.getWindowManager();
    Resources rsrcs = activity.getResources();
    Display display = null;
    if (wmgr != null)   display = wmgr.getDefaultDisplay();
    DisplayMetrics metrics = null;
    Configuration conf = null;
    if (rsrcs != null)  {
      metrics = rsrcs.getDisplayMetrics();
      conf = rsrcs.getConfiguration();
    }

    int idx = 0;
    // Every primary-screen row needs both the display and the metrics. Without them idx stays 0,
    // and the later rows start numbering from 0.
    if (display != null && metrics != null) {
      int final_x=0, final_y=0;
      float xdpi, ydpi;
      float screenSizeX=0.0f, screenSizeY=0.0f;
      int res_x=0, res_y=0;

      xdpi = metrics.xdpi;
      ydpi = metrics.ydpi;
      // On API 17+, getRealSize reports the full panel size without subtracting system
      // decorations. On API 14–16 the raw size getters are called by reflection, and any exception
      // falls back to the metrics size, as on older releases.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        Point point = new Point();
        display.getRealSize(point);
        res_x = point.x;
        res_y = point.y;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        try {
          res_x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
          res_y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
        }
        catch (Exception ex) {
          res_x = metrics.widthPixels;
          res_y = metrics.heightPixels;
        }
      } else {
        res_x = metrics.widthPixels;
        res_y = metrics.heightPixels;
      }

      // A workaround replaces the measured resolution only when it returns exactly two positive
      // values; null or partial results keep what was measured.
      int[] workarounds = SysInfo.screenResolutionWorkarounds(res_x, res_y);
      if (workarounds != null && workarounds.length == 2 && workarounds[0] > 0 && workarounds[1] > 0) {
        res_x = workarounds[0];
        res_y = workarounds[1];
      }
      final_x = res_x;
      final_y = res_y;
      // The resolution row takes index 0, which is why idx restarts at 1 for the rows below it.
      addListItem(activity.getString(R.string.display_page_screen_resolution),
              String.format("%d %s %d",
              final_x, activity.getString(R.string.resolution_x_separator), final_y), 0, 0);

      // getDeviceModel is called only when DB_LCD_Diagonal is negative, and its return value is
      // discarded. The call comes before DB_LCD_Type, DB_LCD_Res and DB_LCD_Diagonal are read.
      if (sInst.DB_LCD_Diagonal < 0.0f)   SysInfo.getDeviceModel();
      idx = 1;
      String display_tech = SysInfo.decodeLCDType(sInst.DB_LCD_Type);
      if (display_tech != null && display_tech.length() > 0) {
        addListItem(activity.getString(R.string.battery_page_technology), display_tech, 0, idx++);
      }
      String panel_id = SysInfo.getLCDPanelID();
      if (panel_id != null && panel_id.length() > 0) {
        addListItem(activity.getString(R.string.display_page_panel_id), panel_id, 0, idx++);
      }

      // Any rounded dpi under 100 or equal to a listed value zeroes both axes. Example: xdpi 320.4
      // rounds to 320, so no size is computed unless the database or a workaround supplies a dpi.
      int round_xdpi = Math.round(xdpi);
      int round_ydpi = Math.round(ydpi);
      if (round_xdpi < 100 || round_ydpi < 100 ||
              round_xdpi == 159 || round_ydpi == 159 ||
              round_xdpi == 160 || round_ydpi == 160 ||
              round_xdpi == 240 || round_ydpi == 240 ||
              round_xdpi == 320 || round_ydpi == 320 ||
              round_xdpi == 480 || round_ydpi == 480 ||
              round_xdpi == 640 || round_ydpi == 640) {
        xdpi = 0.0f;      // Values that look like density buckets are not real physical dpi
        ydpi = 0.0f;
      }
      // The database diagonal overrides the dpi only when the pixel count matches DB_LCD_Res.
      // Example: 1080×1920 = 2073600 with a 5.0 in diagonal gives sqrt(1080²+1920²) ≈ 2202.9 px /
      // 5.0 ≈ 440.6 dpi, used for both axes.
      if (final_x > 0 && final_y > 0 && sInst.DB_LCD_Res > 0 && sInst.DB_LCD_Diagonal > 0.0f) {
        if (final_x * final_y == sInst.DB_LCD_Res) {
          float diag_dpi = (float)(Math.sqrt(final_x * final_x + final_y * final_y) / sInst.DB_LCD_Diagonal);
          if (diag_dpi > 1.0f)  { xdpi = diag_dpi;  ydpi = diag_dpi; }
        }
      }

      // As with resolution, the dpi workaround applies only when it returns two positive values.
      float[] dpi_workarounds = SysInfo.screenDpiWorkarounds(xdpi, ydpi);
      if (dpi_workarounds != null && dpi_workarounds.length == 2 &&
              dpi_workarounds[0] > 0.0f && dpi_workarounds[1] > 0.0f) {
        xdpi = dpi_workarounds[0];
        ydpi = dpi_workarounds[1];
      }

      // Pixels divided by dpi gives inches, and ×25.4 gives millimetres. Example: 1080/440.6 ≈
      // 2.45 in ≈ 62.3 mm and 1920/440.6 ≈ 110.7 mm, for a diagonal of sqrt(62.3²+110.7²)/25.4 ≈
      // 5.0 in.
      if (final_x > 0 && final_y > 0 && xdpi > 1.0f && ydpi > 1.0f) {
        screenSizeX = final_x / xdpi * 25.4f;    // Convert to mm
        screenSizeY = final_y / ydpi * 25.4f;    // Convert to mm

        float diag_inches = (float)Math.sqrt(screenSizeX * screenSizeX + screenSizeY * screenSizeY) / 25.4f;

        // A round display is flagged by isRoundWatch or by a match against the upper-case model
        // literals. It then gets a single width with a circle label in place of width × height.
        String modelName = SysInfo.build_Model_UC();
        boolean round_display = false;
        if (sInst.isRoundWatch || modelName.equals("G WATCH R") || modelName.equals("G WATCH URBANE") ||
                modelName.equals("MOTO 360")) {
          round_display = true;
        }

        if (!(screenSizeX <= 0.0f || screenSizeY <= 0.0f)) {
          String size_str;
          if (round_display) {
            size_str = String.format("%d %s %s", Math.round(screenSizeX), activity.getString(R.string.unit_mm), activity.getString(R.string.display_page_circle));
          } else {
            size_str = String.format("%d %s %s %d %s", Math.round(screenSizeX), activity.getString(R.string.unit_mm),
                    activity.getString(R.string.resolution_x_separator),
                    Math.round(screenSizeY), activity.getString(R.string.unit_mm));
          }
          addListItem(activity.getString(R.string.display_page_screen_size), size_str, 0, idx++);
        }

        if (diag_inches > 0.0f) {
          // Round displays show their width as diagonal; pixel density still uses the computed diagonal
          float diag_value = diag_inches;
          if (round_display)    diag_value = screenSizeX / 25.4f;

          String diag_str_format = "%.2f %s";
          // The value is rounded to hundredths, and one decimal is shown when the hundredths digit
          // is zero. Example: 5.0 → 500, so "5.0"; 5.10 → 510, so "5.1"; 4.96 → 496, so "4.96".
          if (Math.round(diag_value * 100.0f) % 10 == 0)    diag_str_format = "%.1f %s";

          addListItem(activity.getString(R.string.display_page_screen_diagonal),
                  String.format(diag_str_format, Math.round(diag_value * 100.0f) / 100.0f,
                          activity.getString(R.string.unit_inches)), 0, idx++);

          // Pixel density is the pixel diagonal over diag_inches. Example: 2202.9 / 5.0 ≈ 441 dpi.
          // The bucket name for densityDpi is appended in parentheses, and a densityDpi not listed
          // in the switch adds no suffix.
          int ppi = Math.round((float)Math.sqrt(final_x * final_x + final_y * final_y) / diag_inches);
          String ppi_str = String.format("%d %s", ppi, activity.getString(R.string.unit_dpi));
          String dens_str = "";
          switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW: dens_str = "ldpi";    break;
            case DisplayMetrics.DENSITY_MEDIUM: dens_str = "mdpi";    break;
            case DisplayMetrics.DENSITY_TV: dens_str = "tvdpi";   break;
            case DisplayMetrics.DENSITY_HIGH: dens_str = "hdpi";    break;
            case DisplayMetrics.DENSITY_XHIGH: dens_str = "xhdpi";   break;
            case DisplayMetrics.DENSITY_XXHIGH: dens_str = "xxhdpi";  break;
            case DisplayMetrics.DENSITY_XXXHIGH: dens_str = "xxxhdpi"; break;
          }
          if (dens_str.length() > 0)   ppi_str += " (" + dens_str + ")";
          addListItem(activity.getString(R.string.display_page_pixel_density), ppi_str, 0, idx++);
        }
      }

      // Shows the metrics' own xdpi/ydpi, not the values filtered or overridden above, so the raw
      // figures stay visible.
      if (metrics.xdpi > 1.0f && metrics.ydpi > 1.0f) {
        addListItem("xdpi / ydpi", String.format("%d / %d %s", Math.round(metrics.xdpi), Math.round(metrics.ydpi), activity.getString(R.string.unit_dpi)), 0, idx++);
      }
    }

    // Second screen info
    SysInfo.ScreenInfo scrInfo = SysInfo.get2ndScreenInfo();
    // Each second-screen row appears only when its field is positive. The diagonal uses the same
    // one-or-two-decimal rule as the primary screen.
    if (scrInfo != null) {
      if (scrInfo.resX > 0 && scrInfo.resY > 0)
        addListItem(activity.getString(R.string.display_page_2nd_screen_resolution),
                String.format("%d %s %d", scrInfo.resX, activity.getString(R.string.resolution_x_separator), scrInfo.resY), 0, idx++);
      if (scrInfo.sizeX > 0 && scrInfo.sizeY > 0)
        addListItem(activity.getString(R.string.display_page_2nd_screen_size),
                String.format("%d %s %s %d %s",
                        scrInfo.sizeX, activity.getString(R.string.unit_mm),
                        activity.getString(R.string.resolution_x_separator),
                        scrInfo.sizeY, activity.getString(R.string.unit_mm)), 0, idx++);
      if (scrInfo.diagSize > 0.0f) {
        String diag_str_format = "%.2f %s";
        if (Math.round(scrInfo.diagSize * 100.0f) % 10 == 0)    diag_str_format = "%.1f %s";
        addListItem(activity.getString(R.string.display_page_2nd_screen_diagonal),
                String.format(diag_str_format, Math.round(scrInfo.diagSize * 100.0f) / 100.0f,
                        activity.getString(R.string.unit_inches)), 0, idx++);
      }
      if (scrInfo.dpi > 0)
        addListItem(activity.getString(R.string.display_page_2nd_pixel_density),
              String.format("%d %s", scrInfo.dpi, activity.getString(R.string.unit_dpi)), 0, idx++);
    }

    // GPU info
    if (sInst.OGLES_Vendor != null && sInst.OGLES_Vendor.length() > 0) {
      addListItem(activity.getString(R.string.display_page_gpu_vendor), sInst.OGLES_Vendor, 0, idx++);
    }
    String gpuRenderer = SysInfo.getGPURenderer();
    if (gpuRenderer != null && gpuRenderer.length() > 0) {
      addListItem(activity.getString(R.string.display_page_gpu_renderer), gpuRenderer, 0, idx++);
    }
    String gpuModel = SysInfo.getGPUModel_New();
    if (gpuModel != null && gpuModel.length() > 0) {
      addListItem(activity.getString(R.string.display_page_gpu_model), gpuModel, 0, idx++);
    }
    String gpuArch = SysInfo.getGPUArchitecture_New();
    if (gpuArch != null && gpuArch.length() > 0) {
      addListItem(activity.getString(R.string.display_page_gpu_architecture), gpuArch, 0, idx++);
    }
    // Each vendor-specific unit count is shown only when its getter returns a positive number.
    if (SysInfo.getAdrenoALUCount() > 0) {
      addListItem(activity.getString(R.string.display_page_gpu_alus), String.format("%d", SysInfo.getAdrenoALUCount()), 0, idx++);
    }
    if (SysInfo.getMaliGPUCoreCount() > 0) {
      addListItem(activity.getString(R.string.display_page_gpu_cores), String.format("%d", SysInfo.getMaliGPUCoreCount()), 0, idx++);
    }
    if (SysInfo.getTegraCUDACoreCount() > 0) {
      addListItem(activity.getString(R.string.display_page_cuda_cores), String.format("%d", SysInfo.getTegraCUDACoreCount()), 0, idx++);
    }
    if (SysInfo.getTegraTMUCount() > 0) {
      addListItem(activity.getString(R.string.display_page_gpu_tmus), String.format("%d", SysInfo.getTegraTMUCount()), 0, idx++);
    }
    if (SysInfo.getTegraROPCount() > 0) {
      addListItem(activity.getString(R.string.display_page_gpu_rops), String.format("%d", SysInfo.getTegraROPCount()), 0, idx++);
    }

    String clock_range_str = getGPUClockRange_Str();
    String clock_str = getCurrentGPUClock_Str();
    // Only the current clock gets id 2015, so refreshPage can update it; the range is static and
    // gets 0.
    if (clock_str.length() > 0)   addListItem(activity.getString(R.string.display_page_current_gpu_clock), clock_str, 2015, idx++);
    if (clock_range_str.length() > 0)   addListItem(activity.getString(R.string.display_page_gpu_clock_range), clock_range_str, 0, idx++);

    if (SysInfo.getGPUUtilization() >= 0) {
      // Ids 2045 and 2047 let refreshPage later rewrite the utilization and voltage rows.
      addListItem(activity.getString(R.string.display_page_gpu_utilization), String.format("%d %%", SysInfo.getGPUUtilization()), 2045, idx++);

    }
    if (SysInfo.getGPUVolt() > 0)  addListItem(activity.getString(R.string.display_page_gpu_voltage),
            String.format("%d mV", SysInfo.getGPUVolt()), 2047, idx++);
    String govt = SysInfo.getGPUScalingGovernor();
    if (govt != null && govt.length() > 0) {
      addListItem(activity.getString(R.string.cpu_page_scaling_governor), govt, 0, idx++);
    }

    // Refresh rate and default orientation
    if (display != null && Math.round(display.getRefreshRate()) > 1)
      addListItem(activity.getString(R.string.display_page_refresh_rate), String.format("%d %s", Math.round(display.getRefreshRate()), activity.getString(R.string.unit_hz)), 0, idx++);
    // Reports the display's natural orientation rather than the current one. Rotation 0/180 while
    // the configuration is landscape, or 90/270 while it is portrait, means the natural
    // orientation is landscape. Example: a tablet held in landscape at rotation 0 reports
    // landscape, and every other combination reports portrait.
    if (display != null && conf != null) {
      String orientation;
      int rotation;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        rotation = display.getRotation();
      } else {
        rotation = display.getOrientation();
      }
      if (conf.orientation == Configuration.ORIENTATION_UNDEFINED) {
        orientation = activity.getString(R.string.display_page_orientation_undefined);
      } else if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
              conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        orientation = activity.getString(R.string.display_page_orientation_landscape);
      } else if ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) &&
              conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
        orientation = activity.getString(R.string.display_page_orientation_landscape);
      } else {
        orientation = activity.getString(R.string.display_page_orientation_portrait);
      }
      addListItem(activity.getString(R.string.display_page_default_orientation), orientation, 0, idx++);
    }

    // OpenGL ES info
    int gl_es_ver_numeric = SysInfo.getOpenGLESVersion(activity);
    // The version keeps the major number in the high 16 bits and the minor in the low 16, so
    // 0x30001 prints "3.1". Anything below 0x10000 (1.0) is not shown. The two checks run in
    // order, so a 3.0 value can be raised to 3.1 and then to 3.2 by the driver string.
    if (gl_es_ver_numeric >= 0x10000) {
      if (gl_es_ver_numeric == 0x30000 && sInst.OGLES_Version != null && sInst.OGLES_Version.trim().toUpperCase(Locale.ENGLISH).startsWith("OPENGL ES 3.1 BUILD")) {
        gl_es_ver_numeric++;   // Driver string reports 3.1
      }
      if (gl_es_ver_numeric == 0x30001 && sInst.OGLES_Version != null && sInst.OGLES_Version.trim().toUpperCase(Locale.ENGLISH).startsWith("OPENGL ES 3.2 NVIDIA")) {
        gl_es_ver_numeric++;   // Driver string reports 3.2
      }
      addListItem(activity.getString(R.string.display_page_opengl_es_version),
              String.format("%d.%d", gl_es_ver_numeric >> 16, gl_es_ver_numeric & 0xFFFF), 0, idx++);
    }
    if (sInst.OGLES_Version != null && sInst.OGLES_Version.length() > 0) {
      addListItem(activity.getString(R.string.display_page_gpu_version), sInst.OGLES_Version, 0, idx++);
    }
    if (sInst.OGLES_Extensions != null && sInst.OGLES_Extensions.length() > 0) {
      // Puts one extension per line. A list ending in a space loses that empty tail; a list
      // without one, or an index of 0 or -1, is left unchanged.
      String extStr = sInst.OGLES_Extensions.replace(" ", "\n");
      int spaceIdx = extStr.lastIndexOf("\n");
      if (spaceIdx > 0 && spaceIdx == extStr.length() - 1) extStr = extStr.substring(0, spaceIdx);
      // Id 2003 marks the extensions row, whose value has one extension per line.
      addListItem(activity.getString(R.string.display_page_opengl_es_extensions) + ":", extStr, 2003, idx++);
    }
  }

  /**
   * Repopulates the rows from current device state before the base class formats the report.
   */
  @Override
  public String reportPage(boolean bHtml) {
    populatePage();
    return super.reportPage(bHtml);
  }
}
