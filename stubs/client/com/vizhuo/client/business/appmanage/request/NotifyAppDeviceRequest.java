/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.appmanage.request;

import com.vizhuo.client.base.AbstractRequest;

public class NotifyAppDeviceRequest extends AbstractRequest {
	private String appVersion;
	private String osVersion;
	private String phoneModel;
	private String uMengdeviceTokenOld;

	public NotifyAppDeviceRequest(int clientType, String loginToken, String deviceToken, String account) {
		super(clientType, loginToken, deviceToken, account);
	}

	public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
	public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
	public void setPhoneModel(String phoneModel) { this.phoneModel = phoneModel; }
	public void setuMengdeviceTokenOld(String token) { this.uMengdeviceTokenOld = token; }
}
