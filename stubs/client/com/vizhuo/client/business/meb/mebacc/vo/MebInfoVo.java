/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.meb.mebacc.vo;

import java.io.Serializable;

/** A logistics company. Its account is kept under the same name as a consignor's (MebConsignerVo). */
public class MebInfoVo implements Serializable {
	private MebAccVo mebAcc;
	private String nameReal;
	private String phone;

	public MebAccVo getMebAcc() { return mebAcc; }
	public String getNameReal() { return nameReal; }
	public String getPhone() { return phone; }
}
