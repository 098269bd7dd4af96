/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.returncode;

import java.util.HashMap;
import java.util.Map;

/** The codes addGoods refuses an order with, and the message shown for each. */
public class AddGoodsReturnCode {
	public static final String START_EMPTY = "2101_01";
	public static final String END_EMPTY = "2101_02";
	public static final String QUANTITY_WRONG = "2101_03";
	public static final String RECEIPT_WRONG = "2101_04";
	public static final String CARRIER_UNKNOWN = "2101_05";

	public static Map<String, String> messageMap = new HashMap<String, String>();

	static {
		messageMap.put(START_EMPTY, "请选择正确的起始地");
		messageMap.put(END_EMPTY, "请选择正确的目的地");
		messageMap.put(QUANTITY_WRONG, "货物数量有误");
		messageMap.put(RECEIPT_WRONG, "收货人信息有误");
		messageMap.put(CARRIER_UNKNOWN, "指定的承运方不存在");
	}
}
