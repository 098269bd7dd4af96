/*
 * Name and code pair for a goods type; toString returns the name so pickers and adapters display
 * it directly.
 */
package com.cytadex.merchants.entity;

/** 货物种类，选择器上显示名称 */
public class GoodsType {
	public String name;
	public String code;

	public GoodsType(String name, String code) {
		this.name = name;
		this.code = code;
	}

	@Override
	public String toString() {
		return name;
	}
}
