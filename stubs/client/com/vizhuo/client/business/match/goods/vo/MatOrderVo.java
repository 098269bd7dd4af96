/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.vo;

import java.io.Serializable;

/** The carrying of an order: its consignment (check) number and the photo of the consignment note. */
public class MatOrderVo implements Serializable {
	private String checkNumber;
	private String shipperPhotoPath;
	private String shipperPhotoName;

	public String getCheckNumber() { return checkNumber; }
	public void setCheckNumber(String checkNumber) { this.checkNumber = checkNumber; }
	public String getShipperPhotoPath() { return shipperPhotoPath; }
	public String getShipperPhotoName() { return shipperPhotoName; }
}
