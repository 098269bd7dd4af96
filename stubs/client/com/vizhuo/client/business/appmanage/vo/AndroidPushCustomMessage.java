/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.appmanage.vo;

import com.vizhuo.client.business.match.goods.vo.GoodsVo;

import java.io.Serializable;

/** The body of a custom push message: a text for the user and the order it is about. */
public class AndroidPushCustomMessage implements Serializable {
	private String text;
	private GoodsVo goodVo;

	public String getText() { return text; }
	public GoodsVo getGoodVo() { return goodVo; }
}
