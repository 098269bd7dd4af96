/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.request;

import com.vizhuo.client.base.AbstractRequest;

public class AddRobRequest extends AbstractRequest {
	private Integer robAccountId;
	private String phone;
	private Integer accountId;
	private Long goodsId;
	private String goodsNo;
	private String robAccountType;

	public AddRobRequest(int clientType, String loginToken, String deviceToken, String account) {
		super(clientType, loginToken, deviceToken, account);
	}

	public void setRobAccountId(Integer robAccountId) { this.robAccountId = robAccountId; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setAccountId(Integer accountId) { this.accountId = accountId; }
	public void setGoodsId(Long goodsId) { this.goodsId = goodsId; }
	public void setGoodsNo(String goodsNo) { this.goodsNo = goodsNo; }
	public void setRobAccountType(String robAccountType) { this.robAccountType = robAccountType; }
}
