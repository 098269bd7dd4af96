/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.meb.contacts.reply;

import com.vizhuo.client.base.AbstractReply;

public class MebContactsAddReply extends AbstractReply {
}
