/*
 * A list adapter for orders awaiting evaluation that binds each MatGoodsVo to a recycled row and
 * gives every clickable view a new clickAction that picks an action from the clicked view's id.
 * The actions are car details, order state, sender details, the evaluation screen with the whole
 * item attached, and a bottom "more" dialog. The "more" dialog can call the sender or open a
 * centred dialog that shows the shipper photo and the stored check number. That second dialog
 * allows editing only when the item's state is "6", and its submit button sends the number through
 * updateCheckNumber. A successful reply writes the number back into the same item object and
 * refreshes the list, so reopening the dialog shows the new value.
 */
package com.cytadex.merchants.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytadex.merchants.BaseApplication;
import com.cytadex.merchants.R;
import com.cytadex.merchants.logisticshall.activity.CarDetailsActivity;
import com.cytadex.merchants.logisticshall.activity.EvaluationActivity;
import com.cytadex.merchants.logisticshall.activity.MebAccManage;
import com.cytadex.merchants.logisticshall.activity.OrderStateActivity;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.cytadex.merchants.view.SelectDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.match.goods.reply.AddShipperAndPhotosReply;
import com.vizhuo.client.business.match.goods.request.NeedCarRequest;
import com.vizhuo.client.business.match.goods.vo.MatGoodsVo;

import java.util.ArrayList;
import java.util.List;

/** 配货评价adapter */
public class PkEvaluateAdapter extends BaseAdapter {

	private List<MatGoodsVo> matGoodsVos = new ArrayList<MatGoodsVo>();
	/**
	 * Used to inflate views, start activities and show toasts; transition animations and the
	 * dialogs use mActivity, which must be an Activity.
	 */
	private Context mContext;
	/**
	 * These dialog views are fields that each showMoreDialog or showEditCheckNumberDialog call
	 * re-inflates and overwrites. Listeners therefore always refer to the most recently opened
	 * dialog.
	 */
	private SelectDialog addMoreDialog, checkNumberDialog;
	private Button shipper_phone, checkNumber, cancel, amend, unamend;
	private View moreView, checkNumberView;
	private TextView close;
	private ImageView form_img;
	private EditText form_num;
	private LinearLayout amend_ly;
	/**
	 * Shows default_logo for an empty URI, while loading and on failure, clears the view before
	 * each load so a recycled image never shows through, and caches in memory and on disk.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private Activity mActivity;

	public PkEvaluateAdapter(Context context, List<MatGoodsVo> matGoodsVos,
			Activity mActivity) {
		this.matGoodsVos = matGoodsVos;
		this.mContext = context;
		this.mActivity = mActivity;
		// 初始异步加载图片
		imageLoader = BaseApplication.instance.getImageLoader();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_logo)
				.showImageOnFail(R.drawable.default_logo)
				.showImageOnLoading(R.drawable.default_logo)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {

		return matGoodsVos.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Same holder pattern as the confirm list: views are found only on first inflation, and
		// listeners and text are reapplied on every bind because recycled rows change position.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_pkevaluate_item, null);
			holder = new ViewHolder();
			holder.item_ry = (RelativeLayout) convertView
					.findViewById(R.id.item_ry);
			holder.initial_position = (TextView) convertView
					.findViewById(R.id.initial_position);
			holder.transport_time = (TextView) convertView
					.findViewById(R.id.transport_time);
			holder.affirm_but = (Button) convertView
					.findViewById(R.id.affirm_but);
			holder.carrier_name = (TextView) convertView
					.findViewById(R.id.carrier_name);
			holder.more = (Button) convertView.findViewById(R.id.more);
			holder.end_position = (TextView) convertView
					.findViewById(R.id.end_position);
			holder.state = (Button) convertView.findViewById(R.id.state);
			holder.goods_num = (TextView) convertView
					.findViewById(R.id.goods_num);
			// Stored as person_ry but found by R.id.carrier_ry, which is why clickAction's
			// carrier_ry case handles taps on it.
			holder.person_ry = (RelativeLayout) convertView
					.findViewById(R.id.carrier_ry);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each listener captures the item at bind time, so a click acts on that item even if the
		// list changes before the next redraw.
		holder.affirm_but.setOnClickListener(new clickAction(position));
		holder.more.setOnClickListener(new clickAction(position));
		holder.state.setOnClickListener(new clickAction(position));
		holder.item_ry.setOnClickListener(new clickAction(position));
		holder.person_ry.setOnClickListener(new clickAction(position));
		MatGoodsVo voItem = matGoodsVos.get(position);
		holder.transport_time.setText(voItem.getNeedCarTime() + "  "
				+ voItem.getGoodsLoadSizePieceLabel());
		holder.initial_position.setText(voItem.getStartAreaName());
		holder.end_position.setText(voItem.getEndAreaName());
		// Unlike the phone action in the dialog, the sender name is read here on every bind
		// without a null check.
		holder.carrier_name.setText("发货方：" + voItem.getMebAccSendVo().getName());
		holder.goods_num.setText("订单编号：" + voItem.getGoodsNo());
		return convertView;
	}

	class ViewHolder {
		TextView initial_position, end_position, transport_time, carrier_name,
				goods_num;
		RelativeLayout item_ry, person_ry;
		Button affirm_but, more, state;
	}

	@Override
	public Object getItem(int position) {
		return matGoodsVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class clickAction implements View.OnClickListener {
		MatGoodsVo voItem = null;
		int position = 0;

		/**
		 * Reads the item from the live list, so the position must still be in range when the row
		 * is bound.
		 */
		public clickAction(int position) {
			this.voItem = matGoodsVos.get(position);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_ry:
				// 去车辆详情
				Intent toCar = new Intent(mContext, CarDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("id", voItem.getId());
				toCar.putExtras(bundle);
				mContext.startActivity(toCar);
				mActivity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.fixed);
				break;
			case R.id.state:
				// 去订单状态
				Intent state = new Intent(mContext, OrderStateActivity.class);
				Bundle bundOr = new Bundle();
				bundOr.putLong("id", voItem.getId());
				state.putExtras(bundOr);
				mContext.startActivity(state);
				mActivity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.fixed);
				break;
			case R.id.carrier_ry:
				// 点击发货方名称之后 进入发货方
				MebAccManage.getMebConsignerVo(mContext, voItem
						.getMebAccSendVo().getId(), mActivity);
				break;
			// Opens EvaluationActivity with a fixed title, type "2" and the whole item serialized
			// into the bundle, so MatGoodsVo must be Serializable.
			case R.id.affirm_but:
				Intent evaluation = new Intent(mContext,
						EvaluationActivity.class);
				Bundle bundles = new Bundle();
				bundles.putString("title", "评价发货人");
				bundles.putString("type", "2");
				bundles.putSerializable("voItem", voItem);
				evaluation.putExtras(bundles);
				mContext.startActivity(evaluation);
				mActivity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.fixed);
				break;
			case R.id.more:
				showMoreDialog(voItem, position);
				break;
			}
		}
	}

	/** 显示更多弹窗 */
	@SuppressLint("InflateParams")
	private void showMoreDialog(final MatGoodsVo voItem, int position) {
		moreView = LayoutInflater.from(mContext).inflate(
				R.layout.pkeva_more_view, null);
		shipper_phone = (Button) moreView.findViewById(R.id.shipper_phone);
		checkNumber = (Button) moreView.findViewById(R.id.checkNumber);
		cancel = (Button) moreView.findViewById(R.id.cancel);
		shipper_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button dismisses the bottom dialog before acting, so at most one of the two
				// dialogs is on screen at once.
				addMoreDialog.cancel();
				UniversalUtil.getInstance().callCustomerServicePhone(
						voItem.getMebAccSendVo().getAccount(), mContext);
			}
		});

		checkNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addMoreDialog.cancel();
				showEditCheckNumberDialog(voItem);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addMoreDialog.cancel();
			}
		});

		// The dialog is created after the listeners are attached. This works because the listeners
		// read the addMoreDialog field only when clicked.
		addMoreDialog = new SelectDialog(mActivity, moreView,
				Gravity.BOTTOM);
		addMoreDialog.show();

	}

	/**
	 * 核对单号
	 */
	private void showEditCheckNumberDialog(final MatGoodsVo voItem) {
		checkNumberView = LayoutInflater.from(mContext).inflate(
				R.layout.pk_evaluate_more_view, null);
		form_img = (ImageView) checkNumberView.findViewById(R.id.form_img);
		close = (TextView) checkNumberView.findViewById(R.id.close);
		form_num = (EditText) checkNumberView.findViewById(R.id.form_num);
		amend = (Button) checkNumberView.findViewById(R.id.amend);
		unamend = (Button) checkNumberView.findViewById(R.id.unamend);
		amend_ly = (LinearLayout) checkNumberView.findViewById(R.id.amend_ly);
		// Only state "6" shows the amend row; for any other state, including null, the number is
		// view-only because amend_ly is hidden.
		if ("6".equals(voItem.getState())) {
			amend_ly.setVisibility(View.VISIBLE);
		} else {
			amend_ly.setVisibility(View.GONE);
		}

		amend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pressing amend swaps it for the submit button and enables form_num, so a number
				// can be submitted only after editing was switched on.
				unamend.setVisibility(View.VISIBLE);
				amend.setVisibility(View.GONE);
				form_num.setEnabled(true);
			}
		});

		unamend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提交修改后的单号
				checkNumberDialog.cancel();
				// The trimmed text is sent as it is, so an empty field submits an empty string.
				updateCheckNumber(voItem, form_num.getText().toString().trim());
			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkNumberDialog.cancel();
			}
		});
		// A null value, the literal string "null" and an empty string all count as no number and
		// leave the field blank.
		if (voItem.getMatOrderVo().getCheckNumber() != null
				&& !"null".equals(voItem.getMatOrderVo().getCheckNumber())
				&& !"".equals(voItem.getMatOrderVo().getCheckNumber()))
			form_num.setText(voItem.getMatOrderVo().getCheckNumber());
		else
			form_num.setText("");
		// The URL is the image_url base, then the path, then the name, with no separator added between
		// them. The stored path must supply any slashes.
		imageLoader.displayImage(mContext.getString(R.string.image_url)
				+ voItem.getMatOrderVo().getShipperPhotoPath()
				+ voItem.getMatOrderVo().getShipperPhotoName(), form_img,
				options);
		// Created after the listeners are set; close and submit read checkNumberDialog only when
		// clicked.
		checkNumberDialog = new SelectDialog(mActivity, checkNumberView,
				Gravity.CENTER);
		checkNumberDialog.show();
	}

	/**
	 * 修改单号
	 */
	private void updateCheckNumber(final MatGoodsVo voItem, final String checkNumber) {
		// Built with the same 13, login token, push token and account as the cancel-status request
		// in the confirm adapter.
		NeedCarRequest needCarRequest = new NeedCarRequest(13, UniversalUtil
				.getInstance().getLoginToken(mContext), UniversalUtil
				.getInstance().getUmengToken(), UniversalUtil.getInstance()
				.getAccount(mContext));
		needCarRequest.setGoodsId(voItem.getId());
		needCarRequest.setCheckNumber(checkNumber);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(mContext, needCarRequest,
				AddShipperAndPhotosReply.class,
				"/mobile/needCar/modifyShipperAndPhotos.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						AddShipperAndPhotosReply addReply = (AddShipperAndPhotosReply) reply;
						// voItem is the same object held in matGoodsVos, so setting the number
						// here updates the list data that notifyDataSetChanged redraws.
						if (addReply.checkSuccess()) {
							// 将该数据更新到adapter中
							voItem.getMatOrderVo().setCheckNumber(checkNumber);
							notifyDataSetChanged();
							UniversalUtil.getInstance().showToast("提交成功",
									mContext);
						} else if (!TextUtils.equals(addReply.getReturnCode(),
								"5555")) {
							UniversalUtil.getInstance().showToast("提交失败",
									mContext);
						}
					}

					@Override
					public void failureRequest() {
						// Uses the application context for the toast, not mContext.
						UniversalUtil
								.getInstance()
								.showToast(R.string.failurerequest,
										BaseApplication.instance
												.getApplicationContext());
					}
				});

	}

}
