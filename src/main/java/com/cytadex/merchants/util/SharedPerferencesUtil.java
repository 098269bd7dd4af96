/*
 * Stores and reads the push device id under the key "umeng" in the private "device" preferences; a
 * read before any save returns an empty string.
 */
package com.cytadex.merchants.util;

import android.content.Context;

/**
 * 保存友盟设备号
 */
public class SharedPerferencesUtil {

	public static void saveMengdevice(Context context, String device) {
		context.getSharedPreferences("device", Context.MODE_PRIVATE).edit().putString("umeng", device).commit();
	}

	public static String readMengdevice(Context context) {
		return context.getSharedPreferences("device", Context.MODE_PRIVATE).getString("umeng", "");
	}
}
