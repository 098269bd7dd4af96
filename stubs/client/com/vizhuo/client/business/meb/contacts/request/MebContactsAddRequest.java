/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.meb.contacts.request;

import com.vizhuo.client.business.meb.contacts.vo.MebContactsVo;
import com.vizhuo.client.base.AbstractRequest;

public class MebContactsAddRequest extends AbstractRequest {
	private MebContactsVo mebContactsVo;

	public MebContactsAddRequest(int clientType, String loginToken, String deviceToken, String account) {
		super(clientType, loginToken, deviceToken, account);
	}

	public void setMebContactsVo(MebContactsVo mebContactsVo) { this.mebContactsVo = mebContactsVo; }
}
