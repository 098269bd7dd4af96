/*
 * Abstract base for the app's screens that forwards every click it receives as listener to
 * onChildClick. It also provides a submit callback that shows a toast and closes the screen on
 * success, and it builds vehicle-type and goods-type pick lists from string-array resources.
 * Subclasses call initVehicleDatas or initGoodsTypeDatas before reading those lists. The vehicle
 * selection fields stay null until initVehicleDatas runs.
 */
package com.cytadex.merchants;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.cytadex.merchants.entity.GoodsType;
import com.cytadex.merchants.entity.VehicleLength;
import com.cytadex.merchants.entity.VehicleType;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.base.AbstractReply;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类：点击事件交给onChildClick；车型车长、货物种类数据
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Filled by initVehicleDatas; each entry carries its own list of allowed lengths.
	 */
	protected List<VehicleType> vehicleTypeList = new ArrayList<VehicleType>();
	protected List<GoodsType> goodsTypeList = new ArrayList<GoodsType>();
	// 当前选择的车型、车长
	protected String mVehicleTypeName, mVehicleTypeCode;
	protected String mVehicleLengthName, mVehicleLengthCode;
	// 当前选择的货物种类
	protected String mCurrentGoodsName, mCurrentGoodsCode;

	@Override
	public void onClick(View v) {
		// Single dispatch point, so subclasses register this as the listener and branch by view id
		// in onChildClick.
		onChildClick(v);
	}

	public abstract void onChildClick(View v);

	/** 提交后：成功时提示并关闭，被拒绝时提示服务器的说明 */
	protected HttpAsyncTask.TaskCallBack submitCallBack(final String success) {
		// A new callback is built for each call; success is the toast text shown when the server
		// accepts the submission.
		return new HttpAsyncTask.TaskCallBack() {
			@Override
			public void beforeTask() {
			}

			@Override
			public void successRequest(AbstractReply reply) {
				// A delivered reply can still be a refusal; only checkSuccess decides between
				// closing the screen and showing the server's own message.
				if (reply.checkSuccess()) {
					UniversalUtil.getInstance().showToast(success, BaseActivity.this);
					// Closes the submitting screen so the user lands back on the one that opened
					// it.
					finish();
				} else {
					UniversalUtil.getInstance().showToast(reply.getReturnMessage(), BaseActivity.this);
				}
			}

			@Override
			public void failureRequest() {
				// Transport failure has no reply message to show, so a generic string resource is
				// used.
				UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseActivity.this);
			}
		};
	}

	/**
	 * 车型车长：每个车型一组车长，"不限"的编码为"0"
	 */
	protected void initVehicleDatas() {
		Resources res = getResources();
		String[] names = res.getStringArray(R.array.vehicle_type_names);
		String[] codes = res.getStringArray(R.array.vehicle_type_codes);
		String[] lengths = res.getStringArray(R.array.vehicle_lengths);
		// Cleared so that repeated calls rebuild the list rather than append to it.
		vehicleTypeList.clear();
		// names, codes and lengths are parallel arrays indexed by i; lengths[i] is one
		// comma-separated string holding every length for type i.
		for (int i = 0; i < names.length; i++) {
			List<VehicleLength> vehicleLengths = new ArrayList<VehicleLength>();
			for (String length : lengths[i].split(",")) {
				// Code derivation: "不限" maps to "0", otherwise the unit 米 is stripped, e.g. "4.2米"
				// gives code "4.2" while the display name stays "4.2米".
				vehicleLengths.add(new VehicleLength(length, "不限".equals(length) ? "0" : length.replace("米", "")));
			}
			vehicleTypeList.add(new VehicleType(names[i], codes[i], vehicleLengths));
		}
		// 默认第一个车型的第一个车长
		mVehicleTypeName = vehicleTypeList.get(0).vehicleName;
		mVehicleTypeCode = vehicleTypeList.get(0).code;
		// split always returns at least one element, so the first type always has a first length
		// once names is non-empty.
		mVehicleLengthName = vehicleTypeList.get(0).vehicleLengths.get(0).vehicleLength;
		mVehicleLengthCode = vehicleTypeList.get(0).vehicleLengths.get(0).code;
	}

	protected void initGoodsTypeDatas() {
		String[] names = getResources().getStringArray(R.array.goods_type_names);
		String[] codes = getResources().getStringArray(R.array.goods_type_codes);
		// Rebuilt from parallel name and code arrays; GoodsType.toString supplies the text a
		// picker displays.
		goodsTypeList.clear();
		for (int i = 0; i < names.length; i++) {
			goodsTypeList.add(new GoodsType(names[i], codes[i]));
		}
	}
}
