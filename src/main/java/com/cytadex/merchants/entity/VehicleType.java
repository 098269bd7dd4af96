/*
 * Vehicle type with its code and the list of lengths it allows; toString returns the name so a
 * picker can show the object directly, and picking a type gives access to its own length list.
 */
package com.cytadex.merchants.entity;

import java.util.List;

/** 车型及其可选车长，选择器上显示名称 */
public class VehicleType {
	public String vehicleName;
	public String code;
	public List<VehicleLength> vehicleLengths;

	public VehicleType(String vehicleName, String code, List<VehicleLength> vehicleLengths) {
		this.vehicleName = vehicleName;
		this.code = code;
		this.vehicleLengths = vehicleLengths;
	}

	@Override
	public String toString() {
		return vehicleName;
	}
}
