package com.cytadex.merchants.logisticshall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.R;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.business.match.goods.reply.AddShipperAndPhotosReply;
import com.vizhuo.client.business.match.goods.request.NeedCarRequest;

/**
 * 运单：填写托运单号确认承运
 */
public class WaybillActivity extends BaseActivity {
	private EditText check_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waybill);
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.goods_num)).setText("订单编号：" + extras.getString("goosdId"));
		((TextView) findViewById(R.id.phone)).setText("发货方电话：" + extras.getString("account"));
		check_number = (EditText) findViewById(R.id.check_number);
		findViewById(R.id.commit).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onChildClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		String checkNumber = check_number.getText().toString().trim();
		if (TextUtils.isEmpty(checkNumber)) {
			UniversalUtil.getInstance().showToast("请输入托运单号", this);
			return;
		}
		NeedCarRequest request = new NeedCarRequest(13, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		request.setGoodsId(getIntent().getLongExtra("id", 0));
		request.setCheckNumber(checkNumber);
		new HttpRequest().sendRequest(this, request, AddShipperAndPhotosReply.class,
				"/mobile/needCar/addShipperAndPhotos.do", submitCallBack("提交成功"));
	}
}
