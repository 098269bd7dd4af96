/*
 * A text field that shows a clear icon at its right end while it holds text, and empties itself
 * when a touch is released over that icon. A TextWatcher refreshes the icon after every change.
 * onTouchEvent tests where the touch was released against the icon's width.
 */
package com.cytadex.merchants.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容时右侧显示删除图标，点击清空
 */
public class EditTextWithDel extends EditText {
	private Drawable delete;

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		delete = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
		// The icon is drawn at half its intrinsic size; setCompoundDrawables uses these bounds
		// exactly as set.
		delete.setBounds(0, 0, delete.getIntrinsicWidth() / 2, delete.getIntrinsicHeight() / 2);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				showDelete();
			}
		});
		// The text set from XML attributes is applied by the super constructor before the watcher
		// exists, so the icon is set here for it.
		showDelete();
	}

	private void showDelete() {
		// All four compound drawables are replaced, so any left, top or bottom drawable from the
		// layout is dropped.
		setCompoundDrawables(null, null, length() > 0 ? delete : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is the icon-wide strip left of the right padding; with width 600, padding
		// 20 and icon width 48, a release at x > 532 clears the text.
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
				&& event.getX() > getWidth() - getPaddingRight() - delete.getBounds().width()) {
			setText("");
		}
		// The event is still passed on, so cursor placement and focus work as usual.
		return super.onTouchEvent(event);
	}
}
