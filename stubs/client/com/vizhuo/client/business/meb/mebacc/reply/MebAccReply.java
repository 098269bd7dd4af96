/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.meb.mebacc.reply;

import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.meb.mebacc.vo.MebAccVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebConsignerVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebInfoVo;

/** A member: its account, and its consignor ("2") or company ("3") details; a login adds the token. */
public class MebAccReply extends AbstractReply {
	private String loginToken;
	private MebAccVo mebAccVo;
	private MebConsignerVo mebConsignerVo;
	private MebInfoVo mebInfoVo;

	public String getLoginToken() { return loginToken; }
	public MebAccVo getMebAccVo() { return mebAccVo; }
	public MebConsignerVo getMebConsignerVo() { return mebConsignerVo; }
	public MebInfoVo getMebInfoVo() { return mebInfoVo; }
}
