/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.meb.mebdefriend.request;

import com.vizhuo.client.business.meb.mebdefriend.vo.MebDefriendQueryVo;
import com.vizhuo.client.base.AbstractRequest;

public class MebDefriendCheckRequest extends AbstractRequest {
	private MebDefriendQueryVo mebDefriendQueryVo;

	public MebDefriendCheckRequest(int clientType, String loginToken, String deviceToken, String account) {
		super(clientType, loginToken, deviceToken, account);
	}

	public void setMebDefriendQueryVo(MebDefriendQueryVo vo) { this.mebDefriendQueryVo = vo; }
}
