/*
 * Shows Wi-Fi scan results as list rows: add swaps in the list, and getView builds or reuses each
 * row and fills in its bars, name and security label. For the network whose BSSID matches the
 * current connection, it also adds the state from WifiConnectActivity.WIFI_STATE_CONNECT.
 */
package com.syritra.wificonnectonoff;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the Wi-Fi list: each scan result's name, its signal as 1 to 4 bars and its security.
 * The network the device is on is marked connecting or connected after
 * WifiConnectActivity.WIFI_STATE_CONNECT (1 or 2).
 */
public class ListWifiAdapter extends BaseAdapter {

	/**
	 * Four icons from weakest to strongest; calculateSignalLevel is asked for four levels, so the
	 * index is always 0 to 3.
	 */
	private static final int[] SIGNAL = {R.drawable.signal_wifi1, R.drawable.signal_wifi2,
			R.drawable.signal_wifi3, R.drawable.signal_wifi4};
	private Context mContext;
	private LayoutInflater mInflater;
	private WifiManager wifiManager;
	private List<ScanResult> listWifi = new ArrayList<ScanResult>();

	public ListWifiAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** Replaces the rows; null means none. */
	public void add(List<ScanResult> list) {
		// The given list is kept as is, not copied, and nothing here refreshes the view, so
		// notifyDataSetChanged must follow.
		listWifi = list == null ? new ArrayList<ScanResult>() : list;
	}

	/** The string naming the security that the scan result's capabilities announce. */
	static int security(ScanResult hotspot) {
		// WEP is tested first, so capabilities naming WEP count as WEP even if they also name WPA;
		// RSN is the WPA2 marker.
		if (hotspot.capabilities.contains("WEP")) {
			return R.string.security_wep;
		} else if (hotspot.capabilities.contains("WPA") || hotspot.capabilities.contains("RSN")) {
			return R.string.security_wpa;
		}
		return R.string.security_open;
	}

	@Override
	public int getCount() {
		return listWifi.size();
	}

	@Override
	public Object getItem(int position) {
		return listWifi.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row brings its holder
		// back through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_wifi_row, null);
			holder = new ViewHolder();
			holder.signal = (ImageView) convertView.findViewById(R.id.img_signal);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.security = (TextView) convertView.findViewById(R.id.txt_security);
			holder.state = (TextView) convertView.findViewById(R.id.txt_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScanResult hotspot = listWifi.get(position);
		// For example, a level of -50 dBm maps to level 3 and signal_wifi4, while -100 dBm maps to
		// 0 and signal_wifi1.
		holder.signal.setImageResource(SIGNAL[WifiManager.calculateSignalLevel(hotspot.level, 4)]);
		holder.name.setText(hotspot.SSID);
		holder.security.setText(security(hotspot));
		// Starts empty so a recycled row never keeps an earlier row's state; values of
		// WIFI_STATE_CONNECT other than 1 and 2 also leave it empty.
		String state = "";
		if (hotspot.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
			if (WifiConnectActivity.WIFI_STATE_CONNECT == 1) {
				state = mContext.getString(R.string.connecting);
			} else if (WifiConnectActivity.WIFI_STATE_CONNECT == 2) {
				state = mContext.getString(R.string.connected);
			}
		}
		holder.state.setText(state);
		return convertView;
	}

	class ViewHolder {
		ImageView signal;
		TextView name;
		TextView security;
		TextView state;
	}
}
