/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.reply;

import com.vizhuo.client.base.AbstractReply;

public class FindCustomRemarkReply extends AbstractReply {
	private String remark;

	public String getRemark() { return remark; }
}
