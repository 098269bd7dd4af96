/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.appmanage.reply;

import com.vizhuo.client.base.AbstractReply;

public class NotifyAppDeviceReply extends AbstractReply {
}
