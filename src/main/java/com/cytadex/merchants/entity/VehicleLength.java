/*
 * One length option of a vehicle type, holding display text and server code; toString returns the
 * text so pickers show it.
 */
package com.cytadex.merchants.entity;

/** 车长，选择器上显示名称 */
public class VehicleLength {
	public String vehicleLength;
	public String code;

	public VehicleLength(String vehicleLength, String code) {
		this.vehicleLength = vehicleLength;
		this.code = code;
	}

	@Override
	public String toString() {
		return vehicleLength;
	}
}
