package com.syritra.wificonnectonoff.speedtestlib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the speed to a speed test server over HTTP: the download test reads
 * GET /download?size=N, the upload test sends N bytes with POST /upload. Each test blocks until
 * the transfer ends and reports the speed so far and the percentage done to the listener as the
 * data goes; the upload's last speed counts the time until the server has answered. An
 * unreachable server ends a test with an IOException.
 */
public class SpeedTestMini {

	private static final int DOWNLOAD_SIZE = 4 * 1024 * 1024;
	private static final int UPLOAD_SIZE = 2 * 1024 * 1024;
	private static final int CHUNK = 64 * 1024;

	private final String host;
	private final int port;
	private ProgressReportListener listener;

	public SpeedTestMini(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void setProgressReportListener(ProgressReportListener listener) {
		this.listener = listener;
	}

	public void doDownloadtest() throws IOException {
		HttpURLConnection connection = open("/download?size=" + DOWNLOAD_SIZE);
		try (InputStream in = connection.getInputStream()) {
			byte[] buffer = new byte[CHUNK];
			long start = System.nanoTime();
			long done = 0;
			for (int n; (n = in.read(buffer)) > 0; ) {
				done += n;
				listener.reportCurrentDownloadSpeed(bitsPerSecond(done, start));
				listener.reportCurrentDownloadProgress(done * 100 / DOWNLOAD_SIZE);
			}
		} finally {
			connection.disconnect();
		}
	}

	public void doUploadtest() throws IOException {
		HttpURLConnection connection = open("/upload");
		connection.setDoOutput(true);
		connection.setFixedLengthStreamingMode(UPLOAD_SIZE);
		try {
			byte[] buffer = new byte[CHUNK];
			long start = System.nanoTime();
			try (OutputStream out = connection.getOutputStream()) {
				for (long done = CHUNK; done <= UPLOAD_SIZE; done += CHUNK) {
					out.write(buffer);
					listener.reportCurrentUploadSpeed(bitsPerSecond(done, start));
					listener.reportCurrentUploadPercentage(done * 100 / UPLOAD_SIZE);
				}
			}
			connection.getInputStream().close();
			// The reading that stands: all bytes over the time until the server has answered.
			listener.reportCurrentUploadSpeed(bitsPerSecond(UPLOAD_SIZE, start));
		} finally {
			connection.disconnect();
		}
	}

	private HttpURLConnection open(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http", host, port, path).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}

	private static long bitsPerSecond(long bytes, long start) {
		return bytes * 8 * 1000000000L / Math.max(1, System.nanoTime() - start);
	}
}
