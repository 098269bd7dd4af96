/*
 * Rating form for the other party of one order, which arrives as a serialized MatGoodsVo extra;
 * type decides whether the carrier or the sender is named. Submit sends the rating, text and type
 * to the evaluate endpoint through the shared submitCallBack, which closes the screen on success.
 */
package com.cytadex.merchants.logisticshall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.R;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.business.match.goods.reply.NeedCarReply;
import com.vizhuo.client.business.match.goods.request.NeedCarRequest;
import com.vizhuo.client.business.match.goods.vo.MatGoodsVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebAccVo;

/**
 * 评价对方：type "1" 承运方，"2" 发货方；有update时修改之前的评价
 */
public class EvaluationActivity extends BaseActivity {
	private RatingBar rating;
	private EditText content;
	private MatGoodsVo voItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation);
		Bundle extras = getIntent().getExtras();
		voItem = (MatGoodsVo) extras.getSerializable("voItem");
		// Type "1" shows the carrier; any other value, including a missing type, shows the sender.
		MebAccVo party = "1".equals(extras.getString("type")) ? voItem.getMebAccCarrierVo() : voItem.getMebAccSendVo();
		((TextView) findViewById(R.id.title)).setText(extras.getString("title"));
		((TextView) findViewById(R.id.company)).setText(party.getName());
		rating = (RatingBar) findViewById(R.id.rating);
		content = (EditText) findViewById(R.id.content);
		findViewById(R.id.commit).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onChildClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		Bundle extras = getIntent().getExtras();
		NeedCarRequest request = new NeedCarRequest(13, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		request.setGoodsId(voItem.getId());
		request.setEvaluateType(extras.getString("type"));
		// RatingBar returns a float and the cast truncates it, so 3.5 stars become level 3.
		request.setEvaluateLevel((int) rating.getRating());
		// Empty text is allowed; only surrounding whitespace is removed.
		request.setEvaluateContent(content.getText().toString().trim());
		// Only the presence of the update extra matters and its value is never read, so any
		// non-null string, even an empty one, marks an edit.
		request.setUpdate(extras.getString("update") != null);
		new HttpRequest().sendRequest(this, request, NeedCarReply.class, "/mobile/needCar/addEvaluate.do",
				submitCallBack("评价成功"));
	}
}
