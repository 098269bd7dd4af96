/*
 * Backs a list of past shipping orders: each row shows the carrier name, the order number, the
 * required time with the load size, and the start and end areas. Its buttons open car details,
 * order status, a carrier profile, a "more" sheet or a resend confirmation. Every row click goes
 * through clickAction, which holds the item for its position. The more sheet then leads to
 * evaluation, favouriting, blacklisting, calling the carrier or viewing the consignment note. The
 * three network actions share one loading dialog, shown in beforeTask and cancelled on success or
 * failure.
 */
package com.cytadex.merchants.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.cytadex.merchants.my.activity.setting.BackReasonActivity;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.cytadex.merchants.view.LoadingDialog;
import com.cytadex.merchants.view.SelectDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.match.goods.reply.AgainAddGoodsReply;
import com.vizhuo.client.business.match.goods.request.AgainAddGoodsRequest;
import com.vizhuo.client.business.match.goods.vo.MatGoodsVo;
import com.vizhuo.client.business.meb.contacts.reply.MebContactsAddReply;
import com.vizhuo.client.business.meb.contacts.request.MebContactsAddRequest;
import com.vizhuo.client.business.meb.contacts.vo.MebContactsVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebConsignerVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebInfoVo;
import com.vizhuo.client.business.meb.mebdefriend.reply.MebDefriendCheckReply;
import com.vizhuo.client.business.meb.mebdefriend.request.MebDefriendCheckRequest;
import com.vizhuo.client.business.meb.mebdefriend.vo.MebDefriendQueryVo;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	/**
	 * Replaced by the caller's list in the constructor, so the empty list only exists until then;
	 * the reference is kept, so the caller's later changes appear after a data-set refresh.
	 */
	private List<MatGoodsVo> matGoodsVos = new ArrayList<MatGoodsVo>();
	private Context mContext;
	private Activity mActivity;
	/**
	 * The view and button fields below are reassigned each time a more sheet or a consignment-note
	 * dialog is built, so they always point at the most recently built one.
	 */
	private View identityView;
	private View checkNumberView;
	private View check_view;
	private ImageView form_img;
	private TextView form_num; // 托运单号
	private LinearLayout affirm; // 确定
	private Button sogo; // 评价
	private Button manager; // 收藏
	private Button emit; // 拉黑
	private Button cancel; // 取消
	private Button telephone; // 电话
	private Button checkNumber; // 托运单号
	/**
	 * Created anew in showIdentityDialog; the sheet's button listeners read this field when
	 * clicked, which can only happen after it has been assigned and shown.
	 */
	private SelectDialog addIdentityDialog;
	private SelectDialog checkNumberDialog;
	/**
	 * One instance serves favouriting, resending and the blacklist check, so overlapping requests
	 * show and cancel the same dialog.
	 */
	private LoadingDialog loadingDialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public HistoryAdapter(Context context, List<MatGoodsVo> matGoodsVos,
			Activity activity) {
		this.matGoodsVos = matGoodsVos;
		mActivity = activity;
		mContext = context;
		imageLoader = BaseApplication.instance.getImageLoader();
		// Used only for the consignment-note photo; the default logo covers an empty URI, a failed
		// load and the loading phase.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_logo)
				.showImageOnFail(R.drawable.default_logo) // 图片下载错误时
				.showImageOnLoading(R.drawable.default_logo) // 加载图片过程图片
				.resetViewBeforeLoading(true) // 加载图片前重置视图
				.cacheInMemory(true) // 缓存在内存上
				.cacheOnDisk(true) // 缓存在磁盘上
				.build();
		// 动画加载框
		loadingDialog = new LoadingDialog(mActivity, R.string.netloading);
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
		// The position serves as the id, so ids are not stable if the list is reordered or
		// changed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view; its looked-up children are
		// cached in a ViewHolder stored as the tag, and recycled rows read that tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_history_item, null);
			holder = new ViewHolder();
			holder.item_ry = (RelativeLayout) convertView
					.findViewById(R.id.item_ry); // 子条目
			holder.transport_time = (TextView) convertView
					.findViewById(R.id.transport_time); // 要求时间
			holder.initial_position = (TextView) convertView
					.findViewById(R.id.initial_position); // 出发地
			holder.person_ry = (RelativeLayout) convertView
					.findViewById(R.id.person_ry); // 承运方
			holder.company = (TextView) convertView.findViewById(R.id.company); // 姓名
			holder.more = (Button) convertView.findViewById(R.id.more); // 更多
			holder.again = (Button) convertView.findViewById(R.id.again); // 再次发货
			holder.state = (Button) convertView.findViewById(R.id.state); // 订单状态
			holder.end_position = (TextView) convertView
					.findViewById(R.id.end_position); // 目的地
			holder.goods_num = (TextView) convertView
					.findViewById(R.id.goods_num); // 订单编号
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind because a recycled row would otherwise keep a
		// clickAction bound to the item it showed before.
		holder.item_ry.setOnClickListener(new clickAction(position)); // 子条目
		holder.person_ry.setOnClickListener(new clickAction(position)); // 承运方
		holder.more.setOnClickListener(new clickAction(position)); // 更多
		holder.again.setOnClickListener(new clickAction(position)); // 再次发货
		holder.state.setOnClickListener(new clickAction(position)); // 订单状态

		// The carrier object is read without a null check, so each item must carry one.
		MatGoodsVo voItem = matGoodsVos.get(position);
		holder.company.setText("承运方："
				+ voItem.getMebAccCarrierVo().getName()); // 承运方
		holder.goods_num.setText("订单编号：" + voItem.getGoodsNo()); // 订单编号
		// The required time and the load size label are joined with two spaces.
		holder.transport_time.setText(voItem.getNeedCarTime() + "  "
				+ voItem.getGoodsLoadSizePieceLabel()); // 要求时间
		holder.initial_position.setText(voItem.getStartAreaName()); // 起始地
		holder.end_position.setText(voItem.getEndAreaName()); // 终点
		return convertView;
	}

	/**
	 * 收藏
	 */
	private void getCollect(MatGoodsVo voItem) {
		// The header values come from UniversalUtil; the leading number is passed as it stands, as
		// in every request built here.
		MebContactsAddRequest addRequest = new MebContactsAddRequest(13,
				UniversalUtil.getInstance().getLoginToken(mContext),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(mContext));
		// The logged-in user is stored as a string under key "user" in the "User" preferences and
		// parsed into MebInfoVo; that account's id becomes the owner of the new contact.
		SharedPreferences userSp = mContext.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		MebInfoVo mebInfoVo = UniversalUtil.getInstance()
				.string2Bean(MebInfoVo.class, userSp.getString("user", ""));
		MebContactsVo mebContactsVo = new MebContactsVo();
		mebContactsVo.setMebAccId(mebInfoVo.getMebAcc().getId());
		mebContactsVo.setName(voItem.getMebAccCarrierVo().getName());
		// The carrier's account is used as the contact's mobile number, and the same account is
		// dialled from the more sheet.
		mebContactsVo.setMobile(voItem.getMebAccCarrierVo().getAccount());
		mebContactsVo.setToMebAccId(voItem.getMebAccCarrierVo().getId());
		mebContactsVo.setType("4");
		mebContactsVo.setIsCollect("1");
		addRequest.setMebContactsVo(mebContactsVo);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(mContext, addRequest,
				MebContactsAddReply.class, "/mobile/mmebCont/addContacts.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						MebContactsAddReply addReply = (MebContactsAddReply) reply;
						// On a reply, success shows a confirmation; a code of 5555 shows nothing;
						// 230501_1 reports that the carrier is already favourited; any other code
						// reports failure.
						if (addReply.checkSuccess()) {
							UniversalUtil.getInstance().showToast("收藏成功",
									mContext);
						} else if (!TextUtils.equals(addReply.getReturnCode(),
								"5555")) {
							if ("230501_1".equals(addReply.getReturnCode())) {
								UniversalUtil.getInstance().showToast("已经收藏",
										mContext);
							} else {
								UniversalUtil.getInstance().showToast("收藏失败",
										mContext);
							}
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());
					}

				});
	}

	/**
	 * 更多操作
	 */
	@SuppressLint({ "InflateParams" })
	private void showIdentityDialog(MatGoodsVo voItem) {
		// A fresh sheet view is inflated on every call, so listeners always close over the item
		// that was clicked.
		identityView = LayoutInflater.from(mContext).inflate(
				R.layout.more_view, null);
		sogo = (Button) identityView.findViewById(R.id.sogo);
		manager = (Button) identityView.findViewById(R.id.manager);
		emit = (Button) identityView.findViewById(R.id.emit);
		cancel = (Button) identityView.findViewById(R.id.cancel);
		telephone = (Button) identityView.findViewById(R.id.telephone);
		checkNumber = (Button) identityView.findViewById(R.id.checkNumber);
		check_view = identityView.findViewById(R.id.check_view);
		// Both the consignment-note button and check_view are made visible here, so this sheet
		// always offers the note.
		check_view.setVisibility(View.VISIBLE);
		checkNumber.setVisibility(View.VISIBLE);

		sogo.setOnClickListener(new android.view.View.OnClickListener() {// 评价
			@Override
			public void onClick(View v) {
				Intent evaluation = new Intent(mContext,
						EvaluationActivity.class);
				// The evaluation screen receives a title, type "1", an update flag and the whole
				// order item, which is passed as Serializable.
				Bundle bundles = new Bundle();
				bundles.putString("title", "评价承运人"); // 评价标题
				bundles.putString("type", "1");
				bundles.putString("update", "update");
				bundles.putSerializable("voItem", voItem); // 订单信息
				evaluation.putExtras(bundles);
				mContext.startActivity(evaluation);
				addIdentityDialog.cancel();
			}
		});
		manager.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 收藏承运人
				getCollect(voItem);
				addIdentityDialog.cancel();
			}
		});
		// The sheet is closed before the blacklist check starts, so the loading dialog is not
		// stacked on top of it.
		emit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addIdentityDialog.cancel();
				addMebDefriend(voItem);
			}
		});
		telephone.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addIdentityDialog.cancel();
				UniversalUtil
						.getInstance()
						.callCustomerServicePhone(
								voItem.getMebAccCarrierVo().getAccount(),
								mContext);
			}
		});
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addIdentityDialog.cancel();
			}
		});
		// The sheet is closed first, then the consignment-note dialog opens in its place.
		checkNumber.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addIdentityDialog.cancel();
				showCheckNumberDialog(voItem);
			}
		});

		addIdentityDialog = new SelectDialog(mActivity, identityView,
				Gravity.BOTTOM);
		addIdentityDialog.show();
	}

	/**
	 * 发货
	 */
	private void againGoods(Long goodsId) {
		// Only the goods id is sent; the rest of the order is not resent from the client.
		AgainAddGoodsRequest addGoodsRequest = new AgainAddGoodsRequest(13,
				UniversalUtil.getInstance().getLoginToken(mContext),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(mContext));
		addGoodsRequest.setGoodsId(goodsId);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(mContext, addGoodsRequest,
				AgainAddGoodsReply.class, "/mobile/needCar/againAddGoods.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						AgainAddGoodsReply addGoodsReply = (AgainAddGoodsReply) reply;
						if (addGoodsReply.checkSuccess()) {
							UniversalUtil.getInstance().showToast("发货成功",
									mContext);
						} else if (!TextUtils.equals(
								addGoodsReply.getReturnCode(), "5555")) {
							UniversalUtil.getInstance().showToast("发货失败",
									mContext);
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());
					}

				});
	}

	/**
	 * 加入黑名单
	 */
	private void addMebDefriend(final MatGoodsVo voItem) {
		MebDefriendCheckRequest mRequest = new MebDefriendCheckRequest(13,
				UniversalUtil.getInstance().getLoginToken(mContext),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(mContext));

		MebDefriendQueryVo mebDefriendVo = new MebDefriendQueryVo();
		// The account type decides how the stored user string is parsed: type "2" as
		// MebConsignerVo, type "3" as MebInfoVo; for any other type the blocking account id is
		// left unset.
		String accountType = UniversalUtil.getInstance()
				.getAccountType(mContext); // 用户类型
		String user = UniversalUtil.getInstance().getUser(mContext); // userString
																		// 字符串
		if ("2".equals(accountType)) {
			MebConsignerVo mebConsignerVo = UniversalUtil
					.getInstance().string2Bean(MebConsignerVo.class, user);
			mebDefriendVo.setDefriendAccountId(mebConsignerVo.getMebAcc()
					.getId());
		} else if ("3".equals(accountType)) {
			MebInfoVo mebInfoVo = UniversalUtil.getInstance()
					.string2Bean(MebInfoVo.class, user);
			mebDefriendVo.setDefriendAccountId(mebInfoVo.getMebAcc().getId());
		}
		// The account being blocked is always the row's carrier.
		mebDefriendVo
				.setBeDefriendAccountId(voItem.getMebAccCarrierVo().getId());
		mRequest.setMebDefriendQueryVo(mebDefriendVo);

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(mContext, mRequest,
				MebDefriendCheckReply.class,
				"/mobile/mmebDefr/checkMebDefriend.do", new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						MebDefriendCheckReply defriendReply = (MebDefriendCheckReply) reply;
						String code = defriendReply.getReturnCode();
						// Code 23_01_07 opens the reason screen with type "1" and the order item,
						// sliding in from the right; 23_01_06 reports that the carrier is already
						// blacklisted; 5555 shows nothing; any other code reports failure.
						if ("23_01_07".equals(code)) {
							Intent intent = new Intent(mContext,
									BackReasonActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("type", "1");
							bundle.putSerializable("voItem", voItem);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
							mActivity.overridePendingTransition(
									R.anim.slide_right_in, R.anim.fixed);
						} else if ("23_01_06".equals(code)) {
							UniversalUtil.getInstance().showToast("已经被拉入黑名单",
									mContext);
						} else if (!TextUtils.equals(
								defriendReply.getReturnCode(), "5555")) {
							UniversalUtil.getInstance().showToast("提交失败",
									mContext);
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());
					}

				});
	}

	@SuppressLint("InflateParams")
	private void showCheckNumberDialog(MatGoodsVo voItem) {
		// Builds the centred consignment-note dialog showing the note number and the shipper's
		// photo for the item's order.
		checkNumberView = LayoutInflater.from(mContext).inflate(
				R.layout.evaluate_more_view, null);

		form_img = (ImageView) checkNumberView.findViewById(R.id.form_img); // 托运单
		affirm = (LinearLayout) checkNumberView.findViewById(R.id.affirm); // 确定
		form_num = (TextView) checkNumberView.findViewById(R.id.form_num); // 托运单号

		affirm.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkNumberDialog.cancel();
			}
		});
		// The number is shown only when it is not null, not the text "null" and not empty;
		// otherwise the label is shown with nothing after it.
		if (voItem.getMatOrderVo().getCheckNumber() != null
				&& !"null".equals(voItem.getMatOrderVo().getCheckNumber())
				&& !"".equals(voItem.getMatOrderVo().getCheckNumber())) {
			form_num.setText("托运单号：" + voItem.getMatOrderVo().getCheckNumber());
		} else {
			form_num.setText("托运单号：");
		}
		// Path and name are appended to the image_url prefix as they are, with no separator added.
		imageLoader.displayImage(mContext.getString(R.string.image_url)
				+ voItem.getMatOrderVo().getShipperPhotoPath()
				+ voItem.getMatOrderVo().getShipperPhotoName(), form_img,
				options);

		checkNumberDialog = new SelectDialog(mActivity, checkNumberView,
				Gravity.CENTER);
		checkNumberDialog.show();
	}

	/**
	 * 每个子条目的绑定事件
	 */
	public class clickAction implements View.OnClickListener {
		/**
		 * The item is fetched when the listener is built, so a click acts on the item that was
		 * bound at that time, not on whatever is at the position later.
		 */
		MatGoodsVo voItem = null;
		int position = 0;

		public clickAction(int position) {
			voItem = matGoodsVos.get(position);
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id, since one listener class serves all five row
			// views.
			switch (v.getId()) {
			case R.id.item_ry:// 子界面

				Intent toCar = new Intent(mContext, CarDetailsActivity.class);
				Bundle bundle = new Bundle();
				// Car details and order status both receive the order id under key "id" and slide
				// in from the right over a fixed exit animation.
				bundle.putLong("id", voItem.getId());
				toCar.putExtras(bundle);
				mContext.startActivity(toCar);
				mActivity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.fixed);
				break;

			case R.id.person_ry:// 承运方

				// Passes the carrier's id and the activity so the profile can be loaded and opened
				// from there.
				MebAccManage.getMebInfoVo(mContext, voItem.getMebAccCarrierVo()
						.getId(), mActivity);
				break;

			case R.id.state:// 订单状态
				Intent state = new Intent(mContext, OrderStateActivity.class);
				Bundle bundOr = new Bundle();
				bundOr.putLong("id", voItem.getId());
				state.putExtras(bundOr);
				mContext.startActivity(state);
				mActivity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.fixed);
				break;

			case R.id.more:// 更多
				showIdentityDialog(voItem);
				break;

			case R.id.again:// 再次发货
				// The first listener (the cancel button) only dismisses; the second dismisses and
				// then resends the order through againGoods.
				UniversalUtil.getInstance().showDialog(mActivity, "提示！",
						"您好，您确认要再次发货吗？", "取消", "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								againGoods(voItem.getId());
							}
						});
				break;
			}

		}

	}

	/**
	 * Caches a row's child views so a recycled row is rebound without repeating findViewById.
	 */
	class ViewHolder {
		RelativeLayout item_ry, person_ry;
		Button more, again, state;
		TextView goods_num, transport_time, company, initial_position,
				end_position;

	}
}
