/*
 * One shared instance that groups helpers around the private "User" preferences and a single Gson.
 * It covers session fields (loginToken, account, accountType, user JSON), JSON conversion, toasts,
 * dialogs, the dialer, login and certification gates, and input checks. Being signed in means only
 * that loginToken is non-empty. Each session getter returns "" when its key is absent.
 */
package com.cytadex.merchants.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.cytadex.merchants.BaseApplication;
import com.cytadex.merchants.R;
import com.cytadex.merchants.my.activity.LoginActivity;
import com.cytadex.merchants.view.CustomDialog;
import com.google.gson.Gson;
import com.vizhuo.client.business.meb.mebacc.vo.MebInfoVo;

/**
 * 通用工具：登录信息、json转换、提示、拨号、校验
 */
public class UniversalUtil {
	/**
	 * The instance is created eagerly, so getInstance needs no locking.
	 */
	private static UniversalUtil instance = new UniversalUtil();
	/**
	 * Gson instances are thread-safe, so parsing in HttpAsyncTask's background thread can share
	 * this one with the main thread.
	 */
	private Gson gson = new Gson();

	public static UniversalUtil getInstance() {
		return instance;
	}

	private SharedPreferences userSp(Context context) {
		return context.getSharedPreferences("User", Context.MODE_PRIVATE);
	}

	public boolean isLogin(Context context) {
		// An absent token defaults to "" and therefore reads as signed out.
		return !"".equals(getLoginToken(context));
	}

	public String getLoginToken(Context context) {
		return userSp(context).getString("loginToken", "");
	}

	public String getAccount(Context context) {
		return userSp(context).getString("account", "");
	}

	public String getAccountType(Context context) {
		return userSp(context).getString("accountType", "");
	}

	public String getUser(Context context) {
		return userSp(context).getString("user", "");
	}

	/** 推送设备号：本次注册回调给出的，回调前为此前注册时保存的 */
	public String getUmengToken() {
		String deviceToken = BaseApplication.mRegisterCallback.deviceToken;
		return "".equals(deviceToken) ? BaseApplication.instance.mPushAgent.getRegistrationId() : deviceToken;
	}

	public String bean2String(Object bean) {
		return gson.toJson(bean);
	}

	public <T> T string2Bean(Class<T> clazz, String json) {
		// Malformed JSON throws here; HttpAsyncTask catches that and reports a failed request.
		return gson.fromJson(json, clazz);
	}

	public void showToast(int resId, Context context) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showDialog(Context context, String title, String message, String leftText, String rightText,
			DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener rightListener) {
		// The left button maps to the dialog's negative button and the right to its positive one;
		// CustomDialog hides a button whose text is null.
		new CustomDialog.Builder(context).setTitle(title).setMessage(message)
				.setNegativeButton(leftText, leftListener)
				.setPositiveButton(rightText, rightListener).create().show();
	}

	/** 打开拨号界面 */
	public void callCustomerServicePhone(String phone, Context context) {
		// ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
		// call permission is involved.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/** 未登录返回true，toLogin为true时打开登录界面 */
	public boolean hasNeedLogin(Activity activity, boolean toLogin) {
		// A signed-in user returns false at once, and the login screen is never opened.
		if (isLogin(activity)) {
			return false;
		}
		if (toLogin) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.portrait_fixed);
		}
		return true;
	}

	/** 账户未认证时提示并返回true */
	public boolean hasNeedAuthentication(Activity activity) {
		MebInfoVo user = string2Bean(MebInfoVo.class, getUser(activity));
		// Every link in the chain is checked, so a missing user, a missing account or an
		// uncertified account all show the toast and return true.
		if (user != null && user.getMebAcc() != null && user.getMebAcc().isCertified()) {
			return false;
		}
		showToast(R.string.needauthentication, activity);
		return true;
	}

	/** 货物数量：大于0，最多两位小数 */
	public boolean isGoodsWeight(String weight) {
		// Digits with an optional point and one or two decimals, then a value above zero. For
		// example, "12.5" and "5" pass; "1.234", ".5" and "5." fail the pattern; "0" and "0.00"
		// match but fail the > 0 test.
		return weight.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(weight) > 0;
	}

	public boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the method returns false rather than throwing.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
