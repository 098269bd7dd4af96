/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.meb.contacts.vo;

public class MebContactsVo {
	private Integer mebAccId;
	private String name;
	private String mobile;
	private Integer toMebAccId;
	private String type;
	private String isCollect;

	public void setMebAccId(Integer mebAccId) { this.mebAccId = mebAccId; }
	public void setName(String name) { this.name = name; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public void setToMebAccId(Integer toMebAccId) { this.toMebAccId = toMebAccId; }
	public void setType(String type) { this.type = type; }
	public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
}
