package com.syritra.wificonnectonoff.speedtestlib;

/**
 * Receives what SpeedTestMini measures while a test runs: speeds in bits per second, progress in
 * percent (0 to 100).
 */
public interface ProgressReportListener {

	void reportCurrentDownloadSpeed(long bitsPerSecond);

	void reportCurrentDownloadProgress(long percentage);

	void reportCurrentUploadSpeed(long bitsPerSecond);

	void reportCurrentUploadPercentage(long percentage);
}
