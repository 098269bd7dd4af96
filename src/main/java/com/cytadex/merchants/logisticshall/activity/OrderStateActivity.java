/*
 * Reuses CarDetailsActivity's fetch and overrides show to print only the order number and a state
 * label looked up from a fixed code table.
 */
package com.cytadex.merchants.logisticshall.activity;

import com.vizhuo.client.business.match.goods.vo.MatGoodsVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态：与列表中的说法一致
 */
public class OrderStateActivity extends CarDetailsActivity {
	private static final Map<String, String> STATES = new HashMap<String, String>();
	static {
		STATES.put("1", "待抢单");
		STATES.put("a1", "已被他人承运");
		STATES.put("2", "已抢单，待指派");
		STATES.put("5", "待确定");
		// Codes 3, 6 and 7 share one label, matching the grouped filter "3,6,7" of the hall's
		// evaluation tab.
		STATES.put("3", "待评价");
		STATES.put("6", "待评价");
		STATES.put("7", "待评价");
		STATES.put("4", "已完结");
		STATES.put("8", "发货方取消订单，待承运方确认");
		STATES.put("9", "双方均同意取消订单，订单已取消");
		STATES.put("10", "承运方不同意取消合作，已通知客服");
	}

	@Override
	protected void show(MatGoodsVo vo) {
		details.setText("订单编号：" + vo.getGoodsNo() + "\n订单状态：" + STATES.get(vo.getState()));
	}
}
