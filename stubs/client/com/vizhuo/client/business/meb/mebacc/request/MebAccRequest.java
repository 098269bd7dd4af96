/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.meb.mebacc.request;

import com.vizhuo.client.base.AbstractRequest;

public class MebAccRequest extends AbstractRequest {
	private String password;
	private Integer accountId;

	public MebAccRequest(int clientType, String loginToken, String deviceToken, String account) {
		super(clientType, loginToken, deviceToken, account);
	}

	public void setPassword(String password) { this.password = password; }
	/** The member asked for by id. */
	public void setAccountId(Integer accountId) { this.accountId = accountId; }
}
