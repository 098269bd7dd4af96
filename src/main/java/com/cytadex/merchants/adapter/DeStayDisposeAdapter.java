/*
 * Binds a list of goods orders to rows showing order number, route, time, size label and carrier,
 * and turns taps in a row into navigation, phone calls or a remark lookup. getView fills a new or
 * recycled row through a ViewHolder and attaches a fresh clickAction to each clickable view, which
 * captures the order at that position. The result button leads to lookResult, which posts a
 * request and, for a successful reply with a remark, calls showLogisticsDialog. That dialog is
 * kept in a field so its confirm button can cancel it. The caller's list is used directly, so
 * changes to it appear only after the list redraws.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytadex.merchants.BaseApplication;
import com.cytadex.merchants.R;
import com.cytadex.merchants.logisticshall.activity.CarDetailsActivity;
import com.cytadex.merchants.logisticshall.activity.MebAccManage;
import com.cytadex.merchants.logisticshall.activity.OrderStateActivity;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.cytadex.merchants.view.SelectDialog;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.match.goods.reply.FindCustomRemarkReply;
import com.vizhuo.client.business.match.goods.request.FindCustomRemarkRequest;
import com.vizhuo.client.business.match.goods.vo.MatGoodsVo;

import java.util.List;

/**
 * 待处理的adapter
 *
 */

public class DeStayDisposeAdapter extends BaseAdapter {
	/**
	 * The caller's list, kept by reference; every count, item and click lookup reads from it by
	 * position.
	 */
	private List<MatGoodsVo> matGoodsVos;
	private Context mContext;
	/**
	 * Used for transition animations, the result dialog and the carrier info call, while mContext
	 * is used for inflating, starting activities and toasts.
	 */
	private Activity mActivity;
	/**
	 * Holds the dialog last built by showLogisticsDialog so the confirm listener can cancel it;
	 * each new result dialog replaces it.
	 */
	private SelectDialog logisticsDialog;

	public DeStayDisposeAdapter(Context context, List<MatGoodsVo> lists,
			Activity activity) {
		this.matGoodsVos = lists;
		this.mActivity = activity;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return matGoodsVos.size();
	}

	@Override
	public Object getItem(int position) {
		return matGoodsVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as the id, so an id matches the same order only while the list
		// order does not change.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so the layout is inflated, each
		// child is looked up once, and the holder is stored as the tag; otherwise the tagged
		// holder is reused.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.de_stay_dispose, null);
			holder = new ViewHolder();
			holder.goods_num = (TextView) view.findViewById(R.id.goods_num);
			holder.initial_position = (TextView) view
					.findViewById(R.id.initial_position);
			holder.end_position = (TextView) view
					.findViewById(R.id.end_position);
			holder.transport_time = (TextView) view
					.findViewById(R.id.transport_time);
			holder.company = (TextView) view.findViewById(R.id.company);
			holder.appoint = (TextView) view.findViewById(R.id.appoint);
			holder.state = (Button) view.findViewById(R.id.state);
			holder.phone = (Button) view.findViewById(R.id.phone);
			holder.result = (Button) view.findViewById(R.id.result);
			holder.pk_phone = (Button) view.findViewById(R.id.pk_phone);
			holder.person_ry = (RelativeLayout) view
					.findViewById(R.id.person_ry);
			holder.item_ry = (RelativeLayout) view.findViewById(R.id.item_ry);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Listeners are set on every bind, not only at inflation, because a recycled row would
		// otherwise keep the listener, and so the order, of the position it showed before.
		holder.item_ry.setOnClickListener(new clickAction(position));
		holder.person_ry.setOnClickListener(new clickAction(position));
		holder.state.setOnClickListener(new clickAction(position));
		holder.phone.setOnClickListener(new clickAction(position));
		holder.result.setOnClickListener(new clickAction(position));
		holder.pk_phone.setOnClickListener(new clickAction(position));
		MatGoodsVo voItem = matGoodsVos.get(position);
		// A state equal to "10" shows the customer-service call and result buttons and hides the
		// carrier call button; any other value, null included, gives the opposite layout.
		if ("10".equals(voItem
				.getState())) {
			holder.appoint.setText("承运方不同意取消合作，已通知客服");
			holder.phone.setVisibility(View.VISIBLE);
			holder.result.setVisibility(View.VISIBLE);
			holder.pk_phone.setVisibility(View.GONE);
		} else {
			holder.appoint.setText("取消合作要求已提交，等待承运方同意");
			holder.phone.setVisibility(View.GONE);
			holder.result.setVisibility(View.GONE);
			holder.pk_phone.setVisibility(View.VISIBLE);
		}
		// The carrier object is dereferenced without a check, so each item must carry one.
		holder.company.setText("承运方：" + voItem.getMebAccCarrierVo().getName());
		holder.goods_num.setText("订单编号：" + voItem.getGoodsNo());
		holder.transport_time.setText(voItem.getNeedCarTime() + "  "
				+ voItem.getGoodsLoadSizePieceLabel());
		holder.initial_position.setText(voItem.getStartAreaName());
		holder.end_position.setText(voItem.getEndAreaName());

		return view;
	}

	class ViewHolder {
		private TextView goods_num;
		private TextView initial_position;
		private TextView end_position;
		private TextView transport_time;
		private TextView company;
		private TextView appoint;
		private Button state;
		private Button phone;
		private Button result;
		private Button pk_phone;
		private RelativeLayout person_ry;
		private RelativeLayout item_ry;
	}

	/**
	 * Copies the order from the list when it is built, so it acts on the item that was at that
	 * position at bind time. A single switch on the view id handles all six clickable views.
	 */
	public class clickAction implements View.OnClickListener {
		MatGoodsVo voItem = null;
		int position = 0;

		public clickAction(int position) {
			voItem = matGoodsVos.get(position);
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_ry:
				// Passes the order id under the key "id", then replaces the default transition
				// with a slide-in; overridePendingTransition takes effect only when called right
				// after startActivity.
				Intent toScope = new Intent(mContext, CarDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("id", voItem.getId());// 将传进集合的id传进carDetailsActivity
				toScope.putExtras(bundle);
				mContext.startActivity(toScope);
				mActivity
						.overridePendingTransition(R.anim.slide_right_in,
								R.anim.fixed);

				break;
			case R.id.person_ry:
				// 获取个人的信息
				MebAccManage.getMebInfoVo(mContext, voItem.getMebAccCarrierVo()
						.getId(), mActivity);
				break;
			case R.id.state:

				// Same pattern as the details screen: the order id goes under "id", followed by
				// the slide-in transition.
				Intent state = new Intent(mContext, OrderStateActivity.class);
				Bundle bundOr = new Bundle();
				bundOr.putLong("id", voItem.getId());// 将传进集合的id传进OrderStateActivity
				state.putExtras(bundOr);
				mContext.startActivity(state);
				mActivity
						.overridePendingTransition(R.anim.slide_right_in,
								R.anim.fixed);
				break;
			case R.id.phone:// 拨打客服电话
				UniversalUtil.getInstance().callCustomerServicePhone(
						"400-000-0000", mContext);
				break;
			case R.id.result:// 查看解决结果,自定义处理结果
				lookResult(voItem.getId());
				break;
			case R.id.pk_phone:// 联系承运方
				// Uses the carrier's account value as the number handed to the dialing helper.
				UniversalUtil.getInstance().callCustomerServicePhone(
						voItem.getMebAccCarrierVo().getAccount(), mContext);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 弹窗显示处理结果
	 * 
	 * @param mRemark
	 */
	@SuppressLint("InflateParams")
	private void showLogisticsDialog(String mRemark) {
		// Inflating with a null parent means the root layout parameters of the dialog layout are
		// not applied by the inflater; SelectDialog receives the view and centres it.
		View logisticsView = LayoutInflater.from(mContext).inflate(
				R.layout.result_code_dialog, null);
		TextView info_tv = (TextView) logisticsView.findViewById(R.id.info_tv);
		info_tv.setText(mRemark);

		Button affirm = (Button) logisticsView.findViewById(R.id.affirm);
		affirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancels through the field, which means the dialog built most recently; the field
				// is assigned below before show, so it is set by the time the button can be
				// tapped.
				logisticsDialog.cancel();
			}
		});
		logisticsDialog = new SelectDialog(mActivity, logisticsView,
				Gravity.CENTER, false);
		logisticsDialog.show();
	}

	/**
	 * 查看解决结果
	 * 
	 * @param id
	 */
	private void lookResult(Long id) {
		// Builds the request from the login token, the second token and the account held by
		// UniversalUtil, attaches the goods id, and posts it to the remark path. The reply class
		// passed alongside is what successRequest casts the result to.
		FindCustomRemarkRequest orderRequest = new FindCustomRemarkRequest(
				13,
				UniversalUtil.getInstance().getLoginToken(mContext),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(mContext));
		orderRequest.setGoodsId(id);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(mContext, orderRequest,
				FindCustomRemarkReply.class, "/mobile/needCar/findCustomRemark.do",
				new HttpAsyncTask.TaskCallBack() {
					// Does nothing, so this adapter starts no progress indicator before the
					// request.
					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply result) {
						FindCustomRemarkReply orderReply = (FindCustomRemarkReply) result;
						// There are three outcomes. A success whose remark is not the empty string
						// opens the dialog. A success with an empty string, or a failure with any
						// return code other than "5555", shows the no-result toast. A failure with
						// "5555" shows nothing here.
						if (orderReply.checkSuccess()) {
							if (!"".equals(orderReply.getRemark())) {
								showLogisticsDialog(orderReply.getRemark());
							} else {
								UniversalUtil.getInstance().showToast("暂无处理结果",
										mContext);
							}
						} else if (!TextUtils.equals(
								orderReply.getReturnCode(), "5555")) {
							UniversalUtil.getInstance().showToast("暂无处理结果",
									mContext);
						}
					}

					@Override
					public void failureRequest() {
						// A transport failure shows the string-resource toast through the
						// application context from BaseApplication rather than mContext.
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());
					}
				});
	}

}
