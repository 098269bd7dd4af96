/*
 * Exercises the actions offered on hall rows, each reached by opening the hall for one account,
 * picking a category and clicking a row button. Some buttons are clicked directly; others go
 * through sheet, which opens a row's menu dialog and clicks one of its entries. Results are
 * checked in the server's JSON data through order and the evaluations, contacts and blacklist
 * arrays. Order states are sometimes reset in that data between steps, so that the same screen can
 * be opened and sent again.
 */
package com.cytadex.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.cytadex.merchants.logisticshall.activity.EvaluationActivity;
import com.cytadex.merchants.logisticshall.activity.WaybillActivity;
import com.cytadex.merchants.my.activity.setting.BackReasonActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class OrderActionsTest extends Harness {

	private void waitForPhoto(Dialog dialog) {
		// 64 is the width the check-number photos of GN105 and GN107 are expected to load at.
		waitForPhoto(dialog, 64);
	}

	private void waitForPhoto(Dialog dialog, int width) {
		ImageView photo = (ImageView) dialog.findViewById(R.id.form_img);
		// The photo loads in the background, so the wait needs both a bitmap and the expected
		// width before it passes.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == width);
	}

	private void sheet(String goodsNo, int more, int entry) {
		// The more button opens a menu dialog, and entry is a view id inside that latest dialog.
		row(goodsNo).findViewById(more).performClick();
		click(dialog(), entry);
	}

	@Test
	public void waybillTakesTheCheckNumberUnlessCancelled() throws Exception {
		openHall("13900000002");
		category(1);
		// scope_but leads to WaybillActivity with goodsNo set; started skips any other intents
		// queued before it.
		row("GN104").findViewById(R.id.scope_but).performClick();
		Intent next = started(WaybillActivity.class.getName());
		assertEquals("GN104", next.getStringExtra("goodsNo"));
		Activity waybill = open(next);
		assertEquals("发货方电话：13800000001", text(waybill.getWindow().getDecorView(), R.id.phone));
		// An empty number is refused at once with a toast.
		waybill.findViewById(R.id.commit).performClick();
		assertEquals("请输入托运单号", toast());
		((EditText) waybill.findViewById(R.id.check_number)).setText("YD104");
		waybill.findViewById(R.id.commit).performClick();
		waitFor(waybill::isFinishing);
		assertEquals("6", order(104).get("state").getAsString());
		assertEquals("YD104", order(104).get("checkNumber").getAsString());
		assertFalse("no photo picked, none attached", order(104).has("shipperPhotoName"));

		// Setting state 5 again lets the same intent open a second WaybillActivity and send again,
		// this time with a photo.
		order(104).addProperty("state", "5");
		Activity withPhoto = open(next);
		withPhoto.findViewById(R.id.pick_photo).performClick();
		// The pick intent comes from this activity's result queue. receiveResult returns a file
		// URI for a temporary 80x50 PNG to the activity.
		Intent pick = shadowOf(withPhoto).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = File.createTempFile("waybill", ".png");
		ImageIO.write(new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB), "png", picked);
		shadowOf(withPhoto).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(((ImageView) withPhoto.findViewById(R.id.photo)).getDrawable() instanceof BitmapDrawable);
		((EditText) withPhoto.findViewById(R.id.check_number)).setText("YD104");
		withPhoto.findViewById(R.id.commit).performClick();
		waitFor(withPhoto::isFinishing);
		category(2);
		sheet("GN104", R.id.more, R.id.checkNumber);
		// The photo sent with the waybill comes back in GN104's check-number sheet in category 2,
		// at its width of 80.
		waitForPhoto(dialog(), 80);

		category(4);
		// GN110 is cancelled, so its waybill button only toasts.
		row("GN110").findViewById(R.id.pkc_scope_but).performClick();
		waitFor(() -> "该订单已取消".equals(toast()));
	}

	@Test
	public void checkNumberShowsWithItsPhotoAndIsEditableInStateSix() {
		openHall("13900000002");
		category(2);
		sheet("GN106", R.id.more, R.id.checkNumber);
		// GN106's sheet has no edit row, while GN105, in state 6, gets one.
		assertEquals(View.GONE, dialog().findViewById(R.id.amend_ly).getVisibility());
		sheet("GN105", R.id.more, R.id.checkNumber);
		Dialog edit = dialog();
		assertEquals("YD105", ((EditText) edit.findViewById(R.id.form_num)).getText().toString());
		waitForPhoto(edit);
		// amend enables form_num; unamend sends the edited number, which is then stored on order
		// 105.
		click(edit, R.id.amend);
		assertTrue(edit.findViewById(R.id.form_num).isEnabled());
		((EditText) edit.findViewById(R.id.form_num)).setText("YD105B");
		click(edit, R.id.unamend);
		waitFor(() -> "提交成功".equals(toast()));
		assertEquals("YD105B", order(105).get("checkNumber").getAsString());

		category(3);
		sheet("GN107", R.id.more, R.id.checkNumber);
		Dialog view = dialog();
		// In category 3, the sheet shows the number as prefixed text rather than an editable
		// value.
		assertEquals("托运单号：YD107", text(view.getWindow().getDecorView(), R.id.form_num));
		waitForPhoto(view);
	}

	@Test
	public void evaluationOnceThenOnlyAsAnUpdate() throws Exception {
		openHall("13900000002");
		category(2);
		row("GN106").findViewById(R.id.affirm_but).performClick();
		Intent intent = nextStarted();
		// The intent is kept so that a second EvaluationActivity can be opened from it below.
		EvaluationActivity evaluation = open(intent);
		assertEquals("评价发货人", text(evaluation.getWindow().getDecorView(), R.id.title));
		assertEquals("王建国", text(evaluation.getWindow().getDecorView(), R.id.company));
		((RatingBar) evaluation.findViewById(R.id.rating)).setRating(4);
		((EditText) evaluation.findViewById(R.id.content)).setText("准时");
		evaluation.findViewById(R.id.commit).performClick();
		waitFor(evaluation::isFinishing);
		assertEquals("4", order(106).get("state").getAsString());
		JsonObject stored = server.data.getAsJsonArray("evaluations").get(0).getAsJsonObject();
		assertEquals(4, stored.get("evaluateLevel").getAsInt());

		// A second first-time evaluation of GN106 is refused, and the activity stays open.
		EvaluationActivity again = open(intent);
		again.findViewById(R.id.commit).performClick();
		waitFor(() -> "您已经评价过该订单".equals(toast()));
		assertFalse(again.isFinishing());

		category(3);
		// The sogo entry in category 3 sends an update: evaluations keeps a single entry and only
		// its content changes.
		sheet("GN106", R.id.more, R.id.sogo);
		EvaluationActivity update = open(nextStarted());
		((EditText) update.findViewById(R.id.content)).setText("很好");
		update.findViewById(R.id.commit).performClick();
		waitFor(update::isFinishing);
		assertEquals(1, server.data.getAsJsonArray("evaluations").size());
		assertEquals("很好", server.data.getAsJsonArray("evaluations").get(0).getAsJsonObject().get("evaluateContent").getAsString());
	}

	@Test
	public void evaluationFinishesOnlyAnOrderAwaitingIt() throws Exception {
		openHall("13800000001");
		category(1);
		// GN110 shows as cancelled; its evaluation is stored, but the order stays in state 9.
		sheet("GN110", R.id.more, R.id.sogo);
		EvaluationActivity evaluation = open(nextStarted());
		evaluation.findViewById(R.id.commit).performClick();
		waitFor(evaluation::isFinishing);
		assertEquals(1, server.data.getAsJsonArray("evaluations").size());
		assertEquals("9", order(110).get("state").getAsString());
	}

	@Test
	public void collectTheCarrierOnce() {
		openHall("13800000001");
		category(1);
		sheet("GN107", R.id.more, R.id.manager);
		waitFor(() -> "收藏成功".equals(toast()));
		JsonObject contact = server.data.getAsJsonArray("contacts").get(0).getAsJsonObject();
		// Together with the blacklist test, these ids show that 13800000001 is account 1 and
		// 13900000002 is account 2.
		assertEquals(1, contact.get("mebAccId").getAsInt());
		assertEquals(2, contact.get("toMebAccId").getAsInt());
		// Collecting the same carrier a second time is refused.
		sheet("GN107", R.id.more, R.id.manager);
		waitFor(() -> "已经收藏".equals(toast()));
	}

	@Test
	public void blacklistTheSenderWithAReason() throws Exception {
		openHall("13900000002");
		category(3);
		sheet("GN107", R.id.more, R.id.emit);
		Activity reason = open(started(BackReasonActivity.class.getName()));
		// BackReasonActivity refuses an empty reason before anything is sent.
		reason.findViewById(R.id.commit).performClick();
		assertEquals("请输入拉黑原因", toast());
		((EditText) reason.findViewById(R.id.reason)).setText("多次爽约");
		reason.findViewById(R.id.commit).performClick();
		waitFor(reason::isFinishing);
		JsonObject entry = server.data.getAsJsonArray("blacklist").get(0).getAsJsonObject();
		assertEquals(2, entry.get("defriendAccountId").getAsInt());
		assertEquals(1, entry.get("beDefriendAccountId").getAsInt());
		// A second blacklist request for the same sender is refused.
		sheet("GN107", R.id.more, R.id.emit);
		waitFor(() -> "已经被拉入黑名单".equals(toast()));
	}

	@Test
	public void companyDecidesOnACancelledOrder() {
		openHall("13900000002");
		// all is the all-orders count before any reply, so each reply can be checked to remove
		// exactly one row, e.g. 10 before gives 9 after.
		int all = category(4).getCount();
		row("GN108").findViewById(R.id.pkdis_disagree).performClick();
		waitFor(() -> "提交成功".equals(toast()));
		assertEquals("10", order(108).get("state").getAsString());
		assertEquals(all - 1, list().getAdapter().getCount());

		// State 8 is restored so that GN108 is listed again and can be agreed to.
		order(108).addProperty("state", "8");
		category(4);
		View row = row("GN108");
		// The same row view is clicked twice, sending two replies. After state 9 and settle, the
		// count must still be all - 1, and GN109 must still be listed.
		row.findViewById(R.id.pkdis_agree).performClick();
		row.findViewById(R.id.pkdis_agree).performClick();
		waitFor(() -> "9".equals(order(108).get("state").getAsString()));
		settle();
		assertEquals("a second reply removes no other order", all - 1, list().getAdapter().getCount());
		row("GN109");
	}

	@Test
	public void handlingResultShowsTheRemark() {
		openHall("13800000001");
		category(0);
		// GN109 has a remark shown in a dialog, while GN108 has none and gets a toast instead.
		row("GN109").findViewById(R.id.result).performClick();
		waitFor(() -> "客服已联系双方，订单继续执行".equals(dialogText(R.id.info_tv)));
		row("GN108").findViewById(R.id.result).performClick();
		waitFor(() -> "暂无处理结果".equals(toast()));
	}

	@Test
	public void sendAnOldOrderAgain() {
		openHall("13800000001");
		category(1);
		// The order count before sending gives the index at which the copy is appended.
		int before = server.data.getAsJsonArray("orders").size();
		row("GN107").findViewById(R.id.again).performClick();
		assertEquals("您好，您确认要再次发货吗？", dialogText(R.id.message));
		click(dialog(), R.id.positive);
		waitFor(() -> "发货成功".equals(toast()));
		// The copy starts over in state 1 with no carrierId, but keeps GN107's end address.
		JsonObject copy = server.data.getAsJsonArray("orders").get(before).getAsJsonObject();
		assertEquals("1", copy.get("state").getAsString());
		assertEquals("四明路13号", copy.get("endAddress").getAsString());
		assertFalse(copy.has("carrierId"));
	}
}
