/*
 * Shows nearby Wi-Fi networks from scan results in a searchable list, re-posts a notification with
 * the current connection's signal and link speed, and hands a tapped network to another activity
 * through a custom action. Scan results arrive through a broadcast receiver registered in
 * onResume. Each batch is sorted, the connected access point is moved to the top, the list is
 * redrawn through the shared updateTask, and another scan is scheduled five seconds later. Typing
 * in the search box goes through queueUpdate, so updateTask runs 500 ms after the last keystroke
 * and filters listWifiData by SSID.
 */
package com.syritra.wificonnectonoff;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Serves as its own list click listener and as the GoogleApiClient callbacks, so the client built
 * in CheckGPS reports back to onConnected on this instance.
 */
public class WifiConnectActivity extends Activity implements AdapterView.OnItemClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION=1001;
	public static final String TAG = "debugging";
	ListWifiAdapter listWifiAdapter;
	private ListView listWifi;
	private ImageButton ib_back;
	private AutoCompleteTextView txt_search;
	private List<ScanResult> listWifiData = new ArrayList<ScanResult>();
	private WifiManager wifiManager;
	private WifiInfo wifiInfo;
	/**
	 * Set in onCreate to the newest instance so the static showSetWifi can start an activity; it
	 * stays null until the first onCreate.
	 */
	private static Context mContext;
	private List<ScanResult> listSearch;
	/**
	 * Selects the ordering in the scan receiver: 1 is strongest signal first, 2 is by SSID, and
	 * any other value keeps the order getScanResults returns; it is private and nothing here
	 * reassigns it, so signal ordering applies.
	 */
	private int sort = 1;
	private Handler guiThread;
	private Runnable updateTask;
	private AdView adView;
	private AdRequest adRequest;

	/**
	 * Loop condition of the notification thread; the back button and onDestroy clear it so the
	 * thread exits after its current two-second sleep.
	 */
	boolean animationFlag = true;
	String date;
	/**
	 * Set by the receiver to 1 while connecting and 2 once connected; it is static, so it can be
	 * read without an instance.
	 */
	public static int WIFI_STATE_CONNECT;
	public static int WIFI_CHECK_CONNECT;
	public static int WIFI_SUCCESS_CONNECT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wifi_connectivity);
		// Must be assigned before InitUi, which obtains wifiManager through mContext.
		mContext = this;
		InitUi();
	}

	/*
	* Turn on GPS
	*/
	static final int REQUEST_LOCATION = 199;
	GoogleApiClient mGoogleApiClient;
	LocationRequest mLocationRequest;
	PendingResult<LocationSettingsResult> result;
	/**
	 * connect() is asynchronous, so the location settings check happens later in onConnected, not
	 * here.
	 */
	private void CheckGPS(){
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
		mGoogleApiClient.connect();
	}

	// Ask the user to enable location if the settings require it
	@Override
	public void onConnected(Bundle bundle) {
		// The request asks for high accuracy with a 30 s interval and a 5 s fastest interval; it
		// is only handed to the settings check, and no location updates are requested here.
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(30 * 1000);
		mLocationRequest.setFastestInterval(5 * 1000);
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(mLocationRequest);

		builder.setAlwaysShow(true);

		result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
			@Override
			public void onResult(LocationSettingsResult result) {
				final Status status = result.getStatus();

				// Only RESOLUTION_REQUIRED is acted on; every other status code falls out of the
				// switch with no action.
				switch (status.getStatusCode()) {
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						try {
							// Opens the system dialog asking the user to change location settings;
							// the answer comes back to this activity with request code
							// REQUEST_LOCATION.
							status.startResolutionForResult(WifiConnectActivity.this, REQUEST_LOCATION);
						} catch (IntentSender.SendIntentException e) {
						}
						break;
				}
			}
		});
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	private void InitUi() {


		// On API 23 and above CheckGPS runs in both branches, and because requestPermissions is
		// asynchronous it runs before the user answers; below API 23 the GPS check is skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
					PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
			CheckGPS();
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			CheckGPS();
		}

		MobileAds.initialize(this, getResources().getString(R.string.id_ads_mobile));
		date = new SimpleDateFormat("yyyy").format(new Date());
		// The birthday year is the current year minus 14, so a year string parsing to N gives
		// N-14; month index 1 is zero-based in GregorianCalendar, so the day is the 1st of the
		// second month.
		adRequest = new AdRequest.Builder()
				.setBirthday(new GregorianCalendar(Integer.parseInt(date) - 14, 1, 1).getTime())
				.tagForChildDirectedTreatment(true)
				.addKeyword("soft")
				.addKeyword("updates")
				.addKeyword("software")
				.addKeyword("connect network")
				.addKeyword("freewifi")
				.addKeyword("wifi connect")
				.addKeyword("wifi connection")
				.addKeyword("internet connection")
				.addKeyword("speedtest")
				.addKeyword("updates fast").build();
		adView = (AdView) findViewById(R.id.adsView);
		adView.loadAd(adRequest);

		// The ad view is made visible only once an ad has loaded.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

		});

		listWifi = (ListView) findViewById(R.id.list_wifi);
		listWifiAdapter = new ListWifiAdapter(this);
		wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);

		listWifi.setAdapter(listWifiAdapter);
		listWifi.setOnItemClickListener(this);
		// Must run before the search listener and the receiver can fire, since queueUpdate and the
		// scan receiver both use guiThread and updateTask.
		innitThread();

		txt_search = (AutoCompleteTextView) findViewById(R.id.search_box);
		txt_search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Each keystroke restarts the 500 ms delay, so a burst of typing produces a single
				// filter pass.
				WifiConnectActivity.this.queueUpdate(500);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// CALL BACK
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the flag first so the notification loop stops once this screen is
				// finished.
				animationFlag = false;
				finish();
				WifiConnectActivity.this.overridePendingTransition(
						R.anim.anim_slide_in_right,
						R.anim.anim_slide_out_right);
			}
		});

		// show notification
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The flag is checked only once every two seconds, so the thread can run up to one
				// more cycle after it is cleared.
				while (animationFlag) {
					try {
						Thread.sleep(2000);

						// The notification is built on the UI thread and only while Wi-Fi is
						// enabled; with Wi-Fi off, the existing notification is left as it was.
						runOnUiThread(new Runnable() {
							public void run() {
								if (wifiManager.isWifiEnabled() == true) {
									showNotification();
								}
							}
						});

					} catch (InterruptedException e) {
						// An interrupt is caught here and the loop goes on while animationFlag
						// remains true.
						e.printStackTrace();
					}
				}
			}

		};

		thread.start(); // Start the thread

	}

	public void showNotification() {

		// set icon Wifi Wifi Strength and Speed
		wifiInfo = wifiManager.getConnectionInfo();
		int rssi = wifiInfo.getRssi();
		// Strength is shown as RSSI plus 100 with a percent sign, so an RSSI of -65 dBm is
		// displayed as "35 %".
		String Strength = String.format("%d %s", rssi + 100, "%");
		String Speed = String.format("%d %s", wifiInfo.getLinkSpeed(), "Mbps");

		// Init Notification
		int notificationId = 1;
		CharSequence tickerText = "Custom Notification";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.ic_network, tickerText,
				when);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		RemoteViews expandedView = new RemoteViews(getPackageName(),
				R.layout.custom_notification);

		// calculateSignalLevel with 4 levels returns 0 to 3, and adding 1 maps this onto the four
		// icons signal_wifi1 to signal_wifi4; the default branch keeps the layout's icon.
		switch (WifiManager.calculateSignalLevel(rssi, 4) + 1) {
			case 1:
				expandedView.setImageViewResource(R.id.notif_icon,
						R.drawable.signal_wifi1);
				break;
			case 2:
				expandedView.setImageViewResource(R.id.notif_icon,
						R.drawable.signal_wifi2);
				break;
			case 3:
				expandedView.setImageViewResource(R.id.notif_icon,
						R.drawable.signal_wifi3);
				break;
			case 4:
				expandedView.setImageViewResource(R.id.notif_icon,
						R.drawable.signal_wifi4);
				break;
			default:
				break;

		}

		// set text by wifiManager.getConnectionInfo()
		Intent notificationIntent = new Intent(this, WifiConnectActivity.class);
		// Tapping the notification body reopens this activity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;
		// Drops the first and last characters of the SSID, which are the quotes the platform puts
		// around a UTF-8 SSID, so a value of "Home" with quotes shows as Home.
		expandedView.setTextViewText(R.id.textView1, wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length()-1));
		expandedView.setTextViewText(R.id.textView2, ("Signal : " + Strength));


		// Button
		expandedView
				.setOnClickPendingIntent(
						R.id.btn_checkspeed,
						PendingIntent.getActivity(this, 0, new Intent(this,
								ScanActivitySpeedTest.class), 0));
		notification.contentView = expandedView;
		// The fixed id 1 makes each two-second call replace the same notification rather than add
		// a new one.
		mNotificationManager.notify(notificationId, notification);
	}

	/**
	 * Đặt một thoát 'runnable' để chạy sau một khoảng thời gian trễ.
	 * 
	 * @param delayDurationMs
	 *            độ trễ tính bằng mili giây.
	 */
	public void queueUpdate(long delayDurationMs) {
		// Removing the pending task before posting gives the debounce: keystrokes at 0, 200 and
		// 400 ms with a 500 ms delay run updateTask once, at 900 ms.
		guiThread.removeCallbacks(this.updateTask);
		guiThread.postDelayed(this.updateTask, delayDurationMs);
	}

	public void innitThread() {
		// A Handler built without a Looper binds to the calling thread; called from onCreate, that
		// is the main thread, so updateTask can touch the views.
		guiThread = new Handler();
		updateTask = new Runnable() {
			public void run() {

				String search = txt_search.getText().toString().trim();
				// An empty or whitespace-only search shows the full, sorted scan list.
				if (search.isEmpty()) {
					listWifiAdapter.add(listWifiData);
					listWifiAdapter.notifyDataSetChanged();
				} else {

					getDataByKeywords(search);
					listSearch = null;
					listSearch = getDataByKeywords(search);
					// The adapter receives a new list built by getDataByKeywords, not a view of
					// listWifiData.
					listWifiAdapter.add(listSearch);
					listWifiAdapter.notifyDataSetChanged();

				}
			}
		};
	}

	/**
	 * Matches by case-insensitive substring of the SSID and returns an empty list when nothing
	 * matches, or when no scan result has arrived yet.
	 */
	public List<ScanResult> getDataByKeywords(String search) {

		List<ScanResult> setSearch = new ArrayList<ScanResult>();
		String upperStr = search.toUpperCase();
		// Reads whatever list the receiver last assigned; it is empty until the first scan results
		// arrive.
		for (int i = 0; i < listWifiData.size(); i++) {

			if (listWifiData.get(i).SSID.toUpperCase().contains(upperStr)) {

				setSearch.add(listWifiData.get(i));
			}

		}

		return setSearch;

	}

	/**
	 * A single receiver handles scan results, Wi-Fi state changes and network state changes,
	 * branching on the intent's action.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {

				// Replaces the list with a fresh scan, which the following comparators then sort
				// in place.
				listWifiData = wifiManager.getScanResults();

				if (sort == 1) {

					Collections.sort(listWifiData, new Comparator<ScanResult>() {
						public int compare(ScanResult o1, ScanResult o2) {

							// Higher level sorts first, so a network at -40 dBm comes before one
							// at -70 dBm.
							return (o1.level > o2.level ? -1 : (o1.level == o2.level ? 0 : 1));
						}
					});
				} else if (sort == 2) {

					Collections.sort(listWifiData, new Comparator<ScanResult>() {
						public int compare(ScanResult o1, ScanResult o2) {

							// Compares SSIDs ignoring case and breaks ties with a case-sensitive
							// compare, so "Home" precedes "home" because 'H' sorts before 'h'.
							int comp = String.CASE_INSENSITIVE_ORDER.compare(
									o1.SSID, o2.SSID);
							if (comp == 0)
								comp = o1.SSID.compareTo(o2.SSID);
							return comp;
						}
					});
				}

				wifiInfo = wifiManager.getConnectionInfo();

				// The BSSID is null when the device is not associated, and then no entry is moved.
				if (wifiInfo.getBSSID() != null) {

					// move the connected network to the top of the list
					for (int i = 0; i < listWifiData.size(); i++) {

						if (wifiInfo.getBSSID().equals(
								listWifiData.get(i).BSSID)) {
							// The matching entry is removed and reinserted at index 0, so the
							// connected network heads the list regardless of the sort.
							ScanResult currentItem = listWifiData.get(i);
							listWifiData.remove(i);

							listWifiData.add(0, currentItem);
						}

					}

				}
				// Runs the filter right away so the current search text is reapplied to the new
				// scan data.
				guiThread.post(updateTask);

				// scan again after a delay
				new android.os.Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						wifiManager.startScan();
					}
				}, 5000);
			}

			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {

				// Defaults to -1 when the extra is missing, which matches no Wi-Fi state.
				int wifiState = intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE, -1);
				if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
					// Turning Wi-Fi on starts the first scan that feeds the scan-results cycle.
					wifiManager.startScan();
				}
			}

			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				NetworkInfo info = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// States other than CONNECTING and CONNECTED leave WIFI_STATE_CONNECT unchanged.
				if (NetworkInfo.State.CONNECTING.equals(info.getState())) {

					Log.d(TAG, "Wifi Connecting");
					WIFI_STATE_CONNECT = 1;
				} else if (NetworkInfo.State.CONNECTED
						.equals(info.getState())) {

					Log.d(TAG, "Wifi Connected");
					WIFI_STATE_CONNECT = 2;
				}

				// Redraws the rows after every network state broadcast so the adapter can reflect
				// the connection state.
				listWifiAdapter.notifyDataSetChanged();
			}

		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// The same receiver is registered once per action, and the single unregisterReceiver in
		// onPause removes all three registrations.
		registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		// Starts a scan so the list fills each time the screen resumes.
		wifiManager.startScan();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items are ScanResult objects, and the tapped one is passed on as is.
		launchWifiConnecter(this, (ScanResult) parent.getItemAtPosition(position));

	}

	/**
	 * Sends an implicit intent with a custom action and the ScanResult as an extra; when no
	 * activity handles the action, a toast is shown.
	 */
	public void launchWifiConnecter(Context c, ScanResult hotspot) {

		Intent intent = new Intent(
				"com.syritra.wificonnectonoff.action.CONNECT_OR_EDIT");
		intent.putExtra(
				"com.syritra.wificonnectonoff.extra.HOTSPOT", hotspot);
		try {
			c.startActivity(intent);
		} catch (ActivityNotFoundException e) {

			Toast.makeText(this, "Wifi Connecter is not installed.",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the notification loop; the client is null when CheckGPS never ran, as below API
		// 23.
		animationFlag = false;
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}

		WifiConnectActivity.this.overridePendingTransition(
				R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		WifiConnectActivity.this.overridePendingTransition(
				R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}

	/**
	 * Depends on mContext, so it can only be called after an instance of this activity has gone
	 * through onCreate.
	 */
	public static void showSetWifi() {
		Intent i = new Intent();
		i.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
		mContext.startActivity(i);
	}
}
