/*
 * Robolectric tests of publishing a goods order from DeliveryActivity against the Harness server,
 * whose JSON data holds an "orders" array checked after each submission. The helpers drive the
 * real screens. They open the delivery screen from the home tab, pick addresses in AddressActivity
 * and feed its result back, choose goods and vehicle types on wheel dialogs, and fill in the
 * receiver. The tests cover a full publish, the route history, the order of validation messages, a
 * server refusal, and publishing to a chosen driver or company. Contacts answers the contact
 * lookup made after a pick.
 */
package com.cytadex.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytadex.merchants.activity.LogisticsInfoActivity;
import com.cytadex.merchants.home.activity.AddressActivity;
import com.cytadex.merchants.home.activity.DeliveryActivity;
import com.cytadex.merchants.my.activity.LoginActivity;
import com.cytadex.merchants.util.UniversalUtil;
import com.cytadex.merchants.view.WheelView;
import com.google.gson.JsonObject;
import com.vizhuo.client.business.match.goods.vo.DriverVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebInfoVo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeliveryTest extends Harness {

	/** Publishing as the home tab opens it. */
	private DeliveryActivity fromHome() throws Exception {
		// The home tab's activity is reached through the LocalActivityManager by the TAB_HOME id,
		// and its delivery button is clicked.
		LogisticsInfoActivity main = launch().get();
		main.getLocalActivityManager().getActivity(LogisticsInfoActivity.TAB_HOME).findViewById(R.id.delivery).performClick();
		return open(nextStarted());
	}

	private void pickAddress(DeliveryActivity delivery, int layout, int province, int district, String detail) throws Exception {
		delivery.findViewById(layout).performClick();
		// The intent is kept so that receiveResult below can be matched to this request.
		Intent intent = nextStarted();
		AddressActivity address = open(intent);
		((WheelView) address.findViewById(R.id.province)).setCurrentItem(province);
		((WheelView) address.findViewById(R.id.district)).setCurrentItem(district);
		((EditText) address.findViewById(R.id.detailaddress)).setText(detail);
		address.findViewById(R.id.commit).performClick();
		// Robolectric does not pass results back on its own, so the address screen's result code
		// and intent are handed to the delivery screen here.
		shadowOf(delivery).receiveResult(intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
	}

	/** The wheel's rows are dark on its white background. */
	private void assertReadable(Dialog dialog, int wheel) {
		// A luminance below 0.2 means nearly black text, which the theme wrapper in WheelView's
		// constructor is there to provide.
		assertTrue(Color.luminance(((WheelView) dialog.findViewById(wheel)).getTextColor()) < 0.2f);
	}

	private void chooseGoodsAndVehicle(DeliveryActivity delivery) {
		delivery.findViewById(R.id.goodstypelayout).performClick();
		Dialog goods = dialog();
		assertReadable(goods, R.id.goodstype);
		((WheelView) goods.findViewById(R.id.goodstype)).setCurrentItem(2);
		click(goods, R.id.goodstypefinish);
		delivery.findViewById(R.id.vehicletypelayout).performClick();
		Dialog vehicle = dialog();
		assertReadable(vehicle, R.id.vehicletype);
		assertReadable(vehicle, R.id.vehiclelength);
		((WheelView) vehicle.findViewById(R.id.vehicletype)).setCurrentItem(1);
		((WheelView) vehicle.findViewById(R.id.vehiclelength)).setCurrentItem(1);
		click(vehicle, R.id.finish);
	}

	private void fill(DeliveryActivity delivery, int id, String text) {
		((EditText) delivery.findViewById(id)).setText(text);
	}

	private void receiver(DeliveryActivity delivery, String phone) {
		fill(delivery, R.id.consigneename, "刘收");
		fill(delivery, R.id.consigneephone, phone);
		fill(delivery, R.id.consigneeadd, "人民路1号");
	}

	private JsonObject lastOrder() {
		// The last element of "orders" is the most recent submission.
		return server.data.getAsJsonArray("orders").get(server.data.getAsJsonArray("orders").size() - 1).getAsJsonObject();
	}

	@Test
	public void publishFromTheHomeTab() throws Exception {
		// The phone number selects a server account; this one is certified, while 13600000004 is
		// not.
		login("13800000001");
		DeliveryActivity delivery = fromHome();
		pickAddress(delivery, R.id.startpointlayout, 2, 1, "天河路100号");
		assertEquals("广东省广州市天河区  天河路100号", ((TextView) delivery.findViewById(R.id.startpoint)).getText().toString());
		pickAddress(delivery, R.id.endpointlayout, 3, 0, "延安路5号");
		chooseGoodsAndVehicle(delivery);
		assertEquals("建材", ((TextView) delivery.findViewById(R.id.goodstype)).getText().toString());
		assertEquals("厢式车  4.2米", ((TextView) delivery.findViewById(R.id.vehicletype)).getText().toString());
		fill(delivery, R.id.goodsweight, "12.5");
		// Registering Contacts under the com.android.contacts authority lets the screen resolve
		// the picked contact to a phone number.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		delivery.findViewById(R.id.addressbook).performClick();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Contact 7 is the only id for which Contacts returns a phone.
		shadowOf(delivery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		assertEquals("13511112222", ((EditText) delivery.findViewById(R.id.consigneephone)).getText().toString());
		fill(delivery, R.id.consigneename, "刘收");
		fill(delivery, R.id.consigneeadd, "人民路1号");
		// The count is taken before submitting, so waitFor can tell when the new order has
		// arrived.
		int before = server.data.getAsJsonArray("orders").size();
		delivery.findViewById(R.id.commit).performClick();
		// The test waits for both the stored order and the success dialog, since the request
		// completes asynchronously.
		waitFor(() -> server.data.getAsJsonArray("orders").size() > before && "成功提示".equals(dialogText(R.id.title)));
		JsonObject order = lastOrder();
		// State "1" is the plain publish; publishing to a chosen company gives "5".
		assertEquals("1", order.get("state").getAsString());
		assertEquals("440106", order.get("startCounty").getAsString());
		assertEquals("330102", order.get("endCounty").getAsString());
		assertEquals(12.5, order.get("goodsLoad").getAsDouble(), 0);
		assertEquals("3", order.get("goodsSpecies").getAsString());
		assertEquals("4.2", order.get("needCarLength").getAsString());
		assertEquals(1, order.get("senderId").getAsInt());
		// Publishing sets the profile refresh flag, so ProfileActivity reloads the user on its
		// next resume.
		assertTrue(BaseApplication.instance.isUpdateProfile);
		// Confirming the success dialog finishes the delivery screen.
		click(dialog(), R.id.positive);
		assertTrue(delivery.isFinishing());
	}

	@Test
	public void pastRoutesFillTheAddress() throws Exception {
		login("13800000001");
		// With type "1", the history is loaded asynchronously, which is why the list is awaited
		// before the first row is read.
		AddressActivity address = open(new Intent(app, AddressActivity.class).putExtra("type", "1"));
		ListView history = (ListView) address.findViewById(R.id.history);
		waitFor(() -> history.getAdapter().getCount() > 0);
		View row = history.getAdapter().getView(0, null, history);
		assertEquals("广东省广州市天河区--上海市上海市浦东新区", ((TextView) row.findViewById(R.id.historyshippingaddress)).getText().toString());
		// Clicking the row finishes the screen with the address, district code and detail asserted
		// below, all taken from the second half of the route shown.
		history.performItemClick(row, 0, 0);
		Intent result = shadowOf(address).getResultIntent();
		assertEquals("上海市上海市浦东新区", result.getStringExtra("address"));
		assertEquals("310115", result.getStringExtra("districtzip"));
		assertEquals("世纪大道8号", result.getStringExtra("detailaddress"));
	}

	@Test
	public void everyFieldIsCheckedBeforeSending() throws Exception {
		// No one is signed in yet, so the first tap opens the login screen instead of the address
		// picker.
		DeliveryActivity delivery = fromHome();
		delivery.findViewById(R.id.startpointlayout).performClick();
		assertEquals(LoginActivity.class, nextStartedClass());
		// This account is not certified, so the same tap shows the certification toast instead.
		login("13600000004");
		delivery.findViewById(R.id.startpointlayout).performClick();
		assertEquals(app.getString(R.string.needauthentication), toast());
		login("13800000001");

		// The messages follow the order in which the screen checks its fields. Each round submits,
		// reads the toast, then fixes only the field just reported. For the weight, "0" gives the
		// zero message, "1.234" the format message, and "5" passes.
		String[] expected = { app.getString(R.string.startpoint), app.getString(R.string.endpoint),
				app.getString(R.string.goodstype), app.getString(R.string.selectvehicletype), "请输入货物重量",
				"不能输入0，请重新输入", "请输入正确的货物重量", "请输入收货人姓名", "请输入收货人手机",
				"请输入正确的收货人手机", "请输入收货人地址" };
		// next[i] repairs the field that expected[i] complains about; the last entry does nothing.
		Runnable[] next = { () -> ((TextView) delivery.findViewById(R.id.startpoint)).setText("A"),
				() -> ((TextView) delivery.findViewById(R.id.endpoint)).setText("B"),
				() -> ((TextView) delivery.findViewById(R.id.goodstype)).setText("建材"),
				() -> ((TextView) delivery.findViewById(R.id.vehicletype)).setText("厢式车"),
				() -> fill(delivery, R.id.goodsweight, "0"), () -> fill(delivery, R.id.goodsweight, "1.234"),
				() -> fill(delivery, R.id.goodsweight, "5"), () -> fill(delivery, R.id.consigneename, "刘收"),
				() -> fill(delivery, R.id.consigneephone, "135"), () -> fill(delivery, R.id.consigneephone, "13511112222"),
				() -> {} };
		for (int i = 0; i < expected.length; i++) {
			delivery.findViewById(R.id.commit).performClick();
			assertEquals(expected[i], toast());
			next[i].run();
		}
		// The form is never complete, because the final round leaves the receiver address empty,
		// so no order request reaches the server.
		assertFalse(requested("/mobile/needCar/addGoods.do"));

		delivery.findViewById(R.id.usercartimelayout).performClick();
		DatePickerDialog date = (DatePickerDialog) dialog();
		// Month 0 is January; this past date must be refused with the invalid-date toast.
		date.updateDate(2020, 0, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("请选择有效的日期", toast());
	}

	@Test
	public void refusedOrderShowsTheServersReasonAndBackAsksFirst() throws Exception {
		login("13800000001");
		DeliveryActivity delivery = fromHome();
		pickAddress(delivery, R.id.startpointlayout, 0, 0, "东城1号");
		pickAddress(delivery, R.id.endpointlayout, 1, 0, "黄浦2号");
		chooseGoodsAndVehicle(delivery);
		fill(delivery, R.id.goodsweight, "3");
		// The ten digits plus a letter pass the client-side checks, and the test then expects the
		// server's refusal text as a toast.
		receiver(delivery, "1351111222x");
		delivery.findViewById(R.id.commit).performClick();
		waitFor(() -> "收货人信息有误".equals(toast()));

		// Back asks for confirmation first; confirming finishes the screen.
		delivery.findViewById(R.id.back).performClick();
		assertEquals("您好，确定取消发布货源吗？", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
		click(dialog(), R.id.positive);
		assertTrue(delivery.isFinishing());
	}

	@Test
	public void publishToAChosenDriverOrCompany() throws Exception {
		login("13800000001");
		DriverVo driver = UniversalUtil.getInstance().string2Bean(DriverVo.class,
				"{\"driverAccountId\":3,\"carTypeName\":\"厢式车\",\"carLengthName\":\"6.8米\"}");
		// Publishing for a chosen driver fixes the vehicle from DriverVo and makes its picker
		// unclickable; the order's carrierId becomes driverAccountId 3.
		DeliveryActivity delivery = open(new Intent(app, DeliveryActivity.class).putExtra("location", "AccurateFindCar").putExtra("driver", driver));
		assertEquals("厢式车  6.8米", ((TextView) delivery.findViewById(R.id.vehicletype)).getText().toString());
		assertFalse(delivery.findViewById(R.id.vehicletypelayout).isClickable());
		publish(delivery);
		assertEquals(3, lastOrder().get("carrierId").getAsInt());

		MebInfoVo company = UniversalUtil.getInstance().string2Bean(MebInfoVo.class, "{\"mebAcc\":{\"id\":2}}");
		// Publishing for a chosen company sends its mebAcc id 2 as carrierId, and the order state
		// is "5".
		publish(open(new Intent(app, DeliveryActivity.class).putExtra("location", "LookingForLogistics").putExtra("mebInfoVo", company)));
		assertEquals(2, lastOrder().get("carrierId").getAsInt());
		assertEquals("5", lastOrder().get("state").getAsString());
	}

	private void publish(DeliveryActivity delivery) throws Exception {
		pickAddress(delivery, R.id.startpointlayout, 2, 0, "越秀1号");
		pickAddress(delivery, R.id.endpointlayout, 2, 1, "越秀2号");
		delivery.findViewById(R.id.goodstypelayout).performClick();
		// Confirming without scrolling keeps each wheel's first item.
		click(dialog(), R.id.goodstypefinish);
		// The vehicle dialog is opened only when it is clickable, which is not the case for a
		// driver-fixed vehicle.
		if (delivery.findViewById(R.id.vehicletypelayout).isClickable()) {
			delivery.findViewById(R.id.vehicletypelayout).performClick();
			click(dialog(), R.id.finish);
		}
		((android.widget.RadioButton) delivery.findViewById(R.id.piece)).setChecked(true);
		fill(delivery, R.id.goodsweight, "20");
		receiver(delivery, "13511112222");
		int before = server.data.getAsJsonArray("orders").size();
		delivery.findViewById(R.id.commit).performClick();
		waitFor(() -> server.data.getAsJsonArray("orders").size() > before);
		assertEquals(20, lastOrder().get("goodsPiece").getAsInt());
	}

	/** The device's contacts: one person with one phone. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A "/contacts/7" query returns one row whose _id is the last path segment; any other
			// query is treated as the phone lookup.
			if (uri.getPath().startsWith("/contacts")) {
				MatrixCursor contact = new MatrixCursor(new String[] { "_id" });
				contact.addRow(new Object[] { uri.getLastPathSegment() });
				return contact;
			}
			MatrixCursor phones = new MatrixCursor(new String[] { "data1" });
			// The first selection argument is the contact id; only "7" yields a phone, and every
			// other id gives an empty cursor.
			if ("7".equals(args[0])) {
				phones.addRow(new Object[] { "13511112222" });
			}
			return phones;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
