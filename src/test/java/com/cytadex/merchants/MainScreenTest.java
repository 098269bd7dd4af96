/*
 * Drives start-up and the main tab screen of LogisticsInfoActivity. It covers the login gate on
 * the hall tab, LoginActivity's checks and the user it stores, and the version check's update
 * dialogs through to the install intent. It also covers what start-up reports and refreshes, and
 * the home and profile tabs. Most tests log in before launch, because the account decides what the
 * server answers; for example, 13900000002 is offered version 1.1 and 13800000001 version 1.2.
 * Server data is edited between steps to show that later requests read it again.
 */
package com.cytadex.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytadex.merchants.activity.LogisticsInfoActivity;
import com.cytadex.merchants.home.activity.DeliveryActivity;
import com.cytadex.merchants.my.activity.LoginActivity;
import com.cytadex.merchants.service.UpdateService;
import com.cytadex.merchants.util.UniversalUtil;
import com.umeng.message.PushAgent;
import com.vizhuo.client.business.appmanage.vo.AppVersionVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends Harness {

	private String user() {
		// The stored user is a string, so tests match on a name it contains rather than parsing
		// it.
		return UniversalUtil.getInstance().getUser(app);
	}

	@Test
	public void tabsHallNeedsLoginAndLoginReturnsHome() throws Exception {
		ActivityController<LogisticsInfoActivity> main = launch();
		LogisticsInfoActivity activity = main.get();
		assertNull("up to date before any login: no update dialog", dialog());
		activity.findViewById(R.id.profile).performClick();
		// Tab indexes are 0 home, 1 hall and 2 profile, as the later checks after clicking home
		// and logisticshall confirm.
		assertEquals(2, activity.getTabHost().getCurrentTab());
		assertTrue(activity.findViewById(R.id.profile).isSelected());
		activity.findViewById(R.id.logisticshall).performClick();
		// While logged out, the hall click starts LoginActivity and the tab stays on profile.
		assertEquals(LoginActivity.class, nextStartedClass());
		assertEquals(2, activity.getTabHost().getCurrentTab());

		login("13900000002");
		Intent back = nextStarted();
		assertEquals(LogisticsInfoActivity.class.getName(), back.getComponent().getClassName());
		// The intent LoginActivity started back to the main activity is delivered through
		// newIntent, which moves to tab 0.
		main.newIntent(back);
		assertEquals(0, activity.getTabHost().getCurrentTab());
		assertTrue(activity.findViewById(R.id.home).isSelected());
		activity.findViewById(R.id.logisticshall).performClick();
		assertEquals(1, activity.getTabHost().getCurrentTab());
	}

	@Test
	public void loginStoresTheUserAndRefusalsShow() {
		// Each refusal is read from the toast that login waited for. The account stays logged out
		// until the right password is sent.
		login("", "123456");
		assertEquals("请输入账号", toast());
		login("13800000001", "");
		assertEquals("请输入密码", toast());
		login("13800000001", "wrong");
		assertEquals("账号或密码错误", toast());
		assertFalse(UniversalUtil.getInstance().isLogin(app));

		login("13800000001");
		assertTrue(UniversalUtil.getInstance().isLogin(app));
		// Account type 2 is both stored through UniversalUtil and set on BaseApplication.
		assertEquals("2", UniversalUtil.getInstance().getAccountType(app));
		assertEquals("13800000001", UniversalUtil.getInstance().getAccount(app));
		assertTrue(user().contains("王建国"));
		assertEquals("2", BaseApplication.instance.getSelectAccountType());
	}

	@Test
	public void optionalUpdateDownloadsInTheServiceAndOpensTheInstaller() throws Exception {
		login("13900000002");
		// This account's version check offers 1.1, whose positive button starts UpdateService
		// rather than downloading in the activity.
		launch();
		Dialog update = dialog();
		assertEquals("检查到新版本(v1.1)", ((TextView) update.findViewById(R.id.title)).getText().toString());
		click(update, R.id.positive);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertTrue(BaseApplication.apkUrl.endsWith("/nfs/apk/merchants-1.1.apk"));
		// Robolectric records started services without running them, so the service is built from
		// the recorded intent and sent a start command by hand.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		Intent install = started(Intent.ACTION_VIEW);
		// The installed file must equal the served package byte for byte.
		assertInstalls(install, Files.readAllBytes(Paths.get("stubs/nfs/apk/merchants-1.1.apk")));
	}

	@Test
	public void forcedUpdateShowsProgressThenTheInstaller() throws Exception {
		login("13800000001");
		LogisticsInfoActivity main = launch().get();
		Dialog update = dialog();
		assertEquals("检查到新版本(v1.2)", ((TextView) update.findViewById(R.id.title)).getText().toString());
		assertEquals("off wifi the user may leave", View.VISIBLE, update.findViewById(R.id.negative).getVisibility());
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The dialog is shown again for 1.2 because the first one was built while off Wi-Fi.
		main.forceUpdateDialog(UniversalUtil.getInstance().string2Bean(AppVersionVo.class, "{\"version\":\"1.2\",\"remarks\":\"\"}"));
		assertEquals("on wifi it must update", View.GONE, dialog().findViewById(R.id.negative).getVisibility());
		// 30 << 20 is 31457280 bytes, i.e. 30 MB. Setting the last byte to 1 means a download cut
		// short fails the byte comparison at the end.
		byte[] apk = new byte[30 << 20];
		apk[apk.length - 1] = 1;
		// Registered under the 1.2 package path, so the forced download receives these bytes.
		server.files.put("/nfs/apk/merchants-1.2.apk", apk);
		// The click uses the saved update dialog. Afterwards, dialog() returns the progress
		// dialog, which is now the latest.
		click(update, R.id.positive);
		Dialog progress = dialog();
		TextView percent = (TextView) progress.findViewById(R.id.tv_progress);
		List<Integer> shown = new ArrayList<>();
		// The watcher records each percentage as a number with % stripped, so the loop below can
		// check that the values never fall.
		percent.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				shown.add(Integer.parseInt(s.toString().replace("%", "")));
			}

			public void afterTextChanged(Editable s) {
			}
		});
		Intent install = started(Intent.ACTION_VIEW);
		// started returns only after the install intent appears, by which point the progress must
		// read 100.
		assertEquals("100%", percent.getText().toString());
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressbar)).getProgress());
		for (int i = 1; i < shown.size(); i++) {
			assertTrue("a 30 MB download rises from 0 to 100: " + shown.get(i), shown.get(i) >= shown.get(i - 1));
		}
		assertInstalls(install, apk);
	}

	private void assertInstalls(Intent install, byte[] served) throws Exception {
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install data is a file URI whose path is read back and compared with the bytes the
		// server gave.
		assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
	}

	@Test
	public void failedVersionCheckSaysSo() {
		// With the server stopped before start-up, the version check fails and the generic failure
		// string is toasted.
		server.stop();
		Robolectric.buildActivity(LogisticsInfoActivity.class).setup();
		waitFor(() -> app.getString(R.string.failurerequest).equals(toast()));
	}

	@Test
	public void startReportsTheDeviceAndRefreshesTheUser() {
		login("13900000002");
		// Renaming the logged-in account before launch lets the wait below show that start-up
		// fetched the user again.
		server.data.getAsJsonArray("accounts").get(1).getAsJsonObject().addProperty("name", "顺达物流集团");
		launch();
		// The device report is read from the last recorded request body for that path.
		assertEquals("1.0", request("/mobile/app/notifyAppDevice.do").get("appVersion").getAsString());
		assertTrue(request("/mobile/app/notifyAppDevice.do").has("phoneModel"));
		assertEquals(1, server.data.getAsJsonArray("devices").size());
		waitFor(() -> user().contains("顺达物流集团"));
	}

	@Test
	public void firstBackShowsTheExitHint() {
		LogisticsInfoActivity activity = launch().get();
		// One back press only toasts the hint; a single press does not finish the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.exits), toast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void oldPackageAsksToBeUninstalled() {
		PackageInfo old = new PackageInfo();
		old.packageName = "com.vizhuo.logisticsinfo";
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		old.applicationInfo.nonLocalizedLabel = "叮当到";
		// Having a package with this name installed before launch is what brings up the uninstall
		// prompt.
		shadowOf(app.getPackageManager()).installPackage(old);
		launch();
		Dialog prompt = dialog();
		assertEquals("请卸载之前残留的文件才可正常使用", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
		click(prompt, R.id.positive);
		Intent uninstall = nextStarted();
		// Confirming the prompt starts ACTION_DELETE with a package: URI for the old package.
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.vizhuo.logisticsinfo", uninstall.getDataString());
	}

	private String deviceToken(String path) {
		return request(path).get("deviceToken").getAsString();
	}

	@Test
	public void pushTokenOfThisInstallTravelsWithRequests() {
		// A new RegisterCallback makes the first launch send an empty token, because registration
		// has not reported yet.
		BaseApplication.mRegisterCallback = new BaseApplication.RegisterCallback();
		launch();
		assertEquals("first start: not registered yet", "", deviceToken("/mobile/app/notifyAppDevice.do"));
		// By now registration has produced a token, and login sends it.
		String token = UniversalUtil.getInstance().getUmengToken();
		assertFalse(token.isEmpty());
		assertTrue(PushAgent.getInstance(app).isRegistered());
		login("13800000001");
		assertEquals(token, deviceToken("/mobile/mebacc/login.do"));

		// a new process of this install: the callback has not run again yet
		BaseApplication.mRegisterCallback = new BaseApplication.RegisterCallback();
		// After a second new callback, the next requests must still carry the first token, so it
		// outlives the callback.
		launch();
		assertEquals(token, deviceToken("/mobile/app/checkAppVersion.do"));
		assertEquals(token, deviceToken("/mobile/mebacc/findDetails.do"));
		// devices[1] is the report from the second launch.
		assertEquals(token, server.data.getAsJsonArray("devices").get(1).getAsJsonObject().get("deviceToken").getAsString());
	}

	@Test
	public void homeTabOpensPublishing() throws Exception {
		LogisticsInfoActivity activity = launch().get();
		// The home tab's child activity is reached through the LocalActivityManager, as openHall
		// does for the hall.
		activity.getLocalActivityManager().getActivity(LogisticsInfoActivity.TAB_HOME).findViewById(R.id.delivery).performClick();
		assertEquals(DeliveryActivity.class, nextStartedClass());
	}

	@Test
	public void profileShowsTheUserAndRefreshesWhenAsked() {
		LogisticsInfoActivity activity = launch().get();
		activity.findViewById(R.id.profile).performClick();
		android.app.Activity profile = activity.getLocalActivityManager().getActivity(LogisticsInfoActivity.TAB_PROFILE);
		// Before login, the profile tab shows 未登录 and its login button opens LoginActivity.
		assertEquals("未登录", ((TextView) profile.findViewById(R.id.name)).getText().toString());
		profile.findViewById(R.id.login).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login("13800000001");
		server.data.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("name", "王建军");
		// The flag asks the profile tab to reload. Leaving the tab and showing it again triggers
		// that, and the wait below expects the reload to clear the flag.
		BaseApplication.instance.isUpdateProfile = true;
		activity.findViewById(R.id.home).performClick();
		activity.findViewById(R.id.profile).performClick();
		waitFor(() -> !BaseApplication.instance.isUpdateProfile);
		// The new name comes from the server data edited above, so the reload must have fetched it
		// again.
		assertEquals("王建军", ((TextView) profile.findViewById(R.id.name)).getText().toString());
		assertEquals("13800000001", ((TextView) profile.findViewById(R.id.phone)).getText().toString());
	}
}
