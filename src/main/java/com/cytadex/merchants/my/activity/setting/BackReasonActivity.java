/*
 * Collects a typed reason and asks the server to put the other party of a goods match on the
 * blacklist. The intent extras must carry a MatGoodsVo under "voItem" and a "type" string. The
 * current user is parsed from the cached "user" JSON as MebInfoVo, and its account id becomes the
 * blacklisting side.
 */
package com.cytadex.merchants.my.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.R;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.business.match.goods.vo.MatGoodsVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebInfoVo;
import com.vizhuo.client.business.meb.mebdefriend.reply.MebDefriendCheckReply;
import com.vizhuo.client.business.meb.mebdefriend.request.MebDefriendCheckRequest;
import com.vizhuo.client.business.meb.mebdefriend.vo.MebDefriendQueryVo;

/**
 * 拉黑原因：type "1" 拉黑承运方，"2" 拉黑发货方
 */
public class BackReasonActivity extends BaseActivity {
	private EditText reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_reason);
		reason = (EditText) findViewById(R.id.reason);
		findViewById(R.id.commit).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onChildClick(View v) {
		// Back closes the screen without sending anything; every other registered click is treated
		// as the commit button.
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// The text is trimmed, so a reason of spaces only counts as empty and is refused before
		// any request is built.
		String text = reason.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			UniversalUtil.getInstance().showToast("请输入拉黑原因", this);
			return;
		}
		// The extras are read only after the reason has passed the check.
		Bundle extras = getIntent().getExtras();
		MatGoodsVo voItem = (MatGoodsVo) extras.getSerializable("voItem");
		MebInfoVo user = UniversalUtil.getInstance().string2Bean(MebInfoVo.class,
				UniversalUtil.getInstance().getUser(this));
		MebDefriendQueryVo queryVo = new MebDefriendQueryVo();
		queryVo.setDefriendAccountId(user.getMebAcc().getId());
		// Type "1" targets the carrier account of the goods item; any other value, such as "2",
		// targets its sender account.
		queryVo.setBeDefriendAccountId("1".equals(extras.getString("type")) ? voItem.getMebAccCarrierVo().getId()
				: voItem.getMebAccSendVo().getId());
		queryVo.setReason(text);
		MebDefriendCheckRequest request = new MebDefriendCheckRequest(13,
				UniversalUtil.getInstance().getLoginToken(this), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));
		request.setMebDefriendQueryVo(queryVo);
		// Reply handling is delegated to the inherited submitCallBack, which is given the message
		// meaning the party was added to the blacklist.
		new HttpRequest().sendRequest(this, request, MebDefriendCheckReply.class,
				"/mobile/mmebDefr/addMebDefriend.do", submitCallBack("已加入黑名单"));
	}
}
