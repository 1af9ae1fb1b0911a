/*
 * Sends one HTTP request per execute call on a shared cached thread pool and passes the decoded
 * body to the callback through a Handler on the main looper. Both setters must run before execute.
 * execute copies the config and callback at that moment, so later setter calls do not change a
 * request already queued.
 */
package de.qualatra.ems.mobile.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the configured https request off the main thread and hands the body (null on any failure or
 * non-2xx answer) to the HttpOnTaskCompleted on the main thread. The system property
 * "ems.base.url" (e.g. "http://127.0.0.1:8080") replaces "https://" + host, so runs and tests can
 * point every EMS request somewhere else.
 */
public class HttpConnectionTask {

	private static final String TAG = "HttpConnectionTask";
	private static final int TIMEOUT_MS = 10000;
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private HttpRequestConfig httpRequestConfig;
	private HttpOnTaskCompleted httpOnTaskCompleted;

	public void setHttpRequestConfig(HttpRequestConfig httpRequestConfig) {
		this.httpRequestConfig = httpRequestConfig;
	}

	public void setHttpOnTaskCompleted(HttpOnTaskCompleted httpOnTaskCompleted) {
		this.httpOnTaskCompleted = httpOnTaskCompleted;
	}

	public void execute() {
		final HttpRequestConfig config = httpRequestConfig;
		final HttpOnTaskCompleted callback = httpOnTaskCompleted;
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Failures inside request, including a null config, end in its catch and come back
				// as null.
				final String result = request(config);
				// With no callback the request is still sent, and its result is dropped.
				if (callback != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onTaskCompleted(result);
						}
					});
				}
			}
		});
	}

	private static String request(HttpRequestConfig config) {
		HttpURLConnection connection = null;
		try {
			String base = System.getProperty("ems.base.url", "https://" + config.getHost());
			connection = (HttpURLConnection) new URL(base + config.getPath()).openConnection();
			connection.setRequestMethod(config.getMethod());
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// getResponseCode sends the request and waits for the status; a code such as 404
			// returns null before any body is read.
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			// The whole body is buffered in memory through 4096-byte reads and decoded as UTF-8.
			return out.toString("UTF-8");
		} catch (Exception e) {
			SdkLog.i(TAG, "request failed: " + e.getMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
