/*
 * Backs a list of previously used shipping routes: each row shows the start and end area names
 * joined by "--", and a second line shows the detailed start and end addresses. That second line
 * is hidden when both addresses are empty. A null list is treated as empty.
 */
package com.cytadex.merchants.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytadex.merchants.R;
import com.vizhuo.client.business.match.goods.vo.HistoryAddrVo;

import java.util.List;

public class HistoryShippingAddressAdapter extends BaseAdapter {

	private Context mContext;
	private List<HistoryAddrVo> historyshippingadds;

	public HistoryShippingAddressAdapter(Context context,
			List<HistoryAddrVo> historyshippingadds) {
		this.historyshippingadds = historyshippingadds;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a row of a null list.
		return historyshippingadds == null ? 0 : historyshippingadds.size();
	}

	@Override
	public Object getItem(int position) {
		return historyshippingadds == null ? null : historyshippingadds
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.historyshippingaddress_item, null);
			viewHolder = new ViewHolder();
			viewHolder.historyshippingaddress_tv = (TextView) convertView
					.findViewById(R.id.historyshippingaddress);
			viewHolder.detailhistoryshippingaddress_tv = (TextView) convertView
					.findViewById(R.id.detailhistoryshippingaddress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The area line always shows both names, for example "A--B"; there is no empty check on
		// the area names.
		viewHolder.historyshippingaddress_tv.setText(historyshippingadds.get(
				position).getStartAreaName()
				+ "--"
				+ historyshippingadds.get(position).getEndAreaName());
		// A null or empty address becomes "", so the detail line never contains the text "null";
		// with only a start address "X" the line reads "X--".
		String startdetailadd = "";
		if(TextUtils.isEmpty(historyshippingadds.get(position).getStartAddress())){
			startdetailadd = "";
		}else{
			startdetailadd = historyshippingadds.get(position).getStartAddress();
		}
		String enddetailadd = "";
		if(TextUtils.isEmpty(historyshippingadds.get(position).getEndAddress())){
			enddetailadd = "";
		}else{
			enddetailadd = historyshippingadds.get(position).getEndAddress();
		}
		// The line is hidden only when both parts are empty.
		if(TextUtils.isEmpty(startdetailadd+enddetailadd)){
			viewHolder.detailhistoryshippingaddress_tv.setVisibility(View.GONE);
		}else{
			// Visibility is restored explicitly because a recycled row may have been set to GONE
			// for an earlier item.
			viewHolder.detailhistoryshippingaddress_tv.setVisibility(View.VISIBLE);
			viewHolder.detailhistoryshippingaddress_tv.setText(startdetailadd
					+"--"+enddetailadd);
		}
		return convertView;
	}

	class ViewHolder {
		TextView historyshippingaddress_tv, detailhistoryshippingaddress_tv;// 发货地址
	}
}
