/*
 * WheelView calls this with the old and new item indices, for user scrolls and for setCurrentItem
 * changes.
 */
package com.cytadex.merchants.view.wheel;

import com.cytadex.merchants.view.WheelView;

/**
 * 选择器当前项改变时回调
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
