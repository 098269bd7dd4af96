/*
 * Process-wide application object that stores itself in the static instance field when the process
 * starts. It installs a push message handler that turns each custom payload into a
 * PushDialogActivity launch. It keeps a stack of activities, fed through addActivity2Stack and
 * removeActivityFromStack, which is searched for an open LogisticsInfoActivity and finished
 * newest-first on termination. It also persists the last account type in the "select" preferences
 * and lazily creates the shared image loader.
 */
package com.cytadex.merchants;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cytadex.merchants.activity.LogisticsInfoActivity;
import com.cytadex.merchants.activity.PushDialogActivity;
import com.cytadex.merchants.util.UniversalUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.vizhuo.client.business.appmanage.vo.AndroidPushCustomMessage;

import java.util.Stack;

public class BaseApplication extends Application {
	/**
	 * Set in onCreate; static helpers such as failure toasts reach the application context through
	 * it.
	 */
	public static BaseApplication instance;
	// 下载新版本的地址
	public static String apkUrl;
	// 推送注册回调，保存设备号
	public static RegisterCallback mRegisterCallback = new RegisterCallback();
	public PushAgent mPushAgent;
	// 是否需要刷新个人信息
	public boolean isUpdateProfile = false;
	/**
	 * remove takes an activity out wherever it sits, not only from the top.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();
	// 当前打开的界面
	private String location = "";
	private String versionName;
	private ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mPushAgent = PushAgent.getInstance(this);
		// 自定义消息：推送的订单弹出抢单框
		mPushAgent.setMessageHandler(new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(Context context, String custom) {
				// The payload string is parsed into the message object; its text and the whole
				// object are passed to the dialog as extras.
				AndroidPushCustomMessage message = UniversalUtil.getInstance()
						.string2Bean(AndroidPushCustomMessage.class, custom);
				Intent intent = new Intent(context, PushDialogActivity.class);
				// Needed to start an activity from a context that is not itself an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("push", message.getText());
				intent.putExtra("pushCustom", message);
				context.startActivity(intent);
			}
		});
	}

	public void addActivity2Stack(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivityFromStack(Activity activity) {
		activityStack.remove(activity);
	}

	public LogisticsInfoActivity getInfoActivity() {
		// Iterates from the bottom of the stack, so the earliest-added LogisticsInfoActivity is
		// returned; the method returns null when none is tracked.
		for (Activity activity : activityStack) {
			if (activity instanceof LogisticsInfoActivity) {
				return (LogisticsInfoActivity) activity;
			}
		}
		return null;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/** 最后一次登录的账户类型，未登录过为null */
	public String getSelectAccountType() {
		return getSharedPreferences("select", MODE_PRIVATE).getString("accountType", null);
	}

	public void setSelectAccountType(String accountType) {
		// commit writes synchronously, so the value is stored before this method returns.
		getSharedPreferences("select", MODE_PRIVATE).edit().putString("accountType", accountType).commit();
	}

	public ImageLoader getImageLoader() {
		// Created and initialised with the default configuration on first use only; later calls
		// return the same loader.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		return imageLoader;
	}

	@Override
	public void onTerminate() {
		// Pops and finishes every tracked activity, newest first, before the application itself
		// terminates.
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
		super.onTerminate();
	}

	public static class RegisterCallback implements IUmengRegisterCallback {
		public String deviceToken = "";

		@Override
		public void onRegistered(String deviceToken) {
			this.deviceToken = deviceToken;
		}
	}
}
