/*
 * Sends one JSON body by POST on a background thread and parses the answer into the caller's reply
 * class. beforeTask runs on the main thread before the request. Afterwards exactly one of
 * successRequest or failureRequest runs on the main thread. A null result selects failureRequest;
 * it comes from a non-200 status, any exception, or a parse that yields null. HttpRequest builds
 * the URL and the body and starts the task.
 */
package com.cytadex.merchants.net;

import android.os.AsyncTask;

import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.base.AbstractReply;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台POST请求json，结果在主线程回调
 */
public class HttpAsyncTask extends AsyncTask<Void, Void, AbstractReply> {

	/**
	 * AsyncTask calls every method of the callback on the main thread, so implementations may
	 * update views directly.
	 */
	public interface TaskCallBack {
		void beforeTask();

		void successRequest(AbstractReply reply);

		void failureRequest();
	}

	private String url;
	private String body;
	private Class<? extends AbstractReply> replyClass;
	private TaskCallBack callBack;

	public HttpAsyncTask(String url, String body, Class<? extends AbstractReply> replyClass, TaskCallBack callBack) {
		this.url = url;
		this.body = body;
		this.replyClass = replyClass;
		this.callBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		callBack.beforeTask();
	}

	@Override
	protected AbstractReply doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The limits are 10 s to connect and 20 s per read; going over either throws, and the
			// catch reports that as failure.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			// The body is encoded as UTF-8 to match the charset declared in the Content-Type
			// header.
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 counts as failure, and the body is not read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The answer is read in 4096-byte chunks until end of stream and held whole in memory
			// before parsing.
			for (int n; (n = in.read(buffer)) != -1;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			// Malformed JSON makes Gson throw, which lands in the catch below, so no half-parsed
			// reply reaches the callback.
			return UniversalUtil.getInstance().string2Bean(replyClass, answer.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(AbstractReply reply) {
		// Null is the only failure signal, so a parsed reply that carries a server-side error
		// still goes to successRequest; callers such as ProfileActivity check it with
		// checkSuccess.
		if (reply == null) {
			callBack.failureRequest();
		} else {
			callBack.successRequest(reply);
		}
	}
}
