/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.vo;

/** A past route of the user: both ends with their area names, region codes and detail addresses. */
public class HistoryAddrVo {
	private String startAreaName, startProvice, startCity, startCounty, startAddress;
	private String endAreaName, endProvice, endCity, endCounty, endAddress;

	public String getStartAreaName() { return startAreaName; }
	public String getStartProvice() { return startProvice; }
	public String getStartCity() { return startCity; }
	public String getStartCounty() { return startCounty; }
	public String getStartAddress() { return startAddress; }
	public String getEndAreaName() { return endAreaName; }
	public String getEndProvice() { return endProvice; }
	public String getEndCity() { return endCity; }
	public String getEndCounty() { return endCounty; }
	public String getEndAddress() { return endAddress; }
}
