/*
 * Carrier confirmation form where the user enters a consignment number and may pick a waybill
 * photo from the gallery. The photo is read whole, previewed and kept as Base64 text. Submit sends
 * the order id, the number and the photo to the upload endpoint; the photo is null if none was
 * picked. It uses the shared callback, which closes the screen on success.
 */
package com.cytadex.merchants.logisticshall.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.R;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.business.match.goods.reply.AddShipperAndPhotosReply;
import com.vizhuo.client.business.match.goods.request.NeedCarRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 运单：填写托运单号、选择运单照片，确认承运
 */
public class WaybillActivity extends BaseActivity {
	/**
	 * Request code checked in onActivityResult to identify the gallery result.
	 */
	private static final int REQUEST_PHOTO = 1004;
	private EditText check_number;
	// 选择的运单照片（Base64），未选择为null
	private String shipperPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waybill);
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.goods_num)).setText("订单编号：" + extras.getString("goodsNo"));
		((TextView) findViewById(R.id.phone)).setText("发货方电话：" + extras.getString("account"));
		check_number = (EditText) findViewById(R.id.check_number);
		findViewById(R.id.commit).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.pick_photo).setOnClickListener(this);
	}

	@Override
	public void onChildClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		if (v.getId() == R.id.pick_photo) {
			// Opens the system picker over external images; the choice comes back in
			// onActivityResult.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					REQUEST_PHOTO);
			return;
		}
		String checkNumber = check_number.getText().toString().trim();
		// Only the number is required; the photo is optional.
		if (TextUtils.isEmpty(checkNumber)) {
			UniversalUtil.getInstance().showToast("请输入托运单号", this);
			return;
		}
		NeedCarRequest request = new NeedCarRequest(13, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		// The order id defaults to 0 when the extra is absent.
		request.setGoodsId(getIntent().getLongExtra("id", 0));
		request.setCheckNumber(checkNumber);
		request.setShipperPhoto(shipperPhoto);
		new HttpRequest().sendRequest(this, request, AddShipperAndPhotosReply.class,
				"/mobile/needCar/addShipperAndPhotos.do", submitCallBack("提交成功"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes and cancelled picks, leaving any previously chosen photo in
		// place.
		if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream photo = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies the stream in 8192-byte chunks until read returns -1, so the whole photo ends
			// up in memory.
			for (int n; (n = in.read(buffer)) != -1;) {
				photo.write(buffer, 0, n);
			}
			in.close();
			byte[] bytes = photo.toByteArray();
			((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			// NO_WRAP keeps the encoded text on one line with no inserted line breaks.
			shipperPhoto = Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (IOException e) {
			// shipperPhoto is assigned last, so on a read error any earlier photo stays selected.
			UniversalUtil.getInstance().showToast("读取照片失败", this);
		}
	}
}
