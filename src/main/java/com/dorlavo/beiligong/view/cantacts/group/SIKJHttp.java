/*
 * Runs form POSTs on a shared cached thread pool and hands each result back on the main thread
 * through a bza callback. post writes params.toString() as a UTF-8 body. It reads the reply body,
 * or the error body for codes of 400 and up, and then posts to the main looper. Status 200 goes to
 * onSuccess; every other status goes to onFailure with the code and the body.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.bza;
import unnamed.bzh;

/**
 * Posts form params to the server off the main thread and answers on the main thread.
 */
public class SIKJHttp {
	/**
	 * Created eagerly, so every caller shares one thread pool.
	 */
	private static final SIKJHttp instance = new SIKJHttp();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static SIKJHttp getInstance() {
		return instance;
	}

	public void post(final String url, final bzh params, final bza callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Stays 0 when the request fails before a response code, so onFailure gets status
				// 0 with the exception text as its body.
				int code = 0;
				String content;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(params.toString().getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					// getErrorStream may return null; the read loop then stops at once and the
					// body is empty.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					for (int n; in != null && (n = in.read(chunk)) > 0;) {
						buffer.write(chunk, 0, n);
					}
					content = buffer.toString("UTF-8");
					conn.disconnect();
				} catch (Exception e) {
					content = e.toString();
				}
				final int status = code;
				final String body = content;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Only exactly 200 counts as success; for example 201 goes to onFailure
						// even though its body was read.
						if (status == HttpURLConnection.HTTP_OK) {
							callback.onSuccess(body);
						} else {
							callback.onFailure(status, body);
						}
					}
				});
			}
		});
	}
}
