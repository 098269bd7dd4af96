/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.meb.mebacc.vo;

import java.io.Serializable;

/** A member account: id, name, account (its phone), type and whether it is certified. */
public class MebAccVo implements Serializable {
	private Integer id;
	private String name;
	private String account;
	private String accountType;
	private boolean certified;

	public Integer getId() { return id; }
	public String getName() { return name; }
	public String getAccount() { return account; }
	public String getAccountType() { return accountType; }
	public boolean isCertified() { return certified; }
}
