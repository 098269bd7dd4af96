/*
 * Downloads an APK to merchants.apk in the external storage root, reporting percentage progress,
 * then hands the file to the system installer. An instance drives a progress bar and a label for a
 * forced update. The static download and install are also used by UpdateService. download blocks,
 * so startForceUpdate runs it on its own thread and posts every view change to the main looper.
 */
package com.cytadex.merchants.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 强制升级：下载新版本并显示进度，完成后打开安装界面
 */
public class ForceUpdateManager {

	/** 下载进度（百分比） */
	public interface ProgressListener {
		/**
		 * This is called on the downloading thread, so a listener has to hop to the main thread
		 * before it touches views.
		 */
		void onProgress(int percent);
	}

	private Context context;
	private String apkUrl;
	private TextView tv_progress;
	private ProgressBar progressbar;
	/**
	 * Views may only be changed on the main thread, so the download thread routes all updates
	 * through this handler.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ForceUpdateManager(Context context, String apkUrl, TextView tv_progress, ProgressBar progressbar) {
		this.context = context;
		this.apkUrl = apkUrl;
		this.tv_progress = tv_progress;
		this.progressbar = progressbar;
	}

	public void startForceUpdate() {
		// A maximum of 100 matches the percentage scale that download reports.
		progressbar.setMax(100);
		new Thread() {
			public void run() {
				final File apk = download(apkUrl, new ProgressListener() {
					public void onProgress(final int percent) {
						// Each chunk posts one Runnable that carries that chunk's percent, so the
						// bar and the label always show the same value.
						handler.post(new Runnable() {
							public void run() {
								progressbar.setProgress(percent);
								tv_progress.setText(percent + "%");
							}
						});
					}
				});
				handler.post(new Runnable() {
					public void run() {
						if (apk == null) {
							tv_progress.setText("下载失败");
						} else {
							// The context given to the constructor is the one that starts the
							// installer.
							install(context, apk);
						}
					}
				});
			}
		}.start();
	}

	/** 下载到存储卡，失败返回null */
	public static File download(String url, ProgressListener listener) {
		// The file name is fixed, so each download overwrites the file left by the previous one.
		File apk = new File(Environment.getExternalStorageDirectory(), "merchants.apk");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// A non-200 status returns null before the file is opened.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The length is -1 when the server sends none; progress then stays at 0 until the
			// final 100.
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int done = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				// The product is computed as a long because done * 100 overflows int above roughly
				// 21 MB; for example, 1,000,000 of 4,000,000 bytes gives 25.
				listener.onProgress(length > 0 ? (int) (done * 100L / length) : 0);
			}
			out.close();
			in.close();
			// A final 100 is always reported, even when the length was unknown or integer division
			// left the last value below 100.
			listener.onProgress(100);
			return apk;
		} catch (Exception e) {
			return null;
		}
	}

	public static void install(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type makes the installer handle this view intent for the file
		// Uri.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the context may be a Service such as UpdateService, which has
		// no task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
