/*
 * Sends url-encoded form POSTs on pool threads and hands back the body as a UTF-8 string.
 * post(path, ...) queues a task. That task calls the static post, which encodes the params, writes
 * them, reads the whole reply and disconnects. It then reports to the callback on that same pool
 * thread.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.EngineSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程把表单参数POST到服务器地址加路径，并交回应答正文
 */
public class HttpClient {

	public interface Callback {
		void onResponse(String body);

		void onError(Exception e);
	}

	/**
	 * A cached pool starts a thread for each request that finds no idle thread, so requests never
	 * wait for one another.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void post(final String path, final Map<String, String> params, final Callback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					// hostAddress is read when the task runs, not when post was called.
					body = post(EngineSettings.hostAddress + path, params);
				} catch (Exception e) {
					callback.onError(e);
					// The return ensures a callback gets exactly one call, either onError or
					// onResponse.
					return;
				}
				callback.onResponse(body);
			}
		});
	}

	private static String post(String url, Map<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are dropped, so a param added as null is simply not sent.
			if (entry.getValue() == null) {
				continue;
			}
			if (form.length() > 0) {
				form.append('&');
			}
			// Both key and value are encoded. For example, key "a b" with value "x&y" becomes
			// "a+b=x%26y", and pairs are joined with '&'.
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// For an HTTP error status of 400 or above, getInputStream throws. The request then
			// ends in onError instead of returning an error body.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			// disconnect runs on success and on every exception path.
			connection.disconnect();
		}
	}
}
