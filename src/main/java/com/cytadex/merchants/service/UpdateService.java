/*
 * Downloads the new version while showing its progress in a notification, then opens the
 * installer. onStartCommand posts the notification and runs ForceUpdateManager.download with
 * BaseApplication.apkUrl on a new thread. The outcome is posted back to the main looper. A failure
 * is written into the notification; a success cancels the notification and installs. The service
 * stops itself in both cases.
 */
package com.cytadex.merchants.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cytadex.merchants.BaseApplication;
import com.cytadex.merchants.util.ForceUpdateManager;

import java.io.File;

/**
 * 后台下载新版本（通知栏显示进度），完成后打开安装界面
 */
public class UpdateService extends Service {
	/**
	 * A single id makes every progress update replace the same notification and lets cancel remove
	 * it.
	 */
	private static final int NOTIFICATION_ID = 1;
	/**
	 * This handler is bound to the main looper, so the result handling and stopSelf run on the
	 * main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		final Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("正在下载新版本");
		manager.notify(NOTIFICATION_ID, builder.build());
		new Thread() {
			public void run() {
				final File apk = ForceUpdateManager.download(BaseApplication.apkUrl,
						new ForceUpdateManager.ProgressListener() {
							public void onProgress(int percent) {
								// This runs on the download thread once per 8192-byte chunk; the
								// builder is reused, so each call overwrites the previous progress
								// and text.
								manager.notify(NOTIFICATION_ID,
										builder.setProgress(100, percent, false).setContentText(percent + "%").build());
							}
						});
				handler.post(new Runnable() {
					public void run() {
						if (apk == null) {
							manager.notify(NOTIFICATION_ID, builder.setContentText("下载失败").build());
						} else {
							manager.cancel(NOTIFICATION_ID);
							ForceUpdateManager.install(UpdateService.this, apk);
						}
						// The service stops after either outcome; after a failed download only its
						// notification remains.
						stopSelf();
					}
				});
			}
		}.start();
		// With START_NOT_STICKY the system does not restart the service if the process is killed
		// during the download.
		return START_NOT_STICKY;
	}
}
