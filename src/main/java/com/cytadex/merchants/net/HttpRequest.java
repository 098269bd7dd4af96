/*
 * Joins the server_url string resource with a path, turns the request object into JSON with Gson,
 * and starts an HttpAsyncTask for it.
 */
package com.cytadex.merchants.net;

import android.content.Context;

import com.cytadex.merchants.R;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.base.AbstractReply;

/**
 * 向服务器发送请求，地址为server_url加路径
 */
public class HttpRequest {

	public void sendRequest(Context context, Object request, Class<? extends AbstractReply> replyClass,
			String path, HttpAsyncTask.TaskCallBack callBack) {
		// No separator is added; "/mobile/mebacc/findDetails.do" is appended to server_url exactly
		// as given.
		String url = context.getString(R.string.server_url) + path;
		// AsyncTask.execute must be called on the main thread, so sendRequest must be as well.
		new HttpAsyncTask(url, UniversalUtil.getInstance().bean2String(request), replyClass, callBack).execute();
	}
}
