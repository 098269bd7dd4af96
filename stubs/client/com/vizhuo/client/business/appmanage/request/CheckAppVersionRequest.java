/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.appmanage.request;

import com.vizhuo.client.base.AbstractRequest;

public class CheckAppVersionRequest extends AbstractRequest {
	private String appVersion;
	private int appType;

	public CheckAppVersionRequest(int clientType, String loginToken, String deviceToken, String account) {
		super(clientType, loginToken, deviceToken, account);
	}

	public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
	public void setAppType(int appType) { this.appType = appType; }
}
