/*
 * Builds the device information page as label and value rows, probing sources in a fixed order:
 * cameras held by CameraSingleTon, a fingerprint scanner, then USB, OpenCL, CUDA, Vulkan and PCI
 * devices, all read through static SysInfo calls. Each device adds a header row followed by detail
 * rows numbered from 0, and most detail rows are skipped when their value is missing, empty or not
 * positive. A shared bFirstHeader flag gives the page's first header its own type code, and
 * per-section flags drive a closing block of not-found rows. reportPage rebuilds the rows before
 * the superclass formats them.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.util.Log;

import com.syritra.wificonnectonoff.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * InfoPage subclass whose rows all come from populatePage; the row list handed to the superclass
 * is what reportPage later formats according to bHtml.
 */
public class InfoPage_Devices extends InfoPage {

    /**
     * Context for every localized label, fetched with getString, and for the HelperClass value
     * formatters. Set once in the constructor. populatePage calls getString on it on every run,
     * because a camera header or the no-cameras message is always written, so it must be non-null
     * before that call.
     */
    Activity activity;
    /**
     * USB device count as last reported by SysInfo.getUSBDeviceCount during populatePage, which
     * also returns it. It holds -1 until populatePage has run once, and nothing in this class
     * reads it apart from that return.
     */
    private int lastUSBDevCount = -1;

    /**
     * Hands the row list to InfoPage and keeps the activity for resource lookups. No rows are
     * built here; populatePage, called directly or through reportPage, produces them.
     */
    public InfoPage_Devices(ArrayList<ListItem>listItems, Activity paramActivity)
    {
        super(listItems);
        activity = paramActivity;
    }

    /**
     * Turns a Vulkan packed version into major.minor.patch text: bits 22 and up give the major
     * number, with only ten bits kept by the 0x3ff mask, bits 12 to 21 give the minor number, and
     * the low twelve bits give the patch number. Used for both the driver and the API version
     * rows.
     */
    private String vulkanVerToStr(int version)
    {
        // Worked example: version 4194365 is 1<<22 plus 61, so the major part is 1, the minor part
        // is 0 and the patch is 61, giving "1.0.61". Every field is masked after its shift, so the
        // sign extension of >> on a negative int never reaches the digits.
        return (String.format("%d.%d.%d",
                ((version>>22) & 0x3ff),
                ((version>>12) & 0x3ff),
                (version & 0xfff)));
    }

    /**
     * Adds every row for this page and returns the USB count from SysInfo. The sections share
     * three kinds of state: bFirstHeader, which only the first header on the page sees as true;
     * bAny, which records whether any device of any kind was listed; and one found flag per
     * section, which the closing block turns into not-found messages. The fingerprint scanner has
     * no found flag, so its absence never produces a message.
     */
    public int populatePage()
    {
        // The camera list is read straight from the singleton as it stands. This method does not
        // add to it, so whatever cameraList holds at call time is what gets listed.
        CameraSingleTon camSingleTon = CameraSingleTon.getInstance();

        // True until the first header row of the page is written. Every header in every section
        // passes 2020 while it is true and 2019 afterwards. Every section that writes a header
        // clears it, except PCI, which comes last.
        boolean bFirstHeader = true;

        // Set by any section that lists at least one device, the fingerprint scanner included. At
        // the end it decides whether a blank row separates the listed devices from the not-found
        // messages.
        boolean bAny = false;
        // Camera found flag, the first of six per-section flags (camera, USB, OpenCL, CUDA,
        // Vulkan, PCI) that the closing block checks one by one.
        boolean bCamera = false;

        // Writes one group of rows per camera entry: a header, then only the properties that carry
        // a usable value. An empty list leaves bCamera false and adds no camera rows.
        for (CameraSingleTon.CameraProp cProp : camSingleTon.cameraList)
        {
            String camName = "";
            String camID = "";

            // Clears the singleton's cameraChanged flag while the list is being shown. It is
            // written on every iteration. With an empty cameraList the loop body never runs, so
            // the flag keeps whatever value it had.
            camSingleTon.cameraChanged = false;

            // Chooses the header label from the facing code. 1 gives the rear-facing label and 2
            // the front-facing label, each paired with the matching SysInfo camera ID. Any other
            // value gets the generic camera label and leaves camID as the empty string, so no ID
            // row follows.
            switch (cProp.facing)
            {
                case 1:
                    camName = activity.getString(R.string.devices_page_rear_facing_camera);
                    camID = SysInfo.getCameraID(false);
                    break;
                case 2:
                    camName = activity.getString(R.string.devices_page_front_facing_camera);
                    camID = SysInfo.getCameraID(true);
                    break;
                default:
                    camName = activity.getString(R.string.system_page_devtype_camera);
                    break;
            }

            // Row counter for this camera only. The header takes 0 and each row actually added
            // takes the next number, so skipped properties leave no gaps, and numbering restarts
            // at 0 for the next camera.
            int cItemNo = 0;

            // Header rows carry an empty value. The type code comes from bFirstHeader, so only a
            // header written while nothing else is on the page gets 2020.
            addListItem(camName, "", (bFirstHeader) ? 2020 : 2019, cItemNo++);

            // The ID row needs a non-null, non-empty string. The default facing case never has
            // one, because camID stays the empty string set above.
            if ((camID != null) && (camID.length() > 0))
            {
                addListItem(activity.getString(R.string.devices_page_camera_id),
                        camID, 0, cItemNo++);
            }

            // All three values must be positive before the still-picture resolution is considered.
            // Example: picRes 12.2 with 4032 by 3024 formats as "12.2 <MP unit> (4032 <x
            // separator> 3024)". The megapixel figure is picRes as stored, not recomputed from
            // width times height, and %.1f rounds half up and uses the default locale's decimal
            // mark.
            if ((cProp.picRes > 0) && (cProp.picWidth > 0) && (cProp.picHeight > 0))
            {
                if (cProp.picWidth != cProp.picHeight)
                {
                    // Skip the resolution when width and height are the same

                    addListItem(activity.getString(R.string.devices_page_resolution),
                            String.format("%.1f %s (%d %s %d)",
                                    cProp.picRes, activity.getString(R.string.unit_mp),
                                    cProp.picWidth, activity.getString(R.string.resolution_x_separator), cProp.picHeight),
                            0, cItemNo++);
                }
            }

            // Same rules for the video resolution, using the vid fields. For instance vidRes 8.3
            // with 3840 by 2160 gives "8.3 <MP unit> (3840 <x separator> 2160)". When width equals
            // height, or any of the three values is zero or negative, no video resolution row is
            // written.
            if ((cProp.vidRes > 0) && (cProp.vidWidth > 0) && (cProp.vidHeight > 0))
            {
                if (cProp.vidWidth != cProp.vidHeight)
                {
                    // Skip the resolution when width and height are the same

                    addListItem(activity.getString(R.string.devices_page_video_resolution),
                            String.format("%.1f %s (%d %s %d)",
                                    cProp.vidRes, activity.getString(R.string.unit_mp),
                                    cProp.vidWidth, activity.getString(R.string.resolution_x_separator), cProp.vidHeight),
                            0, cItemNo++);
                }
            }

            // Focal length is printed with one decimal place and the millimetre unit. A value of
            // 4.25 becomes "4.3" because the formatter rounds half up. Zero or negative values
            // skip the row.
            if (cProp.focalLength > 0)
            {
                addListItem(activity.getString(R.string.devices_page_focal_length),
                        String.format("%.1f %s", cProp.focalLength, activity.getString(R.string.unit_mm)),
                        0, cItemNo++);
            }

            // Focus modes are shown exactly as the CameraProp string holds them, with no splitting
            // or trimming. Null or empty skips the row.
            if ((cProp.focusModes != null) && (cProp.focusModes.length() > 0))
            {
                addListItem(activity.getString(R.string.devices_page_focus_modes),
                        cProp.focusModes,
                        0, cItemNo++);
            }

            // Each capability field from here to the flash check is an int in which 0 skips the
            // row. Any other value goes to HelperClass.capSupportedToStr, which picks the
            // displayed wording, so this page never interprets the nonzero values itself.
            if (cProp.videoSnapshotSupported != 0)
            {
                addListItem(activity.getString(R.string.devices_page_video_snapshot),
                        HelperClass.capSupportedToStr(activity, cProp.videoSnapshotSupported),
                        0, cItemNo++);
            }

            if (cProp.videoStabilizationSupported != 0)
            {
                addListItem(activity.getString(R.string.devices_page_video_stabilization),
                        HelperClass.capSupportedToStr(activity, cProp.videoStabilizationSupported),
                        0, cItemNo++);
            }

            if (cProp.zoomSupported != 0)
            {
                addListItem(activity.getString(R.string.devices_page_zoom),
                        HelperClass.capSupportedToStr(activity, cProp.zoomSupported),
                        0, cItemNo++);
            }

            if (cProp.smoothZoomSupported != 0)
            {
                addListItem(activity.getString(R.string.devices_page_smooth_zoom),
                        HelperClass.capSupportedToStr(activity, cProp.smoothZoomSupported),
                        0, cItemNo++);
            }

            if (cProp.autoExposureLockSupported != 0)
            {
                addListItem(activity.getString(R.string.devices_page_auto_exposure_locking),
                        HelperClass.capSupportedToStr(activity, cProp.autoExposureLockSupported),
                        0, cItemNo++);
            }

            if (cProp.autoWhiteBalanceLockSupported != 0)
            {
                addListItem(activity.getString(R.string.devices_page_auto_white_balance_locking),
                        HelperClass.capSupportedToStr(activity, cProp.autoWhiteBalanceLockSupported),
                        0, cItemNo++);
            }

            if (cProp.flashSupported != 0)
            {
                addListItem(activity.getString(R.string.devices_page_flash),
                        HelperClass.capSupportedToStr(activity, cProp.flashSupported),
                        0, cItemNo++);
            }

            // Written after each camera. Once the first camera is listed, every later header on
            // the page, in any section, takes 2019. bAny and bCamera stay true once set.
            bAny = true;
            bFirstHeader = false;
            bCamera = true;
        }

        // Scanner manufacturer and model come from two separate SysInfo calls and are only used
        // together.
        String fpScnManuf = SysInfo.getFingerprintScannerManuf();
        String fpScnModel = SysInfo.getFingerprintScannerModel();

        // Both manufacturer and model must be non-null and non-empty. If either is missing, the
        // scanner section is left out entirely, and bFirstHeader is not cleared.
        if ((fpScnManuf != null) && (fpScnManuf.length() > 0) &&
                (fpScnModel != null) && (fpScnModel.length() > 0))
        {
            // When the scanner group appears it always has exactly three rows: header 0,
            // manufacturer 1, model 2.
            int fItemNo = 0;

            addListItem(activity.getString(R.string.devices_page_fingerprint_scanner),
                    "", (bFirstHeader) ? 2020 : 2019, fItemNo++);

            addListItem(activity.getString(R.string.system_page_manufacturer), fpScnManuf,
                    0, fItemNo++);

            addListItem(activity.getString(R.string.system_page_model), fpScnModel,
                    0, fItemNo++);

            // The scanner counts toward bAny and uses up the first-header slot, but it has no
            // found flag of its own, so its absence adds no message at the end.
            bAny = true;
            bFirstHeader = false;
        }

        // Stored and later returned by populatePage. The count comes from its own SysInfo call,
        // separate from getUSBDevices below, so it is not derived from the rows listed, and
        // nothing here checks that the two agree.
        lastUSBDevCount = SysInfo.getUSBDeviceCount();

        boolean bUSB = false;
        // A null or empty list skips the whole USB section and leaves bUSB false, which later adds
        // the no-USB-devices message.
        List<SysInfo.USBDevInfo> usbDevInfoArrList = SysInfo.getUSBDevices();

        if ((usbDevInfoArrList != null) && (usbDevInfoArrList.size() > 0))
        {
            for (SysInfo.USBDevInfo info : usbDevInfoArrList)
            {
                // Null entries are skipped before any row is written, so they use no item number
                // and do not set bUSB. A list holding only nulls counts as no USB devices.
                if (info == null)
                {
                    continue;
                }

                // Numbering restarts at 0 for every USB device, as in the other sections.
                int uItemNo = 0;

                // Builds the header suffix from manufacturer and product. Example: manuf null and
                // prod "Keyboard" gives "" + " Keyboard", trimmed to "Keyboard", then " -
                // Keyboard". With both present the text is manufacturer, space, product. With both
                // missing the header is the bare USB-device label with no dash.
                String manufProd = "";

                if ((info.manuf != null) && (info.manuf.length() > 0))
                {
                    manufProd = info.manuf;
                }

                if ((info.prod != null) && (info.prod.length() > 0))
                {
                    manufProd += " " + info.prod;
                }

                // trim removes the leading space left when only the product is present, along with
                // any spaces at the outer ends of either value.
                manufProd = manufProd.trim();

                if (manufProd.length() > 0)
                {
                    manufProd = " - " + manufProd;
                }

                // The header reuses the manufacturer and product text, and the rows below repeat
                // them one per row, so each appears twice in the group when present.
                addListItem(activity.getString(R.string.devices_page_usb_device) + manufProd,
                        "", (bFirstHeader) ? 2020 : 2019, uItemNo++);

                if ((info.manuf != null) && (info.manuf.length() > 0))
                {
                    addListItem(activity.getString(R.string.system_page_manufacturer),
                            info.manuf, 0, uItemNo++);
                }

                if ((info.prod != null) && (info.prod.length() > 0))
                {
                    addListItem(activity.getString(R.string.system_page_product),
                            info.prod, 0, uItemNo++);
                }

                // The serial row is the only USB detail row passed type 2014 instead of 0. Its
                // value is the serial string unchanged.
                if ((info.serial != null) && (info.serial.length() > 0))
                {
                    addListItem(activity.getString(R.string.system_page_serial),
                            info.serial, 2014, uItemNo++);
                }

                // Both IDs must be non-negative; a negative value in either hides the row. Each
                // prints as four uppercase hex digits, zero padded, so idVendor 0x12AB and
                // idProduct 0x34 give "12AB-0034".
                if ((info.idVendor >= 0) && (info.idProduct >= 0))
                {
                    addListItem(activity.getString(R.string.devices_page_device_id),
                            String.format("%04X-%04X", info.idVendor, info.idProduct),
                            0, uItemNo++);
                }

                // Class, subclass and protocol all have to be non-negative. Otherwise the class
                // row and the protocol row are both left out.
                if ((info.bClass >= 0) && (info.bSubClass >= 0) && (info.bProt >= 0))
                {
                    // The lookup result has length() called on it next with no null check, so this
                    // code expects a string, possibly empty.
                    String classSubClassName = SysInfo.usbClassSubclassProtocolIDToStr(info.bClass, info.bSubClass, info.bProt);

                    // Example: bClass 3 and bSubClass 1 format as "03 / 01". A non-empty name from
                    // the lookup is appended in parentheses; otherwise the hex pair stands alone.
                    String deviceClass = String.format("%02X / %02X", info.bClass, info.bSubClass);

                    if (classSubClassName.length() > 0)
                    {
                        deviceClass += " (" + classSubClassName + ")";
                    }

                    addListItem(activity.getString(R.string.devices_page_device_class),
                            deviceClass, 0, uItemNo++);

                    // The protocol byte gets its own row as two hex digits, so 2 becomes "02".
                    addListItem(activity.getString(R.string.devices_page_device_protocol),
                            String.format("%02X", info.bProt),
                            0, uItemNo++);
                }

                // The revision row has no guard, so every listed USB device gets it. It prints as
                // four hex digits: bcdDev 0x0200 shows as "0200", and a zero value shows as
                // "0000".
                addListItem(activity.getString(R.string.devices_page_revision),
                        String.format("%04X", info.bcdDev),
                        0, uItemNo++);

                // Supported USB version text is shown as stored. Null or empty skips it.
                if ((info.ver != null) && (info.ver.length() > 0))
                {
                    addListItem(activity.getString(R.string.devices_page_supported_usb_version),
                            info.ver, 0, uItemNo++);
                }

                // Speed is shown as an integer with the Mbps unit, so 480 gives "480 <Mbps>". Zero
                // or negative skips the row.
                if (info.speed > 0)
                {
                    addListItem(activity.getString(R.string.devices_page_current_speed),
                            String.format("%d %s", info.speed, activity.getString(R.string.unit_mbps)),
                            0, uItemNo++);
                }

                // Maximum power uses the milliamp unit with the stored number as is. No scaling is
                // applied here.
                if (info.bMaxPwr > 0)
                {
                    addListItem(activity.getString(R.string.devices_page_max_power),
                            String.format("%d %s", info.bMaxPwr, activity.getString(R.string.unit_ma)),
                            0, uItemNo++);
                }

                // Set once per listed device, so after any USB device the first-header slot is
                // used up.
                bAny = true;
                bFirstHeader = false;
                bUSB = true;
            } // for
        }

        // OpenCL found flag. It stays false if the model check below skips the section or if every
        // probe returns null.
        boolean bOCL = false;
        // The whole OpenCL probe is skipped when build_Model_UC returns exactly this string. In
        // that case no OpenCL row is added and the no-OpenCL message appears at the end. The
        // comparison is exact and case-sensitive.
        if (!SysInfo.build_Model_UC().equals("ME302KL"))
        {
            // Probes a fixed four by four grid of platform and device indices, sixteen calls in
            // all. A null result only skips that pair, so gaps are tolerated: a device at platform
            // 2 is still found when platforms 0 and 1 return null.
            for (int platformID = 0; platformID < 4; platformID++)
            {
                for (int devid = 0; devid < 4; devid++)
                {
                    // A null result is treated as no device at that platform and device pair.
                    SysInfo.OpenCLInfoClass oclInfo = SysInfo.detectOpenCLInfo(platformID, devid);
                    if (oclInfo == null)
                    {
                        continue;
                    }

                    // Header suffix built from the trimmed device name. A name that is empty or
                    // only whitespace leaves the header as the bare OpenCL label.
                    String oclDevDesc = "";

                    if ((oclInfo.devName != null) && (oclInfo.devName.length() > 0))
                    {
                        oclDevDesc = oclInfo.devName.trim();
                    }

                    if (oclDevDesc.length() > 0)
                    {
                        oclDevDesc = " - " + oclDevDesc;
                    }

                    // Per-device row counter; the header takes 0.
                    int oItemNo = 0;

                    addListItem(activity.getString(R.string.devices_page_opencl_device) + oclDevDesc,
                            "", (bFirstHeader) ? 2020 : 2019, oItemNo++);

                    if ((oclInfo.devName != null) && (oclInfo.devName.length() > 0))
                    {
                        addListItem(activity.getString(R.string.devices_page_device_name),
                                oclInfo.devName.trim(), 0, oItemNo++);
                    }

                    // Device type text is built as a comma list from the bit mask. Each set bit
                    // appends ", Name" in the fixed order below, whatever order the bits are in.
                    String oclDevType = "";

                    // Device type bits: 1 = default, 2 = CPU, 4 = GPU, 8 = accelerator, 0x10 = custom

                    if ((oclInfo.devType & 1L) != 0)
                    {
                        oclDevType += ", Default";
                    }

                    if ((oclInfo.devType & 2L) != 0)
                    {
                        oclDevType += ", CPU";
                    }

                    if ((oclInfo.devType & 4L) != 0)
                    {
                        oclDevType += ", GPU";
                    }

                    if ((oclInfo.devType & 8L) != 0)
                    {
                        oclDevType += ", Accelerator";
                    }

                    if ((oclInfo.devType & 0x10L) != 0)
                    {
                        oclDevType += ", Custom";
                    }

                    // Example: devType 6 sets the 2 and 4 bits, building ", CPU, GPU", which
                    // becomes "CPU, GPU". A mask with none of the five bits set leaves the string
                    // empty, so no type row is added.
                    if (oclDevType.startsWith(", "))
                    {
                        // Strip the first ", " substring

                        oclDevType = oclDevType.substring(2);
                    }

                    if (oclDevType.length() > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_device_type),
                                oclDevType, 0, oItemNo++);
                    }

                    if ((oclInfo.devVendor != null) && (oclInfo.devVendor.length() > 0))
                    {
                        addListItem(activity.getString(R.string.devices_page_device_vendor),
                                oclInfo.devVendor.trim(), 0, oItemNo++);
                    }

                    // The numeric vendor ID is shown as 0x followed by eight hex digits, so 255
                    // prints as 0x000000FF. Zero means no row.
                    if (oclInfo.devVenID != 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_device_vendor_id),
                                String.format("0x%08X", oclInfo.devVenID), 0, oItemNo++);
                    }

                    // Device version, driver version, OpenCL C version, built-in kernels and SPIR
                    // versions all follow one rule: null or empty skips the row; otherwise the
                    // value is trimmed and shown as is.
                    if ((oclInfo.devVersion != null) && (oclInfo.devVersion.length() > 0))
                    {
                        addListItem(activity.getString(R.string.devices_page_device_version),
                                oclInfo.devVersion.trim(), 0, oItemNo++);
                    }

                    // The profile string is trimmed and then mapped. The two standard profile
                    // names are replaced by localized labels, and any other text is shown
                    // unchanged.
                    if ((oclInfo.devProfile != null) && (oclInfo.devProfile.length() > 0))
                    {
                        String devProfile = oclInfo.devProfile.trim();

                        // Upper-casing with Locale.ENGLISH keeps the match independent of the
                        // device locale's case rules. A lower-case "full_profile" still maps to
                        // the localized label under a locale with special casing.
                        if (devProfile.toUpperCase(Locale.ENGLISH).equals("FULL_PROFILE"))
                        {
                            devProfile = activity.getString(R.string.devices_page_devprofile_full);
                        }
                        else if (devProfile.toUpperCase(Locale.ENGLISH).equals("EMBEDDED_PROFILE"))
                        {
                            devProfile = activity.getString(R.string.devices_page_devprofile_embedded);
                        }

                        addListItem(activity.getString(R.string.devices_page_device_profile),
                                devProfile, 0, oItemNo++);
                    }

                    if ((oclInfo.drvVersion != null) && (oclInfo.drvVersion.length() > 0))
                    {
                        addListItem(activity.getString(R.string.devices_page_driver_version),
                                oclInfo.drvVersion.trim(), 0, oItemNo++);
                    }

                    if ((oclInfo.oclCVersion != null) && (oclInfo.oclCVersion.length() > 0))
                    {
                        addListItem(activity.getString(R.string.devices_page_opencl_c_version),
                                oclInfo.oclCVersion.trim(), 0, oItemNo++);
                    }

                    if ((oclInfo.builtInKernels != null) && (oclInfo.builtInKernels.length() > 0))
                    {
                        addListItem(activity.getString(R.string.devices_page_supported_built_in_kernels),
                                oclInfo.builtInKernels.trim(), 0, oItemNo++);
                    }

                    if ((oclInfo.spirVersions != null) && (oclInfo.spirVersions.length() > 0))
                    {
                        addListItem(activity.getString(R.string.devices_page_supported_spir_versions),
                                oclInfo.spirVersions.trim(), 0, oItemNo++);
                    }

                    // The OpenCL clock rate is printed as is with the MHz unit. The CUDA clock
                    // below is divided by 1000 first.
                    if (oclInfo.clockRate > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_clock_rate),
                                String.format("%d %s", oclInfo.clockRate, activity.getString(R.string.unit_mhz)),
                                0, oItemNo++);
                    }

                    // Compute units, sampler counts and image limits below print as plain decimal
                    // numbers and are skipped when zero or negative.
                    if (oclInfo.computeUnits > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_compute_units),
                                String.format("%d", oclInfo.computeUnits),
                                0, oItemNo++);
                    }

                    // Address space size prints with a -bit suffix, so 64 gives "64-bit".
                    if (oclInfo.addrSpaceSize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_address_space_size),
                                String.format("%d-bit", oclInfo.addrSpaceSize),
                                0, oItemNo++);
                    }

                    // The 2D image limit needs both sides positive and prints as width, separator,
                    // height, e.g. "16384 <x> 16384". The 3D limit below likewise needs all three
                    // sides positive.
                    if ((oclInfo.max2DImageWidth > 0) && (oclInfo.max2DImageHeight > 0))
                    {
                        addListItem(activity.getString(R.string.devices_page_max_2d_image_size),
                                String.format("%d %s %d",
                                        oclInfo.max2DImageWidth, activity.getString(R.string.resolution_x_separator),
                                        oclInfo.max2DImageHeight),
                                0, oItemNo++);
                    }

                    if ((oclInfo.max3DImageWidth > 0) && (oclInfo.max3DImageHeight > 0) &&
                            (oclInfo.max3DImageDepth > 0))
                    {
                        addListItem(activity.getString(R.string.devices_page_max_3d_image_size),
                                String.format("%d %s %d %s %d",
                                        oclInfo.max3DImageWidth, activity.getString(R.string.resolution_x_separator),
                                        oclInfo.max3DImageHeight, activity.getString(R.string.resolution_x_separator),
                                        oclInfo.max3DImageDepth),
                                0, oItemNo++);
                    }

                    if (oclInfo.maxImgArraySize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_max_image_array_size),
                                String.format("%d", oclInfo.maxImgArraySize),
                                0, oItemNo++);
                    }

                    if (oclInfo.maxImgBufferSize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_max_image_buffer_size),
                                String.format("%d", oclInfo.maxImgBufferSize),
                                0, oItemNo++);
                    }

                    if (oclInfo.maxSamplers > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_max_samplers),
                                String.format("%d", oclInfo.maxSamplers),
                                0, oItemNo++);
                    }

                    // The work-item sizes are joined for the first maxWorkItemDim entries of
                    // maxWorkItemSizes. That array must hold at least that many values, or the
                    // index throws.
                    if (oclInfo.maxWorkItemDim > 0)
                    {
                        // The separator is the localized x resource with a space on each side.
                        // Dimension 3 with sizes 1024, 1024 and 64 yields "1024 x 1024 x 64" when
                        // the resource is "x".
                        String separator = " " + activity.getString(R.string.resolution_x_separator) + " ";

                        String workItemSizes = "";

                        for (int d = 0; d < oclInfo.maxWorkItemDim; d++)
                        {
                            // A separator goes before every entry except the first, which is
                            // detected by the string still being empty.
                            if (workItemSizes.length() > 0)
                            {
                                workItemSizes += separator;
                            }

                            workItemSizes += String.format("%d", oclInfo.maxWorkItemSizes[d]);
                        }

                        if (workItemSizes.length() > 0)
                        {
                            addListItem(activity.getString(R.string.devices_page_max_work_item_size),
                                    workItemSizes,
                                    0, oItemNo++);
                        }
                    }

                    if (oclInfo.maxWorkGroupSize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_max_work_group_size),
                                String.format("%d", oclInfo.maxWorkGroupSize),
                                0, oItemNo++);
                    }

                    // Byte quantities from here on go through HelperClass.longBytesToKBMBGB, which
                    // decides the unit and format. This page only filters out zero and negative
                    // sizes.
                    if (oclInfo.maxGlobalVarSize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_max_global_var_size),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.maxGlobalVarSize),
                                0, oItemNo++);
                    }

                    if (oclInfo.prefGlobalVarsTotalSize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_pref_global_var_total_size),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.prefGlobalVarsTotalSize),
                                0, oItemNo++);
                    }

                    if (oclInfo.maxArgSize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_max_argument_size),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.maxArgSize),
                                0, oItemNo++);
                    }

                    if (oclInfo.maxConstBufferSize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_max_constant_buffer_size),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.maxConstBufferSize),
                                0, oItemNo++);
                    }

                    // Constant and pipe argument counts are plain numbers, not byte sizes.
                    if (oclInfo.maxConstArgs > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_max_constant_arguments),
                                String.format("%d", oclInfo.maxConstArgs),
                                0, oItemNo++);
                    }

                    if (oclInfo.maxPipeArgs > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_max_pipe_arguments),
                                String.format("%d", oclInfo.maxPipeArgs),
                                0, oItemNo++);
                    }

                    if (oclInfo.maxPrintfBufferSize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_max_printf_buffer_size),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.maxPrintfBufferSize),
                                0, oItemNo++);
                    }

                    // Native vector widths become a comma list of each type name joined directly
                    // to its width. For example, char 4 and int 1 give ", char4, int1" and then
                    // "char4, int1". Types with zero width are left out, and if all are zero no
                    // row is added.
                    String nativeVecWid = "";

                    if (oclInfo.nativeVecWidChar > 0)
                    {
                        nativeVecWid += ", char" + oclInfo.nativeVecWidChar;
                    }

                    if (oclInfo.nativeVecWidShort > 0)
                    {
                        nativeVecWid += ", short" + oclInfo.nativeVecWidShort;
                    }

                    if (oclInfo.nativeVecWidInt > 0)
                    {
                        nativeVecWid += ", int" + oclInfo.nativeVecWidInt;
                    }

                    if (oclInfo.nativeVecWidLong > 0)
                    {
                        nativeVecWid += ", long" + oclInfo.nativeVecWidLong;
                    }

                    if (oclInfo.nativeVecWidHalf > 0)
                    {
                        nativeVecWid += ", half" + oclInfo.nativeVecWidHalf;
                    }

                    if (oclInfo.nativeVecWidFloat > 0)
                    {
                        nativeVecWid += ", float" + oclInfo.nativeVecWidFloat;
                    }

                    if (oclInfo.nativeVecWidDouble > 0)
                    {
                        nativeVecWid += ", double" + oclInfo.nativeVecWidDouble;
                    }

                    if (nativeVecWid.startsWith(", "))
                    {
                        // Strip the first ", " substring

                        nativeVecWid = nativeVecWid.substring(2);
                    }

                    if (nativeVecWid.length() > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_native_isa_vector_widths),
                                nativeVecWid,
                                0, oItemNo++);
                    }

                    // Preferred vector widths use the same scheme as the native widths above, in
                    // the same type order.
                    String prefVecWid = "";

                    if (oclInfo.prefVecWidChar > 0)
                    {
                        prefVecWid += ", char" + oclInfo.prefVecWidChar;
                    }

                    if (oclInfo.prefVecWidShort > 0)
                    {
                        prefVecWid += ", short" + oclInfo.prefVecWidShort;
                    }

                    if (oclInfo.prefVecWidInt > 0)
                    {
                        prefVecWid += ", int" + oclInfo.prefVecWidInt;
                    }

                    if (oclInfo.prefVecWidLong > 0)
                    {
                        prefVecWid += ", long" + oclInfo.prefVecWidLong;
                    }

                    if (oclInfo.prefVecWidHalf > 0)
                    {
                        prefVecWid += ", half" + oclInfo.prefVecWidHalf;
                    }

                    if (oclInfo.prefVecWidFloat > 0)
                    {
                        prefVecWid += ", float" + oclInfo.prefVecWidFloat;
                    }

                    if (oclInfo.prefVecWidDouble > 0)
                    {
                        prefVecWid += ", double" + oclInfo.prefVecWidDouble;
                    }

                    if (prefVecWid.startsWith(", "))
                    {
                        // Strip the first ", " substring

                        prefVecWid = prefVecWid.substring(2);
                    }

                    if (prefVecWid.length() > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_pref_native_vector_widths),
                                prefVecWid,
                                0, oItemNo++);
                    }

                    // Profiling timer resolution prints with the nanosecond unit and no scaling.
                    if (oclInfo.profTimerRes > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_profiling_timer_resolution),
                                String.format("%d %s", oclInfo.profTimerRes, activity.getString(R.string.unit_ns)),
                                0, oItemNo++);
                    }

                    // The OpenCL library value is trimmed and shown as is. Null or empty skips it.
                    if ((oclInfo.oclLib != null) && (oclInfo.oclLib.length() > 0))
                    {
                        addListItem(activity.getString(R.string.devices_page_opencl_library),
                                oclInfo.oclLib.trim(), 0, oItemNo++);
                    }

                    if (oclInfo.globalMemSize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_global_memory),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.globalMemSize),
                                0, oItemNo++);
                    }

                    // The cache row combines the formatted size with an optional detail list in
                    // parentheses. Example: cache type T and a 64-byte line give "<size>  (T,
                    // 64-byte line)", with two spaces before the parenthesis. With neither detail,
                    // the size stands alone.
                    if (oclInfo.globalMemCacheSize > 0)
                    {
                        String globalCache = HelperClass.longBytesToKBMBGB(activity, oclInfo.globalMemCacheSize);

                        String globalMemCacheType = "";

                        if ((oclInfo.globalMemCacheType != null) && (oclInfo.globalMemCacheType.length() > 0))
                        {
                            globalMemCacheType += ", " + oclInfo.globalMemCacheType;
                        }

                        if (oclInfo.globalMemCacheLineSize > 0)
                        {
                            globalMemCacheType += String.format(", %d-byte line", oclInfo.globalMemCacheLineSize);
                        }

                        if (globalMemCacheType.length() > 0)
                        {
                            // substring(2) removes the leading ", " that every detail item starts
                            // with. It runs only when the detail string is non-empty, and any
                            // non-empty value here starts with those two characters.
                            globalCache += "  (" + globalMemCacheType.substring(2) + ")";
                        }

                        addListItem(activity.getString(R.string.devices_page_global_memory_cache),
                                globalCache,
                                0, oItemNo++);
                    }

                    if (oclInfo.localMemSize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_local_memory),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.localMemSize),
                                0, oItemNo++);
                    }

                    if (oclInfo.maxMemObjAllocSize > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_max_mem_object_alloc_size),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.maxMemObjAllocSize),
                                0, oItemNo++);
                    }

                    // Base address alignment prints with a -bit suffix. The minimum data-type
                    // alignment below goes through the byte formatter instead.
                    if (oclInfo.memBaseAddrAlign > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_mem_base_address_alignment),
                                String.format("%d-bit", oclInfo.memBaseAddrAlign),
                                0, oItemNo++);
                    }

                    if (oclInfo.minDataTypeAlign > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_min_data_type_alignment),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.minDataTypeAlign),
                                0, oItemNo++);
                    }

                    // Image row pitch and base address alignments print with the pixels unit.
                    if (oclInfo.imageRowPitchAlignment > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_image_row_pitch_alignment),
                                String.format("%d %s", oclInfo.imageRowPitchAlignment, activity.getString(R.string.unit_pixels)),
                                0, oItemNo++);
                    }

                    if (oclInfo.imageBaseAddressAlignment > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_image_base_address_alignment),
                                String.format("%d %s", oclInfo.imageBaseAddressAlignment, activity.getString(R.string.unit_pixels)),
                                0, oItemNo++);
                    }

                    // The three preferred atomic alignments are byte quantities formatted by
                    // HelperClass.
                    if (oclInfo.prefPlatformAtomicAlign > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_pref_platform_atomic_alignment),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.prefPlatformAtomicAlign),
                                0, oItemNo++);
                    }

                    if (oclInfo.prefGlobalAtomicAlign > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_pref_global_atomic_alignment),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.prefGlobalAtomicAlign),
                                0, oItemNo++);
                    }

                    if (oclInfo.prefLocalAtomicAlign > 0)
                    {
                        addListItem(activity.getString(R.string.devices_page_pref_local_atomic_alignment),
                                HelperClass.longBytesToKBMBGB(activity, oclInfo.prefLocalAtomicAlign),
                                0, oItemNo++);
                    }


                    // From here to the unified-memory row, every flag is listed for every OpenCL
                    // device with no guard. enabledToStr, yesToStr and supportedToStr each turn
                    // the value into their own wording, so swapping one helper for another changes
                    // the text shown.
                    addListItem(activity.getString(R.string.devices_page_command_queue_ooo_exec),
                            HelperClass.enabledToStr(activity, oclInfo.isCommandQueueOOOExecEnabled),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_command_queue_profiling),
                            HelperClass.enabledToStr(activity, oclInfo.isCommandQueueProfilingEnabled),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_compiler_avail),
                            HelperClass.yesToStr(activity, oclInfo.isCompilerAvailable),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_error_correction),
                            HelperClass.supportedToStr(activity, oclInfo.isErrorCorrSupported),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_images),
                            HelperClass.supportedToStr(activity, oclInfo.isImagesSupported),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_kernel_exec),
                            HelperClass.supportedToStr(activity, oclInfo.isKernelExecSupported),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_linker_avail),
                            HelperClass.yesToStr(activity, oclInfo.isLinkerAvailable),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_little_endian_dev),
                            HelperClass.yesToStr(activity, oclInfo.isLittleEndianDev),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_native_kernel_exec),
                            HelperClass.supportedToStr(activity, oclInfo.isNativeKernelExecSupported),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_svm_atomics),
                            HelperClass.supportedToStr(activity, oclInfo.isSVMAtomicsSupported),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_svm_coarse_grain_buffer),
                            HelperClass.supportedToStr(activity, oclInfo.isSVMCoarseGrainBufferSupported),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_svm_fine_grain_buffer),
                            HelperClass.supportedToStr(activity, oclInfo.isSVMFineGrainBufferSupported),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_svm_fine_grain_system),
                            HelperClass.supportedToStr(activity, oclInfo.isSVMFineGrainSystemSupported),
                            0, oItemNo++);

                    addListItem(activity.getString(R.string.devices_page_unified_memory),
                            HelperClass.yesToStr(activity, oclInfo.isUnifiedMem),
                            0, oItemNo++);

                    // Extensions are trimmed and every space becomes a newline, so "a b c"
                    // displays as three lines; two spaces in a row would give an empty line. The
                    // row is passed type 2003 instead of 0.
                    if ((oclInfo.devExtensions != null) && (oclInfo.devExtensions.length() > 0))
                    {
                        addListItem(activity.getString(R.string.devices_page_opencl_extensions),
                                oclInfo.devExtensions.trim().replace(" ", "\n"),
                                2003, oItemNo++);
                    }

                    // Reached once for each non-null probe result, so each OpenCL device found
                    // marks the section as present.
                    bAny = true;
                    bFirstHeader = false;
                    bOCL = true;
                } // for
            } // for
        }

        // CUDA found flag. It stays false unless device 0 returns data.
        boolean bCUDA = false;
        // Probes device indices 0 to 3 in order. Unlike the OpenCL and Vulkan probes, a device at
        // an index after a missing one is never queried.
        for (int cudaDevID = 0; cudaDevID < 4; cudaDevID++)
        {
            SysInfo.CUDAInfoClass cudaInfo = SysInfo.detectCUDAInfo(cudaDevID);
            if (cudaInfo == null)
            {
                // Stop at the first missing CUDA device
                break;
            }

            // The header suffix uses the trimmed name, or nothing when the name is missing or
            // blank.
            String cudaDevName = "";

            if ((cudaInfo.devName != null) && (cudaInfo.devName.length() > 0))
            {
                cudaDevName = cudaInfo.devName.trim();
            }

            String cudaDevDesc = (cudaDevName.length() > 0) ? " - " + cudaDevName : "";

            int cudaItemNo = 0;

            addListItem(activity.getString(R.string.devices_page_cuda_device) + cudaDevDesc,
                    "", (bFirstHeader) ? 2020 : 2019, cudaItemNo++);

            // The name row has no guard, so a device without a name still gets a name row with an
            // empty value.
            addListItem(activity.getString(R.string.devices_page_device_name), cudaDevName,
                    0, cudaItemNo++);

            // For devices whose trimmed name is exactly GK20A or GM20B, no PCI location row is
            // shown. The comparison is exact and case-sensitive.
            if (!cudaDevName.equals("GK20A") &&
                !cudaDevName.equals("GM20B"))
            {
                // When both the domain and the bus/device IDs are valid, all three print in
                // decimal as "domain / bus / dev", e.g. "0 / 1 / 0". When only the bus/device pair
                // is valid, the shorter "bus / dev" row is used. Otherwise there is no PCI row.
                if (cudaInfo.pciDomainIDValid && cudaInfo.pciIDValid)
                {
                    addListItem(activity.getString(R.string.devices_page_pci_domain_bus_dev),
                            String.format("%d / %d / %d",
                                    cudaInfo.pciDomainID, cudaInfo.pciBusID, cudaInfo.pciDevID), 0, cudaItemNo++);
                }
                else
                {
                    if (cudaInfo.pciIDValid)
                    {
                        addListItem(activity.getString(R.string.devices_page_pci_bus_dev),
                                String.format("%d / %d", cudaInfo.pciBusID, cudaInfo.pciDevID), 0, cudaItemNo++);
                    }
                }
            }   // if (!cudaDevName.equals("GK20A") && !cudaDevName.equals("GM20B"))

            // The clock rate is integer-divided by 1000 before the MHz unit is attached, so
            // 1530500 prints as 1530. Values from 1 to 999 pass the guard but print as 0.
            if (cudaInfo.clockRate > 0)
            {
                addListItem(activity.getString(R.string.devices_page_clock_rate),
                        String.format("%d %s", cudaInfo.clockRate/1000, activity.getString(R.string.unit_mhz)),
                        0, cudaItemNo++);
            }

            if (cudaInfo.asyncEngines > 0)
            {
                addListItem(activity.getString(R.string.devices_page_async_engines),
                        String.format("%d", cudaInfo.asyncEngines),
                        0, cudaItemNo++);
            }

            // The core row depends on the multiprocessor row. It only appears when mpCount is
            // positive and the per-SM core count for this compute capability is positive.
            if (cudaInfo.mpCount > 0)
            {
                addListItem(activity.getString(R.string.devices_page_multiprocessors),
                        String.format("%d", cudaInfo.mpCount),
                        0, cudaItemNo++);

                // Cores are multiprocessors times the per-SM figure from nVIDIACoresPerSMByCC,
                // which is called twice with the same arguments. For example, mpCount 2 with a
                // per-SM figure of 128 gives 256.
                if (SysInfo.nVIDIACoresPerSMByCC(cudaInfo.computeCapMaj, cudaInfo.computeCapMin) > 0)
                {
                    addListItem(activity.getString(R.string.devices_page_cores),
                            String.format("%d", cudaInfo.mpCount *
                                    SysInfo.nVIDIACoresPerSMByCC(cudaInfo.computeCapMaj, cudaInfo.computeCapMin)),
                            0, cudaItemNo++);
                }
            }

            // The L2 cache row reuses the CPU page's L2 label resource. The size goes through the
            // byte formatter.
            if (cudaInfo.l2CacheSize > 0)
            {
                addListItem(activity.getString(R.string.cpu_page_l2_cache),
                        HelperClass.longBytesToKBMBGB(activity, cudaInfo.l2CacheSize),
                        0, cudaItemNo++);
            }

            // Thread, register and instruction limits print as plain decimals and need a positive
            // value.
            if (cudaInfo.maxThreadsPerMP > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_threads_per_mp),
                        String.format("%d", cudaInfo.maxThreadsPerMP),
                        0, cudaItemNo++);
            }

            if (cudaInfo.maxThreadsPerBlock > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_threads_per_block),
                        String.format("%d", cudaInfo.maxThreadsPerBlock),
                        0, cudaItemNo++);
            }

            if (cudaInfo.maxRegsPerBlock > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_regs_per_block),
                        String.format("%d", cudaInfo.maxRegsPerBlock),
                        0, cudaItemNo++);
            }

            if (cudaInfo.max32BitRegPerMP > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_32bit_regs_per_mp),
                        String.format("%d", cudaInfo.max32BitRegPerMP),
                        0, cudaItemNo++);
            }

            // The instruction limit is stored in millions and printed with the million unit, so
            // 512 gives "512 <million>".
            if (cudaInfo.maxMillionInstrPerKernel > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_instr_per_kernel),
                        String.format("%d %s", cudaInfo.maxMillionInstrPerKernel, activity.getString(R.string.unit_million)),
                        0, cudaItemNo++);
            }

            // Warp size is shown with the threads unit.
            if (cudaInfo.warpSize > 0)
            {
                addListItem(activity.getString(R.string.devices_page_warp_size),
                        String.format("%d %s", cudaInfo.warpSize, activity.getString(R.string.unit_threads)),
                        0, cudaItemNo++);
            }

            // Block and grid sizes need all three dimensions positive and print as X, separator,
            // Y, separator, Z.
            if ((cudaInfo.maxBlockSize_X > 0) && (cudaInfo.maxBlockSize_Y > 0) && (cudaInfo.maxBlockSize_Z > 0))
            {
                addListItem(activity.getString(R.string.devices_page_max_block_size),
                        String.format("%d %s %d %s %d",
                                cudaInfo.maxBlockSize_X, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.maxBlockSize_Y, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.maxBlockSize_Z),
                        0, cudaItemNo++);
            }

            if ((cudaInfo.maxGridSize_X > 0) && (cudaInfo.maxGridSize_Y > 0) && (cudaInfo.maxGridSize_Z > 0))
            {
                addListItem(activity.getString(R.string.devices_page_max_grid_size),
                        String.format("%d %s %d %s %d",
                                cudaInfo.maxGridSize_X, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.maxGridSize_Y, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.maxGridSize_Z),
                        0, cudaItemNo++);
            }

            // Texture and surface limits below follow one pattern. Each dimension in a row must be
            // positive, widths and heights are joined by the x separator resource, and layer or
            // slice counts print on their own rows.
            if (cudaInfo.max1DTextureWidth > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_1d_texture_width),
                        String.format("%d", cudaInfo.max1DTextureWidth),
                        0, cudaItemNo++);
            }

            if ((cudaInfo.max2DTextureWidth > 0) && (cudaInfo.max2DTextureHeight > 0))
            {
                addListItem(activity.getString(R.string.devices_page_max_2d_texture_size),
                        String.format("%d %s %d",
                                cudaInfo.max2DTextureWidth, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.max2DTextureHeight),
                        0, cudaItemNo++);
            }

            if ((cudaInfo.max3DTextureWidth > 0) && (cudaInfo.max3DTextureHeight > 0) &&
                    (cudaInfo.max3DTextureDepth > 0))
            {
                addListItem(activity.getString(R.string.devices_page_max_3d_texture_size),
                        String.format("%d %s %d %s %d",
                                cudaInfo.max3DTextureWidth, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.max3DTextureHeight, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.max3DTextureDepth),
                        0, cudaItemNo++);
            }

            if (cudaInfo.max1DLinearTextureWidth > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_1d_lin_texture_width),
                        String.format("%d", cudaInfo.max1DLinearTextureWidth),
                        0, cudaItemNo++);
            }

            if ((cudaInfo.max2DLinearTextureWidth > 0) && (cudaInfo.max2DLinearTextureHeight > 0))
            {
                addListItem(activity.getString(R.string.devices_page_max_2d_lin_texture_size),
                        String.format("%d %s %d",
                                cudaInfo.max2DLinearTextureWidth, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.max2DLinearTextureHeight),
                        0, cudaItemNo++);
            }

            // The 2D linear texture pitch is a byte quantity, so it goes through the byte
            // formatter rather than printing as a count.
            if (cudaInfo.max2DLinearTexturePitch > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_2d_lin_texture_pitch),
                        HelperClass.longBytesToKBMBGB(activity, cudaInfo.max2DLinearTexturePitch),
                        0, cudaItemNo++);
            }

            if (cudaInfo.max1DLayeredTextureWidth > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_1d_lay_texture_width),
                        String.format("%d", cudaInfo.max1DLayeredTextureWidth),
                        0, cudaItemNo++);
            }

            if (cudaInfo.max1DLayeredTextureLayers > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_1d_lay_texture_layers),
                        String.format("%d", cudaInfo.max1DLayeredTextureLayers),
                        0, cudaItemNo++);
            }

            if (cudaInfo.maxMipmapped1DTextureWidth > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_mipmap_1d_texture_width),
                        String.format("%d", cudaInfo.maxMipmapped1DTextureWidth),
                        0, cudaItemNo++);
            }

            if ((cudaInfo.maxMipmapped2DTextureWidth > 0) && (cudaInfo.maxMipmapped2DTextureHeight > 0))
            {
                addListItem(activity.getString(R.string.devices_page_max_mipmap_2d_texture_size),
                        String.format("%d %s %d",
                                cudaInfo.maxMipmapped2DTextureWidth, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.maxMipmapped2DTextureHeight),
                        0, cudaItemNo++);
            }

            // Cubemap limits store one edge length that is printed twice, so 16384 shows as "16384
            // <x> 16384". The layered cubemap size below does the same.
            if (cudaInfo.maxCubemapTextureWidthHeight > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_cubemap_texture_size),
                        String.format("%d %s %d",
                                cudaInfo.maxCubemapTextureWidthHeight, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.maxCubemapTextureWidthHeight),
                        0, cudaItemNo++);
            }

            if (cudaInfo.maxCubemapLayeredTextureWidthHeight > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_cubemap_lay_texture_size),
                        String.format("%d %s %d",
                                cudaInfo.maxCubemapLayeredTextureWidthHeight, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.maxCubemapLayeredTextureWidthHeight),
                        0, cudaItemNo++);
            }

            if (cudaInfo.maxCubemapLayeredTextureLayers > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_cubemap_lay_texture_layers),
                        String.format("%d", cudaInfo.maxCubemapLayeredTextureLayers),
                        0, cudaItemNo++);
            }

            if ((cudaInfo.maxTextureArrayWidth > 0) && (cudaInfo.maxTextureArrayHeight > 0))
            {
                addListItem(activity.getString(R.string.devices_page_max_texture_array_size),
                        String.format("%d %s %d",
                                cudaInfo.maxTextureArrayWidth, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.maxTextureArrayHeight),
                        0, cudaItemNo++);
            }

            if (cudaInfo.maxTextureArraySlices > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_texture_array_slices),
                        String.format("%d", cudaInfo.maxTextureArraySlices),
                        0, cudaItemNo++);
            }

            if (cudaInfo.max1DSurfaceWidth > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_1d_surface_width),
                        String.format("%d", cudaInfo.max1DSurfaceWidth),
                        0, cudaItemNo++);
            }

            if ((cudaInfo.max2DSurfaceWidth > 0) && (cudaInfo.max2DSurfaceHeight > 0))
            {
                addListItem(activity.getString(R.string.devices_page_max_2d_surface_size),
                        String.format("%d %s %d",
                                cudaInfo.max2DSurfaceWidth, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.max2DSurfaceHeight),
                        0, cudaItemNo++);
            }

            if ((cudaInfo.max3DSurfaceWidth > 0) && (cudaInfo.max3DSurfaceHeight > 0) &&
                    (cudaInfo.max3DSurfaceDepth > 0))
            {
                addListItem(activity.getString(R.string.devices_page_max_3d_surface_size),
                        String.format("%d %s %d %s %d",
                                cudaInfo.max3DSurfaceWidth, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.max3DSurfaceHeight, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.max3DSurfaceDepth),
                        0, cudaItemNo++);
            }

            if (cudaInfo.max1DLayeredSurfaceWidth > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_1d_lay_surface_width),
                        String.format("%d", cudaInfo.max1DLayeredSurfaceWidth),
                        0, cudaItemNo++);
            }

            if (cudaInfo.max1DLayeredSurfaceLayers > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_1d_lay_surface_layers),
                        String.format("%d", cudaInfo.max1DLayeredSurfaceLayers),
                        0, cudaItemNo++);
            }

            if ((cudaInfo.max2DLayeredSurfaceWidth > 0) && (cudaInfo.max2DLayeredSurfaceHeight > 0))
            {
                addListItem(activity.getString(R.string.devices_page_max_2d_lay_surface_size),
                        String.format("%d %s %d",
                                cudaInfo.max2DLayeredSurfaceWidth, activity.getString(R.string.resolution_x_separator),
                                cudaInfo.max2DLayeredSurfaceHeight),
                        0, cudaItemNo++);
            }

            if (cudaInfo.max2DLayeredSurfaceLayers > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_2d_lay_surface_layers),
                        String.format("%d", cudaInfo.max2DLayeredSurfaceLayers),
                        0, cudaItemNo++);
            }

            // Null means no compute-mode row. Only the three handled codes produce a label; any
            // other value leaves this null.
            String computeModeStr = null;

            switch (cudaInfo.computeMode)
            {
                case 0:   // cudaComputeModeDefault
                    computeModeStr = activity.getString(R.string.devices_page_computemode_default);
                    break;
                case 1:   // cudaComputeModeExclusive
                    computeModeStr = activity.getString(R.string.devices_page_computemode_exclusive);
                    break;
                case 2:   // cudaComputeModeProhibited
                    computeModeStr = activity.getString(R.string.devices_page_computemode_prohibited);
                    break;
            }

            if ((computeModeStr != null) && (computeModeStr.length() > 0))
            {
                addListItem(activity.getString(R.string.devices_page_compute_mode),
                        computeModeStr, 0, cudaItemNo++);
            }

            // Compute capability shows when either part is positive, formatted as major.minor, so
            // 5 and 3 give "5.3".
            if ((cudaInfo.computeCapMaj > 0) || (cudaInfo.computeCapMin > 0))
            {
                addListItem(activity.getString(R.string.devices_page_compute_capability),
                        String.format("%d.%d", cudaInfo.computeCapMaj, cudaInfo.computeCapMin),
                        0, cudaItemNo++);
            }

            if ((cudaInfo.cudaLib != null) && (cudaInfo.cudaLib.length() > 0))
            {
                addListItem(activity.getString(R.string.devices_page_cuda_library),
                        cudaInfo.cudaLib.trim(), 0, cudaItemNo++);
            }

            // The memory clock is integer-divided by 1000 before the MHz unit, the same scaling as
            // the core clock above.
            if (cudaInfo.memClockRate > 0)
            {
                addListItem(activity.getString(R.string.devices_page_mem_clock),
                        String.format("%d %s", cudaInfo.memClockRate/1000, activity.getString(R.string.unit_mhz)),
                        0, cudaItemNo++);
            }

            // Bus width prints with a -bit suffix, so 256 gives "256-bit".
            if (cudaInfo.globalMemBusWidth > 0)
            {
                addListItem(activity.getString(R.string.devices_page_global_mem_bus_width),
                        String.format("%d-bit", cudaInfo.globalMemBusWidth),
                        0, cudaItemNo++);
            }

            // Total, constant and shared memory, pitch and alignment values from here down are
            // byte quantities and need a positive value.
            if (cudaInfo.totalMem > 0)
            {
                addListItem(activity.getString(R.string.system_page_total_mem),
                        HelperClass.longBytesToKBMBGB(activity, cudaInfo.totalMem),
                        0, cudaItemNo++);
            }

            if (cudaInfo.totalConstantMemory > 0)
            {
                addListItem(activity.getString(R.string.devices_page_total_constant_memory),
                        HelperClass.longBytesToKBMBGB(activity, cudaInfo.totalConstantMemory),
                        0, cudaItemNo++);
            }

            if (cudaInfo.maxSharedMemPerBlock > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_shared_mem_per_block),
                        HelperClass.longBytesToKBMBGB(activity, cudaInfo.maxSharedMemPerBlock),
                        0, cudaItemNo++);
            }

            if (cudaInfo.maxSharedMemPerMP > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_shared_mem_per_mp),
                        HelperClass.longBytesToKBMBGB(activity, cudaInfo.maxSharedMemPerMP),
                        0, cudaItemNo++);
            }

            if (cudaInfo.maxMemPitch > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_mem_pitch),
                        HelperClass.longBytesToKBMBGB(activity, cudaInfo.maxMemPitch),
                        0, cudaItemNo++);
            }

            if (cudaInfo.textureAlign > 0)
            {
                addListItem(activity.getString(R.string.devices_page_texture_alignment),
                        HelperClass.longBytesToKBMBGB(activity, cudaInfo.textureAlign),
                        0, cudaItemNo++);
            }

            if (cudaInfo.texturePitchAlignment > 0)
            {
                addListItem(activity.getString(R.string.devices_page_texture_pitch_alignment),
                        HelperClass.longBytesToKBMBGB(activity, cudaInfo.texturePitchAlignment),
                        0, cudaItemNo++);
            }

            if (cudaInfo.surfaceAlignment > 0)
            {
                addListItem(activity.getString(R.string.devices_page_surface_alignment),
                        HelperClass.longBytesToKBMBGB(activity, cudaInfo.surfaceAlignment),
                        0, cudaItemNo++);
            }

            // Every CUDA flag row from here to the __threadfence_system row is added for each
            // device with no guard, using the helper that matches the row's wording.
            addListItem(activity.getString(R.string.devices_page_32bit_fp_atomic_add),
                    HelperClass.supportedToStr(activity, cudaInfo.is32BitFPAtomicAddSupported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_32bit_int_atomic_ops),
                    HelperClass.supportedToStr(activity, cudaInfo.is32BitIntAtomicOpsSupported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_64bit_int_atomic_ops),
                    HelperClass.supportedToStr(activity, cudaInfo.is64BitIntAtomicOpsSupported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_caching_globals_in_l1_cache),
                    HelperClass.supportedToStr(activity, cudaInfo.isCachingGlobalsInL1Supported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_caching_locals_in_l1_cache),
                    HelperClass.supportedToStr(activity, cudaInfo.isCachingLocalsInL1Supported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_concurrent_kernel_exec),
                    HelperClass.supportedToStr(activity, cudaInfo.isConcurrentKernelExecSupported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_concurrent_mem_copy_exec),
                    HelperClass.supportedToStr(activity, cudaInfo.isConcurrentCopyExecSupported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_double_precision_fp),
                    HelperClass.supportedToStr(activity, cudaInfo.isDoublePrecFPSupported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_ecc),
                    HelperClass.enabledToStr(activity, cudaInfo.isECCEnabled),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_funnel_shift),
                    HelperClass.supportedToStr(activity, cudaInfo.isFunnelShiftSupported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_host_mem_mapping),
                    HelperClass.supportedToStr(activity, cudaInfo.isHostMemMappingSupported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_integrated_dev),
                    HelperClass.yesToStr(activity, cudaInfo.isIntegDev),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_managed_memory),
                    HelperClass.supportedToStr(activity, cudaInfo.isManagedMemSupported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_multi_gpu_board),
                    HelperClass.yesToStr(activity, cudaInfo.isMultiGPUBoard),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_stream_priorities),
                    HelperClass.supportedToStr(activity, cudaInfo.isStreamPrioritiesSupported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_surface_functions),
                    HelperClass.supportedToStr(activity, cudaInfo.isSurfaceFunctionsSupported),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_tcc_driver),
                    HelperClass.yesToStr(activity, cudaInfo.isTCCDriver),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_unified_addressing),
                    HelperClass.yesToStr(activity, cudaInfo.isUnifiedAddr),
                    0, cudaItemNo++);

            addListItem(activity.getString(R.string.devices_page_warp_vote_functions),
                    HelperClass.supportedToStr(activity, cudaInfo.isWarpVoteFuncsSupported),
                    0, cudaItemNo++);

            // These five rows use the CUDA intrinsic names themselves as literal labels rather
            // than string resources.
            addListItem("__ballot()",
                    HelperClass.supportedToStr(activity, cudaInfo.is__ballotSupported),
                    0, cudaItemNo++);

            addListItem("__syncthreads_and()",
                    HelperClass.supportedToStr(activity, cudaInfo.is__syncthreads_andSupported),
                    0, cudaItemNo++);

            addListItem("__syncthreads_count()",
                    HelperClass.supportedToStr(activity, cudaInfo.is__syncthreads_countSupported),
                    0, cudaItemNo++);

            addListItem("__syncthreads_or()",
                    HelperClass.supportedToStr(activity, cudaInfo.is__syncthreads_orSupported),
                    0, cudaItemNo++);

            addListItem("__threadfence_system()",
                    HelperClass.supportedToStr(activity, cudaInfo.is__threadfence_systemSupported),
                    0, cudaItemNo++);

            // Each CUDA device found sets the flags; the loop then moves to the next index.
            bAny = true;
            bFirstHeader = false;
            bCUDA = true;
        } // for

        // Vulkan found flag. It stays false when all four probes return null.
        boolean bVulkan = false;
        // Probes device indices 0 to 3. A null result only skips that index, so later indices are
        // still tried.
        for (int vulkanDevID = 0; vulkanDevID < 4; vulkanDevID++)
        {
            // Debug log lines under the Vulkan tag. The first is written before every probe, the
            // second only when the probe returned an object, so the log shows how many of the four
            // indices produced data.
            Log.d("Vulkan", "*** 1 ***");
            SysInfo.VulkanInfoClass vulkanInfo = SysInfo.detectVulkanInfo(vulkanDevID);
            if (vulkanInfo == null)
            {
                continue;
            }

            Log.d("Vulkan", "*** 2 ***");

            String vulkanDevName = "";

            if ((vulkanInfo.devName != null) && (vulkanInfo.devName.length() > 0))
            {
                vulkanDevName = vulkanInfo.devName.trim();
            }

            // Header suffix from the trimmed name, or nothing when the name is missing or blank.
            String vulkanDevDesc = (vulkanDevName.length() > 0) ? " - " + vulkanDevName : "";

            int vkItemNo = 0;

            addListItem(activity.getString(R.string.devices_page_vulkan_device) + vulkanDevDesc,
                    "", (bFirstHeader) ? 2020 : 2019, vkItemNo++);

            // The ten err fields are each shown, when non-empty, under their literal labels err1
            // to err10. They appear directly after the header and before the device name.
            if ((vulkanInfo.err1 != null) && (vulkanInfo.err1.length() > 0))
            {
                addListItem("err1", vulkanInfo.err1, 0, vkItemNo++);
            }

            if ((vulkanInfo.err2 != null) && (vulkanInfo.err2.length() > 0))
            {
                addListItem("err2", vulkanInfo.err2, 0, vkItemNo++);
            }

            if ((vulkanInfo.err3 != null) && (vulkanInfo.err3.length() > 0))
            {
                addListItem("err3", vulkanInfo.err3, 0, vkItemNo++);
            }

            if ((vulkanInfo.err4 != null) && (vulkanInfo.err4.length() > 0))
            {
                addListItem("err4", vulkanInfo.err4, 0, vkItemNo++);
            }

            if ((vulkanInfo.err5 != null) && (vulkanInfo.err5.length() > 0))
            {
                addListItem("err5", vulkanInfo.err5, 0, vkItemNo++);
            }

            if ((vulkanInfo.err6 != null) && (vulkanInfo.err6.length() > 0))
            {
                addListItem("err6", vulkanInfo.err6, 0, vkItemNo++);
            }

            if ((vulkanInfo.err7 != null) && (vulkanInfo.err7.length() > 0))
            {
                addListItem("err7", vulkanInfo.err7, 0, vkItemNo++);
            }

            if ((vulkanInfo.err8 != null) && (vulkanInfo.err8.length() > 0))
            {
                addListItem("err8", vulkanInfo.err8, 0, vkItemNo++);
            }

            if ((vulkanInfo.err9 != null) && (vulkanInfo.err9.length() > 0))
            {
                addListItem("err9", vulkanInfo.err9, 0, vkItemNo++);
            }

            if ((vulkanInfo.err10 != null) && (vulkanInfo.err10.length() > 0))
            {
                addListItem("err10", vulkanInfo.err10, 0, vkItemNo++);
            }

            // The name row is guarded on the raw name and shows it trimmed.
            if ((vulkanInfo.devName != null) && (vulkanInfo.devName.length() > 0))
            {
                addListItem(activity.getString(R.string.devices_page_device_name),
                        vulkanInfo.devName.trim(), 0, vkItemNo++);
            }

            // Null means no device-type row. Only codes 1 to 4 map to a label, so 0 or any other
            // value shows nothing.
            String deviceTypeText = null;

            switch (vulkanInfo.devType)
            {
                case 1: // VK_PHYSICAL_DEVICE_TYPE_INTEGRATED_GPU
                    deviceTypeText = activity.getString(R.string.devices_page_devtype_integrated_gpu);
                    break;
                case 2: // VK_PHYSICAL_DEVICE_TYPE_DISCRETE_GPU
                    deviceTypeText = activity.getString(R.string.devices_page_devtype_discrete_gpu);
                    break;
                case 3: // VK_PHYSICAL_DEVICE_TYPE_VIRTUAL_GPU
                    deviceTypeText = activity.getString(R.string.devices_page_devtype_virtual_gpu);
                    break;
                case 4: // VK_PHYSICAL_DEVICE_TYPE_CPU
                    deviceTypeText = activity.getString(R.string.devices_page_devtype_cpu);
                    break;
            }

            if ((deviceTypeText != null) && (deviceTypeText.length() > 0))
            {
                addListItem(activity.getString(R.string.devices_page_device_type),
                        deviceTypeText, 0, vkItemNo++);
            }

            // The UUID is stored as two longs and printed as sixteen hex bytes, each long emitting
            // its lowest byte first. For example, devUUID1 0x0807060504030201 prints as
            // 01-02-03-04-05-06-07-08 for the first half. The row needs at least one long to be
            // nonzero. Masking each shifted value with 0xFF keeps sign extension out of the
            // digits.
            if ((vulkanInfo.devUUID1 != 0) || (vulkanInfo.devUUID2 != 0))
            {
                addListItem(activity.getString(R.string.devices_page_device_uuid),
                        String.format("%02X-%02X-%02X-%02X-%02X-%02X-%02X-%02X-" +
                                        "%02X-%02X-%02X-%02X-%02X-%02X-%02X-%02X",
                                (vulkanInfo.devUUID1) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID1 >> 8) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID1 >> 16) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID1 >> 24) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID1 >> 32) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID1 >> 40) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID1 >> 48) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID1 >> 56) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID2) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID2 >> 8) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID2 >> 16) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID2 >> 24) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID2 >> 32) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID2 >> 40) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID2 >> 48) & 0x00000000000000FFL,
                                (vulkanInfo.devUUID2 >> 56) & 0x00000000000000FFL),
                        0, vkItemNo++);
            }

            // Vendor and device IDs print as eight hex digits each, so vendorID 255 and deviceID
            // 16 give "000000FF-00000010". The row shows when either ID is nonzero.
            if ((vulkanInfo.vendorID != 0) || (vulkanInfo.deviceID != 0))
            {
                addListItem(activity.getString(R.string.devices_page_device_id),
                        String.format("%08X-%08X",
                                vulkanInfo.vendorID, vulkanInfo.deviceID),
                        0, vkItemNo++);
            }

            // Device memory size goes through the byte formatter.
            if (vulkanInfo.memorySize > 0)
            {
                addListItem(activity.getString(R.string.devices_page_mem_size),
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.memorySize),
                        0, vkItemNo++);
            }

            // The 1D image limit prints as a single decimal when positive.
            if (vulkanInfo.max1DImageSize > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_1d_image_size),
                        String.format("%d",
                                vulkanInfo.max1DImageSize),
                        0, vkItemNo++);
            }

            // Image limits store one value per dimension count. The 2D row prints the same number
            // twice and the 3D row below prints it three times, so max2DImageSize 4096 shows "4096
            // x 4096". These rows join with a literal " x " rather than the separator resource.
            if (vulkanInfo.max2DImageSize > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_2d_image_size),
                        String.format("%d x %d",
                                vulkanInfo.max2DImageSize, vulkanInfo.max2DImageSize),
                        0, vkItemNo++);
            }

            if (vulkanInfo.max3DImageSize > 0)
            {
                addListItem(activity.getString(R.string.devices_page_max_3d_image_size),
                        String.format("%d x %d x %d",
                                vulkanInfo.max3DImageSize, vulkanInfo.max3DImageSize, vulkanInfo.max3DImageSize),
                        0, vkItemNo++);
            }

            // From here most Vulkan rows pass literal English labels instead of string resources.
            // The pattern stays the same: a positive value adds a decimal row, and zero or
            // negative skips it.
            if (vulkanInfo.maxCubeImageSize > 0)
            {
                addListItem("Max Cube Image Size",
                        String.format("%d x %d",
                                vulkanInfo.maxCubeImageSize, vulkanInfo.maxCubeImageSize),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxImageLayers > 0)
            {
                addListItem("Max Image Layers",
                        String.format("%d",
                                vulkanInfo.maxImageLayers),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxTexelBuffElements > 0)
            {
                addListItem("Max Texel Buffer Elements",
                        String.format("%d",
                                vulkanInfo.maxTexelBuffElements),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxUniformBuffRange > 0)
            {
                addListItem("Max Uniform Buffer Range",
                        String.format("%d",
                                vulkanInfo.maxUniformBuffRange),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxStorageBuffRange > 0)
            {
                addListItem("Max Storage Buffer Range",
                        String.format("%d",
                                vulkanInfo.maxStorageBuffRange),
                        0, vkItemNo++);
            }

            // Push-constant size is a byte quantity, unlike the count rows around it.
            if (vulkanInfo.maxPushConstSize > 0)
            {
                addListItem("Max Push Constants Size",
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.maxPushConstSize),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxMemAllocCount > 0)
            {
                addListItem("Max Memory Allocation Count",
                        String.format("%d",
                                vulkanInfo.maxMemAllocCount),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxSampAllocCount > 0)
            {
                addListItem("Max Sampler Allocation Count",
                        String.format("%d",
                                vulkanInfo.maxSampAllocCount),
                        0, vkItemNo++);
            }

            // Buffer-image granularity and sparse address space size are byte quantities formatted
            // by HelperClass.
            if (vulkanInfo.bufferImgGranularity > 0)
            {
                addListItem("Buffer Image Granularity",
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.bufferImgGranularity),
                        0, vkItemNo++);
            }

            if (vulkanInfo.sparseAddrSpaceSize > 0)
            {
                addListItem("Sparse Address Space Size",
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.sparseAddrSpaceSize),
                        0, vkItemNo++);
            }

            // Bound descriptor sets and the per-stage and per-set descriptor limits below are
            // plain counts, each guarded on being positive.
            if (vulkanInfo.maxBoundDescrSets > 0)
            {
                addListItem("Max Bound Descriptor Sets",
                        String.format("%d",
                                vulkanInfo.maxBoundDescrSets),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxPSDescrSamplers > 0)
            {
                addListItem("Max Per-Stage Descriptor Samplers",
                        String.format("%d",
                                vulkanInfo.maxPSDescrSamplers),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxPSDescrUniformBuff > 0)
            {
                addListItem("Max Per-Stage Descriptor Uniform Buffers",
                        String.format("%d",
                                vulkanInfo.maxPSDescrUniformBuff),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxPSDescrStorageBuff > 0)
            {
                addListItem("Max Per-Stage Descriptor Storage Buffers",
                        String.format("%d",
                                vulkanInfo.maxPSDescrStorageBuff),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxPSDescrSampledImg > 0)
            {
                addListItem("Max Per-Stage Descriptor Sampled Images",
                        String.format("%d",
                                vulkanInfo.maxPSDescrSampledImg),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxPSDescrStorageImg > 0)
            {
                addListItem("Max Per-Stage Descriptor Storage Images",
                        String.format("%d",
                                vulkanInfo.maxPSDescrStorageImg),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxPSDescrInputAttach > 0)
            {
                addListItem("Max Per-Stage Descriptor Input Attachments",
                        String.format("%d",
                                vulkanInfo.maxPSDescrInputAttach),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxPSRes > 0)
            {
                addListItem("Max Per-Stage Resources",
                        String.format("%d",
                                vulkanInfo.maxPSRes),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxDescrSetSamplers > 0)
            {
                addListItem("Max Descriptor Set Samplers",
                        String.format("%d",
                                vulkanInfo.maxDescrSetSamplers),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxDescrSetUniformBuff > 0)
            {
                addListItem("Max Descriptor Set Uniform Buffers",
                        String.format("%d",
                                vulkanInfo.maxDescrSetUniformBuff),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxDescrSetUniformBuffDyn > 0)
            {
                addListItem("Max Descriptor Set Dynamic Uniform Buffers",
                        String.format("%d",
                                vulkanInfo.maxDescrSetUniformBuffDyn),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxDescrSetStorageBuff > 0)
            {
                addListItem("Max Descriptor Set Storage Buffers",
                        String.format("%d",
                                vulkanInfo.maxDescrSetStorageBuff),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxDescrSetStorageBuffDyn > 0)
            {
                addListItem("Max Descriptor Set Dynamic Storage Buffers",
                        String.format("%d",
                                vulkanInfo.maxDescrSetStorageBuffDyn),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxDescrSetSampledImg > 0)
            {
                addListItem("Max Descriptor Set Sampled Images",
                        String.format("%d",
                                vulkanInfo.maxDescrSetSampledImg),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxDescrSetStorageImg > 0)
            {
                addListItem("Max Descriptor Set Storage Images",
                        String.format("%d",
                                vulkanInfo.maxDescrSetStorageImg),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxDescrSetInputAttach > 0)
            {
                addListItem("Max Descriptor Set Input Attachments",
                        String.format("%d",
                                vulkanInfo.maxDescrSetInputAttach),
                        0, vkItemNo++);
            }

            // Vertex input and output limits, then tessellation, geometry and fragment limits, are
            // plain counts with the same positive guard.
            if (vulkanInfo.maxVertexInputAttrib > 0)
            {
                addListItem("Max Vertex Input Attributes",
                        String.format("%d",
                                vulkanInfo.maxVertexInputAttrib),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxVertexInputBindings > 0)
            {
                addListItem("Max Vertex Input Bindings",
                        String.format("%d",
                                vulkanInfo.maxVertexInputBindings),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxVertexInputAttribOfs > 0)
            {
                addListItem("MaxVertex Input Attribute Offset",
                        String.format("%d",
                                vulkanInfo.maxVertexInputAttribOfs),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxVertexInputBindingStride > 0)
            {
                addListItem("Max Vertex Input Binding Stride",
                        String.format("%d",
                                vulkanInfo.maxVertexInputBindingStride),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxVertexOutputComp > 0)
            {
                addListItem("Max Vertex Output Components",
                        String.format("%d",
                                vulkanInfo.maxVertexOutputComp),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxTessGenLevel > 0)
            {
                addListItem("Max Tesselation Generation Level",
                        String.format("%d",
                                vulkanInfo.maxTessGenLevel),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxTessPatchSize > 0)
            {
                addListItem("Max Tesselation Patch Size",
                        String.format("%d",
                                vulkanInfo.maxTessPatchSize),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxTessCtrlPerVertexInputComp > 0)
            {
                addListItem("Max Tesselation Control Per-Vertex Input Components",
                        String.format("%d",
                                vulkanInfo.maxTessCtrlPerVertexInputComp),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxTessCtrlPerVertexOutputComp > 0)
            {
                addListItem("Max Tesselation Control Per-Vertex Output Components",
                        String.format("%d",
                                vulkanInfo.maxTessCtrlPerVertexOutputComp),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxTessCtrlPerPatchOutputComp > 0)
            {
                addListItem("Max Tesselation Control Per-Patch Output Components",
                        String.format("%d",
                                vulkanInfo.maxTessCtrlPerPatchOutputComp),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxTessCtrlTotalOutputComp > 0)
            {
                addListItem("Max Tesselation Control Total Output Components",
                        String.format("%d",
                                vulkanInfo.maxTessCtrlTotalOutputComp),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxTessEvalInputComp > 0)
            {
                addListItem("Max Tesselation Evaluation Input Components",
                        String.format("%d",
                                vulkanInfo.maxTessEvalInputComp),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxTessEvalOutputComp > 0)
            {
                addListItem("Max Tesselation Evaluation Output Components",
                        String.format("%d",
                                vulkanInfo.maxTessEvalOutputComp),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxGeometryShaderInvoc > 0)
            {
                addListItem("Max Geometry Shader Invocations",
                        String.format("%d",
                                vulkanInfo.maxGeometryShaderInvoc),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxGeometryInputComp > 0)
            {
                addListItem("Max Geometry Input Components",
                        String.format("%d",
                                vulkanInfo.maxGeometryInputComp),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxGeometryOutputComp > 0)
            {
                addListItem("Max Geometry Output Components",
                        String.format("%d",
                                vulkanInfo.maxGeometryOutputComp),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxGeometryOutputVertices > 0)
            {
                addListItem("Max Geometry Output Vertices",
                        String.format("%d",
                                vulkanInfo.maxGeometryOutputVertices),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxGeometryTotalOutputComp > 0)
            {
                addListItem("Max Geometry Total Output Components",
                        String.format("%d",
                                vulkanInfo.maxGeometryTotalOutputComp),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxFragmentInputComp > 0)
            {
                addListItem("Max Fragment Input Components",
                        String.format("%d",
                                vulkanInfo.maxFragmentInputComp),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxFragmentOutputAttach > 0)
            {
                addListItem("Max Fragment Output Attachments",
                        String.format("%d",
                                vulkanInfo.maxFragmentOutputAttach),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxFragmentDualSrcAttach > 0)
            {
                addListItem("Max Fragment DualSrc Attachments",
                        String.format("%d",
                                vulkanInfo.maxFragmentDualSrcAttach),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxFragmentCombinedOutputRes > 0)
            {
                addListItem("Max Fragment Combined Output Resources",
                        String.format("%d",
                                vulkanInfo.maxFragmentCombinedOutputRes),
                        0, vkItemNo++);
            }

            // Compute shared memory size is a byte quantity formatted by HelperClass.
            if (vulkanInfo.maxCompSharedMemSize > 0)
            {
                addListItem("Max Compute Shared Memory Size",
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.maxCompSharedMemSize),
                        0, vkItemNo++);
            }

            // The work-group count and work-group size rows print as "X: a, Y: b, Z: c" and need
            // all three values positive; for example 65535 in each shows "X: 65535, Y: 65535, Z:
            // 65535".
            if ((vulkanInfo.maxCompWorkGroupCount_X > 0) &&
                (vulkanInfo.maxCompWorkGroupCount_Y > 0) &&
                (vulkanInfo.maxCompWorkGroupCount_Z > 0))
            {
                addListItem("Max Compute Work Group Count",
                        String.format("X: %d, Y: %d, Z: %d",
                                vulkanInfo.maxCompWorkGroupCount_X,
                                vulkanInfo.maxCompWorkGroupCount_Y,
                                vulkanInfo.maxCompWorkGroupCount_Z),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxCompWorkGroupInvoc > 0)
            {
                addListItem("Max Compute Work Group Invocations",
                        String.format("%d",
                                vulkanInfo.maxCompWorkGroupInvoc),
                        0, vkItemNo++);
            }

            if ((vulkanInfo.maxCompWorkGroupSize_X > 0) &&
                (vulkanInfo.maxCompWorkGroupSize_Y > 0) &&
                (vulkanInfo.maxCompWorkGroupSize_Z > 0))
            {
                addListItem("Max Compute Work Group Size",
                        String.format("X: %d, Y: %d, Z: %d",
                                vulkanInfo.maxCompWorkGroupSize_X,
                                vulkanInfo.maxCompWorkGroupSize_Y,
                                vulkanInfo.maxCompWorkGroupSize_Z),
                        0, vkItemNo++);
            }

            // Precision bit counts are plain numbers with the positive guard.
            if (vulkanInfo.subPixelPrecBits > 0)
            {
                addListItem("Subpixel Precision Bits",
                        String.format("%d",
                                vulkanInfo.subPixelPrecBits),
                        0, vkItemNo++);
            }

            if (vulkanInfo.subTexelPrecBits > 0)
            {
                addListItem("Subtexel Precision Bits",
                        String.format("%d",
                                vulkanInfo.subTexelPrecBits),
                        0, vkItemNo++);
            }

            if (vulkanInfo.mipmapPrecBits > 0)
            {
                addListItem("Mipmap Precision Bits",
                        String.format("%d",
                                vulkanInfo.mipmapPrecBits),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxDrawIndexedIndexVal > 0)
            {
                addListItem("Max Draw Indexed Index Value",
                        String.format("%d",
                                vulkanInfo.maxDrawIndexedIndexVal),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxDrawIndirectCount > 0)
            {
                addListItem("Max Draw Indirect Count",
                        String.format("%d",
                                vulkanInfo.maxDrawIndirectCount),
                        0, vkItemNo++);
            }

            // The sampler LOD bias row has no guard, so it is added for every Vulkan device, even
            // for a zero value. It uses six decimal places, so 16.0 prints as "16.000000".
            addListItem("Max Sampler LOD Bias",
                    String.format("%.6f",
                            vulkanInfo.maxSampLodBias),
                    0, vkItemNo++);

            // Anisotropy is shown with six decimals only when positive.
            if (vulkanInfo.maxSampAnisotropy > 0)
            {
                addListItem("Max Sampler Anisotropy",
                        String.format("%.6f",
                                vulkanInfo.maxSampAnisotropy),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxViewports > 0)
            {
                addListItem("Max Viewports",
                        String.format("%d",
                                vulkanInfo.maxViewports),
                        0, vkItemNo++);
            }

            // Viewport size needs both sides positive and uses a literal " x ".
            if ((vulkanInfo.maxViewportWidth > 0) && (vulkanInfo.maxViewportHeight > 0))
            {
                addListItem("Max Viewport Size",
                        String.format("%d x %d",
                                vulkanInfo.maxViewportWidth, vulkanInfo.maxViewportHeight),
                        0, vkItemNo++);
            }

            // The bounds range row has no guard and prints min and max with six decimals joined by
            // "...". For example, -32768 and 32767 print as "-32768.000000 ... 32767.000000".
            addListItem("Viewport Bounds Range",
                    String.format("%.6f ... %.6f",
                            vulkanInfo.viewportBoundsRange_Min, vulkanInfo.viewportBoundsRange_Max),
                    0, vkItemNo++);

            if (vulkanInfo.viewportSubPixelBits > 0)
            {
                addListItem("Viewport Subpixel Bits",
                        String.format("%d",
                                vulkanInfo.viewportSubPixelBits),
                        0, vkItemNo++);
            }

            // The four minimum alignments are byte quantities formatted by HelperClass.
            if (vulkanInfo.minMemMapAlign > 0)
            {
                addListItem("Min Memory Map Alignment",
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.minMemMapAlign),
                        0, vkItemNo++);
            }

            if (vulkanInfo.minTexelBuffOfsAlign > 0)
            {
                addListItem("Min Texel Buffer Offset Alignment",
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.minTexelBuffOfsAlign),
                        0, vkItemNo++);
            }

            if (vulkanInfo.minUniformBuffOfsAlign > 0)
            {
                addListItem("Min Uniform Buffer Offset Alignment",
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.minUniformBuffOfsAlign),
                        0, vkItemNo++);
            }

            if (vulkanInfo.minStorageBuffOfsAlign > 0)
            {
                addListItem("Min Storage Buffer Offset Alignment",
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.minStorageBuffOfsAlign),
                        0, vkItemNo++);
            }

            // Texel and gather offset rows have no guard and print "min / max" as signed decimals,
            // so a negative minimum shows with its minus sign.
            addListItem("Min / Max Texel Offset",
                    String.format("%d / %d",
                            vulkanInfo.minTexelOfs, vulkanInfo.maxTexelOfs),
                    0, vkItemNo++);

            addListItem("Min / Max Texel Gather Offset",
                    String.format("%d / %d",
                            vulkanInfo.minTexelGatherOfs, vulkanInfo.maxTexelGatherOfs),
                    0, vkItemNo++);

            // Interpolation offsets print with six decimals and no guard.
            addListItem("Min / Max Interpolation Offset",
                    String.format("%.6f / %.6f",
                            vulkanInfo.minInterpolOfs, vulkanInfo.maxInterpolOfs),
                    0, vkItemNo++);

            if (vulkanInfo.subPixelInterpolOfsBits > 0)
            {
                addListItem("Subpixel Interpolation Offset Bits",
                        String.format("%d",
                                vulkanInfo.subPixelInterpolOfsBits),
                        0, vkItemNo++);
            }

            // Framebuffer size needs both sides positive; the layer count prints on its own row.
            if ((vulkanInfo.maxFramebuffWidth > 0) && (vulkanInfo.maxFramebuffHeight > 0))
            {
                addListItem("Max Framebuffer Size",
                        String.format("%d x %d",
                                vulkanInfo.maxFramebuffWidth, vulkanInfo.maxFramebuffHeight),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxFramebuffLayers > 0)
            {
                addListItem("Max Framebuffer Layers",
                        String.format("%d",
                                vulkanInfo.maxFramebuffLayers),
                        0, vkItemNo++);
            }

            // Sample-count rows print the raw mask as 0x plus eight hex digits without decoding
            // the bits, so 15 shows as 0x0000000F. They appear unconditionally, so a zero mask
            // shows as 0x00000000.
            addListItem("Framebuffer Color Sample Counts",
                    String.format("0x%08X",
                            vulkanInfo.framebuffColorSampleCounts),
                    0, vkItemNo++);

            addListItem("Framebuffer Depth Sample Counts",
                    String.format("0x%08X",
                            vulkanInfo.framebuffDepthSampleCounts),
                    0, vkItemNo++);

            addListItem("Framebuffer Stencil Sample Counts",
                    String.format("0x%08X",
                            vulkanInfo.framebuffStencilSampleCounts),
                    0, vkItemNo++);

            addListItem("Framebuffer No Attachments Sample Counts",
                    String.format("0x%08X",
                            vulkanInfo.framebuffNoAttachSampleCounts),
                    0, vkItemNo++);

            if (vulkanInfo.maxColorAttach > 0)
            {
                addListItem("Max Color Attachments",
                        String.format("%d",
                                vulkanInfo.maxColorAttach),
                        0, vkItemNo++);
            }

            // The sampled-image and storage-image sample counts use the same raw hex form with no
            // guard.
            addListItem("Sampled Image Color Sample Counts",
                    String.format("0x%08X",
                            vulkanInfo.sampledImgColorSampleCounts),
                    0, vkItemNo++);

            addListItem("Sampled Image Integer Sample Counts",
                    String.format("0x%08X",
                            vulkanInfo.sampledImgIntegerSampleCounts),
                    0, vkItemNo++);

            addListItem("Sampled Image Depth Sample Counts",
                    String.format("0x%08X",
                            vulkanInfo.sampledImgDepthSampleCounts),
                    0, vkItemNo++);

            addListItem("Sampled Image Stencil Sample Counts",
                    String.format("0x%08X",
                            vulkanInfo.sampledImgStencilSampleCounts),
                    0, vkItemNo++);

            addListItem("Storage Image Sample Counts",
                    String.format("0x%08X",
                            vulkanInfo.storageImgSampleCounts),
                    0, vkItemNo++);

            if (vulkanInfo.maxSampleMaskWords > 0)
            {
                addListItem("Max Sample Mask Words",
                        String.format("%d",
                                vulkanInfo.maxSampleMaskWords),
                        0, vkItemNo++);
            }

            // Timestamp period prints with six decimals and the nanosecond unit when positive.
            if (vulkanInfo.timestampPeriod > 0)
            {
                addListItem("Timestamp Period",
                        String.format("%.6f %s",
                                vulkanInfo.timestampPeriod, activity.getString(R.string.unit_ns)),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxClipDist > 0)
            {
                addListItem("Max Clip Distances",
                        String.format("%d",
                                vulkanInfo.maxClipDist),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxCullDist > 0)
            {
                addListItem("Max Cull Distances",
                        String.format("%d",
                                vulkanInfo.maxCullDist),
                        0, vkItemNo++);
            }

            if (vulkanInfo.maxCombClipAndCullDist > 0)
            {
                addListItem("Max Combined Clip and Cull Distances",
                        String.format("%d",
                                vulkanInfo.maxCombClipAndCullDist),
                        0, vkItemNo++);
            }

            if (vulkanInfo.discreteQueuePriorities > 0)
            {
                addListItem("Discrete Queue Priorities",
                        String.format("%d",
                                vulkanInfo.discreteQueuePriorities),
                        0, vkItemNo++);
            }

            // Point size and line width ranges are always shown as "min ... max" with six
            // decimals. Their granularities below need a positive value.
            addListItem("Point Size Range",
                    String.format("%.6f ... %.6f",
                            vulkanInfo.pointSizeRange_Min, vulkanInfo.pointSizeRange_Max),
                    0, vkItemNo++);

            addListItem("Line Width Range",
                    String.format("%.6f ... %.6f",
                            vulkanInfo.lineWidthRange_Min, vulkanInfo.lineWidthRange_Max),
                    0, vkItemNo++);

            if (vulkanInfo.pointSizeGranul > 0)
            {
                addListItem("Point Size Granularity",
                        String.format("%.6f",
                                vulkanInfo.pointSizeGranul),
                        0, vkItemNo++);
            }

            if (vulkanInfo.lineWidthGranul > 0)
            {
                addListItem("Line Width Granularity",
                        String.format("%.6f",
                                vulkanInfo.lineWidthGranul),
                        0, vkItemNo++);
            }

            // The optimal copy alignments and the non-coherent atom size are byte quantities.
            if (vulkanInfo.optimBufCopyOfsAlign > 0)
            {
                addListItem("Optimal Buffer Copy Offset Alignment",
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.optimBufCopyOfsAlign),
                        0, vkItemNo++);
            }

            if (vulkanInfo.optimBufCopyRowPitchAlign > 0)
            {
                addListItem("Optimal Buffer Copy Row Pitch Alignment",
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.optimBufCopyRowPitchAlign),
                        0, vkItemNo++);
            }

            if (vulkanInfo.nonCohAtomSize > 0)
            {
                addListItem("Non-Coherent Atom Size",
                        HelperClass.longBytesToKBMBGB(activity, vulkanInfo.nonCohAtomSize),
                        0, vkItemNo++);
            }

            // Driver and API versions are decoded by vulkanVerToStr. A zero value skips the row.
            if (vulkanInfo.drvVer > 0)
            {
                addListItem(activity.getString(R.string.devices_page_driver_version),
                        vulkanVerToStr(vulkanInfo.drvVer),
                        0, vkItemNo++);
            }

            if (vulkanInfo.apiVer > 0)
            {
                addListItem(activity.getString(R.string.devices_page_api_version),
                        vulkanVerToStr(vulkanInfo.apiVer),
                        0, vkItemNo++);
            }

            // The Vulkan library value is trimmed and shown when non-empty.
            if ((vulkanInfo.vulkanLib != null) && (vulkanInfo.vulkanLib.length() > 0))
            {
                addListItem(activity.getString(R.string.devices_page_vulkan_library),
                        vulkanInfo.vulkanLib.trim(), 0, vkItemNo++);
            }

            // Every feature flag from here to Wide Lines is listed for each Vulkan device with no
            // guard. Most use supportedToStr. The sparse-residency property rows, standard sample
            // locations and strict line rasterization use yesToStr.
            addListItem("Alpha To One",
                    HelperClass.supportedToStr(activity, vulkanInfo.isAlphaToOne),
                    0, vkItemNo++);

            addListItem("Anisotropic Filtering",
                    HelperClass.supportedToStr(activity, vulkanInfo.isSamplerAnisotropy),
                    0, vkItemNo++);

            addListItem("ASTC LDR Texture Compression",
                    HelperClass.supportedToStr(activity, vulkanInfo.isTextureComprASTC_LDR),
                    0, vkItemNo++);

            addListItem("BC Texture Compression",
                    HelperClass.supportedToStr(activity, vulkanInfo.isTextureComprBC),
                    0, vkItemNo++);

            addListItem("Depth Bias Clamping",
                    HelperClass.supportedToStr(activity, vulkanInfo.isDepthBiasClamp),
                    0, vkItemNo++);

            addListItem("Depth Bounds Tests",
                    HelperClass.supportedToStr(activity, vulkanInfo.isDepthBounds),
                    0, vkItemNo++);

            addListItem("Depth Clamping",
                    HelperClass.supportedToStr(activity, vulkanInfo.isDepthClamp),
                    0, vkItemNo++);

            addListItem("Draw Indirect First Instance",
                    HelperClass.supportedToStr(activity, vulkanInfo.isDrawIndirectFirstInst),
                    0, vkItemNo++);

            addListItem("Dual Source Blend Operations",
                    HelperClass.supportedToStr(activity, vulkanInfo.isDualSrcBlend),
                    0, vkItemNo++);

            addListItem("ETC2 and EAC Texture Compression",
                    HelperClass.supportedToStr(activity, vulkanInfo.isTextureComprETC2),
                    0, vkItemNo++);

            addListItem("Fragment Stores and Atomics",
                    HelperClass.supportedToStr(activity, vulkanInfo.isFragmentStoresAndAtomics),
                    0, vkItemNo++);

            addListItem("Full Draw Index Uint32",
                    HelperClass.supportedToStr(activity, vulkanInfo.isFullDrawIndexUint32),
                    0, vkItemNo++);

            addListItem("Geometry Shader",
                    HelperClass.supportedToStr(activity, vulkanInfo.isGeometryShader),
                    0, vkItemNo++);

            addListItem("Image Cube Array",
                    HelperClass.supportedToStr(activity, vulkanInfo.isImgCubeArray),
                    0, vkItemNo++);

            addListItem("Independent Blend",
                    HelperClass.supportedToStr(activity, vulkanInfo.isIndependentBlend),
                    0, vkItemNo++);

            addListItem("Inherited Queries",
                    HelperClass.supportedToStr(activity, vulkanInfo.isInheritedQueries),
                    0, vkItemNo++);

            addListItem("Large Points",
                    HelperClass.supportedToStr(activity, vulkanInfo.isLargePoints),
                    0, vkItemNo++);

            addListItem("Logic Operations",
                    HelperClass.supportedToStr(activity, vulkanInfo.isLogicOp),
                    0, vkItemNo++);

            addListItem("Multi-Draw Indirect",
                    HelperClass.supportedToStr(activity, vulkanInfo.isMultiDrawIndirect),
                    0, vkItemNo++);

            addListItem("Multi Viewport",
                    HelperClass.supportedToStr(activity, vulkanInfo.isMultiViewport),
                    0, vkItemNo++);

            addListItem("Occlusion Query Precise",
                    HelperClass.supportedToStr(activity, vulkanInfo.isOcclusionQueryPrecise),
                    0, vkItemNo++);

            addListItem("Pipeline Statistics Query",
                    HelperClass.supportedToStr(activity, vulkanInfo.isPipelineStatQuery),
                    0, vkItemNo++);

            addListItem("Point and Wireframe Fill Modes",
                    HelperClass.supportedToStr(activity, vulkanInfo.isFillModeNonSolid),
                    0, vkItemNo++);

            addListItem("Robust Buffer Access",
                    HelperClass.supportedToStr(activity, vulkanInfo.isRobustBufferAccess),
                    0, vkItemNo++);

            addListItem("Sample Rate Shading",
                    HelperClass.supportedToStr(activity, vulkanInfo.isSampleRateShading),
                    0, vkItemNo++);

            addListItem("Shader Clip Distance",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderClipDistance),
                    0, vkItemNo++);

            addListItem("Shader Cull Distance",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderCullDistance),
                    0, vkItemNo++);

            addListItem("Shader Float64",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderFloat64),
                    0, vkItemNo++);

            addListItem("Shader Image Gather Extended",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderImgGatherExt),
                    0, vkItemNo++);

            addListItem("Shader Int16",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderInt16),
                    0, vkItemNo++);

            addListItem("Shader Int64",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderInt64),
                    0, vkItemNo++);

            addListItem("Shader Resource Min LOD",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderResMinLod),
                    0, vkItemNo++);

            addListItem("Shader Resource Residency",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderResResidency),
                    0, vkItemNo++);

            addListItem("Shader Sampled Image Array Dynamic Indexing",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderSampledImgArrayDynIndexing),
                    0, vkItemNo++);

            addListItem("Shader Storage Buffer Array Dynamic Indexing",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderStorageBuffArrayDynIndexing),
                    0, vkItemNo++);

            addListItem("Shader Storage Image Array Dynamic Indexing",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderStorageImgArrayDynIndexing),
                    0, vkItemNo++);

            addListItem("Shader Storage Image Extended Formats",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderStorageImgExtFormats),
                    0, vkItemNo++);

            addListItem("Shader Storage Image Multisample",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderStorageImgMultisample),
                    0, vkItemNo++);

            addListItem("Shader Storage Image Read Without Format",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderStorageImgReadWithoutFormat),
                    0, vkItemNo++);

            addListItem("Shader Storage Image Write Without Format",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderStorageImgWriteWithoutFormat),
                    0, vkItemNo++);

            addListItem("Shader Tesselation and Geometry Point Size",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderTessAndGeometryPointSize),
                    0, vkItemNo++);

            addListItem("Shader Uniform Buffer Array Dynamic Indexing",
                    HelperClass.supportedToStr(activity, vulkanInfo.isShaderUniformBuffArrayDynIndexing),
                    0, vkItemNo++);

            addListItem("Sparse Binding",
                    HelperClass.supportedToStr(activity, vulkanInfo.isSparseBinding),
                    0, vkItemNo++);

            addListItem("Sparse Residency 2 Samples",
                    HelperClass.supportedToStr(activity, vulkanInfo.isSparseResid2Samples),
                    0, vkItemNo++);

            addListItem("Sparse Residency 4 Samples",
                    HelperClass.supportedToStr(activity, vulkanInfo.isSparseResid4Samples),
                    0, vkItemNo++);

            addListItem("Sparse Residency 8 Samples",
                    HelperClass.supportedToStr(activity, vulkanInfo.isSparseResid8Samples),
                    0, vkItemNo++);

            addListItem("Sparse Residency 16 Samples",
                    HelperClass.supportedToStr(activity, vulkanInfo.isSparseResid16Samples),
                    0, vkItemNo++);

            addListItem("Sparse Residency Aliased",
                    HelperClass.supportedToStr(activity, vulkanInfo.isSparseResidAliased),
                    0, vkItemNo++);

            addListItem("Sparse Residency Aligned Mip Size",
                    HelperClass.yesToStr(activity, vulkanInfo.isSparseResidAlignedMipSize),
                    0, vkItemNo++);

            addListItem("Sparse Residency Buffer",
                    HelperClass.supportedToStr(activity, vulkanInfo.isSparseResidBuff),
                    0, vkItemNo++);

            addListItem("Sparse Residency Image 2D",
                    HelperClass.supportedToStr(activity, vulkanInfo.isSparseResidImg2D),
                    0, vkItemNo++);

            addListItem("Sparse Residency Image 3D",
                    HelperClass.supportedToStr(activity, vulkanInfo.isSparseResidImg3D),
                    0, vkItemNo++);

            addListItem("Sparse Residency Non-Resident Strict",
                    HelperClass.yesToStr(activity, vulkanInfo.isSparseResidNonResidentStrict),
                    0, vkItemNo++);

            addListItem("Sparse Residency Standard 2D Block Shape",
                    HelperClass.yesToStr(activity, vulkanInfo.isSparseResidStd2DBlockShape),
                    0, vkItemNo++);

            addListItem("Sparse Residency Standard 2D Multisample Block Shape",
                    HelperClass.yesToStr(activity, vulkanInfo.isSparseResidStd2DMSBlockShape),
                    0, vkItemNo++);

            addListItem("Sparse Residency Standard 3D Block Shape",
                    HelperClass.yesToStr(activity, vulkanInfo.isSparseResidStd3DBlockShape),
                    0, vkItemNo++);

            addListItem("Standard Sample Locations",
                    HelperClass.yesToStr(activity, vulkanInfo.isStandardSampleLoc),
                    0, vkItemNo++);

            addListItem("Strict Line Rasterization",
                    HelperClass.yesToStr(activity, vulkanInfo.isStrictLines),
                    0, vkItemNo++);

            addListItem("Tesselation Shader",
                    HelperClass.supportedToStr(activity, vulkanInfo.isTessShader),
                    0, vkItemNo++);

            addListItem("Timestamps on All Graphics and Compute Queues",
                    HelperClass.supportedToStr(activity, vulkanInfo.isTimestampComputeAndGfx),
                    0, vkItemNo++);

            addListItem("Variable Multisample Rate",
                    HelperClass.supportedToStr(activity, vulkanInfo.isVarMultisampleRate),
                    0, vkItemNo++);

            addListItem("Vertex Pipeline Stores and Atomics",
                    HelperClass.supportedToStr(activity, vulkanInfo.isVertexPipelineStoresAndAtomics),
                    0, vkItemNo++);

            addListItem("Wide Lines",
                    HelperClass.supportedToStr(activity, vulkanInfo.isWideLines),
                    0, vkItemNo++);

            // Device and instance extension lists are trimmed and split onto separate lines by
            // replacing each space with a newline. Both are passed type 2003, like the OpenCL
            // extension row.
            if ((vulkanInfo.devExtensions != null) && (vulkanInfo.devExtensions.length() > 0))
            {
                addListItem(activity.getString(R.string.devices_page_dev_extensions),
                        vulkanInfo.devExtensions.trim().replace(" ", "\n"),
                        2003, vkItemNo++);
            }

            if ((vulkanInfo.instExtensions != null) && (vulkanInfo.instExtensions.length() > 0))
            {
                addListItem(activity.getString(R.string.devices_page_instance_extensions),
                        vulkanInfo.instExtensions.trim().replace(" ", "\n"),
                        2003, vkItemNo++);
            }

            // Each Vulkan device found sets the flags, so a Vulkan device clears bFirstHeader
            // before the PCI header chooses its type.
            bAny = true;
            bFirstHeader = false;
            bVulkan = true;
        } // for

        boolean bPCI = false;
        // PCI data is fetched as a list, but below only whether it is non-empty matters.
        List<SysInfo.PCIDevInfo> pciDevInfoArrList = SysInfo.getPCIDevices();

        if ((pciDevInfoArrList != null) && (pciDevInfoArrList.size() > 0))
        {
            // One header row stands for all PCI devices. It is passed item number 0 and takes 2020
            // when nothing was listed before it. It does not clear bFirstHeader, and no later section
            // reads that flag.
            addListItem(activity.getString(R.string.devices_page_pci_devices), "",
                    (bFirstHeader) ? 2020 : 2019, 0);

            // Individual PCI devices are not listed
            for (SysInfo.PCIDevInfo info : pciDevInfoArrList)
            {
            }

            // Marks PCI as found and counts it toward bAny, though only the single header row was
            // added.
            bAny = true;
            bPCI = true;
        }

        // The closing block runs when at least one of the six sections found nothing. When every
        // section found something, no separator or message is added.
        if (!bCamera || !bUSB || !bOCL || !bCUDA || !bVulkan || !bPCI)
        {
            // A blank row, type 2016 with empty label and value, separates the listed devices from
            // the messages. It is left out when nothing at all was listed, so the page then starts
            // with the messages.
            if (bAny)
            {
                addListItem("", "", 2016, 0);
            }

            // Each missing section adds its own message row, type 2016 with item number 0, in the
            // same order as the sections above. Example: with only cameras and USB found, the page
            // ends with a blank row followed by the OpenCL, CUDA, Vulkan and PCI messages.
            if (!bCamera)
            {
                addListItem(activity.getString(R.string.devices_page_no_cameras_found),
                        "", 2016, 0);
            }

            if (!bUSB)
            {
                addListItem(activity.getString(R.string.devices_page_no_usb_devs_found),
                        "", 2016, 0);
            }

            if (!bOCL)
            {
                addListItem(activity.getString(R.string.devices_page_no_opencl_devs_found),
                        "", 2016, 0);
            }

            if (!bCUDA)
            {
                addListItem(activity.getString(R.string.devices_page_no_cuda_devs_found),
                        "", 2016, 0);
            }

            if (!bVulkan)
            {
                addListItem(activity.getString(R.string.devices_page_no_vulkan_devs_found),
                        "", 2016, 0);
            }

            if (!bPCI)
            {
                addListItem(activity.getString(R.string.devices_page_no_pci_devs_found),
                        "", 2016, 0);
            }
        }

        // Returns the count stored from getUSBDeviceCount earlier in this call, not the number of
        // USB groups added.
        return lastUSBDevCount;
    }

    /**
     * Rebuilds the rows first so the report reflects the current probe results, then lets InfoPage
     * format them according to bHtml. The USB count returned by populatePage is not used here.
     */
    @Override
    public String reportPage(boolean bHtml)
    {
        populatePage();
        return super.reportPage(bHtml);
    }
}
