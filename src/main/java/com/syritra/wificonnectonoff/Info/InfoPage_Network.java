/*
 * Builds and keeps current a page of network details. populatePage adds labelled rows for each SIM
 * slot, then for Wi-Fi, DHCP and feature support, and tags rows that can change with numeric IDs.
 * refreshPage later finds those rows by the same IDs, rewrites only values that differ, and
 * returns whether any did. A caller-supplied LastNetState carries state between calls: SIM count
 * and detection method, last SIM and Wi-Fi states, the noPhone and noWifiFreqMethod flags, and
 * fullRefresh, which refreshPage raises when updating rows in place is not enough. The constructor
 * must run first; refreshPage depends on rows populatePage created, and reportPage repopulates
 * before handing over to the base class.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syritra.wificonnectonoff.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Extends InfoPage, from which this class uses pFindItem to look rows up by ID, addListItem to
 * append rows and reportPage to produce the final report.
 */
public class InfoPage_Network extends InfoPage
{
    /**
     * Unit labels appended to frequency and link speed values; the constructor replaces both
     * literals with string resources, so these only hold until construction ends.
     */
    private String freqUnit = "MHz";
    private String speedUnit = "Mbps";

    /**
     * Source of system services, the package manager and every localized string; the constructor
     * dereferences it at once, so it must not be null.
     */
    private Activity activity = null;
    /**
     * Caller-owned state that this class both reads and writes, so values stored here persist
     * beyond this object for as long as the caller keeps the same instance.
     */
    private LastNetState lastNetState = null;

    /**
     * Stays null below API 22 and is passed as it is to the SysInfo data state and data activity
     * helpers.
     */
    private SubscriptionManager subMgr = null;

	/**
	 * When null, every telephony step in the constructor, populatePage and refreshPage is skipped.
	 */
	private TelephonyManager telMgr = null;

    public InfoPage_Network(ArrayList<ListItem> in_list, Activity act, LastNetState ns)
	{
		// The row list is handed to the base constructor; the rows that addListItem appends and
		// pFindItem finds are handled there.
		super(in_list);

		activity = act;
        lastNetState = ns;

        // May be null on a device without a telephony service, leaving simCount as it was in
        // lastNetState.
        telMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr != null)
        {
            // Only if not already done
            if (lastNetState.simCount < 0)
            {
                // Work out how many SIMs we've got
                if (SysInfo.detectDualSim51(telMgr))
                    lastNetState.dualSimMethod = 5;
                else if (SysInfo.detectDualSimDs(telMgr))
                    lastNetState.dualSimMethod = 3;
                else if (SysInfo.detectDualSimGemini(telMgr))
                    lastNetState.dualSimMethod = 4;
                else if (SysInfo.detectDualSimKarbonn(telMgr))
                    lastNetState.dualSimMethod = 2;
                else
                    lastNetState.dualSimMethod = 1;
                // The detectors run in a fixed order and the first match decides the method;
                // method 1 means none matched, so one slot is assumed without asking SysInfo. For
                // any other method getSimCount receives lastNetState, which already holds the
                // chosen method. Because this runs only while simCount is negative, later pages
                // sharing the same LastNetState reuse the result.
                if (lastNetState.dualSimMethod != 1)
                    lastNetState.simCount = SysInfo.getSimCount(telMgr, lastNetState);
                else
                    lastNetState.simCount = 1;
            }
        }

        // Get the subscriptions service for >=API 22
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
            subMgr = SubscriptionManager.from(activity);

        // Get strings up front
        freqUnit = "MHz";
        // The field was just set to the literal, so this test matches (case and surrounding spaces
        // ignored) and the unit comes from the unit_mhz resource instead.
        if (freqUnit.length() == 0 || freqUnit.trim().toUpperCase(Locale.ENGLISH).equals("MHZ"))
            freqUnit = activity.getString(R.string.unit_mhz);

        speedUnit = "Mbps";
        // Same as the frequency unit: the literal matches, so unit_mbps from resources is used.
        if (speedUnit.length() == 0 || speedUnit.trim().toUpperCase(Locale.ENGLISH).equals("MBPS"))
            speedUnit = activity.getString(R.string.unit_mbps);
    }

	// PRIVATE FUNCTIONS ======================================================================================

    private String getCellularNetType_Str(TelephonyManager telMgr, int slotNum, LastNetState lastNetState)
    {
        String cellNetTypeStr = "";

        // Maps the network type SysInfo reports for the slot to a fixed label; for example
        // NETWORK_TYPE_HSPAP gives "HSPA+". Any type not listed here falls to the localized
        // unknown string. refreshPage compares this text with the stored row, so the labels must
        // stay the same between populate and refresh.
        switch (SysInfo.getCellularNetType(telMgr, slotNum, lastNetState))
        {
            case TelephonyManager.NETWORK_TYPE_1xRTT:    cellNetTypeStr = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:     cellNetTypeStr = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:     cellNetTypeStr = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:   cellNetTypeStr = "EVDO Rev 0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:   cellNetTypeStr = "EVDO Rev A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:   cellNetTypeStr = "EVDO Rev B";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:     cellNetTypeStr = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:    cellNetTypeStr = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:     cellNetTypeStr = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:    cellNetTypeStr = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:    cellNetTypeStr = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:     cellNetTypeStr = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:     cellNetTypeStr = "iDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:      cellNetTypeStr = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:    cellNetTypeStr = "eHRPD";
                break;
            // Type not recognised
            default:                                            cellNetTypeStr = activity.getString(R.string.value_unknown);
                break;
        }

        return cellNetTypeStr;
    }

    private String getCellularDataState_Str(TelephonyManager telMgr, SubscriptionManager subMgr, int slotNum, LastNetState lastNetState)
    {
        String dataState_Str = "";

        // Turns the slot's data connection state into a localized label; any code other than the
        // four listed states gives the unknown label. subMgr may be null below API 22.
        switch (SysInfo.getCellularDataState(telMgr, subMgr, slotNum, lastNetState))
        {
            case TelephonyManager.DATA_CONNECTING:
                dataState_Str = activity.getString(R.string.network_page_datastate_connecting);
                break;
            case TelephonyManager.DATA_CONNECTED:
                dataState_Str = activity.getString(R.string.network_page_datastate_connected);
                break;
            case TelephonyManager.DATA_SUSPENDED:
                dataState_Str = activity.getString(R.string.network_page_datastate_suspended);
                break;
            case TelephonyManager.DATA_DISCONNECTED:
                dataState_Str = activity.getString(R.string.network_page_datastate_disconnected);
                break;
            default:
                dataState_Str = activity.getString(R.string.value_unknown);
                break;
        }

        return dataState_Str;
    }

    private String getCellularDataActivity_Str(TelephonyManager telMgr, SubscriptionManager subMgr, int slotNum, LastNetState lastNetState)
    {
        String dataAct_Str = "";

        // Same pattern for the direction of data traffic; DATA_ACTIVITY_NONE uses the generic none
        // label rather than a page-specific string, and unlisted codes give unknown.
        switch (SysInfo.getCellularDataActivity(telMgr, subMgr, slotNum, lastNetState))
        {
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                dataAct_Str = activity.getString(R.string.network_page_dataactivity_dormant);
                break;
            case TelephonyManager.DATA_ACTIVITY_IN:
                dataAct_Str = activity.getString(R.string.network_page_dataactivity_in);
                break;
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                dataAct_Str = activity.getString(R.string.network_page_dataactivity_in_out);
                break;
            case TelephonyManager.DATA_ACTIVITY_NONE:
                dataAct_Str = activity.getString(R.string.value_none);
                break;
            case TelephonyManager.DATA_ACTIVITY_OUT:
                dataAct_Str = activity.getString(R.string.network_page_dataactivity_out);
                break;
            default:
                dataAct_Str = activity.getString(R.string.value_unknown);
                break;
        }

        return dataAct_Str;
    }

    private String getWiFiRSSI_Str(WifiInfo wifiInfo)
    {
        String signalStrengthStr = "";

        int rssi = wifiInfo.getRssi();

        String dbm = activity.getString(R.string.unit_dbm);
        // Builds "value unit" first; a quality word in parentheses is then added by testing the
        // RSSI against falling bounds, the first bound it is below deciding.
        signalStrengthStr = String.format("%d %s", rssi, dbm);

        // Examples: -95 is below -90, so no signal; -75 fails -81 but is below -71, so low; -60
        // first passes the -57 test, so very good; -50 passes none and is excellent. Bounds are
        // strict, so -90 itself counts as very low.
        if (rssi < -90)
            signalStrengthStr = signalStrengthStr + " (" + activity.getString(R.string.network_page_signalstrength_no_signal) + ")";
        else if (rssi < -81)
            signalStrengthStr = signalStrengthStr + " (" + activity.getString(R.string.network_page_signalstrength_very_low) + ")";
        else if (rssi < -71)
            signalStrengthStr = signalStrengthStr + " (" + activity.getString(R.string.network_page_signalstrength_low) + ")";
        else if (rssi < -67)
            signalStrengthStr = signalStrengthStr + " (" + activity.getString(R.string.network_page_signalstrength_good) + ")";
        else if (rssi < -57)
            signalStrengthStr = signalStrengthStr + " (" + activity.getString(R.string.network_page_signalstrength_very_good) + ")";
        else
            signalStrengthStr = signalStrengthStr + " (" + activity.getString(R.string.network_page_signalstrength_excellent) + ")";

        return signalStrengthStr;
    }

    // PUBLIC FUNCTIONS ======================================================================================

    public boolean refreshPage()
    {
        // The return value is true when at least one row's text was rewritten; it says nothing
        // about whether the row set is still complete, which fullRefresh reports instead.
        boolean hasChanged = false;

        // Cleared on every call, then raised when a SIM or Wi-Fi state changed or an expected row
        // cannot be found, telling the caller the rows themselves are out of date.
        lastNetState.fullRefresh = false;

        // Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony

        if (!lastNetState.noPhone && telMgr != null)
        {
            // noPhone, set by populatePage for a single slot with no phone type, skips telephony.
            // Each slot compares its SIM state with the one populatePage stored before touching
            // any row.
            for (int slotNum = 0; slotNum < lastNetState.simCount; slotNum++)
            {
                // Check the SIM state - if this has changed we can't do a rolling refresh (must do a full refresh)
                int currentSimState = SysInfo.getSimState_PerSlot(telMgr, slotNum, lastNetState);
                // On a change the loop stops at once and the stored state is not overwritten, so
                // later slots go unchecked and the mismatch remains until populatePage records the
                // new state.
                if (currentSimState != lastNetState.lastSimState[slotNum])
                {
                    lastNetState.fullRefresh = true;
                    break;
                }
                else
                {
                    // Writes back the value the comparison just matched, so the array is unchanged
                    // on this path.
                    lastNetState.lastSimState[slotNum] = currentSimState;

                    // Only a ready SIM had its four live rows created by populatePage, so other
                    // states skip the lookups rather than raising fullRefresh.
                    if (currentSimState == TelephonyManager.SIM_STATE_READY)
                    {
                        // Network type
                        ListItem item = pFindItem(2021 + slotNum);
                        // IDs must match those populatePage used: each row kind takes a block of
                        // four consecutive IDs, one per slot, so slot 1's network type is 2022 and
                        // its data state 2026. A missing row raises fullRefresh.
                        if (item != null)
                        {
                            String netType = getCellularNetType_Str(telMgr, slotNum, lastNetState);
                            // Rows are written only when the text differs, so a refresh with
                            // nothing new leaves hasChanged false.
                            if (!item.value.equals(netType))
                            {
                                item.value = netType;
                                hasChanged = true;
                            }
                        } else
                            lastNetState.fullRefresh = true;

                        // Data connection state
                        item = pFindItem(2025 + slotNum);
                        if (item != null)
                        {
                            String dataState = getCellularDataState_Str(telMgr, subMgr, slotNum, lastNetState);
                            if (!item.value.equals(dataState))
                            {
                                item.value = dataState;
                                hasChanged = true;
                            }
                        } else
                            lastNetState.fullRefresh = true;

                        // Data activity
                        item = pFindItem(2029 + slotNum);
                        if (item != null)
                        {
                            String dataAct = getCellularDataActivity_Str(telMgr, subMgr, slotNum, lastNetState);
                            if (!item.value.equals(dataAct))
                            {
                                item.value = dataAct;
                                hasChanged = true;
                            }
                        } else
                            lastNetState.fullRefresh = true;

                        // Roaming
                        item = pFindItem(2033 + slotNum);
                        if (item != null)
                        {
                            // Roaming is rendered through yesToStr exactly as populatePage
                            // rendered it, so equal states give equal text.
                            String roaming = HelperClass.yesToStr(activity, SysInfo.getCellularRoaming(telMgr, slotNum, lastNetState));
                            if (!item.value.equals(roaming))
                            {
                                item.value = roaming;
                                hasChanged = true;
                            }
                        } else
                            lastNetState.fullRefresh = true;
                    }
                }
            }
        }

        // Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi

        WifiManager wifiMgr = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Without a Wi-Fi service the telephony result is returned; fullRefresh keeps whatever the
        // slot loop set.
        if (wifiMgr == null)
            return hasChanged;

        // Check the WiFi state - if this has changed we can't do a rolling refresh (must do a full refresh)
        int prevWifiState = lastNetState.lastWifiState;
        // The new state is stored before comparing, so the next call compares against this one;
        // any change, such as enabling to enabled, asks for a full refresh because populatePage
        // lists fewer rows when Wi-Fi is disabled.
        lastNetState.lastWifiState = wifiMgr.getWifiState();
        if (lastNetState.lastWifiState != prevWifiState)
            lastNetState.fullRefresh = true;

        // With Wi-Fi disabled none of the connection rows exist, so stopping here avoids lookups
        // that would otherwise raise fullRefresh.
        if (lastNetState.lastWifiState == WifiManager.WIFI_STATE_DISABLED)
            return hasChanged;

        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // A null connection info ends the Wi-Fi pass early with the result so far.
        if (wifiInfo == null)
            return hasChanged;

        // SSID
        ListItem item = pFindItem(2037);
        if (item != null)
        {
            String wifiSSID = wifiInfo.getSSID();
            // A null or empty SSID leaves the row text as it was instead of blanking it; the BSSID
            // row follows the same rule. If populatePage skipped the row for an empty value, the
            // failed lookup raises fullRefresh instead.
            if (wifiSSID != null && wifiSSID.length() > 0)
            {
                if (!item.value.equals(wifiSSID))
                {
                    item.value = wifiSSID;
                    hasChanged = true;
                }
            }
        }
        else
            lastNetState.fullRefresh = true;

        // BSSID
        item = pFindItem(2038);
        if (item != null)
        {
            String wifiBSSID = wifiInfo.getBSSID();
            if (wifiBSSID != null && wifiBSSID.length() > 0)
            {
                if (!item.value.equals(wifiBSSID))
                {
                    item.value = wifiBSSID;
                    hasChanged = true;
                }
            }
        }
        else
            lastNetState.fullRefresh = true;

        // Hidden SSID
        item = pFindItem(2039);
        if (item != null)
        {
            // Hidden SSID is always rendered through yesToStr, matching the row populatePage
            // always adds while Wi-Fi is not disabled.
            String wifiHiddenSSID = HelperClass.yesToStr(activity, wifiInfo.getHiddenSSID());
            if (!item.value.equals(wifiHiddenSSID))
            {
                item.value = wifiHiddenSSID;
                hasChanged = true;
            }
        }
        else
            lastNetState.fullRefresh = true;

        // IPv4 address
        item = pFindItem(2040);
        if (item != null)
        {
            int ipv4Val = wifiInfo.getIpAddress();
            String wifiIPv4_Str = "";
            // getIpAddress gives 0 with no address; that maps to empty text here, whereas
            // populatePage leaves the row out, so an address appearing or vanishing shows either
            // as a text change or as a missing row.
            if (ipv4Val != 0)
                wifiIPv4_Str = SysInfo.ipv4AddressToStr(ipv4Val);

            if (!item.value.equals(wifiIPv4_Str))
            {
                item.value = wifiIPv4_Str;
                hasChanged = true;
            }
        }
        else
            lastNetState.fullRefresh = true;

        // IPv6 address
        item = pFindItem(2044);
        if (item != null)
        {
            int ipv4Val = wifiInfo.getIpAddress();
            String wifiIPv6_Str = null;
            // The IPv6 text is derived from the IPv4 value through SysInfo; with no IPv4 address,
            // or a null from SysInfo, it becomes empty so the comparison never meets null.
            if (ipv4Val != 0)
                wifiIPv6_Str = SysInfo.getIPv6AddressForIPv4Addr(ipv4Val);
            if (wifiIPv6_Str == null)
                wifiIPv6_Str = "";

            if (!item.value.equals(wifiIPv6_Str))
            {
                item.value = wifiIPv6_Str;
                hasChanged = true;
            }
        }
        else
            lastNetState.fullRefresh = true;

        // Signal strength
        item = pFindItem(2041);
        if (item != null)
        {
            // The text holds the raw RSSI, so any change, even by 1 dBm, rewrites the row and
            // counts as a change.
            String signalStrengthStr = getWiFiRSSI_Str(wifiInfo);
            if (!item.value.equals(signalStrengthStr))
            {
                item.value = signalStrengthStr;
                hasChanged = true;
            }
        }
        else
            lastNetState.fullRefresh = true;

        // Link speed
        item = pFindItem(2042);
        if (item != null)
        {
            String wifiLinkSpd_Str = "";
            // Zero or negative speeds become empty text; a speed of 72 is written as the number, a
            // space and speedUnit.
            if (wifiInfo.getLinkSpeed() > 0)
                wifiLinkSpd_Str = String.format("%d %s", wifiInfo.getLinkSpeed(), speedUnit);
            if (!item.value.equals(wifiLinkSpd_Str))
            {
                item.value = wifiLinkSpd_Str;
                hasChanged = true;
            }
        }
        else
            lastNetState.fullRefresh = true;

        // Frequency introduced in API 21
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && !lastNetState.noWifiFreqMethod)
        {
            item = pFindItem(2043);
            if (item != null)
            {
                try
                {
                    // Below API 21 freq stays -1 and the row text becomes empty.
                    int freq = -1;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        freq = wifiInfo.getFrequency();

                    String freqStr = "";
                    if (freq > 0)
                        freqStr = String.format("%d %s", freq, freqUnit);
                    if (!item.value.equals(freqStr))
                    {
                        item.value = freqStr;
                        hasChanged = true;
                    }
                }
                catch (NoSuchMethodError nsme)
                {
                    // If the platform lacks getFrequency, the flag stops this block and the
                    // pre-API-23 frequency read in populatePage from trying again; the row keeps
                    // its old text for this call.
                    lastNetState.noWifiFreqMethod = true;
                    Log.e("wifiInfo.getFrequency", "NoSuchMethodError");
                }
            }
            else
                lastNetState.fullRefresh = true;
        }

        return hasChanged;
    }

    public void populatePage()
    {
        // nextID carries the header row's ID: only the first header on the page takes 2020, every
        // later one 2019. listCounter gives each row its position, passed as listCounter - 1 so
        // positions start at 0.
        int nextID;
        boolean noHeaderYet = true;
        int listCounter = 0;

        // Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony Telephony

        if (telMgr != null)
        {
            for (int slotNum = 0; slotNum < lastNetState.simCount; slotNum++)
            {
                String simNumStr = "";
                // The SIM suffix is added only with more than one slot; slot 0 of two gives " -
                // SIM1".
                if (lastNetState.simCount > 1)
                    simNumStr = " - SIM" + (slotNum + 1);

                nextID = 2019;
                if (noHeaderYet)
                    nextID = 2020;

                listCounter++;
                addListItem(activity.getString(R.string.network_page_telephony) + simNumStr, "", nextID, listCounter - 1);
                noHeaderYet = false;

                boolean provideMoreInfo = true;
                // PHONE_TYPE_NONE shows the none label and skips all further rows for the slot;
                // with fewer than two slots it also sets noPhone, so refreshPage skips telephony
                // from then on. A type missing from the switch keeps the unknown label but still
                // gets the extra rows.
                int phoneType = SysInfo.getPhoneType_PerSlot(telMgr, slotNum, lastNetState);
                String phoneTypeStr = activity.getString(R.string.value_unknown);
                switch (phoneType)
                {
                    case TelephonyManager.PHONE_TYPE_NONE:
                        phoneTypeStr = activity.getString(R.string.value_none);
                        provideMoreInfo = false;
                        if (lastNetState.simCount < 2)
                            lastNetState.noPhone = true;
                        break;
                    case TelephonyManager.PHONE_TYPE_GSM:
                        phoneTypeStr = "GSM";
                        break;
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        phoneTypeStr = "CDMA";
                        break;
                    case TelephonyManager.PHONE_TYPE_SIP:
                        phoneTypeStr = "SIP";
                        break;
                }

                listCounter++;
                addListItem(activity.getString(R.string.network_page_phone_type), phoneTypeStr, 0, listCounter - 1);

                if (provideMoreInfo)
                {
                    // Mobile network data
                    // Mobile network data
                    // Mobile network data
                    // Mobile network data
                    String netName = SysInfo.getNetworkOperatorName_PerSlot(telMgr, slotNum, lastNetState);
                    // Operator and SIM values come from per-slot SysInfo getters and are listed
                    // only when non-null and non-empty, so the number of rows varies between
                    // devices and slots while positions stay consecutive.
                    if (netName != null && netName.length() > 0)
                    {
                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_network_operator_name), netName, 0, listCounter - 1);
                    }

                    netName = SysInfo.getNetworkOperator_PerSlot(telMgr, slotNum, lastNetState);
                    if (netName != null && netName.length() > 0)
                    {
                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_network_operator_code), netName, 0, listCounter - 1);
                    }

                    netName = SysInfo.getNetworkCountryIso_PerSlot(telMgr, slotNum, lastNetState);
                    if (netName != null && netName.length() > 0)
                    {
                        // The ISO code becomes a country name through a Locale built from it; "fr"
                        // gives the name of France in the device's default display language. If
                        // that name is null or empty, the raw code is listed under the ISO-code
                        // label instead.
                        Locale loc = new Locale("en", netName);
                        String netIsoStr = loc.getDisplayCountry();
                        if (netIsoStr != null && netIsoStr.length() > 0)
                        {
                            listCounter++;
                            addListItem(activity.getString(R.string.network_page_network_operator_country), netIsoStr, 0, listCounter - 1);
                        }
                        else
                        {
                            listCounter++;
                            addListItem(activity.getString(R.string.network_page_network_operator_country_iso_code), netName, 0, listCounter - 1);
                        }
                    }

                    // SIM data
                    // SIM data
                    // SIM data
                    // SIM data
                    netName = SysInfo.getSimOperatorName_PerSlot(telMgr, slotNum, lastNetState);
                    if (netName != null && netName.length() > 0)
                    {
                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_sim_provider_name), netName, 0, listCounter - 1);
                    }

                    netName = SysInfo.getSimOperator_PerSlot(telMgr, slotNum, lastNetState);
                    if (netName != null && netName.length() > 0)
                    {
                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_sim_provider_code), netName, 0, listCounter - 1);
                    }

                    netName = SysInfo.getSimCountryIso_PerSlot(telMgr, slotNum, lastNetState);
                    if (netName != null && netName.length() > 0)
                    {
                        // Same name-or-code fallback as for the network country.
                        Locale loc = new Locale("en", netName);
                        String simIsoStr = loc.getDisplayCountry();
                        if (simIsoStr != null && simIsoStr.length() > 0)
                        {
                            listCounter++;
                            addListItem(activity.getString(R.string.network_page_sim_provider_country), simIsoStr, 0, listCounter - 1);
                        }
                        else
                        {
                            listCounter++;
                            addListItem(activity.getString(R.string.network_page_sim_provider_country_iso_code), netName, 0, listCounter - 1);
                        }
                    }

                    String simStateStr = activity.getString(R.string.value_unknown);
                    // Stores the SIM state as refreshPage's baseline; states not in the switch,
                    // such as unknown, keep the unknown label and no live rows.
                    lastNetState.lastSimState[slotNum] = SysInfo.getSimState_PerSlot(telMgr, slotNum, lastNetState);
                    boolean displayExtra = false;
                    switch (lastNetState.lastSimState[slotNum])
                    {
                        case TelephonyManager.SIM_STATE_ABSENT:
                            simStateStr = activity.getString(R.string.network_page_simstate_absent);
                            break;
                        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                            simStateStr = activity.getString(R.string.network_page_simstate_network_locked);
                            break;
                        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                            simStateStr = activity.getString(R.string.network_page_simstate_pin_required);
                            break;
                        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                            simStateStr = activity.getString(R.string.network_page_simstate_puk_required);
                            break;
                        case TelephonyManager.SIM_STATE_READY:
                            simStateStr = activity.getString(R.string.network_page_simstate_ready);
                            displayExtra = true;
                            break;
                    }

                    listCounter++;
                    addListItem(activity.getString(R.string.network_page_sim_state), simStateStr, 0, listCounter - 1);

                    // Only a ready SIM gets the four live rows, with IDs 2021, 2025, 2029 and 2033
                    // plus the slot number, which refreshPage looks up later.
                    if (displayExtra)
                    {
                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_network_type), getCellularNetType_Str(telMgr, slotNum, lastNetState), 2021 + slotNum, listCounter - 1);
                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_data_connection_state), getCellularDataState_Str(telMgr, subMgr, slotNum, lastNetState), 2025 + slotNum, listCounter - 1);
                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_data_activity), getCellularDataActivity_Str(telMgr, subMgr, slotNum, lastNetState), 2029 + slotNum, listCounter - 1);
                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_device_roaming), HelperClass.yesToStr(activity, SysInfo.getCellularRoaming(telMgr, slotNum, lastNetState)), 2033 + slotNum, listCounter - 1);
                    }

                    listCounter++;
                    // ICC card presence is listed for every slot that reached this point, whatever
                    // its SIM state.
                    addListItem(activity.getString(R.string.network_page_icc_card), HelperClass.presentToStr(activity, SysInfo.hasIccCard_PerSlot(telMgr, slotNum, lastNetState)), 0, listCounter - 1);
                }
            }
        }

        // Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi Wi-Fi

        WifiManager wifiMgr = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Without a Wi-Fi service the page ends after the telephony sections.
        if (wifiMgr == null)
            return;

        // The Wi-Fi header takes 2020 only when no telephony header was added before it.
        nextID = 2019;
        if (noHeaderYet)
            nextID = 2020;

        // Wi-Fi rows are numbered from the start of their own section
        listCounter = 0;

        listCounter++;
        addListItem(activity.getString(R.string.network_page_wifi), "", nextID, listCounter - 1);
        // Header to Wi-Fi status information

        lastNetState.lastWifiState = wifiMgr.getWifiState();
        // The state read just above becomes refreshPage's baseline for spotting Wi-Fi state
        // changes.
        String wifiStateStr = activity.getString(R.string.value_unknown);
        boolean wifiDisabled = false;
        switch (lastNetState.lastWifiState)
        {
            case WifiManager.WIFI_STATE_DISABLING:  wifiStateStr = activity.getString(R.string.value_disabling);    break;
            // A disabled radio is shown as not supported when the package manager reports no Wi-Fi
            // feature; wifiDisabled then suppresses the connection rows below.
            case WifiManager.WIFI_STATE_DISABLED:   wifiStateStr = activity.getString(R.string.value_disabled);     wifiDisabled = true;     // Check if Wi-Fi unsupported
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                {
                    PackageManager packageManager = activity.getPackageManager();
                    if (packageManager != null && !packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI))
                        wifiStateStr = activity.getString(R.string.value_not_supported);
                }
                break;
            case WifiManager.WIFI_STATE_ENABLING:   wifiStateStr = activity.getString(R.string.value_enabling);     break;
            case WifiManager.WIFI_STATE_ENABLED:    wifiStateStr = activity.getString(R.string.value_enabled);      break;
            // Unknown keeps the default unknown label.
            case WifiManager.WIFI_STATE_UNKNOWN:    break;
        }

        listCounter++;
        addListItem(activity.getString(R.string.network_page_state), wifiStateStr, 0, listCounter - 1);

        // ======================================================================================
        // Wi-Fi device activity

        int freq = -1;
        // wifiDirectListed stops the Wi-Fi Direct row being added twice; freq is declared outside
        // the blocks that read it so later checks can use it.
        boolean wifiDirectListed = false;
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        if (wifiInfo != null)
        {
            if (!wifiDisabled)
            {
                String item = wifiInfo.getSSID();
                // SSID and BSSID rows are added only when non-empty, with the IDs refreshPage uses
                // to find them.
                if (item != null && item.length() > 0)
                {
                    listCounter++;
                    addListItem(activity.getString(R.string.network_page_ssid), item, 2037, listCounter - 1);
                }

                item = wifiInfo.getBSSID();
                if (item != null && item.length() > 0)
                {
                    listCounter++;
                    addListItem(activity.getString(R.string.network_page_bssid), item, 2038, listCounter - 1);
                }

                String wifiHiddenSSID = HelperClass.yesToStr(activity, wifiInfo.getHiddenSSID());
                listCounter++;
                addListItem(activity.getString(R.string.network_page_hidden_ssid), wifiHiddenSSID, 2039, listCounter - 1);

                int ipv4Val = wifiInfo.getIpAddress();
                // Zero means no IPv4 address, so neither address row is added; the IPv6 row also
                // needs a non-empty derived address.
                if (ipv4Val != 0)
                {
                    listCounter++;
                    addListItem(activity.getString(R.string.network_page_ipv4_address), SysInfo.ipv4AddressToStr(ipv4Val), 2040, listCounter - 1);

                    String wifiIPv6_Str = SysInfo.getIPv6AddressForIPv4Addr(ipv4Val);
                    if (wifiIPv6_Str != null && wifiIPv6_Str.length() > 0)
                    {
                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_ipv6_address), wifiIPv6_Str, 2044, listCounter - 1);
                    }
                }
            }

            // MAC address and the link details that follow it are only read below API 23
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            {
                String item = wifiInfo.getMacAddress();
                // An empty MAC adds none of the rows in this block; the MAC row itself is listed
                // even with Wi-Fi disabled, while the link rows need it enabled.
                if (item != null && item.length() > 0)
                {
                    listCounter++;
                    addListItem(activity.getString(R.string.network_page_mac_address), item, 2014, listCounter - 1);

                    if (!wifiDisabled)
                    {
                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_signal_strength), getWiFiRSSI_Str(wifiInfo), 2041, listCounter - 1);

                        if (wifiInfo.getLinkSpeed() > 0)
                        {
                            listCounter++;
                            addListItem(activity.getString(R.string.network_page_link_speed), String.format("%d %s", wifiInfo.getLinkSpeed(), speedUnit), 2042, listCounter - 1);
                        }

                        // Frequency introduced in API 21
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && !lastNetState.noWifiFreqMethod)
                        {
                            try
                            {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                                    freq = wifiInfo.getFrequency();
                            }
                            catch (NoSuchMethodError nsme)
                            {
                                // The flag makes refreshPage skip its frequency block from then
                                // on, and resetting freq keeps the row out.
                                lastNetState.noWifiFreqMethod = true;
                                Log.e("wifiInfo.getFrequency", "NoSuchMethodError");
                                freq = -1;
                            }

                            if (freq > 0)
                            {
                                listCounter++;
                                addListItem(activity.getString(R.string.network_page_frequency), String.format("%d %s", freq, freqUnit), 2043, listCounter - 1);
                            }
                        }

                        // WifiInfo.getNetworkId returns -1 when no configured network is current,
                        // so the row is left out then.
                        if (wifiInfo.getNetworkId() >= 0)
                        {
                            listCounter++;
                            addListItem(activity.getString(R.string.network_page_network_id), String.format("%d", wifiInfo.getNetworkId()), 0, listCounter - 1);
                        }
                    }
                }
            }

            // From API 23 the link details are listed without the MAC address
            if (!wifiDisabled && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            {
                listCounter++;
                addListItem(activity.getString(R.string.network_page_signal_strength), getWiFiRSSI_Str(wifiInfo), 2041, listCounter - 1);

                if (wifiInfo.getLinkSpeed() > 0)
                {
                    listCounter++;
                    addListItem(activity.getString(R.string.network_page_link_speed), String.format("%d %s", wifiInfo.getLinkSpeed(), speedUnit), 2042, listCounter - 1);
                }

                // On these versions the frequency is read directly; 2437, for example, is listed
                // as the number, a space and freqUnit.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    freq = wifiInfo.getFrequency();

                if (freq > 0)
                {
                    listCounter++;
                    addListItem(activity.getString(R.string.network_page_frequency), String.format("%d %s", freq, freqUnit), 2043, listCounter - 1);
                }

                if (wifiInfo.getNetworkId() >= 0)
                {
                    listCounter++;
                    addListItem(activity.getString(R.string.network_page_network_id), String.format("%d", wifiInfo.getNetworkId()), 0, listCounter - 1);
                }
            }
        }

        // DHCP addresses are IPv4 integers where zero means not set, so each row appears only when
        // non-zero; SysInfo turns them into text.
        DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
        if (dhcpInfo != null)
        {
            String item = "";
            if (dhcpInfo.gateway != 0)
            {
                item = SysInfo.ipv4AddressToStr(dhcpInfo.gateway);
                listCounter++;
                addListItem(activity.getString(R.string.network_page_gateway), item, 2014, listCounter - 1);
            }
            if (dhcpInfo.netmask != 0)
            {
                item = SysInfo.ipv4AddressToStr(dhcpInfo.netmask);
                listCounter++;
                addListItem(activity.getString(R.string.network_page_netmask), item, 0, listCounter - 1);
            }
            if (dhcpInfo.dns1 != 0)
            {
                item = SysInfo.ipv4AddressToStr(dhcpInfo.dns1);
                listCounter++;
                addListItem(activity.getString(R.string.network_page_dns1), item, 2014, listCounter - 1);
            }
            if (dhcpInfo.dns2 != 0)
            {
                item = SysInfo.ipv4AddressToStr(dhcpInfo.dns2);
                listCounter++;
                addListItem(activity.getString(R.string.network_page_dns2), item, 2014, listCounter - 1);
            }
            if (dhcpInfo.leaseDuration > 0)
            {
                // The lease, in seconds, is shown in the largest whole unit: 7200 gives 2 hours,
                // 3600 the single-hour string, 300 gives 5 minutes, and 90, not a multiple of 60,
                // stays as 90 seconds.
                if (dhcpInfo.leaseDuration % 3600 == 0)
                {
                    int hours = dhcpInfo.leaseDuration / 3600;
                    if (hours == 1)
                        item = activity.getString(R.string.unit_1_hour);
                    else
                        item = String.format("%d %s", dhcpInfo.leaseDuration / 3600, activity.getString(R.string.unit_hours));
                }
                else if (dhcpInfo.leaseDuration % 60 == 0)
                {
                    int minutes = dhcpInfo.leaseDuration / 60;
                    if (minutes == 1)
                        item = activity.getString(R.string.unit_1_minute);
                    else
                        item = String.format("%d %s", dhcpInfo.leaseDuration / 60, activity.getString(R.string.unit_minutes));
                }
                else
                    item = String.format("%d %s", dhcpInfo.leaseDuration, activity.getString(R.string.unit_sec));
                listCounter++;
                addListItem(activity.getString(R.string.network_page_dhcp_lease_duration), item, 0, listCounter - 1);

                // Additional checks
                if (!wifiDisabled && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                    {
                        boolean supported5ghz = true;

                        // supported5ghz stays true unless the frequency is at least 5000 and none
                        // of the SysInfo device checks matches; only then is the manager asked,
                        // and a SecurityException leaves it false.
                        if (freq >= 5000 && !SysInfo.isAsusNexus7_2013() && !SysInfo.isLGG3() && !SysInfo.isOnePlusOne() && !SysInfo.isSamsungGalaxyS5() && !SysInfo.isSamsungGalaxyS6() && !SysInfo.isSamsungGalaxyS6Edge())
                        {
                            supported5ghz = false;
                            try
                            {
                                supported5ghz = wifiMgr.is5GHzBandSupported();
                            } catch (SecurityException se)
                            {
                                // Left as unsupported when the query is not permitted
                            }
                        }

                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_5ghz_band), HelperClass.supportedToStr(activity, supported5ghz), 0, listCounter - 1);
                    }

                    PackageManager packageManager = activity.getPackageManager();
                    if (packageManager != null)
                    {
                        // WiFi Direct
                        boolean supported = packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT);
                        listCounter++;
                        addListItem(activity.getString(R.string.network_page_wifi_direct), HelperClass.supportedToStr(activity, supported), 0, listCounter - 1);
                        // Marks the row as listed so the fallback at the end is skipped.
                        wifiDirectListed = true;
                    }
                }
            }
        }

        // From API 21 the 5 GHz row is always shown as supported, without a query; below that it
        // can only come from the DHCP block.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            listCounter++;
            addListItem(activity.getString(R.string.network_page_5ghz_band), HelperClass.supportedToStr(activity, true), 0, listCounter - 1);
        }

        PackageManager packageManager = activity.getPackageManager();
        // Listed here unless the DHCP lease checks above already did
        if (packageManager != null && !wifiDirectListed)
        {
            // WiFi Direct
            boolean supported = packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT);
            // Same feature query and label as in the DHCP block, so the row reads the same
            // wherever it is added.
            listCounter++;
            addListItem(activity.getString(R.string.network_page_wifi_direct), HelperClass.supportedToStr(activity, supported), 0, listCounter - 1);
        }
    }

    @Override
    public String reportPage(boolean bHtml)
    {
        // Rows are added by populatePage just before the base class builds the report from them;
        // bHtml is passed through to choose the output form.
        populatePage();
        return super.reportPage(bHtml);
    }
}
