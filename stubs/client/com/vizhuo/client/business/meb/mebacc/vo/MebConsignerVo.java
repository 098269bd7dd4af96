/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.meb.mebacc.vo;

/** A consignor. Its account is kept under the same name as a company's (MebInfoVo). */
public class MebConsignerVo {
	private MebAccVo mebAcc;
	private String name;
	private String phone;

	public MebAccVo getMebAcc() { return mebAcc; }
	public String getName() { return name; }
	public String getPhone() { return phone; }
}
