/*
 * Holds a list and gives each item's display text through String.valueOf, so a null item is shown
 * as "null".
 */
package com.cytadex.merchants.view.wheel;

import android.content.Context;

import java.util.List;

/**
 * 选择器数据，每项显示其toString
 */
public class ObjectWheelAdapter<T> {
	private List<T> items;

	public ObjectWheelAdapter(Context context, List<T> items) {
		this.items = items;
	}

	public String[] getItemTexts() {
		// Builds a new array on each call from the list's contents at that moment.
		String[] texts = new String[items.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = String.valueOf(items.get(i));
		}
		return texts;
	}
}
