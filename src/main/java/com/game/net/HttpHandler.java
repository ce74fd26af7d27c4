package com.game.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：把addPostParamete收集的参数以UTF-8表单POST出去，在后台线程执行，
 * 在主线程回调onResponse，data不为null。
 */
public class HttpHandler {
	/** 网络异常时回调的状态码 */
	public static final int STATUS_NETWORK_ERROR = 503;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public enum CacheType {
		NOCACHE
	}

	public enum HttpRequestType {
		POST, GET
	}

	public interface HttpHandlerListener {
		void onResponse(int statusCode, String message, byte[] data);
	}

	private final String taskTag;
	private final List<String[]> params = new ArrayList<String[]>();
	private HttpHandlerListener listener;
	private String url;
	private HttpRequestType requestType = HttpRequestType.POST;

	public HttpHandler(String taskTag, Context context) {
		this.taskTag = taskTag;
	}

	public void addPostParamete(String key, String value) {
		params.add(new String[] { key, value });
	}

	public void setCache(CacheType type) {
		// 只有NOCACHE：每次都请求网络
	}

	public void setHttpHandlerListener(HttpHandlerListener listener) {
		this.listener = listener;
	}

	public void setRequest(String url, HttpRequestType type) {
		this.url = url;
		this.requestType = type;
	}

	public void execute() {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int status;
				String message;
				byte[] data;
				try {
					HttpURLConnection conn = request();
					status = conn.getResponseCode();
					message = conn.getResponseMessage();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					data = in == null ? new byte[0] : read(in);
					conn.disconnect();
				} catch (Exception e) {
					status = STATUS_NETWORK_ERROR;
					message = taskTag + ": " + e;
					data = new byte[0];
				}
				respond(status, message, data);
			}
		});
	}

	private HttpURLConnection request() throws Exception {
		String form = encode();
		boolean post = requestType == HttpRequestType.POST;
		String target = post || form.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + form;
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (post) {
			byte[] body = form.getBytes("UTF-8");
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		return conn;
	}

	private String encode() throws Exception {
		StringBuilder form = new StringBuilder();
		for (String[] pair : params) {
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
		}
		return form.toString();
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	private void respond(final int status, final String message, final byte[] data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onResponse(status, message, data);
			}
		});
	}
}
