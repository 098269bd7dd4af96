/*
 * Stand-in for the umeng push SDK's PushAgent: no push service is rebuilt here. Registering makes a
 * device token for this install (kept in its preferences); deliverCustomMessage hands a custom
 * message to the app's handler, as the push service would.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private final SharedPreferences preferences;
	private boolean enabled;
	private UmengMessageHandler messageHandler;

	private PushAgent(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new PushAgent(application);
		}
		return instance;
	}

	public boolean isRegistered() {
		return preferences.contains("deviceToken");
	}

	/** The device token this install registered with, "" before its first registration. */
	public String getRegistrationId() {
		return preferences.getString("deviceToken", "");
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Counts an app start; the stand-in keeps no statistics. */
	public void onAppStart() {
	}

	public void enable() {
		enabled = true;
	}

	public void enable(IUmengRegisterCallback callback) {
		enable();
		String token = preferences.getString("deviceToken", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("deviceToken", token).commit();
		}
		callback.onRegistered(token);
	}

	public void setMessageHandler(UmengMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	/** A custom message pushed to this device reaches the handler while push is enabled. */
	public void deliverCustomMessage(String custom) {
		if (enabled && messageHandler != null) {
			messageHandler.dealWithCustomMessage(context, custom);
		}
	}
}
