/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.appmanage.vo;

public class AppVersionVo {
	private String version;
	private boolean force;
	private String remarks;
	private String fileURL;
	private String fileName;

	public String getVersion() { return version; }
	public boolean isForce() { return force; }
	public String getRemarks() { return remarks; }
	public String getFileURL() { return fileURL; }
	public String getFileName() { return fileName; }
}
