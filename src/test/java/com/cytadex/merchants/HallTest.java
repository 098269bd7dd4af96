/*
 * Checks the logistics-hall tab for two accounts. Each test opens the tab with openHall, switches
 * categories with category and finds rows by order number with row. It then reads the row's views
 * or follows the intent, dialog or toast that a click produces. Account 13900000002 gets five
 * categories and 13800000001 gets two, so the account that logs in decides which adapter classes
 * and counts are expected. The expected names, phones and counts come from the server's JSON data,
 * which partyInfoAndCalls also edits, and the server is stopped mid-test to reach the error
 * toasts.
 */
package com.cytadex.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytadex.merchants.activity.LogisticsInfoActivity;
import com.cytadex.merchants.adapter.DeStayDisposeAdapter;
import com.cytadex.merchants.adapter.HistoryAdapter;
import com.cytadex.merchants.adapter.PkAllOrderAdapter;
import com.cytadex.merchants.adapter.PkConfirmAdapter;
import com.cytadex.merchants.adapter.PkEvaluateAdapter;
import com.cytadex.merchants.adapter.PkHistoryAdapter;
import com.cytadex.merchants.adapter.PkSingleAdapter;
import com.cytadex.merchants.logisticshall.activity.CarDetailsActivity;
import com.cytadex.merchants.logisticshall.activity.OrderStateActivity;

import org.junit.Test;

public class HallTest extends Harness {
	@Test
	public void companySeesItsFiveCategories() {
		openHall("13900000002");
		// adapters and counts are parallel arrays. Entry i holds the adapter class and row count
		// expected after clicking child i of the category bar, e.g. index 4 must give a
		// PkAllOrderAdapter with 10 rows.
		Class<?>[] adapters = { PkSingleAdapter.class, PkConfirmAdapter.class, PkEvaluateAdapter.class,
				PkHistoryAdapter.class, PkAllOrderAdapter.class };
		int[] counts = { 2, 1, 3, 1, 10 };
		for (int i = 0; i < adapters.length; i++) {
			Adapter adapter = category(i);
			assertEquals(adapters[i], adapter.getClass());
			assertEquals(counts[i], adapter.getCount());
		}
		// category waits for a new adapter object, so this click only returns once the list has
		// been rebuilt after the loop left it on index 4.
		category(0);
		assertEquals("已被他人承运", text(row("GN103"), R.id.appointor));
		assertEquals("待发货方指派", text(row("GN102"), R.id.appointor));
		assertEquals("2026-12-21  30方", text(row("GN102"), R.id.transport_time));
		// In the all-orders category, goods_type shows each order's state instead, and the pending
		// GN108 also shows its agree button.
		category(4);
		assertEquals("待处理", text(row("GN108"), R.id.goods_type));
		assertEquals(View.VISIBLE, row("GN108").findViewById(R.id.pkdis_agree).getVisibility());
		assertEquals("已取消", text(row("GN110"), R.id.goods_type));
		assertEquals("已被他人承运", text(row("GN103"), R.id.appoint));
		assertEquals(View.VISIBLE, row("GN104").findViewById(R.id.two_layout).getVisibility());
	}

	@Test
	public void consignorSeesWaitingAndHistory() {
		openHall("13800000001");
		// This account's bar has only two children, so only indexes 0 and 1 are valid for category
		// here.
		assertEquals(2, ((LinearLayout) hall.findViewById(R.id.categories)).getChildCount());
		Adapter waiting = category(0);
		assertEquals(DeStayDisposeAdapter.class, waiting.getClass());
		assertEquals(2, waiting.getCount());
		assertEquals("承运方不同意取消合作，已通知客服", text(row("GN109"), R.id.appoint));
		// Only GN109 shows the result button, which handlingResultShowsTheRemark uses.
		assertEquals(View.VISIBLE, row("GN109").findViewById(R.id.result).getVisibility());
		assertEquals(View.GONE, row("GN108").findViewById(R.id.result).getVisibility());
		Adapter history = category(1);
		assertEquals(HistoryAdapter.class, history.getClass());
		assertEquals(7, history.getCount());
		assertEquals("承运方：快运物流", text(row("GN103"), R.id.company));
	}

	@Test
	public void rowsOpenDetailsAndState() throws Exception {
		openHall("13900000002");
		category(1);
		// The click only records an intent. nextStarted takes it, and open builds the activity
		// from it.
		row("GN104").findViewById(R.id.item_ry).performClick();
		Intent details = nextStarted();
		assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
		Activity car = open(details);
		// Details load in the background, so the text is polled for the order number before its
		// full content is checked.
		waitFor(() -> text(car.getWindow().getDecorView(), R.id.details).contains("订单编号：GN104"));
		String shown = text(car.getWindow().getDecorView(), R.id.details);
		// The whole text is passed as the failure message, so a failing check shows what was
		// rendered.
		assertTrue(shown, shown.contains("广东省广州市越秀区  北京路6号") && shown.contains("8吨") && shown.contains("发货方：王建国")
				&& shown.contains("承运方：顺达物流") && shown.contains("孙收") && shown.contains("需要尾板"));

		// row builds a new view each call, so this click acts on a fresh view for the same order.
		row("GN104").findViewById(R.id.state).performClick();
		Intent state = nextStarted();
		assertEquals(OrderStateActivity.class.getName(), state.getComponent().getClassName());
		Activity states = open(state);
		waitFor(() -> text(states.getWindow().getDecorView(), R.id.details).contains("订单状态：待确定"));
	}

	@Test
	public void partyInfoAndCalls() {
		openHall("13800000001");
		category(1);
		row("GN104").findViewById(R.id.person_ry).performClick();
		// The dialog appears after a request returns; dialogText gives an empty string until a
		// dialog with that view exists, so polling is safe.
		waitFor(() -> "名称：顺达物流\n电话：13900000002".equals(dialogText(R.id.message)));
		category(0);
		row("GN109").findViewById(R.id.phone).performClick();
		// GN109's phone button dials a fixed number rather than a party's phone.
		assertEquals("tel:400-000-0000", nextStarted().getDataString());
		row("GN108").findViewById(R.id.pk_phone).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());

		// Removing accounts[1] makes the next party lookup for GN108 fail on the server side with
		// a not-found message. Stopping the server afterwards makes the same lookup give the
		// generic failure string.
		server.data.getAsJsonArray("accounts").remove(1);
		row("GN108").findViewById(R.id.person_ry).performClick();
		waitFor(() -> "用户不存在".equals(toast()));
		server.stop();
		row("GN108").findViewById(R.id.person_ry).performClick();
		waitFor(() -> app.getString(R.string.failurerequest).equals(toast()));
	}

	@Test
	public void companySeesTheSender() {
		openHall("13900000002");
		// With no category clicked, the first category stays shown, and for this account it lists
		// GN102.
		row("GN102").findViewById(R.id.person_ry).performClick();
		waitFor(() -> "名称：王建国\n电话：13800000001".equals(dialogText(R.id.message)));
	}
}
