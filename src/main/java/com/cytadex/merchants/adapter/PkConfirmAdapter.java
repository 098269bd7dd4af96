/*
 * A list adapter that fills one recycled row per MatGoodsVo with the order number, the time and
 * load label, the start and end areas and the sender's name. Each bind attaches new clickAction
 * listeners to the row's five clickable views, and clickAction picks an action from the clicked
 * view's id: a phone call, car details, order state, sender details, or a server check. The server
 * check, cancelOrderDesc, asks whether the order was cancelled and opens the waybill screen only
 * when the reply reports a normal state. The list passed to the constructor is stored as given, so
 * it must hold one entry for every position the list view asks about.
 */
package com.cytadex.merchants.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytadex.merchants.R;
import com.cytadex.merchants.logisticshall.activity.CarDetailsActivity;
import com.cytadex.merchants.logisticshall.activity.MebAccManage;
import com.cytadex.merchants.logisticshall.activity.OrderStateActivity;
import com.cytadex.merchants.logisticshall.activity.WaybillActivity;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.match.goods.reply.CancelOrderReply;
import com.vizhuo.client.business.match.goods.request.CancelOrderRequest;
import com.vizhuo.client.business.match.goods.vo.MatGoodsVo;

import java.util.ArrayList;
import java.util.List;

/** 配货确认adapter */
public class PkConfirmAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument, so the initial empty list is never read; a null
     * argument makes getCount throw a NullPointerException.
     */
    private List<MatGoodsVo> matGoodsVos = new ArrayList<MatGoodsVo>();
    /**
     * Typed as Activity, not Context, because overridePendingTransition is an Activity method and
     * is called on it after every startActivity.
     */
    private Activity mContext;

    public PkConfirmAdapter(Activity context, List<MatGoodsVo> matGoodsVos) {
        this.matGoodsVos = matGoodsVos;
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
        // The id is just the position, so ids change whenever items are inserted or removed ahead
        // of a row.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are looked up once per inflated row and kept in a ViewHolder set as the view's
        // tag, so a recycled convertView skips every findViewById call.
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, which the SuppressLint covers; the layout's root layout
            // params are therefore not applied from a parent.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_pkconfirm_item, null);
            holder = new ViewHolder();
            holder.item_ry = (RelativeLayout) convertView
                    .findViewById(R.id.item_ry);
            holder.transport_time = (TextView) convertView
                    .findViewById(R.id.transport_time);
            holder.scope_but = (Button) convertView.findViewById(R.id.scope_but);
            holder.initial_position = (TextView) convertView
                    .findViewById(R.id.initial_position);
            holder.end_position = (TextView) convertView
                    .findViewById(R.id.end_position);
            holder.carrier_name = (TextView) convertView
                    .findViewById(R.id.carrier_name);
            holder.goods_num = (TextView) convertView
                    .findViewById(R.id.goods_num);
            holder.state = (Button) convertView.findViewById(R.id.state);
            holder.phone = (Button) convertView.findViewById(R.id.phone);
            holder.carrier_ry = (RelativeLayout) convertView
                    .findViewById(R.id.carrier_ry);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind, recycled rows included, because a recycled row may
        // now show a different position; keeping the old listener would act on the item the row
        // showed before.
        holder.scope_but.setOnClickListener(new clickAction(position));
        holder.item_ry.setOnClickListener(new clickAction(position));
        holder.state.setOnClickListener(new clickAction(position));
        holder.phone.setOnClickListener(new clickAction(position));
        holder.carrier_ry.setOnClickListener(new clickAction(position));
        // The same position that the listeners captured, so the displayed data and the click
        // target refer to one item.
        MatGoodsVo voItem = matGoodsVos.get(position);
        holder.goods_num.setText("订单编号：" + voItem.getGoodsNo());
        // 设置运输时间+货物信息
        holder.transport_time
                .setText(voItem.getNeedCarTime()
                        + "  "
                        + voItem.getGoodsLoadSizePieceLabel());
        holder.initial_position.setText(voItem.getStartAreaName());
        holder.end_position.setText(voItem.getEndAreaName());
        holder.carrier_name.setText("发货方：" + voItem.getMebAccSendVo().getName());
        return convertView;
    }

    /**
     * Sends a cancel-status query for one order and handles the reply on the callback: an
     * already-cancelled reply shows a toast, a normal-state reply opens WaybillActivity, and any
     * other code except "5555" shows a generic failure toast, while "5555" stays silent.
     */
    private void cancelOrderDesc(final MatGoodsVo voItem) {
        // The leading 13 is passed through as given; the login token, push token and account
        // identify the caller.
        CancelOrderRequest matRequest = new CancelOrderRequest(13, UniversalUtil
                .getInstance().getLoginToken(mContext), UniversalUtil
                .getInstance().getUmengToken(), UniversalUtil.getInstance()
                .getAccount(mContext));
        // The goods id is the only field that ties the request to this row's order.
        matRequest.setGoodsId(voItem.getId());

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.sendRequest(mContext, matRequest, CancelOrderReply.class,
                "/mobile/needCar/findGoodsIsCancle.do",
                new HttpAsyncTask.TaskCallBack() {

                    @Override
                    public void beforeTask() {

                    }

                    @Override
                    public void successRequest(AbstractReply reply) {
                        // The cast holds because CancelOrderReply.class is the reply type passed
                        // to sendRequest.
                        CancelOrderReply logReply = (CancelOrderReply) reply;
                        if ("ALREADY_CANCEL".equals(logReply.getReturnCode())) {
                            // 弹出 该订单已取消
                            UniversalUtil.getInstance().showToast("该订单已取消",
                                    mContext);
                        } else if ("GOODS_STATE_NORMAL".equals(logReply
                                .getReturnCode())) {
                            // 弹出物流状态
                            Intent waybill = new Intent(mContext,
                                    WaybillActivity.class);
                            // WaybillActivity receives the order id and number plus the sender's
                            // account type and account, all read from the captured voItem.
                            Bundle bundwaybill = new Bundle();
                            bundwaybill.putLong("id", voItem.getId());
                            bundwaybill.putString("goodsNo", voItem.getGoodsNo());
                            bundwaybill.putString("accountType", voItem
                                    .getMebAccSendVo().getAccountType());
                            bundwaybill.putString("account", voItem
                                    .getMebAccSendVo().getAccount());
                            waybill.putExtras(bundwaybill);
                            mContext.startActivity(waybill);
                            // Called right after startActivity so the new screen slides in from
                            // the right over a fixed old screen.
                            mContext.overridePendingTransition(
                                    R.anim.slide_right_in, R.anim.fixed);
                        } else if (!TextUtils.equals(logReply.getReturnCode(),
                                "5555")) {
                            UniversalUtil.getInstance().showToast("请求失败",
                                    mContext);
                        }

                    }

                    // A transport failure produces no message or any other visible change.
                    @Override
                    public void failureRequest() {

                    }
                }
        );
    }

    /**
     * Holds one row's view references so getView can rebind a recycled row without searching its
     * view tree again.
     */
    class ViewHolder {
        TextView initial_position, end_position, transport_time,
                carrier_name, goods_num;
        RelativeLayout item_ry, carrier_ry;
        Button scope_but, state, phone;
    }

    /**
     * Captures the item at construction time, so a click acts on the item that occupied the
     * position when the row was bound, not on whatever sits there at click time; view ids missing
     * from the switch are ignored.
     */
    public class clickAction implements View.OnClickListener {
        MatGoodsVo voItem = null;
        int position = 0;

        public clickAction(int position) {
            this.voItem = matGoodsVos.get(position);
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone:
                    // The sender may be null here, and the phone call is skipped in that case; the
                    // carrier_ry branch uses the same guard.
                    if (voItem.getMebAccSendVo() != null)
                        UniversalUtil.getInstance().callCustomerServicePhone(
                                voItem.getMebAccSendVo().getAccount(), mContext);
                    break;
                case R.id.item_ry:
                    // 去车辆详情
                    Intent toScope = new Intent(mContext, CarDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", voItem.getId());
                    toScope.putExtras(bundle);
                    mContext.startActivity(toScope);
                    mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
                    break;
                case R.id.state:
                    // 去订单状态
                    Intent state = new Intent(mContext,
                            OrderStateActivity.class);
                    Bundle bundOr = new Bundle();
                    bundOr.putLong("id", voItem.getId());
                    state.putExtras(bundOr);
                    mContext.startActivity(state);
                    mContext.overridePendingTransition(R.anim.slide_right_in,
                            R.anim.fixed);
                    break;
                case R.id.carrier_ry:
                    // 点击发货方名称之后 进入发货方
                    if (voItem.getMebAccSendVo() != null)
                        MebAccManage.getMebConsignerVo(mContext, voItem
                                .getMebAccSendVo().getId(), mContext);
                    break;
                case R.id.scope_but:
                    // 查询订单是否已取消
                    cancelOrderDesc(voItem);
                    break;
            }
        }
    }

}
