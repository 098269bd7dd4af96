/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.request;

import com.vizhuo.client.business.match.goods.vo.GoodsVo;
import com.vizhuo.client.base.AbstractRequest;

public class AddGoodsRequest extends AbstractRequest {
	private GoodsVo goodsVo;

	public AddGoodsRequest(int clientType, String loginToken, String deviceToken, String account) {
		super(clientType, loginToken, deviceToken, account);
	}

	public void setGoodsVo(GoodsVo goodsVo) { this.goodsVo = goodsVo; }
}
