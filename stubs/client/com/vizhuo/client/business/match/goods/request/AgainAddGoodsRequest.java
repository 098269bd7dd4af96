/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.request;

import com.vizhuo.client.base.AbstractRequest;

public class AgainAddGoodsRequest extends AbstractRequest {
	private Long goodsId;

	public AgainAddGoodsRequest(int clientType, String loginToken, String deviceToken, String account) {
		super(clientType, loginToken, deviceToken, account);
	}

	public void setGoodsId(Long goodsId) { this.goodsId = goodsId; }
}
