package com.syritra.wificonnectonoff;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Handles com.syritra.wificonnectonoff.action.CONNECT_OR_EDIT, sent by a tap on a row of the
 * Wi-Fi list with the network in the extra com.syritra.wificonnectonoff.extra.HOTSPOT. An open
 * network connects at once; a secured one asks for its password first (a saved one connects with
 * its saved entry when none is typed). The network is added or updated and enabled through
 * WifiManager, then the screen closes.
 */
public class WifiConnecterActivity extends Activity {

	private WifiManager wifiManager;
	private ScanResult hotspot;
	private WifiConfiguration saved;
	private EditText edt_password;
	private Button btn_connect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		hotspot = getIntent().getParcelableExtra("com.syritra.wificonnectonoff.extra.HOTSPOT");
		for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
			if (("\"" + hotspot.SSID + "\"").equals(config.SSID)) {
				saved = config;
			}
		}
		if (ListWifiAdapter.security(hotspot) == R.string.security_open) {
			connect("");
			return;
		}
		setContentView(R.layout.activity_wifi_connecter);
		((TextView) findViewById(R.id.txt_ssid)).setText(hotspot.SSID);
		edt_password = (EditText) findViewById(R.id.edt_password);
		btn_connect = (Button) findViewById(R.id.btn_connect);
		btn_connect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = edt_password.getText().toString();
				if (password.isEmpty() && saved == null) {
					Toast.makeText(WifiConnecterActivity.this, R.string.password_empty, Toast.LENGTH_SHORT).show();
				} else {
					connect(password);
				}
			}
		});
	}

	private void connect(String password) {
		int networkId;
		if (saved != null && password.isEmpty()) {
			networkId = saved.networkId;
		} else {
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = "\"" + hotspot.SSID + "\"";
			int security = ListWifiAdapter.security(hotspot);
			if (security == R.string.security_wpa) {
				config.preSharedKey = "\"" + password + "\"";
			} else {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				if (security == R.string.security_wep) {
					config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
					config.wepKeys[0] = "\"" + password + "\"";
				}
			}
			if (saved != null) {
				config.networkId = saved.networkId;
				networkId = wifiManager.updateNetwork(config);
			} else {
				networkId = wifiManager.addNetwork(config);
			}
		}
		wifiManager.enableNetwork(networkId, true);
		finish();
	}
}
