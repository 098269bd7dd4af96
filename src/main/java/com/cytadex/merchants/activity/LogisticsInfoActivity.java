/*
 * Hosts the app's three bottom tabs (home, logistics hall, profile) in a TabHost, each tab backed
 * by its own activity. On creation it also reports device details, checks for a newer app version
 * and refreshes the cached user record. onCreate runs in a fixed order: views are found, listeners
 * set and tabs built, then getLocalVersion fills versionName, which doNotifyAppDevice and doUpdate
 * send to the server. clickTab is the shared index of the shown tab; initTabHost, onClick and
 * switchActivity set it and then call select so the three label views highlight the same tab as
 * the TabHost. isForce records whether a forced-upgrade dialog is up, which changes what the back
 * key does.
 */
package com.cytadex.merchants.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cytadex.merchants.BaseApplication;
import com.cytadex.merchants.R;
import com.cytadex.merchants.home.activity.HomeActivity;
import com.cytadex.merchants.logisticshall.activity.LogisticshallActivity;
import com.cytadex.merchants.my.activity.LoginActivity;
import com.cytadex.merchants.my.activity.ProfileActivity;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.service.UpdateService;
import com.cytadex.merchants.util.ForceUpdateManager;
import com.cytadex.merchants.util.SharedPerferencesUtil;
import com.cytadex.merchants.util.UniversalUtil;
import com.cytadex.merchants.view.CustomDialog;
import com.cytadex.merchants.view.SelectDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.appmanage.reply.CheckAppVersionReply;
import com.vizhuo.client.business.appmanage.reply.NotifyAppDeviceReply;
import com.vizhuo.client.business.appmanage.request.CheckAppVersionRequest;
import com.vizhuo.client.business.appmanage.request.NotifyAppDeviceRequest;
import com.vizhuo.client.business.appmanage.vo.AppVersionVo;
import com.vizhuo.client.business.meb.mebacc.reply.MebAccReply;
import com.vizhuo.client.business.meb.mebacc.request.MebAccRequest;
import com.vizhuo.client.business.meb.mebacc.vo.MebConsignerVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebInfoVo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TabHost 第一个主activity
 * 
 * 
 */
@SuppressWarnings("deprecation")
public class LogisticsInfoActivity extends TabActivity implements
		View.OnClickListener {
	/**
	 * Index of the shown tab: 0 home, 1 logistics hall, 2 profile; select() relies on these same
	 * values.
	 */
	private int clickTab = 0;
	private TabHost mTabHost;

	/**
	 * These tags also serve as the tab indicators; onClick and switchActivity look tabs up by
	 * them, so they must match the specs added in initTabHost.
	 */
	public static final String TAB_HOME = "home";
	public static final String TAB_PKLOGISTICSHALL = "pklogisticshall";
	public static final String TAB_PROFILE = "profile";

	private TextView home;// 首页
	private TextView logisticshall;// 物流大厅
	private TextView profile;// 我的

	/**
	 * True during the two seconds after a first back press; a second press inside that window
	 * exits the app.
	 */
	private boolean isExits = false;// 是否退出

	// 获取版本号
	private String versionName;

	/**
	 * During doNotifyAppDevice this first holds the token saved on the previous launch, then the
	 * current token, which is saved for the next launch.
	 */
	private String uMengdevice = "";// 友盟设备号

	/**
	 * Set by forceUpdateDialog and cleared when an optional upgrade dialog is shown; while true,
	 * one back press exits instead of the two-press confirm.
	 */
	private boolean isForce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Registered with the application's activity stack here and removed again in onDestroy.
		BaseApplication.instance.addActivity2Stack(this);
		findById();
		setlistener();
		// findById must run before setlistener and initTabHost, because both use the label views,
		// and initTabHost calls select on them.
		initTabHost();
		// 获取我本地版本号
		getLocalVersion();
		// 上传as版本号和os版本号
		doNotifyAppDevice();
		// 进行升级的判断.
		doUpdate();
		// 更新个人信息
		if (UniversalUtil.getInstance().isLogin(this)) {
			// 更新用户信息
			doUpdateUserInfo();
		}
	}

	/**
	 * Reports whether one specific other package is installed with an exact expected label. It
	 * scans every installed package; on the first case-insensitive name match it reads that
	 * package's label and stops. It returns true only if the label equals the fixed string, so a
	 * package with that name but a different label gives false, and a NameNotFoundException is
	 * printed and also gives false.
	 */
	private boolean isAvilible(Context context) {
		PackageManager packageManager = context.getPackageManager();
		boolean installed = false;

		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase("com.vizhuo.logisticsinfo")) {
				try {
					ApplicationInfo applicationInfo = packageManager
							.getApplicationInfo("com.vizhuo.logisticsinfo", 0);
					String applicationName = (String) packageManager
							.getApplicationLabel(applicationInfo);
					if ("叮当到".equals(applicationName)) {
						installed = true;
						break;
					}

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Stops the scan after the first matching package name, whether or not its label
				// matched.
				break;
			}
		}

		return installed;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity2Stack in onCreate.
		BaseApplication.instance.removeActivityFromStack(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume for the analytics library.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		/** 注册推送服务，每次调用register方法都会回调该接口 */
		if (!BaseApplication.instance.mPushAgent.isRegistered()
				&& !BaseApplication.instance.mPushAgent.isEnabled()) {
			/** 开启推送并设置注册的回调处理 */
			BaseApplication.instance.mPushAgent.onAppStart();
			// Taken when the agent held by BaseApplication is neither registered nor enabled; both
			// branches call onAppStart, enable and enable with BaseApplication.mRegisterCallback,
			// and differ only in which agent instance they use.
			BaseApplication.instance.mPushAgent.enable();
			BaseApplication.instance.mPushAgent
					.enable(BaseApplication.mRegisterCallback);
		} else {
			// Otherwise the agent comes from PushAgent.getInstance for this activity, and the same
			// three calls repeat on every resume.
			PushAgent mPushAgent = PushAgent.getInstance(this);
			mPushAgent.onAppStart();
			mPushAgent.enable();
			mPushAgent.enable(BaseApplication.mRegisterCallback);
		}

		// Checked on every resume, so the dialog comes back each time the activity returns to the
		// foreground while that package is still installed.
		if (isAvilible(this)) {
			// The dialog offers only the uninstall button and is set neither cancelable nor
			// dismissible by an outside touch.
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("温馨提示")
					.setMessage("请卸载之前残留的文件才可正常使用")
					.setPositiveButton("立刻卸载",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									// A package: URI with ACTION_DELETE asks the system to show
									// its uninstall prompt for that package.
									Uri packageURI = Uri
											.parse("package:com.vizhuo.logisticsinfo");
									Intent uninstallIntent = new Intent(
											Intent.ACTION_DELETE, packageURI);
									startActivity(uninstallIntent);
								}
							});
			builder.setMsgGravity(Gravity.LEFT);
			CustomDialog dialog = builder.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * 更新个人信息
	 */
	private void doUpdateUserInfo() {
		// 个人信息请求
		MebAccRequest mebAccRequest = new MebAccRequest(
				13, UniversalUtil.getInstance()
						.getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(getApplicationContext()));
		// Sent asynchronously; only a success reply with code 0000 changes anything, and a failed
		// request leaves the cached record as it was.
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, mebAccRequest, MebAccReply.class,
				"/mobile/mebacc/findDetails.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						MebAccReply mebAccReply = (MebAccReply) reply;
						// 获取状态码
						String code = mebAccReply.getReturnCode();
						// 判断返回状态码
						if (TextUtils.equals("0000", code)) {
							// Account type 2 stores the serialized consigner record and type 3 the
							// member info record; for any other type user stays empty and that
							// empty string overwrites the cached value.
							String accountType = mebAccReply.getMebAccVo()
									.getAccountType();
							String user = "";
							if ("2".equals(accountType)) {
								MebConsignerVo mebConsignerVo = mebAccReply
										.getMebConsignerVo();
								user = UniversalUtil.getInstance().bean2String(
										mebConsignerVo);
							} else if ("3".equals(accountType)) {
								MebInfoVo mebInfoVo = mebAccReply
										.getMebInfoVo();
								user = UniversalUtil.getInstance().bean2String(
										mebInfoVo);
							}
							// 更新个人信息到sp
							SharedPreferences userSp = getSharedPreferences(
									"User", Context.MODE_PRIVATE);
							// commit() writes synchronously on the calling thread rather than in
							// the background.
							userSp.edit().putString("user", user)
									.commit();
						}
					}

					@Override
					public void failureRequest() {

					}
				});
	}

	/**
	 * 上传APP版本，手机型号等详细信息
	 */
	private void doNotifyAppDevice() {
		// Reports app version, OS release and phone model; versionName is null here if
		// getLocalVersion failed.
		NotifyAppDeviceRequest notifyAppDeviceRequest = new NotifyAppDeviceRequest(
				13, UniversalUtil.getInstance()
						.getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(getApplicationContext()));
		notifyAppDeviceRequest.setAppVersion(versionName);// APP客户端版本号
		notifyAppDeviceRequest.setOsVersion(Build.VERSION.RELEASE);// 操作系统版本号
		notifyAppDeviceRequest.setPhoneModel(Build.MODEL);// 手机型号

		// The token saved on the previous launch is sent as the old token, then the current token
		// replaces it in storage for the next launch.
		uMengdevice = SharedPerferencesUtil
				.readMengdevice(LogisticsInfoActivity.this);

		notifyAppDeviceRequest.setuMengdeviceTokenOld(uMengdevice);

		uMengdevice = UniversalUtil.getInstance().getUmengToken();

		SharedPerferencesUtil.saveMengdevice(LogisticsInfoActivity.this,
				uMengdevice);
		HttpRequest httpRequest = new HttpRequest();
		// All three callbacks are empty, so a failed report is neither retried nor shown to the
		// user.
		httpRequest.sendRequest(this, notifyAppDeviceRequest,
				NotifyAppDeviceReply.class, "/mobile/app/notifyAppDevice.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {

					}

					@Override
					public void failureRequest() {

					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When this running activity receives a new intent, for example after login or
		// registration, it always returns to the home tab.
		super.onNewIntent(intent);
		// 登录注册返回首页
		int currentTab = 0;
		// 切换到首页
		switchActivity(currentTab);
	}

	/**
	 * 升级版本接口+判断升级
	 */
	private void doUpdate() {
		// Asks the server whether a newer build exists for this app type. When logged in, account
		// type 2 maps to appType 12 and type 3 to 13; when logged out, the type chosen in
		// BaseApplication maps 2 to 12 and 0 or 1 to 13. Any other type leaves appType unset.
		CheckAppVersionRequest request = new CheckAppVersionRequest(
				13, UniversalUtil.getInstance()
						.getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(getApplicationContext()));
		request.setAppVersion(versionName);

		// 判断是否登录
		if (UniversalUtil.getInstance().isLogin(LogisticsInfoActivity.this)) {
			String accountType = UniversalUtil.getInstance().getAccountType(
					this);
			if ("2".equals(accountType)) {
				request.setAppType(12);
			} else if ("3".equals(accountType)) {
				request.setAppType(13);
			}

		}

		else {
			String accountType = BaseApplication.instance
					.getSelectAccountType();
			if ("2".equals(accountType)) {
				request.setAppType(12);
			} else if ("0".equals(accountType) || "1".equals(accountType)) {
				request.setAppType(13);
			}
		}
		HttpRequest httpRequest = new HttpRequest();
		// On a reply that has a new version, a forced one goes to forceUpdateDialog; an optional
		// one shows a cancellable dialog whose upgrade button starts UpdateService.
		httpRequest.sendRequest(this, request, CheckAppVersionReply.class,
				"/mobile/app/checkAppVersion.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(final AbstractReply reply) {
						final CheckAppVersionReply checkAppVersionReply = ((CheckAppVersionReply) reply);
						// 是否有新版本
						if (checkAppVersionReply.isHaveNewVersion()) {
							// 是否强制升级
							if (checkAppVersionReply.getNewVersion().isForce()) {
								AppVersionVo appVersionVo = checkAppVersionReply
										.getNewVersion();
								forceUpdateDialog(appVersionVo);
								// 强制升级
							} else {
								// 普通升级
								isForce = false;
								CustomDialog.Builder builder = new CustomDialog.Builder(
										LogisticsInfoActivity.this);
								// The title shows the version, e.g. version 2.1 gives a title
								// ending in (v2.1); the HTML remarks are flattened to plain text
								// for the message.
								builder.setTitle(
										"检查到新版本(v"
												+ checkAppVersionReply
														.getNewVersion()
														.getVersion() + ")")
										.setMessage(
												Html.fromHtml(
														checkAppVersionReply
																.getNewVersion()
																.getRemarks())
														.toString())
										.setPositiveButton(
												"升级",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
														AppVersionVo appVersionVo = checkAppVersionReply
																.getNewVersion();
														if (appVersionVo != null) {
															// The download address is the file URL and file name
															// joined, e.g. a base ending in a slash plus
															// app.apk; it is put on BaseApplication because the
															// intent carries no extras.
															BaseApplication.apkUrl = appVersionVo
																	.getFileURL()
																	+ appVersionVo
																			.getFileName();
															// 启动服务
															Intent intent = new Intent(
																	LogisticsInfoActivity.this,
																	UpdateService.class);
															startService(intent);
														}
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
													}
												});
								builder.setMsgGravity(Gravity.LEFT);
								CustomDialog dialog = builder.create();
								dialog.show();
							}
						}
					}

					// 失败请求
					@Override
					public void failureRequest() {
						// 提示连接失败
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());
					}
				});
	}

	/**
	 * 强制升级的提示对话框(可取消)
	 */
	public void forceUpdateDialog(final AppVersionVo appVersionVo) {
		// Set before the dialog shows, so from now on one back press exits the app at once.
		isForce = true;
		CustomDialog.Builder builder = new CustomDialog.Builder(
				LogisticsInfoActivity.this);
		// The upgrade button builds the APK address from file URL plus file name and starts the
		// in-app download in forceUpdate.
		builder.setTitle("检查到新版本(v" + appVersionVo.getVersion() + ")")
				.setMessage(Html.fromHtml(appVersionVo.getRemarks()).toString())
				.setPositiveButton("立刻升级",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								if (appVersionVo != null) {
									String apkUrl = appVersionVo.getFileURL()
											+ appVersionVo.getFileName();
									forceUpdate(apkUrl);
								}
							}
						});
		// 未连接wifi时提供取消按钮(点击退出app)
		if (!UniversalUtil.getInstance().isWifi(
				LogisticsInfoActivity.this)) {
			// The cancel button is added only when not on Wi-Fi, and it exits the whole app rather
			// than skipping the upgrade.
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 退出app
							BaseApplication.instance.onTerminate();
							finish();
							// Ends the process after BaseApplication.onTerminate and finish.
							System.exit(0);
						}
					});
		}
		builder.setMsgGravity(Gravity.LEFT);
		CustomDialog dialog = builder.create();
		// Neither the back key nor an outside touch can dismiss the forced dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 强制升级
	 */
	private void forceUpdate(String apkUrl) {
		// 获取布局
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.forcedownload, null);
		// The text view and progress bar from this layout are handed to ForceUpdateManager; the
		// layout's button exits the app.
		TextView tv_progress = (TextView) contentView
				.findViewById(R.id.tv_progress);

		ProgressBar progressbar = (ProgressBar) contentView
				.findViewById(R.id.progressbar);
		Button button = (Button) contentView.findViewById(R.id.cancel_btn);

		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 退出app
				BaseApplication.instance.onTerminate();
				finish();
				System.exit(0);
			}
		});
		SelectDialog dialog = new SelectDialog(R.style.mystyle, this,
				contentView, Gravity.CENTER, false);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// Started after the dialog is shown, so the progress views are already on screen.
		ForceUpdateManager fum = new ForceUpdateManager(this, apkUrl,
				tv_progress, progressbar);
		fum.startForceUpdate();
	}

	/**
	 * 获取本地版本号
	 */
	private void getLocalVersion() {
		PackageInfo packageinfo = null;
		try {
			packageinfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			// If the lookup throws, versionName stays null and doNotifyAppDevice and doUpdate send
			// null.
			versionName = packageinfo.versionName;

			// Also copied to BaseApplication.
			BaseApplication.instance.setVersionName(versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initTabHost() {
		// Tabs are added in order 0, 1, 2, matching clickTab and select(); each tab runs its own
		// activity inside this host.
		this.mTabHost = getTabHost();

		this.mTabHost.addTab(this.mTabHost.newTabSpec(TAB_HOME)
				.setIndicator(TAB_HOME)
				.setContent(new Intent(this, HomeActivity.class)));

		this.mTabHost
				.addTab(this.mTabHost
						.newTabSpec(TAB_PKLOGISTICSHALL)
						.setIndicator(TAB_PKLOGISTICSHALL)
						.setContent(new Intent(this, LogisticshallActivity.class)));

		this.mTabHost.addTab(this.mTabHost.newTabSpec(TAB_PROFILE)
				.setIndicator(TAB_PROFILE)
				.setContent(new Intent(this, ProfileActivity.class)));

		// clickTab is still 0 when onCreate calls this, so the host always starts on home.
		mTabHost.setCurrentTab(clickTab);
		select(clickTab);
	}

	/**
	 * Must run before setlistener and select, which dereference these views.
	 */
	protected void findById() {
		home = (TextView) findViewById(R.id.home);
		logisticshall = (TextView) findViewById(R.id.logisticshall);
		profile = (TextView) findViewById(R.id.profile);
	}

	protected void setlistener() {
		home.setOnClickListener(this);
		logisticshall.setOnClickListener(this);
		profile.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			clickTab = 0;
			mTabHost.setCurrentTabByTag(TAB_HOME);
			break;
		case R.id.logisticshall:
			// 判断是否是登录状态
			if (!UniversalUtil.getInstance().isLogin(this)) {
				startActivity(new Intent(this, LoginActivity.class));
				overridePendingTransition(R.anim.slide_bottom_in,
						R.anim.portrait_fixed);
				return;
			}
			clickTab = 1;
			mTabHost.setCurrentTabByTag(TAB_PKLOGISTICSHALL);
			break;
		case R.id.profile:
			clickTab = 2;
			mTabHost.setCurrentTabByTag(TAB_PROFILE);
			break;

		default:
			break;
		}

		// Reapplied after every click, including an unknown id, which keeps the last tab
		// highlighted.
		select(clickTab);
	}

	/**
	 * 点击后的状态
	 * 
	 * @param currentTab
	 *            当前点击的是哪个
	 */
	private void select(int currentTab) {
		// Exactly one label is selected for 0, 1 or 2; any other value clears all three.
		home.setSelected(0 == currentTab);
		logisticshall.setSelected(1 == currentTab);
		profile.setSelected(2 == currentTab);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on key down: during a forced upgrade it exits at once, otherwise it
		// goes through the two-press check in isExits.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 判断是否为强制升级
			if (isForce) {
				// 退出app
				BaseApplication.instance.onTerminate();
				finish();
				System.exit(0);
			} else {
				isExits();// 退出
			}
			return true;
		} else {
			// Other keys, and the back key's up event, take normal dispatch.
			return super.dispatchKeyEvent(event);
		}

	}

	/**
	 * 退出应用
	 */
	private void isExits() {
		// A first press shows a toast, sets isExits and schedules a Timer to clear it after 2000
		// ms. A second press inside that window exits: presses at 0 ms and 1500 ms exit, while
		// presses at 0 ms and 2500 ms just show the toast twice.
		if (!isExits) {
			isExits = true;
			Toast.makeText(this, R.string.exits, Toast.LENGTH_SHORT).show();
			// 延时方法定时器，每隔指定时间没有点返回键就执行run里面的
			new Timer().schedule(new TimerTask() {
				public void run() {
					// Runs on the Timer's own thread and only resets the flag.
					isExits = false;
				}
			}, 2000);
		} else {
			// 退出app
			BaseApplication.instance.onTerminate();
			finish();
			System.exit(0);
		}
	}

	/**
	 * 切换到指定的标签页
	 * 
	 * 
	 * @param currentTab
	 *            标签页的索引
	 */
	public void switchActivity(int currentTab) {

		// Unlike onClick, choosing 1 here skips the login check; values outside 0 to 2 switch
		// nothing but still reapply the highlight.
		switch (currentTab) {
		case 0:
			clickTab = 0;
			mTabHost.setCurrentTabByTag(TAB_HOME);
			break;
		case 1:
			clickTab = 1;
			mTabHost.setCurrentTabByTag(TAB_PKLOGISTICSHALL);
			break;
		case 2:
			clickTab = 2;
			mTabHost.setCurrentTabByTag(TAB_PROFILE);
			break;

		default:
			break;
		}
		select(clickTab);
	}

}
