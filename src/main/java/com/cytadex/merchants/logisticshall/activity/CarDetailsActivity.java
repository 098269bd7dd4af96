/*
 * Order detail screen that, on create, requests one goods record by the id extra and renders it as
 * a multi-line text block in show(). show is protected, so subclasses can render the same fetched
 * record differently while reusing the request. Only the back view is registered, so any click
 * closes the screen.
 */
package com.cytadex.merchants.logisticshall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.R;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.match.goods.reply.NeedCarReply;
import com.vizhuo.client.business.match.goods.request.NeedCarRequest;
import com.vizhuo.client.business.match.goods.vo.MatGoodsVo;

/**
 * 订单详情
 */
public class CarDetailsActivity extends BaseActivity {
	protected TextView details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_details);
		details = (TextView) findViewById(R.id.details);
		findViewById(R.id.back).setOnClickListener(this);
		NeedCarRequest request = new NeedCarRequest(13, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		// A missing id extra falls back to 0, which is still sent.
		request.setGoodsId(getIntent().getLongExtra("id", 0));
		new HttpRequest().sendRequest(this, request, NeedCarReply.class, "/mobile/needCar/findGoodsById.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						if (reply.checkSuccess()) {
							// Only the first entry of the returned list is rendered.
							show(((NeedCarReply) reply).getMatGoodsVos().get(0));
						} else {
							UniversalUtil.getInstance().showToast(reply.getReturnMessage(), CarDetailsActivity.this);
						}
					}

					@Override
					public void failureRequest() {
						UniversalUtil.getInstance().showToast(R.string.failurerequest, CarDetailsActivity.this);
					}
				});
	}

	protected void show(MatGoodsVo vo) {
		// Each field goes on its own line as a label and a value; start and end print the area
		// name and street address separated by two spaces.
		StringBuilder text = new StringBuilder().append("订单编号：").append(vo.getGoodsNo())
				.append("\n出发地：").append(vo.getStartAreaName()).append("  ").append(vo.getStartAddress())
				.append("\n目的地：").append(vo.getEndAreaName()).append("  ").append(vo.getEndAddress())
				.append("\n用车时间：").append(vo.getNeedCarTime())
				.append("\n货物：").append(vo.getGoodsLoadSizePieceLabel())
				.append("\n发货方：").append(vo.getMebAccSendVo().getName()).append("  ").append(vo.getMebAccSendVo().getAccount());
		// The carrier line is optional and is skipped when no carrier is attached; sender fields
		// are read unconditionally.
		if (vo.getMebAccCarrierVo() != null) {
			text.append("\n承运方：").append(vo.getMebAccCarrierVo().getName()).append("  ")
					.append(vo.getMebAccCarrierVo().getAccount());
		}
		text.append("\n收货人：").append(vo.getReceiptName()).append("  ").append(vo.getReceiptPhone())
				.append("  ").append(vo.getReceiptAddress())
				.append("\n要求：").append(vo.getNeedDesc() == null ? "" : vo.getNeedDesc());
		details.setText(text);
	}

	@Override
	public void onChildClick(View v) {
		// Only back is registered, so every click closes the screen.
		finish();
	}
}
