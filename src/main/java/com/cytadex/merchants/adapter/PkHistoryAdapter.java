/*
 * Binds a list of MatGoodsVo records into rows of list_pkhistory_item and turns taps on each row
 * into navigation, a phone call or a bottom sheet of further actions. getView reuses rows through
 * a ViewHolder stored in the row tag, and on every bind it attaches new clickAction listeners that
 * each capture the record at that position. The more button opens showIdentityDialog, whose
 * buttons close the sheet and then open an evaluation screen, save the shipper as a contact
 * through getCollect, run a blacklist check through addMebDefriend, or open showCheckNumberDialog.
 * The inflated dialog views and the two SelectDialog fields are shared state that is overwritten
 * each time a dialog is built, so the listeners always reach the dialog that is currently showing.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytadex.merchants.BaseApplication;
import com.cytadex.merchants.R;
import com.cytadex.merchants.logisticshall.activity.CarDetailsActivity;
import com.cytadex.merchants.logisticshall.activity.EvaluationActivity;
import com.cytadex.merchants.logisticshall.activity.MebAccManage;
import com.cytadex.merchants.my.activity.setting.BackReasonActivity;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.cytadex.merchants.view.SelectDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vizhuo.client.base.AbstractReply;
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

// PK历史
public class PkHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private Activity mActivity;
	/**
	 * The constructor replaces this empty list with the caller's list reference, so getCount and
	 * getView read whatever that list holds at the moment they run.
	 */
	private List<MatGoodsVo> matGoodsVos = new ArrayList<MatGoodsVo>();
	/**
	 * Assigned at the end of showIdentityDialog and read only by that sheet's button listeners,
	 * which cannot fire until after the assignment.
	 */
	private SelectDialog addIdentityDialog;// 更多操作选择框
	private View identityView;
	private Button sogo, manager, emit, telephone, cancel;
	private View telephone_view, check_view;
	private Button checkNumber;
	private LinearLayout affirm;
	/**
	 * Assigned at the end of showCheckNumberDialog and read by the affirm listener once the dialog
	 * is shown.
	 */
	private SelectDialog checkNumberDialog;// 查看单号弹出框
	private View checkNumberView;
	private ImageView form_img;
	private TextView form_num;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public PkHistoryAdapter(Context context, List<MatGoodsVo> matGoodsVos,
			Activity mActivity) {
		this.matGoodsVos = matGoodsVos;
		mContext = context;
		this.mActivity = mActivity;
		// BaseApplication.instance must already be set before any adapter is built, or this lookup
		// fails.
		imageLoader = BaseApplication.instance.getImageLoader();
		// default_logo is shown for an empty URI, while loading and on failure. The view is reset
		// before each load, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_logo)
				.showImageOnFail(R.drawable.default_logo)
				.showImageOnLoading(R.drawable.default_logo)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows, and getView is then never called.
		return matGoodsVos.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only when there is no recycled row to reuse. Otherwise
		// the holder saved in the tag skips every findViewById call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_pkhistory_item, null);
			holder = new ViewHolder();
			holder.initial_position = (TextView) convertView
					.findViewById(R.id.initial_position);
			holder.transport_time = (TextView) convertView
					.findViewById(R.id.transport_time);
			holder.carrier_name = (TextView) convertView
					.findViewById(R.id.carrier_name);
			holder.more = (Button) convertView.findViewById(R.id.more);
			holder.end_position = (TextView) convertView
					.findViewById(R.id.end_position);
			holder.goods_num = (TextView) convertView
					.findViewById(R.id.goods_num);
			holder.phone = (Button) convertView.findViewById(R.id.phone);
			holder.carrier_ry = (RelativeLayout) convertView
					.findViewById(R.id.carrier_ry);
			holder.item_ry = (RelativeLayout) convertView
					.findViewById(R.id.item_ry);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are replaced on every bind because a recycled row may last have shown a
		// different position. Each clickAction reads its record when it is constructed, here at
		// bind time.
		holder.more.setOnClickListener(new clickAction(position));
		holder.phone.setOnClickListener(new clickAction(position));
		holder.item_ry.setOnClickListener(new clickAction(position));
		holder.carrier_ry.setOnClickListener(new clickAction(position));
		MatGoodsVo voItem = matGoodsVos.get(position);
		// The need-car time and the load label are joined with two spaces, so "T" and "L" display
		// as "T  L".
		holder.transport_time.setText(voItem.getNeedCarTime() + "  "
				+ voItem.getGoodsLoadSizePieceLabel());
		holder.initial_position.setText(voItem.getStartAreaName());
		holder.end_position.setText(voItem.getEndAreaName());
		// Every record must carry a sender, because its name is read here and its id and account
		// are read by the click handlers.
		holder.carrier_name
				.setText("发货方：" + voItem.getMebAccSendVo().getName());
		holder.goods_num.setText("订单编号：" + voItem.getGoodsNo());
		return convertView;
	}

	// 收藏发货方
	private void getCollect(MatGoodsVo voItem) {
		// The request carries the login token, the push token and the account, all read from
		// UniversalUtil.
		MebContactsAddRequest addRequest = new MebContactsAddRequest(13,
				UniversalUtil.getInstance().getLoginToken(mContext),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(mContext));
		String user = UniversalUtil.getInstance().getUser(mContext);
		// The stored user string is parsed as a MebConsignerVo. Its account id becomes the owner
		// of the new contact, and the row's sender becomes the saved contact.
		MebConsignerVo mebConsignerVo = UniversalUtil
				.getInstance().string2Bean(MebConsignerVo.class, user);
		MebContactsVo mebContactsVo = new MebContactsVo();
		mebContactsVo.setMebAccId(mebConsignerVo.getMebAcc().getId());
		mebContactsVo.setName(voItem.getMebAccSendVo().getName());
		mebContactsVo.setMobile(voItem.getMebAccSendVo().getAccount());
		mebContactsVo.setToMebAccId(voItem.getMebAccSendVo().getId());
		mebContactsVo.setType("2");
		mebContactsVo.setIsCollect("1");
		addRequest.setMebContactsVo(mebContactsVo);
		HttpRequest httpRequest = new HttpRequest();
		// The request runs asynchronously, so the toasts below appear after this method has
		// already returned.
		httpRequest
				.sendRequest(mContext, addRequest, MebContactsAddReply.class,
						"/mobile/mmebCont/addContacts.do", new HttpAsyncTask.TaskCallBack() {
							@Override
							public void beforeTask() {

							}

							@Override
							public void successRequest(AbstractReply reply) {
								MebContactsAddReply addReply = (MebContactsAddReply) reply;
								// A success shows a saved toast, return code 230501_1 shows an
								// already-saved toast, and any other code except 5555 shows a
								// failure toast.
								if (addReply.checkSuccess()) {
									UniversalUtil.getInstance().showToast(
											"收藏成功", mContext);
								} else if (TextUtils.equals(
										addReply.getReturnCode(), "5555")) {

								} else if ("230501_1".equals(addReply
										.getReturnCode())) {
									UniversalUtil.getInstance().showToast(
											"已经收藏", mContext);
								} else {
									UniversalUtil.getInstance().showToast(
											"收藏失败", mContext);
								}
							}

							@Override
							public void failureRequest() {
								// This handler runs when the request itself fails, not when the
								// server rejects it.
								UniversalUtil.getInstance().showToast(
										"连接失败 请重试", mContext);
							}
						});
	}

	@Override
	public Object getItem(int position) {
		return matGoodsVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they describe the current order of the list rather than
		// the records themselves.
		return position;
	}

	/**
	 * Holds the row's child views, looked up once per inflated row and kept in the row tag.
	 */
	class ViewHolder {
		TextView initial_position;// 出发地
		TextView transport_time;// 装车
		TextView grad_time;// 抢单时间
		TextView carrier_name;// 发货方
		TextView appointor;// 指派人
		Button more;// 更多按钮
		TextView end_position;// 目的地
		TextView goods_num;// 订单编号
		Button phone;
		RelativeLayout carrier_ry;
		RelativeLayout item_ry;// 点击进入PK详情
	}

	/**
	 * A single listener class serves all four clickable views and chooses its action by view id.
	 * The record is fixed when the listener is created, so the position must be valid at bind
	 * time.
	 */
	public class clickAction implements View.OnClickListener {
		MatGoodsVo voItem = null;

		public clickAction(int position) {
			voItem = matGoodsVos.get(position);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.more:
				showIdentityDialog(voItem);
				break;
			case R.id.phone:
				// The call goes to the sender's account value, which is used here as the phone
				// number.
				UniversalUtil.getInstance().callCustomerServicePhone(
						voItem.getMebAccSendVo().getAccount(), mContext);
				break;
			case R.id.item_ry:
				Intent toCar = new Intent(mContext, CarDetailsActivity.class);
				Bundle bundle = new Bundle();
				// Only the record id is passed under the key "id", so CarDetailsActivity has to
				// look up the details itself.
				bundle.putLong("id", voItem.getId());
				toCar.putExtras(bundle);
				mContext.startActivity(toCar);
				// overridePendingTransition must follow startActivity directly for the slide-in
				// animation to apply, which is why the host Activity is needed here.
				mActivity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.fixed);
				break;
			case R.id.carrier_ry:
				MebAccManage.getMebConsignerVo(mContext, voItem
						.getMebAccSendVo().getId(), mActivity);
				break;
			default:
				break;
			}
		}

	}

	// 黑名单
	private void addMebDefriend(MatGoodsVo voItem) {
		MebDefriendCheckRequest mRequest = new MebDefriendCheckRequest(13,
				UniversalUtil.getInstance().getLoginToken(mContext),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(mContext));
		MebDefriendQueryVo mebDefriendVo = new MebDefriendQueryVo();
		// The id of the account doing the blacklisting depends on the account type. Type "2"
		// parses the user as a MebConsignerVo, type "3" as a MebInfoVo, and any other type leaves
		// that id unset.
		String accountType = UniversalUtil.getInstance().getAccountType(
				mContext);
		String user = UniversalUtil.getInstance().getUser(mContext);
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
		mebDefriendVo.setBeDefriendAccountId(voItem.getMebAccSendVo().getId());
		mRequest.setMebDefriendQueryVo(mebDefriendVo);
		HttpRequest httpRequest = new HttpRequest();
		// This request only checks blacklist status. Its reply decides whether BackReasonActivity
		// is opened to go on with blacklisting.
		httpRequest.sendRequest(mContext, mRequest,
				MebDefriendCheckReply.class,
				"/mobile/mmebDefr/checkMebDefriend.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void successRequest(AbstractReply reply) {
						MebDefriendCheckReply defriendReply = (MebDefriendCheckReply) reply;
						String code = defriendReply.getReturnCode();
						// Return code 23_01_07 opens the reason screen with type "2" and the whole
						// serialized record. Code 23_01_06 shows an already-blacklisted toast, and
						// other codes except 5555 show a submit-failed toast.
						if ("23_01_07".equals(code)) {
							Intent intent = new Intent(mContext,
									BackReasonActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("type", "2");
							bundle.putSerializable("voItem", voItem);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
							mActivity.overridePendingTransition(
									R.anim.slide_right_in, R.anim.fixed);
						} else if ("23_01_06".equals(code)) {
							UniversalUtil.getInstance().showToast("已经被拉入黑名单",
									mContext);
						} else if (TextUtils.equals(defriendReply
								.getReturnCode(), "5555")) {

						} else {
							UniversalUtil.getInstance().showToast("提交失败",
									mContext);
						}
					}

					@Override
					public void failureRequest() {
						// This toast uses the application context instead of mContext.
						UniversalUtil.getInstance()
								.showToast(R.string.failurerequest,
										BaseApplication.instance
												.getApplicationContext());
					}

					@Override
					public void beforeTask() {

					}

				});
	}

	@SuppressLint("InflateParams")
	private void showIdentityDialog(final MatGoodsVo voItem) {
		// The layout is inflated again on every call, and the shared button fields are overwritten
		// to point into the new sheet.
		identityView = LayoutInflater.from(mContext).inflate(
				R.layout.more_view, null);
		sogo = (Button) identityView.findViewById(R.id.sogo);
		manager = (Button) identityView.findViewById(R.id.manager);
		telephone_view = identityView.findViewById(R.id.telephone_view);
		checkNumber = (Button) identityView.findViewById(R.id.checkNumber);
		check_view = identityView.findViewById(R.id.check_view);
		// The shared more_view layout is adapted for this screen. The manager button is relabelled
		// to save the shipper, the telephone button and its divider are hidden, and the
		// check-number button and its divider are shown.
		manager.setText("收藏发货方");
		emit = (Button) identityView.findViewById(R.id.emit);
		cancel = (Button) identityView.findViewById(R.id.cancel);
		telephone = (Button) identityView.findViewById(R.id.telephone);
		telephone.setVisibility(View.GONE);
		telephone_view.setVisibility(View.GONE);
		checkNumber.setVisibility(View.VISIBLE);
		check_view.setVisibility(View.VISIBLE);
		sogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The evaluation screen receives a title, type "2", the update flag and the
				// serialized record.
				Intent evaluation = new Intent(mContext,
						EvaluationActivity.class);
				Bundle bundles = new Bundle();
				bundles.putString("title", "评价发货人");
				bundles.putString("type", "2");
				bundles.putString("update", "update");
				bundles.putSerializable("voItem", voItem);
				evaluation.putExtras(bundles);
				mContext.startActivity(evaluation);
				mActivity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.fixed);
				addIdentityDialog.cancel();
			}
		});
		manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet is dismissed before the request starts, so the result toast appears
				// with no sheet on screen.
				addIdentityDialog.cancel();
				getCollect(voItem);
			}
		});
		emit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addIdentityDialog.cancel();
				addMebDefriend(voItem);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addIdentityDialog.cancel();
			}
		});
		checkNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addIdentityDialog.cancel();
				showCheckNumberDialog(voItem);
			}
		});
		// The dialog is built after every listener is attached. The listeners read
		// addIdentityDialog only when clicked, and by then this assignment has finished.
		addIdentityDialog = new SelectDialog(mActivity, identityView,
				Gravity.BOTTOM);
		addIdentityDialog.show();
	}

	// 列表--查看单号弹出框
	@SuppressLint("InflateParams")
	private void showCheckNumberDialog(MatGoodsVo voItem) {
		checkNumberView = LayoutInflater.from(mContext).inflate(
				R.layout.evaluate_more_view, null);
		form_img = (ImageView) checkNumberView.findViewById(R.id.form_img);
		affirm = (LinearLayout) checkNumberView.findViewById(R.id.affirm);
		form_num = (TextView) checkNumberView.findViewById(R.id.form_num);
		affirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkNumberDialog.cancel();
			}
		});
		// The number is shown only if it is not null, not the literal text "null" and not empty.
		// Otherwise only the label is shown, so a null value displays as "托运单号：".
		if (voItem.getMatOrderVo().getCheckNumber() != null
				&& !"null".equals(voItem.getMatOrderVo().getCheckNumber())
				&& !"".equals(voItem.getMatOrderVo().getCheckNumber())) {
			form_num.setText("托运单号：" + voItem.getMatOrderVo().getCheckNumber());
		} else {
			form_num.setText("托运单号：");
		}
		// The URL is the image_url prefix, then the photo path, then the file name, joined with no
		// separator. The path must carry its own slashes. For example, path "/a/" with name
		// "b.jpg" gives prefix + "/a/b.jpg".
		imageLoader.displayImage(mContext.getString(R.string.image_url)
				+ voItem.getMatOrderVo().getShipperPhotoPath()
				+ voItem.getMatOrderVo().getShipperPhotoName(), form_img,
				options);
		// Unlike the action sheet, which sits at the bottom, this dialog is centered.
		checkNumberDialog = new SelectDialog(mActivity, checkNumberView,
				Gravity.CENTER);
		checkNumberDialog.show();
	}
}
