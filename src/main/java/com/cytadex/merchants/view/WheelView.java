/*
 * Adapts the platform NumberPicker to a wheel-style API. setViewAdapter fills the rows from an
 * ObjectWheelAdapter, and getCurrentItem and setCurrentItem map to the picker's value, which is
 * the item index starting at 0. Listeners hear changes from user scrolling and from
 * setCurrentItem.
 */
package com.cytadex.merchants.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.NumberPicker;

import com.cytadex.merchants.view.wheel.ObjectWheelAdapter;
import com.cytadex.merchants.view.wheel.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器，当前项改变（滑动或设置）时通知监听
 */
public class WheelView extends NumberPicker {
	private List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		// The app's theme, whichever context inflates the wheel, so its rows read on a light background.
		super(new ContextThemeWrapper(context, context.getApplicationInfo().theme), attrs);
		// Blocking focus on the inner EditText stops the keyboard and typing, so rows can only be
		// scrolled.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		// With wrapping off, scrolling stops at the first and the last item.
		setWrapSelectorWheel(false);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				notifyChanged(oldVal, newVal);
			}
		});
	}

	public void setViewAdapter(ObjectWheelAdapter<?> adapter) {
		String[] texts = adapter.getItemTexts();
		// NumberPicker rejects a range wider than the displayed array, so the old array is cleared
		// before the range changes.
		setDisplayedValues(null);
		setMinValue(0);
		// For example, 3 items give the range 0..2; an empty adapter gives 0..0 with no displayed
		// values.
		setMaxValue(Math.max(texts.length - 1, 0));
		setDisplayedValues(texts.length > 0 ? texts : null);
	}

	/** NumberPicker always shows three rows. */
	public void setVisibleItems(int count) {
	}

	public void setLineColor(int color) {
		// This colours the background of the whole view.
		setBackgroundColor(color);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		int old = getValue();
		// setValue clamps the index to the range and does not fire the value-change listener.
		// Comparing with getValue afterwards therefore notifies only on a real change; with 5
		// items at index 4, setting 9 stays at 4 and notifies no one.
		setValue(index);
		if (old != getValue()) {
			notifyChanged(old, getValue());
		}
	}

	/**
	 * Listeners are called in the order they were added, and none can be removed.
	 */
	private void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
