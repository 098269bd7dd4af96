/*
 * Shows a pushed message in a dialog screen and lets the user grab the goods order it carries.
 * onCreate reads the message text and the custom push payload from the intent extras and keeps the
 * payload's goods record. The grab button, after login and authentication checks, builds an AddRob
 * request from the cached user record and that goods record. On success it flags the profile for
 * refresh, switches the main tab host to the logistics hall tab and closes.
 */
package com.cytadex.merchants.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.BaseApplication;
import com.cytadex.merchants.R;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.appmanage.vo.AndroidPushCustomMessage;
import com.vizhuo.client.business.match.goods.reply.AddRobReply;
import com.vizhuo.client.business.match.goods.request.AddRobRequest;
import com.vizhuo.client.business.match.goods.vo.GoodsVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebConsignerVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebInfoVo;

public class PushDialogActivity extends BaseActivity{

	/**
	 * Plain text of the push, shown as the dialog body.
	 */
	private String push = "";
	// 获取推送的json
	AndroidPushCustomMessage pushCustomMessage = new AndroidPushCustomMessage();
	
	// 抢单对象
	private GoodsVo goodsVo = new GoodsVo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puch_dialog);
		TextView context = (TextView) findViewById(R.id.context);
		Button rob_goods = (Button) findViewById(R.id.rob_goods);
		Button cancel_goods = (Button) findViewById(R.id.cancel_goods);

		rob_goods.setOnClickListener(this);
		cancel_goods.setOnClickListener(this);
		
		// The extras must hold both push and pushCustom; the payload's goods record is what a grab
		// request refers to.
		Bundle bundle = getIntent().getExtras();
		push = bundle.getString("push");
		pushCustomMessage = (AndroidPushCustomMessage) bundle.getSerializable("pushCustom");
		
		goodsVo = pushCustomMessage.getGoodVo();
		
		context.setText(push);
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back always closes this screen without grabbing.
			finish();
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.rob_goods:
			// 判断登录和身份认证
			if(UniversalUtil.getInstance().hasNeedLogin(this, true) || UniversalUtil.getInstance().hasNeedAuthentication(this)){
				return;
			}
			
			// 点击进入拍单
			doOrderRequest();
			

			break;
		case R.id.cancel_goods:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 拍单请求
	 */
	private void doOrderRequest() {
		// 拍单对象
		AddRobRequest addRobRequest = new AddRobRequest(13, UniversalUtil.getInstance()
				.getLoginToken(this), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));
		
		// The grabbing account's id and phone come from the cached user string, parsed as a
		// consigner for type 2 or member info for type 3; for other types the id stays null and
		// the phone empty.
		String accountType = UniversalUtil.getInstance().getAccountType(this);
		String user = UniversalUtil.getInstance().getUser(this);
		Integer accountId = null;
		String phone = "";
		if ("2".equals(accountType)) {
			MebConsignerVo mebConsignerVo = UniversalUtil
					.getInstance()
					.string2Bean(MebConsignerVo.class, user);
			accountId = mebConsignerVo.getMebAcc().getId();
			phone = mebConsignerVo.getPhone();
		} else if ("3".equals(accountType)) {
			MebInfoVo mebInfoVo = UniversalUtil
					.getInstance().string2Bean(MebInfoVo.class, user);
			accountId = mebInfoVo.getMebAcc().getId();
			phone = mebInfoVo.getPhone();
		}

		addRobRequest.setRobAccountId(accountId);
		addRobRequest.setPhone(phone);
		// Owner account, goods id and goods number all come from the pushed goods record.
		addRobRequest.setAccountId(goodsVo.getAccountId());
		addRobRequest.setGoodsId(goodsVo.getId());
		addRobRequest.setGoodsNo(goodsVo.getGoodsNo());
		addRobRequest.setRobAccountType(accountType);
		
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, addRobRequest, AddRobReply.class,
				"/mobile/needCar/addRob.do", new HttpAsyncTask.TaskCallBack() {

					@Override 
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						AddRobReply addRobReply = (AddRobReply) reply;
						// Success marks the profile for refresh and switches the main tab host to
						// index 1, the logistics hall, before closing.
						if (addRobReply.checkSuccess()) {// 判断是否成功抢单
							BaseApplication.instance.isUpdateProfile = true;
							// 提示抢单成功
							UniversalUtil
							.getInstance()
							.showToast(R.string.grabsinglesuccess,
									PushDialogActivity.this);
							
							LogisticsInfoActivity infoActivity=BaseApplication.instance.getInfoActivity();
							infoActivity.switchActivity(1);
							finish();
							
						} else {
							String returnCode = addRobReply.getReturnCode();
							
							// Return code 5555, a repeat grab, gets no message and the screen
							// stays open.
							if (TextUtils.equals(returnCode, "5555")) {// 重复抢单5555
								
							} else if ("2101_14".equals(returnCode)) {// 订单已被抢
								// 提示订单已被抢
								UniversalUtil
								.getInstance()
								.showToast("订单已被抢",
										PushDialogActivity.this);
								finish();
							} else {// 抢单失败
								// 提示抢单失败
								UniversalUtil
								.getInstance()
								.showToast("抢单失败",
										PushDialogActivity.this);
								finish();
							}
						}

					}

					@Override
					public void failureRequest() {
						// 提示连接失败
						UniversalUtil.getInstance().showToast(
								R.string.grabsinglefailure,
								PushDialogActivity.this);
					}
				});
	}

}
