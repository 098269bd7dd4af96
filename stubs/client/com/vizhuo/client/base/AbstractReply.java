/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.base;

public abstract class AbstractReply {
	private String returnCode;
	private String returnMessage;

	public String getReturnCode() { return returnCode; }
	public String getReturnMessage() { return returnMessage; }

	public boolean checkSuccess() { return "0000".equals(returnCode); }
}
