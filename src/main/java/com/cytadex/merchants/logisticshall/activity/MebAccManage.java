/*
 * Static helpers that fetch one member account by id and show its name and phone in a dialog; the
 * two public entry points differ only in the dialog title. The reply carries either a consigner
 * record or an info record, chosen by the account type that the reply itself reports.
 */
package com.cytadex.merchants.logisticshall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.cytadex.merchants.BaseApplication;
import com.cytadex.merchants.R;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.cytadex.merchants.view.CustomDialog;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.meb.mebacc.reply.MebAccReply;
import com.vizhuo.client.business.meb.mebacc.request.MebAccRequest;

/**
 * 查看发货方、承运方信息
 */
public class MebAccManage {

	public static void getMebConsignerVo(Context context, Integer id, Activity activity) {
		findMeb(context, id, activity, "发货方信息");
	}

	public static void getMebInfoVo(Context context, Integer id, Activity activity) {
		findMeb(context, id, activity, "承运方信息");
	}

	private static void findMeb(Context context, Integer id, final Activity activity, final String title) {
		// The passed context supplies the credentials and sends the request, while the dialog and
		// the refusal toast attach to activity.
		MebAccRequest request = new MebAccRequest(13, UniversalUtil.getInstance().getLoginToken(context),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(context));
		request.setAccountId(id);
		new HttpRequest().sendRequest(context, request, MebAccReply.class, "/mobile/mebacc/findMebById.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						MebAccReply mebAccReply = (MebAccReply) reply;
						if (!mebAccReply.checkSuccess()) {
							UniversalUtil.getInstance().showToast(mebAccReply.getReturnMessage(), activity);
							return;
						}
						String name, phone;
						// Account type "2" reads the name and phone from the consigner record; any
						// other type uses the real name and phone from the info record.
						if ("2".equals(mebAccReply.getMebAccVo().getAccountType())) {
							name = mebAccReply.getMebConsignerVo().getName();
							phone = mebAccReply.getMebConsignerVo().getPhone();
						} else {
							name = mebAccReply.getMebInfoVo().getNameReal();
							phone = mebAccReply.getMebInfoVo().getPhone();
						}
						// The message has two labelled lines, name then phone; the single button
						// only dismisses the dialog.
						new CustomDialog.Builder(activity).setTitle(title).setMessage("名称：" + name + "\n电话：" + phone)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								}).create().show();
					}

					@Override
					public void failureRequest() {
						// The failure toast uses the application context rather than the activity.
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}
				});
	}
}
