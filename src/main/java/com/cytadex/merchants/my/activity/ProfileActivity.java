/*
 * Shows the signed-in user's name and phone, or a not-signed-in label with a visible login entry.
 * onResume first redraws from the "user" JSON cached in the private "User" preferences. When
 * BaseApplication.instance.isUpdateProfile is set and a login token exists, it then asks the
 * server for fresh details. A successful reply rewrites that cache, clears the flag and redraws.
 * Account type "2" selects MebConsignerVo when the JSON is parsed and when it is chosen for
 * storing; any other type uses MebInfoVo.
 */
package com.cytadex.merchants.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.BaseApplication;
import com.cytadex.merchants.R;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.meb.mebacc.reply.MebAccReply;
import com.vizhuo.client.business.meb.mebacc.request.MebAccRequest;
import com.vizhuo.client.business.meb.mebacc.vo.MebConsignerVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebInfoVo;

/**
 * 我的：登录用户的名称和电话
 */
public class ProfileActivity extends BaseActivity {
	/**
	 * Looked up once in onCreate; showUser rewrites both on every resume and again after a
	 * successful refresh.
	 */
	private TextView name_tv, phone_tv;
	private View login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		name_tv = (TextView) findViewById(R.id.name);
		phone_tv = (TextView) findViewById(R.id.phone);
		// This is the only view given this activity as click listener, so onChildClick opens the
		// login screen without checking the id.
		login = findViewById(R.id.login);
		login.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drawing from the cache first keeps the screen current even when no refresh runs or the
		// refresh fails.
		showUser();
		// A refresh is skipped while signed out, because the request is built from the stored
		// login token and account.
		if (BaseApplication.instance.isUpdateProfile && UniversalUtil.getInstance().isLogin(this)) {
			updateUser();
		}
	}

	private void showUser() {
		boolean isLogin = UniversalUtil.getInstance().isLogin(this);
		login.setVisibility(isLogin ? View.GONE : View.VISIBLE);
		String user = UniversalUtil.getInstance().getUser(this);
		// Signed out means the stored login token is empty; the cached user JSON is then not
		// parsed at all.
		if (!isLogin) {
			name_tv.setText("未登录");
			phone_tv.setText("");
		} else if ("2".equals(UniversalUtil.getInstance().getAccountType(this))) {
			// The parse class follows the "accountType" preference, while updateUser picks what to
			// store from the reply's account type; the two must agree for the getters below to
			// find their fields.
			MebConsignerVo vo = UniversalUtil.getInstance().string2Bean(MebConsignerVo.class, user);
			name_tv.setText(vo.getName());
			phone_tv.setText(vo.getPhone());
		} else {
			MebInfoVo vo = UniversalUtil.getInstance().string2Bean(MebInfoVo.class, user);
			name_tv.setText(vo.getNameReal());
			phone_tv.setText(vo.getPhone());
		}
	}

	/** 刷新个人信息 */
	private void updateUser() {
		// The request carries the login token, the push device id and the account, the same three
		// values that BackReasonActivity sends.
		MebAccRequest request = new MebAccRequest(13, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		new HttpRequest().sendRequest(this, request, MebAccReply.class, "/mobile/mebacc/findDetails.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						MebAccReply mebAccReply = (MebAccReply) reply;
						// Only a reply that passes checkSuccess touches the cache; on any other
						// outcome the flag stays set, so the next resume tries again.
						if (mebAccReply.checkSuccess()) {
							Object user = "2".equals(mebAccReply.getMebAccVo().getAccountType())
									? mebAccReply.getMebConsignerVo() : mebAccReply.getMebInfoVo();
							// The cache is written before showUser runs, so the redraw reads the
							// object that just arrived.
							getSharedPreferences("User", MODE_PRIVATE).edit()
									.putString("user", UniversalUtil.getInstance().bean2String(user)).commit();
							BaseApplication.instance.isUpdateProfile = false;
							showUser();
						}
					}

					@Override
					public void failureRequest() {
					}
				});
	}

	@Override
	public void onChildClick(View v) {
		startActivity(new Intent(this, LoginActivity.class));
		// The login screen slides in from the bottom while this screen stays in place.
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.portrait_fixed);
	}
}
