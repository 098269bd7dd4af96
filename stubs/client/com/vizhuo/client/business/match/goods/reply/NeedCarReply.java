/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.reply;

import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.match.goods.vo.HistoryAddrVo;
import com.vizhuo.client.business.match.goods.vo.MatGoodsVo;

import java.util.List;

/** Goods: a list of orders (one for an order asked by id), or the past routes of the user. */
public class NeedCarReply extends AbstractReply {
	private List<MatGoodsVo> matGoodsVos;
	private List<HistoryAddrVo> historyAddrVos;

	public List<MatGoodsVo> getMatGoodsVos() { return matGoodsVos; }
	public List<HistoryAddrVo> getHistoryAddrVos() { return historyAddrVos; }
}
