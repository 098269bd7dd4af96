/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.meb.mebdefriend.vo;

public class MebDefriendQueryVo {
	private Integer defriendAccountId;
	private Integer beDefriendAccountId;
	private String reason;

	public void setDefriendAccountId(Integer id) { this.defriendAccountId = id; }
	public void setBeDefriendAccountId(Integer id) { this.beDefriendAccountId = id; }
	public void setReason(String reason) { this.reason = reason; }
}
