package com.syritra.wificonnectonoff.db;

/**
 * One stored speed test: its date and time, and the download, upload and ping figures as shown.
 */
public class SpeedTestSQLiteData {

	private String date, time, download, upload, ping;

	public SpeedTestSQLiteData(String date, String time, String download, String upload, String ping) {
		this.date = date;
		this.time = time;
		this.download = download;
		this.upload = upload;
		this.ping = ping;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getDownload() {
		return download;
	}

	public String getUpload() {
		return upload;
	}

	public String getPing() {
		return ping;
	}
}
