/*
 * Login screen that checks the account and password are non-blank and posts them to the login
 * endpoint. On success it stores the token, account, account type and serialized user profile in
 * the "User" preferences. It then records the account type in the application and returns to
 * LogisticsInfoActivity.
 */
package com.cytadex.merchants.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.BaseApplication;
import com.cytadex.merchants.R;
import com.cytadex.merchants.activity.LogisticsInfoActivity;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.meb.mebacc.reply.MebAccReply;
import com.vizhuo.client.business.meb.mebacc.request.MebAccRequest;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	private EditText account_et, password_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		account_et = (EditText) findViewById(R.id.account);
		password_et = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(this);
	}

	@Override
	public void onChildClick(View v) {
		// Final so the success callback can store the trimmed account exactly as it was sent.
		final String account = account_et.getText().toString().trim();
		// The password is trimmed too, so leading or trailing spaces are never sent.
		String password = password_et.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			UniversalUtil.getInstance().showToast("请输入账号", this);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			UniversalUtil.getInstance().showToast("请输入密码", this);
			return;
		}
		// An empty login token is sent because no session exists yet.
		MebAccRequest request = new MebAccRequest(13, "", UniversalUtil.getInstance().getUmengToken(), account);
		request.setPassword(password);
		new HttpRequest().sendRequest(this, request, MebAccReply.class, "/mobile/mebacc/login.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						MebAccReply mebAccReply = (MebAccReply) reply;
						if (!mebAccReply.checkSuccess()) {
							UniversalUtil.getInstance().showToast(mebAccReply.getReturnMessage(), LoginActivity.this);
							return;
						}
						String accountType = mebAccReply.getMebAccVo().getAccountType();
						// Type "2" stores the consigner record; any other type stores the info
						// record.
						Object user = "2".equals(accountType) ? mebAccReply.getMebConsignerVo() : mebAccReply.getMebInfoVo();
						// commit writes synchronously, so screens opened next read the new session
						// values.
						getSharedPreferences("User", MODE_PRIVATE).edit()
								.putString("loginToken", mebAccReply.getLoginToken())
								.putString("account", account)
								.putString("accountType", accountType)
								.putString("user", UniversalUtil.getInstance().bean2String(user)).commit();
						// Also written to the separate "select" file that getSelectAccountType
						// reads.
						BaseApplication.instance.setSelectAccountType(accountType);
						// 回到首页
						Intent intent = new Intent(LoginActivity.this, LogisticsInfoActivity.class);
						// CLEAR_TOP finishes the screens above an existing LogisticsInfoActivity,
						// and SINGLE_TOP reuses that instance instead of creating a second one.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						// Closes the login screen so that back does not return to it.
						finish();
					}

					@Override
					public void failureRequest() {
						UniversalUtil.getInstance().showToast(R.string.failurerequest, LoginActivity.this);
					}
				});
	}
}
