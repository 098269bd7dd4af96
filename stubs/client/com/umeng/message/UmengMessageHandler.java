/* Stand-in for the umeng push SDK: where a custom push message reaches the app. */
package com.umeng.message;

import android.content.Context;

public interface UmengMessageHandler {
	void dealWithCustomMessage(Context context, String custom);
}
