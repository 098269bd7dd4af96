/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.vo;

import java.io.Serializable;

public class DriverVo implements Serializable {
	private Integer driverAccountId;
	private String carTypeName;
	private String carLengthName;

	public Integer getDriverAccountId() { return driverAccountId; }
	public String getCarTypeName() { return carTypeName; }
	public String getCarLengthName() { return carLengthName; }
}
