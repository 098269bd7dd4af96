/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.meb.mebdefriend.reply;

import com.vizhuo.client.base.AbstractReply;

public class MebDefriendCheckReply extends AbstractReply {
}
