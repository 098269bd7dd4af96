/*
 * Base for the Robolectric tests. Each test gets a new StubServer and the application context, and
 * the helpers drive the UI as the tests need. The usual order is as follows. First, login fills
 * the LoginActivity form and waits for it to finish or toast. Then launch or openHall settles
 * start-up requests, drains already-started intents and selects the hall tab, so that list,
 * category and row can work on the hall field. Every wait goes through waitFor, which pumps the
 * main looper until a condition holds or ten seconds pass, so that background responses reach the
 * UI.
 */
package com.cytadex.merchants;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import com.cytadex.merchants.activity.LogisticsInfoActivity;
import com.cytadex.merchants.my.activity.LoginActivity;
import com.google.gson.JsonObject;
import stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Runs the stand-in server for each test and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
	protected StubServer server;
	protected Context app;

	@Before
	public void startServer() throws Exception {
		// A new server for each test keeps one test's data edits out of the next.
		server = new StubServer(18089);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The app's start: the manifest's launcher activity, with its start-up requests answered. */
	protected ActivityController<LogisticsInfoActivity> launch() {
		// The intent comes from the package manager, so the activity starts as the manifest's
		// launcher entry would start it.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<LogisticsInfoActivity> main = Robolectric.buildActivity(LogisticsInfoActivity.class, intent).setup();
		// Waiting out start-up requests lets tests read request or dialog right after launch
		// returns.
		settle();
		return main;
	}

	protected void login(String account, String password) {
		// Clearing toasts first stops the wait below from being met by a toast from an earlier
		// step.
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		// Finishing means the login succeeded. Any toast means a refusal, such as an empty field
		// or a wrong password, which tests then read with toast.
		waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
	}

	protected void login(String account) {
		// 123456 is the password the tests log in with successfully.
		login(account, "123456");
	}

	/**
	 * Set by openHall. list, category and row dereference it, so they need openHall to have run
	 * first.
	 */
	protected Activity hall;

	/** Logs in, starts the app and opens the 物流大厅 tab. */
	protected void openHall(String account) {
		login(account);
		LogisticsInfoActivity main = launch().get();
		// Drains the queue so that nextStarted in a test only sees intents caused after the hall
		// opened.
		while (nextStarted() != null) {
			// what was started before the hall opened
		}
		main.findViewById(R.id.logisticshall).performClick();
		// The hall tab is a child activity held by the LocalActivityManager under its tab id.
		hall = main.getLocalActivityManager().getActivity(LogisticsInfoActivity.TAB_PKLOGISTICSHALL);
		// The list has no adapter until the first category's data arrives.
		waitFor(() -> list().getAdapter() != null);
	}

	protected ListView list() {
		return (ListView) hall.findViewById(R.id.list);
	}

	protected Adapter category(int index) {
		// Compared by identity: the click counts as done only once a different adapter object is
		// set. If a click leaves the same adapter in place, this waits the full ten seconds and
		// fails.
		Adapter before = list().getAdapter();
		((LinearLayout) hall.findViewById(R.id.categories)).getChildAt(index).performClick();
		waitFor(() -> list().getAdapter() != before);
		return list().getAdapter();
	}

	/** The row of the order with this number. */
	protected View row(String goodsNo) {
		Adapter adapter = list().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convert view makes the adapter inflate a new row on each call, so every
			// lookup returns a fresh view.
			View row = adapter.getView(i, null, list());
			// Matches the whole goods_num text, e.g. GN104 matches only 订单编号：GN104, so the prefix
			// must match what the adapters write.
			if (text(row, R.id.goods_num).equals("订单编号：" + goodsNo)) {
				return row;
			}
		}
		// Only the category now shown is searched; an order in another category needs a category
		// click first.
		throw new AssertionError(goodsNo + " is not listed");
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected boolean requested(String path) {
		// lastRequests is keyed by path. request returns null for a path that was never called.
		return server.data.getAsJsonObject("lastRequests").has(path);
	}

	protected JsonObject request(String path) {
		return server.data.getAsJsonObject("lastRequests").getAsJsonObject(path);
	}

	protected JsonObject order(long id) {
		// Linear scan by id. It returns null when no order matches, so callers that chain get on
		// the result throw.
		for (com.google.gson.JsonElement e : server.data.getAsJsonArray("orders")) {
			if (e.getAsJsonObject().get("id").getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	protected Intent nextStarted() {
		// Each call removes and returns one recorded activity intent, or null once none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity with this action or of this class, passing over the others. */
	protected Intent started(String action) {
		// A one-element array lets the lambda hand its match out. Intents that don't match are
		// consumed and lost while waiting.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent next = nextStarted();
			if (next != null && (action.equals(next.getAction())
					|| next.getComponent() != null && action.equals(next.getComponent().getClassName()))) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	protected Class<?> nextStartedClass() throws ClassNotFoundException {
		// Throws a NullPointerException if nothing was started or the intent names no component.
		return Class.forName(nextStarted().getComponent().getClassName());
	}

	/** Starts the activity an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The class is loaded from the intent's component, so the same intent can be opened twice
		// to get two separate activities, as the waybill and evaluation tests do.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected Dialog dialog() {
		// Only the most recent dialog is returned; an earlier one stays reachable only through a
		// saved reference.
		return ShadowDialog.getLatestDialog();
	}

	/** A text of the latest dialog, "" when it has no such view. */
	protected String dialogText(int id) {
		Dialog dialog = dialog();
		TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** Runs the main looper until the condition holds, while requests go on in the background. */
	protected static void waitFor(BooleanSupplier condition) {
		// The wall-clock limit is checked once per round, so a round may overrun it by up to one
		// idle.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle(20);
		}
	}

	/** Runs the main looper until no request is left in the background. */
	protected static void settle() {
		// Only AsyncTask's shared pool is watched, so work on other executors is not waited for.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Three quiet rounds, because a finished task's callback on the main looper can start
		// another request that lands back in the pool.
		for (int i = 0; i < 3; i++) {
			waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
			idle(20);
		}
	}

	private static void idle(long millis) {
		// The looper is idled on both sides of the sleep: first for work already queued, then for
		// results that background threads posted during the sleep.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
