/* Stand-in for the umeng push SDK: told the device token when registering succeeds. */
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String deviceToken);
}
