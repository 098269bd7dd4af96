/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.request;

import com.vizhuo.client.base.AbstractRequest;

public class NeedCarRequest extends AbstractRequest {
	private Long goodsId;
	private String checkNumber;
	private String shipperPhoto;
	private String states;
	private String evaluateType;
	private int evaluateLevel;
	private String evaluateContent;
	private boolean update;

	public NeedCarRequest(int clientType, String loginToken, String deviceToken, String account) {
		super(clientType, loginToken, deviceToken, account);
	}

	public void setGoodsId(Long goodsId) { this.goodsId = goodsId; }
	public void setCheckNumber(String checkNumber) { this.checkNumber = checkNumber; }
	/** The waybill photo's bytes in Base64. */
	public void setShipperPhoto(String shipperPhoto) { this.shipperPhoto = shipperPhoto; }
	/** The order states to list, comma separated; empty lists every order of the user. */
	public void setStates(String states) { this.states = states; }
	public void setEvaluateType(String evaluateType) { this.evaluateType = evaluateType; }
	public void setEvaluateLevel(int evaluateLevel) { this.evaluateLevel = evaluateLevel; }
	public void setEvaluateContent(String evaluateContent) { this.evaluateContent = evaluateContent; }
	public void setUpdate(boolean update) { this.update = update; }
}
