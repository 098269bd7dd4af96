/*
 * Binds MatGoodsVo records into list_pksingle_item rows that show the route, need-car time and
 * load, shipper, order number and an assignment status. Taps go either to the shipper's details or
 * to CarDetailsActivity. Rows are recycled through a ViewHolder stored in the row tag, and each
 * bind attaches new clickAction listeners that capture the record at that position.
 */
package com.cytadex.merchants.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytadex.merchants.R;
import com.cytadex.merchants.logisticshall.activity.CarDetailsActivity;
import com.cytadex.merchants.logisticshall.activity.MebAccManage;
import com.vizhuo.client.business.match.goods.vo.MatGoodsVo;

import java.util.ArrayList;
import java.util.List;

// PK单
public class PkSingleAdapter extends BaseAdapter {
	private Context mContext;
	private Activity mActivity;
	/**
	 * The constructor replaces this empty list with the caller's list reference, so the adapter
	 * reads that list directly.
	 */
	private List<MatGoodsVo> matGoodsVos = new ArrayList<MatGoodsVo>();

	public PkSingleAdapter(Context context, List<MatGoodsVo> matGoodsVos,
			Activity mActivity) {
		this.matGoodsVos = matGoodsVos;
		mContext = context;
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		return matGoodsVos.size();
	}

	@SuppressLint({ "ResourceAsColor", "NewApi", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_pksingle_item, null);
			holder = new ViewHolder();
			holder.transport_time = (TextView) convertView
					.findViewById(R.id.transport_time);
			holder.initial_position = (TextView) convertView
					.findViewById(R.id.initial_position);
			holder.end_position = (TextView) convertView
					.findViewById(R.id.end_position);
			holder.appointor = (TextView) convertView
					.findViewById(R.id.appointor);
			holder.company = (TextView) convertView.findViewById(R.id.company);
			holder.goods_num = (TextView) convertView
					.findViewById(R.id.goods_num);
			holder.person_ry = (RelativeLayout) convertView
					.findViewById(R.id.person_ry);
			holder.item_ry = (RelativeLayout) convertView
					.findViewById(R.id.item_ry);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are replaced on every bind because a recycled row may last have shown another
		// position.
		holder.person_ry.setOnClickListener(new clickAction(position));
		holder.item_ry.setOnClickListener(new clickAction(position));
		MatGoodsVo voItem = matGoodsVos.get(position);
		holder.initial_position.setText(voItem.getStartAreaName());
		holder.end_position.setText(voItem.getEndAreaName());
		holder.transport_time.setText(voItem.getNeedCarTime() + "  "
				+ voItem.getGoodsLoadSizePieceLabel());
		holder.company.setText("发货方：" + voItem.getMebAccSendVo().getName());
		holder.goods_num.setText("订单编号：" + voItem.getGoodsNo());
		// State "a1" shows the taken-by-another-carrier status in gray. Any other state, including
		// null since equals is called on the literal, shows the awaiting-assignment status in red.
		// Both branches set the color, so a recycled row never keeps its previous color.
		if ("a1".equals(voItem.getState())) {
			holder.appointor.setText("已被他人承运");
			holder.appointor.setTextColor(mContext.getResources().getColor(
					R.color.gray_tv));
		} else {
			holder.appointor.setText("待发货方指派");
			holder.appointor.setTextColor(mContext.getResources().getColor(
					R.color.red));
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return matGoodsVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not record ids.
		return position;
	}

	class ViewHolder {
		TextView initial_position;// 出发地
		TextView transport_time;// 装车
		TextView end_position;// 目的地
		TextView company;// 发货单位
		TextView appointor;// 指派状态
		TextView goods_num;// 订单编号
		RelativeLayout person_ry;
		RelativeLayout item_ry;// 点击进入PK单详情
	}

	/**
	 * A single listener serves both clickable areas and chooses its action by view id. The record
	 * is read once, at bind time.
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
			case R.id.person_ry:
				MebAccManage.getMebConsignerVo(mContext, voItem
						.getMebAccSendVo().getId(), mActivity);
				break;
			case R.id.item_ry:
				// Only the record id is passed under "id". The slide-in transition is applied
				// through the host Activity right after startActivity.
				Intent toScope = new Intent(mContext, CarDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("id", voItem.getId());
				toScope.putExtras(bundle);
				mContext.startActivity(toScope);
				mActivity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.fixed);
				break;
			default:
				break;
			}
		}
	}

}
