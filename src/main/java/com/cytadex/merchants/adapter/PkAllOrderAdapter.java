/*
 * Renders a list of goods orders as rows and turns taps on each row into screen changes, pop-up
 * dialogs and server requests. getView reads each order's state string and shows one of several
 * button panels, then gives every button a fresh clickAction that holds the order at that row.
 * clickAction.onClick switches on the tapped view's id. It opens other activities, shows a bottom
 * menu or a centred dialog, or sends a request through HttpRequest with a TaskCallBack. The dialog
 * and view fields are shared instance state, replaced on every show call, and each listener reads
 * them only when clicked. A successful cancel removes the order from goodsVos, and a successful
 * waybill edit writes the new number into the order; both then refresh the list.
 */
package com.cytadex.merchants.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.cytadex.merchants.logisticshall.activity.WaybillActivity;
import com.cytadex.merchants.my.activity.setting.BackReasonActivity;
import com.cytadex.merchants.net.HttpAsyncTask.TaskCallBack;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.cytadex.merchants.view.SelectDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.match.goods.reply.AddShipperAndPhotosReply;
import com.vizhuo.client.business.match.goods.reply.CancelOrderReply;
import com.vizhuo.client.business.match.goods.reply.FindCustomRemarkReply;
import com.vizhuo.client.business.match.goods.request.CancelOrderRequest;
import com.vizhuo.client.business.match.goods.request.FindCustomRemarkRequest;
import com.vizhuo.client.business.match.goods.request.NeedCarRequest;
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

public class PkAllOrderAdapter extends BaseAdapter {

	/**
	 * Set to the caller's list in the constructor and not copied, so removals made by cancelOrder
	 * also change the caller's list. The initial ArrayList is replaced right away.
	 */
	public List<MatGoodsVo> goodsVos = new ArrayList<MatGoodsVo>();
	/**
	 * Kept as an Activity, not a plain Context, because the handlers call startActivity followed
	 * by overridePendingTransition on it.
	 */
	private Activity mContext;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public PkAllOrderAdapter(Activity mContext, List<MatGoodsVo> goodsVos) {
		this.goodsVos = goodsVos;
		this.mContext = mContext;
		imageLoader = BaseApplication.instance.getImageLoader();// 图片加载器
		// These options are shared by the row-independent waybill dialogs: both
		// showCheckNumberDialog and showEditCheckNumberDialog pass them to displayImage.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_logo)// 设置图片为空时显示的内容.
				.showImageOnFail(R.drawable.default_logo) // 设置加载失败时显示的内容.
				.showImageOnLoading(R.drawable.default_logo) // 在加载中显示的内容.
				.resetViewBeforeLoading(true).cacheInMemory(true) // 是否缓存到内存
				.cacheOnDisk(true) // 是否缓存到sd卡
				.build();
	}

	@Override
	public int getCount() {
		return goodsVos.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not the order's id, so after cancelOrder removes an order every
		// later row's id drops by one.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// The holder pattern inflates the layout and looks up its views only for a new row. A
		// recycled row gets its holder back from the tag, so every field below must be set again
		// for the new position.
		if (convertView == null) {
			// A null parent means the item root's layout parameters are not fitted to the list;
			// the InflateParams lint warning for this is suppressed on the method.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pk_all_order_item, null);
			holder = new ViewHolder();

			holder.goods_num = (TextView) convertView.findViewById(R.id.goods_num);
			holder.goods_type = (TextView) convertView.findViewById(R.id.goods_type);
			holder.item_ry = (RelativeLayout) convertView.findViewById(R.id.item_ry);
			holder.initial_position = (TextView) convertView.findViewById(R.id.initial_position);
			holder.transport_time = (TextView) convertView.findViewById(R.id.transport_time);
			holder.end_position = (TextView) convertView.findViewById(R.id.end_position);
			holder.person_ry = (RelativeLayout) convertView.findViewById(R.id.person_ry);
			holder.company = (TextView) convertView.findViewById(R.id.company);
			holder.appoint = (TextView) convertView.findViewById(R.id.appoint);
			holder.too_line = convertView.findViewById(R.id.too_line);
			

			holder.two_layout = (LinearLayout) convertView.findViewById(R.id.two_layout);
			holder.pkc_state = (Button) convertView.findViewById(R.id.pkc_state);
			holder.pkc_phone = (Button) convertView.findViewById(R.id.pkc_phone);
			holder.pkc_scope_but = (Button) convertView.findViewById(R.id.pkc_scope_but);

			holder.three_layout = (LinearLayout) convertView.findViewById(R.id.three_layout);
			holder.pke_state = (Button) convertView.findViewById(R.id.pke_state);
			holder.pke_more = (Button) convertView.findViewById(R.id.more);
			holder.pke_affirm_but = (Button) convertView.findViewById(R.id.pke_affirm_but);
			holder.four_layout = (LinearLayout) convertView.findViewById(R.id.four_layout);
			holder.pkh_more = (Button) convertView.findViewById(R.id.pkh_more);
			holder.pkh_phone = (Button) convertView.findViewById(R.id.pkh_phone);
			holder.five_layout = (LinearLayout)convertView.findViewById(R.id.five_layout);
			holder.pkdis_state = (Button)convertView.findViewById(R.id.pkdis_state);
			holder.pkdis_phone = (Button)convertView.findViewById(R.id.pkdis_phone);
			holder.pkdis_result = (Button)convertView.findViewById(R.id.pkdis_result);
			holder.pkdis_disagree = (Button)convertView.findViewById(R.id.pkdis_disagree);
			holder.pkdis_agree = (Button)convertView.findViewById(R.id.pkdis_agree);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set on every call, not only on inflate, because a recycled row may now
		// show another position. Each clickAction reads goodsVos.get(position) when it is built
		// here, so it targets the order bound at this moment.
		holder.item_ry.setOnClickListener(new clickAction(position));
		holder.person_ry.setOnClickListener(new clickAction(position));

		holder.pkc_state.setOnClickListener(new clickAction(position));
		holder.pkc_phone.setOnClickListener(new clickAction(position));
		holder.pkc_scope_but.setOnClickListener(new clickAction(position));
		holder.pke_state.setOnClickListener(new clickAction(position));
		holder.pke_more.setOnClickListener(new clickAction(position));
		holder.pke_affirm_but.setOnClickListener(new clickAction(position));
		holder.pkh_more.setOnClickListener(new clickAction(position));
		holder.pkh_phone.setOnClickListener(new clickAction(position));
		holder.pkdis_state.setOnClickListener(new clickAction(position));
		holder.pkdis_phone.setOnClickListener(new clickAction(position));
		holder.pkdis_result.setOnClickListener(new clickAction(position));
		holder.pkdis_disagree.setOnClickListener(new clickAction(position));
		holder.pkdis_agree.setOnClickListener(new clickAction(position));

		// The sender name below is read without a null check, so every order shown must have a
		// non-null getMebAccSendVo(). Some clickAction cases check it before use.
		MatGoodsVo voItem = goodsVos.get(position);
		holder.goods_num.setText("订单编号：" + voItem.getGoodsNo());
		// The car time and the size label are joined by two spaces: a time "T" and a label "L"
		// give "T  L".
		holder.transport_time.setText(voItem.getNeedCarTime() + "  " + voItem.getGoodsLoadSizePieceLabel());
		holder.initial_position.setText(voItem.getStartAreaName());
		holder.end_position.setText(voItem.getEndAreaName());
		holder.company.setText("发货方：" + voItem.getMebAccSendVo().getName());

		// Each branch sets the label and the visibility of every panel, because a recycled row can
		// still show another state's panel. States "a1" and "2" share the label "已抢单". "a1" shows
		// a green "taken by someone else" note and "2" shows a red "awaiting assignment" note,
		// with no buttons. A state that matches no branch leaves the row's label and panels as the
		// recycled view last had them.
		if ("a1".equals(voItem.getState()) || "2".equals(voItem.getState())) {
			holder.goods_type.setText("已抢单");
			if ("a1".equals(voItem.getState())) {
				holder.appoint.setText("已被他人承运");
				holder.appoint.setTextColor(mContext.getResources().getColor(R.color.green));
			} else {
				holder.appoint.setText("待指派");
				holder.appoint.setTextColor(mContext.getResources().getColor(R.color.red));
			}
			holder.appoint.setVisibility(View.VISIBLE);
			holder.too_line.setVisibility(View.GONE);
			holder.two_layout.setVisibility(View.GONE);
			holder.three_layout.setVisibility(View.GONE);
			holder.four_layout.setVisibility(View.GONE);
			holder.five_layout.setVisibility(View.GONE);
		} else if ("5".equals(voItem.getState())) {
			holder.goods_type.setText("待确定");
			holder.appoint.setVisibility(View.GONE);
			holder.too_line.setVisibility(View.GONE);
			holder.two_layout.setVisibility(View.VISIBLE);
			holder.three_layout.setVisibility(View.GONE);
			holder.four_layout.setVisibility(View.GONE);
			holder.five_layout.setVisibility(View.GONE);
		} else if ("3".equals(voItem.getState()) || "6".equals(voItem.getState()) || "7".equals(voItem.getState())) {
			holder.goods_type.setText("待评价");
			holder.appoint.setVisibility(View.GONE);
			holder.too_line.setVisibility(View.GONE);
			holder.two_layout.setVisibility(View.GONE);
			holder.three_layout.setVisibility(View.VISIBLE);
			holder.four_layout.setVisibility(View.GONE);
			holder.five_layout.setVisibility(View.GONE);
		} else if ("4".equals(voItem.getState())) {
			holder.goods_type.setText("已完结");
			holder.appoint.setVisibility(View.GONE);
			holder.too_line.setVisibility(View.GONE);
			holder.two_layout.setVisibility(View.GONE);
			holder.three_layout.setVisibility(View.GONE);
			holder.five_layout.setVisibility(View.GONE);
			holder.four_layout.setVisibility(View.VISIBLE);
		} else if("9".equals(voItem.getState())){
			holder.goods_type.setText("已取消");
			holder.appoint.setVisibility(View.VISIBLE);
			holder.too_line.setVisibility(View.VISIBLE);
			holder.two_layout.setVisibility(View.GONE);
			holder.three_layout.setVisibility(View.GONE);
			holder.four_layout.setVisibility(View.GONE);
			holder.five_layout.setVisibility(View.VISIBLE);
			holder.pkdis_state.setVisibility(View.VISIBLE);
			holder.pkdis_phone.setVisibility(View.GONE);
			holder.pkdis_result.setVisibility(View.GONE);
			holder.pkdis_disagree.setVisibility(View.GONE);
			holder.pkdis_agree.setVisibility(View.GONE);
			holder.appoint.setText("双方均同意取消订单，订单已取消");
		}  else if ("8".equals(voItem.getState()) || "10".equals(voItem.getState())) {
			holder.appoint.setVisibility(View.VISIBLE);
			holder.too_line.setVisibility(View.VISIBLE);
			holder.two_layout.setVisibility(View.GONE);
			holder.three_layout.setVisibility(View.GONE);
			holder.four_layout.setVisibility(View.GONE);
			holder.five_layout.setVisibility(View.VISIBLE);
			holder.goods_type.setText("待处理");
			if ("8".equals(voItem.getState())) {
				holder.pkdis_state.setVisibility(View.GONE);
				holder.pkdis_phone.setVisibility(View.GONE);
				holder.pkdis_result.setVisibility(View.GONE);
				holder.pkdis_disagree.setVisibility(View.VISIBLE);
				holder.pkdis_agree.setVisibility(View.VISIBLE);
				holder.appoint.setText("发货方取消订单，请确认");
			} else { 
				holder.appoint.setText("承运方不同意取消合作，已通知客服");
				holder.pkdis_disagree.setVisibility(View.GONE);
				holder.pkdis_agree.setVisibility(View.GONE);
				holder.pkdis_state.setVisibility(View.VISIBLE);
				holder.pkdis_phone.setVisibility(View.VISIBLE);
				holder.pkdis_result.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Opens the order state screen with the order's id under the extra "id", sliding in from the
	 * right over a fixed exit animation.
	 */
	private void toOrderState(MatGoodsVo voItem) {
		Intent state = new Intent(mContext, OrderStateActivity.class);
		Bundle bundOr = new Bundle();
		bundOr.putLong("id", voItem.getId());
		state.putExtras(bundOr);
		mContext.startActivity(state);
		mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);// 动画特效从左右滑入
	}

	/**
	 * Fields for the bottom menu built by showIdentityDialog. Each call replaces them, so they
	 * always refer to the last menu shown.
	 */
	private SelectDialog addIdentityDialog;
	private View identityView;
	private Button sogo, manager, emit, cancel, telephone, checkNumberAll;
	private View telephone_view, check_view;
	private LinearLayout affirm;
	private SelectDialog checkNumberAllDialog;
	private View checkNumberAllView;
	private ImageView form_all_img;
	private TextView form_all_num;

	@SuppressLint("InflateParams")
	private void showIdentityDialog(final MatGoodsVo voItem) {
		identityView = LayoutInflater.from(mContext).inflate(R.layout.more_view, null);
		sogo = (Button) identityView.findViewById(R.id.sogo);
		manager = (Button) identityView.findViewById(R.id.manager);
		manager.setText("收藏发货方");
		emit = (Button) identityView.findViewById(R.id.emit);
		cancel = (Button) identityView.findViewById(R.id.cancel);
		telephone = (Button) identityView.findViewById(R.id.telephone);
		telephone_view = identityView.findViewById(R.id.telephone_view);
		checkNumberAll = (Button) identityView.findViewById(R.id.checkNumber);
		check_view = identityView.findViewById(R.id.check_view);
		telephone.setVisibility(View.GONE);
		telephone_view.setVisibility(View.GONE);
		checkNumberAll.setVisibility(View.VISIBLE);
		check_view.setVisibility(View.VISIBLE);

		// 评价
		sogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the evaluate button in three_layout, this path adds the extra "update",
				// so EvaluationActivity receives the same title, type "2" and order plus that
				// flag.
				Intent evaluation = new Intent(mContext, EvaluationActivity.class);
				Bundle bundles = new Bundle();
				bundles.putString("title", "评价发货人");
				bundles.putString("type", "2");
				bundles.putString("update", "update");
				bundles.putSerializable("voItem", voItem);
				evaluation.putExtras(bundles);
				mContext.startActivity(evaluation);
				mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);// 动画特效从左右滑入
				addIdentityDialog.cancel();
			}
		});

		// 收藏
		manager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is closed before the request starts, so the result appears only as a
				// toast from getCollect's callback.
				addIdentityDialog.cancel();
				getCollect(voItem);
			}
		});

		// 拉黑
		emit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addIdentityDialog.cancel();
				addMebDefriend(voItem);
			}
		});

		// 取消
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addIdentityDialog.cancel();
			}
		});

		// 运单编号
		checkNumberAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addIdentityDialog.cancel();
				// Opens the read-only waybill view; the editable one is reached only from
				// showMoreDialog.
				showCheckNumberDialog(voItem);
			}
		});

		// The dialog is created after the listeners are set. This works because each listener
		// reads addIdentityDialog only at click time, by which point the field holds this dialog.
		addIdentityDialog = new SelectDialog(mContext, identityView, Gravity.BOTTOM);
		addIdentityDialog.show();
	}

	@SuppressLint("InflateParams")
	private void showCheckNumberDialog(final MatGoodsVo voItem) {
		checkNumberAllView = LayoutInflater.from(mContext).inflate(R.layout.evaluate_more_view, null);
		form_all_img = (ImageView) checkNumberAllView.findViewById(R.id.form_img);
		affirm = (LinearLayout) checkNumberAllView.findViewById(R.id.affirm);
		form_all_num = (TextView) checkNumberAllView.findViewById(R.id.form_num);
		affirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkNumberAllDialog.cancel();
			}
		});
		// A number that is null, the text "null", or empty shows the bare prefix "托运单号：". A number
		// "A1" shows "托运单号：A1".
		if (voItem.getMatOrderVo().getCheckNumber() == null || "null".equals(voItem.getMatOrderVo().getCheckNumber()) || "".equals(voItem.getMatOrderVo().getCheckNumber())) {
			form_all_num.setText("托运单号：");
		} else {
			form_all_num.setText("托运单号：" + voItem.getMatOrderVo().getCheckNumber());
		}
		// The image path is the image_url prefix followed by the order's photo path and name joined as
		// is. A null part becomes the text "null" in the URL.
		imageLoader.displayImage(mContext.getString(R.string.image_url) + voItem.getMatOrderVo().getShipperPhotoPath() + voItem.getMatOrderVo().getShipperPhotoName(), form_all_img, options);
		checkNumberAllDialog = new SelectDialog(mContext, checkNumberAllView, Gravity.CENTER);
		checkNumberAllDialog.show();
	}

	// 收藏发货人
	private void getCollect(final MatGoodsVo voItem) {
		// Saves the order's sender as a contact of the logged-in account, with type "2" and
		// collect flag "1". A success shows "收藏成功". Return code "230501_1" shows "already
		// collected". "5555" shows nothing, and any other code shows a failure toast. A network
		// failure is silent.
		MebContactsAddRequest addRequest = new MebContactsAddRequest(13, UniversalUtil.getInstance().getLoginToken(mContext), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(mContext));

		String user = UniversalUtil.getInstance().getUser(mContext);
		// The stored user is always parsed as MebConsignerVo here, whereas addMebDefriend picks
		// the type from the account type.
		MebConsignerVo mebConsignerVo = UniversalUtil.getInstance().string2Bean(MebConsignerVo.class, user);

		MebContactsVo mebContactsVo = new MebContactsVo();
		mebContactsVo.setMebAccId(mebConsignerVo.getMebAcc().getId());
		mebContactsVo.setName(voItem.getMebAccSendVo().getName());
		mebContactsVo.setMobile(voItem.getMebAccSendVo().getAccount());
		mebContactsVo.setToMebAccId(voItem.getMebAccSendVo().getId());
		mebContactsVo.setType("2");
		mebContactsVo.setIsCollect("1");

		addRequest.setMebContactsVo(mebContactsVo);

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(mContext, addRequest, MebContactsAddReply.class, "/mobile/mmebCont/addContacts.do", new TaskCallBack() {
			@Override
			public void beforeTask() {

			}

			@Override
			public void successRequest(AbstractReply reply) {
				MebContactsAddReply addReply = (MebContactsAddReply) reply;
				if (addReply.checkSuccess()) {
					UniversalUtil.getInstance().showToast("收藏成功", mContext);
				} else if (!TextUtils.equals(addReply.getReturnCode(), "5555")) {
					if ("230501_1".equals(addReply.getReturnCode())) {
						UniversalUtil.getInstance().showToast("已经收藏", mContext);
					} else {
						UniversalUtil.getInstance().showToast("收藏失败", mContext);
					}

				}
			}

			@Override
			public void failureRequest() {

			}
		});
	}

	// 拉黑发货人
	private void addMebDefriend(final MatGoodsVo voItem) {
		// Asks the server whether the sender may be blocked. Reply "23_01_07" opens
		// BackReasonActivity with type "2" and the order so a reason can be entered. "23_01_06"
		// shows "already blacklisted", and other codes except "5555" show "提交失败".
		MebDefriendCheckRequest mRequest = new MebDefriendCheckRequest(13, UniversalUtil.getInstance().getLoginToken(mContext), UniversalUtil.getInstance()
				.getUmengToken(), UniversalUtil.getInstance().getAccount(mContext));

		MebDefriendQueryVo mebDefriendVo = new MebDefriendQueryVo();

		String accountType = UniversalUtil.getInstance().getAccountType(mContext);
		String user = UniversalUtil.getInstance().getUser(mContext);
		// The blocking account's id comes from a MebConsignerVo for account type "2" or a
		// MebInfoVo for "3". Any other type leaves it unset on the request.
		if ("2".equals(accountType)) {
			MebConsignerVo mebConsignerVo = UniversalUtil.getInstance().string2Bean(MebConsignerVo.class, user);
			mebDefriendVo.setDefriendAccountId(mebConsignerVo.getMebAcc().getId());
		} else if ("3".equals(accountType)) {
			MebInfoVo mebInfoVo = UniversalUtil.getInstance().string2Bean(MebInfoVo.class, user);
			mebDefriendVo.setDefriendAccountId(mebInfoVo.getMebAcc().getId());
		}

		mebDefriendVo.setBeDefriendAccountId(voItem.getMebAccSendVo().getId());
		mRequest.setMebDefriendQueryVo(mebDefriendVo);

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(mContext, mRequest, MebDefriendCheckReply.class, "/mobile/mmebDefr/checkMebDefriend.do", new TaskCallBack() {
			@Override
			public void beforeTask() {
			}

			@Override
			public void successRequest(AbstractReply reply) {
				MebDefriendCheckReply defriendReply = (MebDefriendCheckReply) reply;
				String code = defriendReply.getReturnCode();
				if ("23_01_07".equals(code)) {
					Intent intent = new Intent(mContext, BackReasonActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "2");
					bundle.putSerializable("voItem", voItem);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);// 动画特效从左右滑入
				} else if ("23_01_06".equals(code)) {
					UniversalUtil.getInstance().showToast("已经被拉入黑名单", mContext);
				} else {
					if (!TextUtils.equals(defriendReply.getReturnCode(), "5555")) {
						UniversalUtil.getInstance().showToast( "提交失败",mContext);
					}
				}
			}

			@Override
			public void failureRequest() {
				UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
			}
		});
	}

	//处理结果
	private SelectDialog resultDialog;
	
	/**
	 * Fetches the service note for a disputed order. A success with a non-empty remark opens
	 * showLogisticsDialog. An empty remark, or a failed reply other than "5555", shows "暂无处理结果". A
	 * null remark passes the check, since only "" is compared, and goes to the dialog.
	 */
	private void lookResult(final Long goodsId) {
		FindCustomRemarkRequest orderRequest = new FindCustomRemarkRequest(13, UniversalUtil.getInstance().getLoginToken(mContext), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(mContext));
		orderRequest.setGoodsId(goodsId);
		
		HttpRequest httpRequest = new HttpRequest();

		httpRequest.sendRequest(mContext, orderRequest, FindCustomRemarkReply.class, "/mobile/needCar/findCustomRemark.do", new TaskCallBack() {

			@Override
			public void beforeTask() {

			}

			@Override
			public void successRequest(AbstractReply reply) {
				FindCustomRemarkReply orderReply = (FindCustomRemarkReply) reply;
				if (orderReply.checkSuccess()) {
					if (!"".equals(orderReply.getRemark())) {
						showLogisticsDialog(orderReply.getRemark());
					} else {
						UniversalUtil.getInstance().showToast("暂无处理结果", mContext);
					}
				} else if (!TextUtils.equals(orderReply.getReturnCode(), "5555")) {
					UniversalUtil.getInstance().showToast("暂无处理结果", mContext);
				}
			}

			@Override
			public void failureRequest() {
				UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
			}
		});
	}

	@SuppressLint("InflateParams")
	private void showLogisticsDialog(String mRemark) {
		View logisticsView = LayoutInflater.from(mContext).inflate(R.layout.result_code_dialog, null);
		
		TextView info_tv = (TextView)logisticsView.findViewById(R.id.info_tv);
		info_tv.setText(mRemark);
		
		Button affirm = (Button) logisticsView.findViewById(R.id.affirm);
		affirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resultDialog.cancel();
			}
		});

		resultDialog = new SelectDialog(mContext, logisticsView, Gravity.CENTER, false);
		resultDialog.show();
	}
	
	//取消合作
	private void cancelOrder(final MatGoodsVo voItem, final String state, final int position) {
		// Sends the carrier's answer to a cancel request: state "9" agrees and "10" refuses, as
		// passed from clickAction. On success the order is removed from goodsVos and the list
		// redraws, so the row disappears instead of changing state.
		CancelOrderRequest orderRequest = new CancelOrderRequest(13, UniversalUtil.getInstance().getLoginToken(mContext), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(mContext));

		// The account id is parsed from the "User" preferences under the key "user" as MebInfoVo.
		// A missing entry yields "" as the input to string2Bean.
		SharedPreferences userSp = mContext.getSharedPreferences("User", Context.MODE_PRIVATE);
		MebInfoVo mebInfoVo = UniversalUtil.getInstance().string2Bean(MebInfoVo.class, userSp.getString("user", ""));
		orderRequest.setGoodsId(voItem.getId());
		orderRequest.setAccountId(mebInfoVo.getMebAcc().getId());
		orderRequest.setState(state);

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(mContext, orderRequest, CancelOrderReply.class, "/mobile/needCar/cancelOrder.do", new TaskCallBack() {

			@Override
			public void beforeTask() {
			}

			@Override
			public void successRequest(AbstractReply reply) {
				CancelOrderReply orderReply = (CancelOrderReply) reply;
				if (orderReply.checkSuccess()) {
					UniversalUtil.getInstance().showToast("提交成功", mContext);
					// List.remove(Object) removes the first element equal to voItem, so later rows
					// move up one position and their ids from getItemId change.
					goodsVos.remove(voItem);
					notifyDataSetChanged();
				} else {
					if (!TextUtils.equals(orderReply.getReturnCode(), "5555")) {
						UniversalUtil.getInstance().showToast("提交失败", mContext);
					}
				}
			}

			@Override
			public void failureRequest() {
				UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
			}
		});

	}
	
	//检查订单是否已取消，未取消则进入运单页
	private void cancelOrderDesc(final MatGoodsVo voItem) {
		// Checks with the server whether the order was cancelled before opening the waybill
		// screen. "ALREADY_CANCEL" only shows a toast. "GOODS_STATE_NORMAL" opens WaybillActivity
		// with the order's id, number, and the sender's account type and account. Other codes
		// except "5555" show "请求失败", and a network failure is silent.
		CancelOrderRequest matRequest = new CancelOrderRequest(13, UniversalUtil.getInstance().getLoginToken(mContext), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(mContext));
		matRequest.setGoodsId(voItem.getId());

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(mContext, matRequest, CancelOrderReply.class, "/mobile/needCar/findGoodsIsCancle.do", new TaskCallBack() {

			@Override
			public void beforeTask() {

			}

			@Override
			public void successRequest(AbstractReply reply) {
				CancelOrderReply logReply = (CancelOrderReply) reply;
				if ("ALREADY_CANCEL".equals(logReply.getReturnCode())) {
					UniversalUtil.getInstance().showToast("该订单已取消", mContext);
				} else if ("GOODS_STATE_NORMAL".equals(logReply.getReturnCode())) {
					Intent waybill = new Intent(mContext, WaybillActivity.class);
					Bundle bundwaybill = new Bundle();
					bundwaybill.putLong("id", voItem.getId());
					bundwaybill.putString("goodsNo", voItem.getGoodsNo());
					bundwaybill.putString("accountType", voItem.getMebAccSendVo().getAccountType());
					bundwaybill.putString("account", voItem.getMebAccSendVo().getAccount());
					waybill.putExtras(bundwaybill);
					mContext.startActivity(waybill);
					mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);// 动画特效从左右滑入
				} else if (!TextUtils.equals(logReply.getReturnCode(), "5555")) {
					UniversalUtil.getInstance().showToast("请求失败", mContext);
				}
			}

			@Override
			public void failureRequest() {

			}
		});
	}

	/**
	 * Fields for the bottom menu from the more button in three_layout, replaced on each
	 * showMoreDialog call.
	 */
	private SelectDialog addMoreDialog;
	private View moreView;
	private Button shipper_phone, checkNumber, cancelMore;

	@SuppressLint("InflateParams")
	private void showMoreDialog(final MatGoodsVo voItem) {
		moreView = LayoutInflater.from(mContext).inflate(R.layout.pkeva_more_view, null);
		shipper_phone = (Button) moreView.findViewById(R.id.shipper_phone);

		checkNumber = (Button) moreView.findViewById(R.id.checkNumber);
		cancelMore = (Button) moreView.findViewById(R.id.cancel);

		// 联系发货人
		shipper_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addMoreDialog.cancel();
				// Dials the sender's account value; unlike the pkc_phone case, this path does not
				// check getMebAccSendVo() for null.
				UniversalUtil.getInstance().callCustomerServicePhone(voItem.getMebAccSendVo().getAccount(), mContext);
			}
		});

		// 运单编号
		checkNumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addMoreDialog.cancel();
				showEditCheckNumberDialog(voItem);
			}
		});

		// 取消
		cancelMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addMoreDialog.cancel();
			}
		});

		addMoreDialog = new SelectDialog(mContext, moreView, Gravity.BOTTOM);
		addMoreDialog.show();
	}

	/**
	 * Fields for the editable waybill dialog, replaced on each showEditCheckNumberDialog call.
	 */
	private SelectDialog checkNumberDialog;
	private View checkNumberView;
	private ImageView form_img;
	private TextView close;
	private EditText form_num;
	private Button amend, unamend;
	private LinearLayout amend_ly;

	/**
	 * Builds the waybill dialog that can be edited. The edit row is shown only when the order
	 * state is "6". Tapping amend swaps in unamend and enables form_num; the field's starting
	 * enabled state comes from the layout. Tapping unamend closes the dialog and submits the
	 * trimmed text.
	 */
	private void showEditCheckNumberDialog(final MatGoodsVo voItem) {
		checkNumberView = LayoutInflater.from(mContext).inflate(R.layout.pk_evaluate_more_view, null);
		form_img = (ImageView) checkNumberView.findViewById(R.id.form_img);
		close = (TextView) checkNumberView.findViewById(R.id.close);

		form_num = (EditText) checkNumberView.findViewById(R.id.form_num);
		amend = (Button) checkNumberView.findViewById(R.id.amend);
		unamend = (Button) checkNumberView.findViewById(R.id.unamend);
		amend_ly = (LinearLayout) checkNumberView.findViewById(R.id.amend_ly);

		if ("6".equals(voItem.getState())) {
			amend_ly.setVisibility(View.VISIBLE);
		} else {
			amend_ly.setVisibility(View.GONE);
		}

		// 编辑
		amend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				unamend.setVisibility(View.VISIBLE);
				amend.setVisibility(View.GONE);
				form_num.setEnabled(true);
			}
		});

		// 确认
		unamend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the request, and the text is only trimmed, so an empty
				// number can be submitted.
				checkNumberDialog.cancel();
				// 提交运单
				updateCheckNumber(voItem, form_num.getText().toString().trim());
			}
		});

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkNumberDialog.cancel();
			}
		});
		// 运单编号
		if (voItem.getMatOrderVo().getCheckNumber() == null || "null".equals(voItem.getMatOrderVo().getCheckNumber()) || "".equals(voItem.getMatOrderVo().getCheckNumber())) {
			form_num.setText("");
		} else {
			form_num.setText(voItem.getMatOrderVo().getCheckNumber());
		}

		// 运单图片
		imageLoader.displayImage(mContext.getString(R.string.image_url) + voItem.getMatOrderVo().getShipperPhotoPath() + voItem.getMatOrderVo().getShipperPhotoName(), form_img, options);

		checkNumberDialog = new SelectDialog(mContext, checkNumberView, Gravity.CENTER);
		checkNumberDialog.show();
	}

	private void updateCheckNumber(final MatGoodsVo voItem, final String checkNumber) {
		// Sends the edited waybill number for the order. On success the number is written into the
		// order's MatOrderVo, so later waybill dialogs show it without a reload, and the adapter
		// is invalidated. Failures other than "5555" show "提交失败".
		NeedCarRequest needCarRequest = new NeedCarRequest(13, UniversalUtil.getInstance().getLoginToken(mContext), UniversalUtil.getInstance().getUmengToken(), UniversalUtil
				.getInstance().getAccount(mContext));

		needCarRequest.setGoodsId(voItem.getId());
		needCarRequest.setCheckNumber(checkNumber);

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(mContext, needCarRequest, AddShipperAndPhotosReply.class, "/mobile/needCar/modifyShipperAndPhotos.do", new TaskCallBack() {

			@Override
			public void beforeTask() {

			}

			@Override
			public void successRequest(AbstractReply reply) {
				AddShipperAndPhotosReply addReply = (AddShipperAndPhotosReply) reply;
				if (addReply.checkSuccess()) {
					voItem.getMatOrderVo().setCheckNumber(checkNumber);
					notifyDataSetInvalidated();
					UniversalUtil.getInstance().showToast("提交成功", mContext);
				} else {
					if (!TextUtils.equals(addReply.getReturnCode(), "5555")) {
						UniversalUtil.getInstance().showToast("提交失败", mContext);
					}
				}
			}

			@Override
			public void failureRequest() {
				UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
			}
		});

	}

	/**
	 * One instance is made per button on each bind, holding the order and position read in the
	 * constructor. If goodsVos changes before the next getView, an existing listener still acts on
	 * the order it captured.
	 */
	public class clickAction implements OnClickListener {
		MatGoodsVo voItem = null;
		int position = 0;

		public clickAction(int position) {
			voItem = goodsVos.get(position);
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// One switch serves buttons from every panel. R.id.more is the pke_more button in
			// three_layout, and the pkc_, pke_, pkh_ and pkdis_ prefixes match the two_, three_,
			// four_ and five_ layouts.
			switch (v.getId()) {
			case R.id.item_ry:
				Intent toScope = new Intent(mContext, CarDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("id", voItem.getId());
				toScope.putExtras(bundle);
				mContext.startActivity(toScope);
				mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);// 动画特效从左右滑入
				break;
			case R.id.person_ry:
				// 查看发货方信息
				if (voItem.getMebAccSendVo() != null) {
					MebAccManage.getMebConsignerVo(mContext, voItem.getMebAccSendVo().getId(), mContext);
				}
				break;
			case R.id.more:// 更多
				showMoreDialog(voItem);
				break;
			case R.id.pkc_state:
				toOrderState(voItem);
				break;
			case R.id.pkc_phone:
				if (voItem.getMebAccSendVo() != null) {
					UniversalUtil.getInstance().callCustomerServicePhone(voItem.getMebAccSendVo().getAccount(), mContext);
				}
				break;
			case R.id.pkc_scope_but:
				cancelOrderDesc(voItem);
				break;
			case R.id.pke_state:
				toOrderState(voItem);
				break;
			case R.id.pke_affirm_but:
				// Opens evaluation without the "update" extra that the four_layout menu adds, so
				// this path and that one differ only by that flag.
				Intent evaluation = new Intent(mContext, EvaluationActivity.class);
				Bundle bundles = new Bundle();
				bundles.putString("title", "评价发货人");
				bundles.putString("type", "2");
				bundles.putSerializable("voItem", voItem);
				evaluation.putExtras(bundles);
				mContext.startActivity(evaluation);
				mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);// 动画特效从左右滑入
				break;
				
			case R.id.pkh_more:
				showIdentityDialog(voItem);
				break;
			case R.id.pkh_phone:
				if(voItem.getMebAccSendVo() != null){
					UniversalUtil.getInstance().callCustomerServicePhone(voItem.getMebAccSendVo().getAccount(), mContext);
				}
				break;
			case R.id.pkdis_state:
				toOrderState(voItem);
				break;
			case R.id.pkdis_phone:
				UniversalUtil.getInstance().callCustomerServicePhone("400-000-0000", mContext);
				break;
			case R.id.pkdis_result:
				lookResult(voItem.getId());
				break;
			case R.id.pkdis_disagree:
				// These values are the two states the agree and disagree buttons choose between;
				// getView renders "9" as cancelled and "10" as awaiting handling.
				cancelOrder(voItem, "10", position);
				break;
			case R.id.pkdis_agree:
				cancelOrder(voItem, "9", position);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * One holder per inflated row, stored in its tag. Buttons are grouped by the panel that
	 * getView shows for each set of states.
	 */
	class ViewHolder {
		TextView goods_num; // 订单编号
		TextView goods_type;
		RelativeLayout item_ry;
		TextView initial_position; // 起点地址
		TextView transport_time; // 用车时间，货物规格
		TextView end_position; // 终点地址

		RelativeLayout person_ry; // 发货方
		TextView company; // 发货方名称
		TextView appoint;// 是否已指派

		View too_line;
		LinearLayout two_layout;
		Button pkc_state, pkc_phone, pkc_scope_but;
		
		LinearLayout three_layout;
		Button pke_state,pke_more,pke_affirm_but;
		
		LinearLayout four_layout;
		Button pkh_more,pkh_phone;
		
		LinearLayout five_layout;
		Button pkdis_state,pkdis_phone,pkdis_result,pkdis_disagree,pkdis_agree;
	}
}
