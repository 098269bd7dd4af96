/*
 * Exercises the grab dialog that a pushed order opens. PushAgent hands a message to the app only
 * while push is enabled and a handler is set, so the app is launched before anything is pushed.
 * Each dialog is then clicked, and the test checks the toasts, whether the dialog finishes, the
 * main tab, and what the test server recorded.
 */
package com.cytadex.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.cytadex.merchants.activity.LogisticsInfoActivity;
import com.cytadex.merchants.activity.PushDialogActivity;
import com.cytadex.merchants.my.activity.LoginActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends Harness {

	/** The push service hands the app a custom message about an order; the app opens the grab dialog. */
	private Activity pushed(String message) throws Exception {
		// Clearing the recorded toasts first means a toast read later belongs to this push and not
		// to an earlier step.
		ShadowToast.reset();
		PushAgent.getInstance(app).deliverCustomMessage(message);
		return open(started(PushDialogActivity.class.getName()));
	}

	private void grab(Activity dialog) {
		dialog.findViewById(R.id.rob_goods).performClick();
	}

	@Test
	public void aPushedOrderIsGrabbed() throws Exception {
		login("13900000002");
		LogisticsInfoActivity main = launch().get();
		Activity dialog = pushed(server.pushMessage(101));
		assertEquals("新货源：广东省广州市天河区--上海市上海市浦东新区，2026-12-20", text(dialog.getWindow().getDecorView(), R.id.context));
		grab(dialog);
		waitFor(dialog::isFinishing);
		assertEquals(app.getString(R.string.grabsinglesuccess), toast());
		assertTrue(BaseApplication.instance.isUpdateProfile);
		// A successful grab switches the main screen to tab 1, and the server stores state "2" for
		// order 101.
		assertEquals(1, main.getTabHost().getCurrentTab());
		assertEquals("2", order(101).get("state").getAsString());
		// The hall tab's list must then load and show the grabbed order GN101.
		hall = main.getLocalActivityManager().getActivity(LogisticsInfoActivity.TAB_PKLOGISTICSHALL);
		waitFor(() -> list().getAdapter() != null);
		row("GN101");
	}

	@Test
	public void gatesAndRefusals() throws Exception {
		launch();
		grab(pushed(server.pushMessage(101)));
		// Without a login, grabbing opens LoginActivity; an account that is not authenticated gets
		// a toast, and no addRob request is sent.
		assertEquals(LoginActivity.class.getName(), started(LoginActivity.class.getName()).getComponent().getClassName());
		login("13600000004");
		grab(pushed(server.pushMessage(101)));
		assertEquals(app.getString(R.string.needauthentication), toast());
		assertFalse(requested("/mobile/needCar/addRob.do"));

		login("13900000002");
		// Order 102 counts as grabbed before: the request goes out, but nothing is shown and the
		// dialog stays open.
		Activity twice = pushed(server.pushMessage(102));
		grab(twice);
		waitFor(() -> requested("/mobile/needCar/addRob.do"));
		settle();
		assertNull("grabbed before: nothing shows", toast());
		assertFalse(twice.isFinishing());
		Activity taken = pushed(server.pushMessage(103));
		grab(taken);
		waitFor(() -> "订单已被抢".equals(toast()));
		assertTrue(taken.isFinishing());
		Activity unknown = pushed("{\"text\":\"新货源\",\"goodVo\":{\"id\":999,\"goodsNo\":\"GN999\",\"accountId\":1}}");
		grab(unknown);
		waitFor(() -> "抢单失败".equals(toast()));
		// With the server stopped, the grab ends with the failure toast, while cancel and back
		// still close the dialog.
		server.stop();
		grab(pushed(server.pushMessage(101)));
		waitFor(() -> app.getString(R.string.grabsinglefailure).equals(toast()));

		Activity cancelled = pushed(server.pushMessage(101));
		cancelled.findViewById(R.id.cancel_goods).performClick();
		assertTrue(cancelled.isFinishing());
		Activity back = pushed(server.pushMessage(101));
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(back.isFinishing());
	}
}
