/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.appmanage.reply;

import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.appmanage.vo.AppVersionVo;

public class CheckAppVersionReply extends AbstractReply {
	private boolean haveNewVersion;
	private AppVersionVo newVersion;

	public boolean isHaveNewVersion() { return haveNewVersion; }
	public AppVersionVo getNewVersion() { return newVersion; }
}
