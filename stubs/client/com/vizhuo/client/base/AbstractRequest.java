/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.base;

/** Every request carries the client type, the login token, the push device token and the account. */
public abstract class AbstractRequest {
	private int clientType;
	private String loginToken;
	private String deviceToken;
	private String account;

	public AbstractRequest(int clientType, String loginToken, String deviceToken, String account) {
		this.clientType = clientType;
		this.loginToken = loginToken;
		this.deviceToken = deviceToken;
		this.account = account;
	}
}
