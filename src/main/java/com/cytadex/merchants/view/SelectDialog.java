/*
 * Shows a view supplied by the caller in a full-width dialog placed by gravity. The two shorter
 * constructors use mystyle, and the first also closes the dialog on an outside touch.
 */
package com.cytadex.merchants.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cytadex.merchants.R;

/**
 * 显示指定布局的对话框，位置由gravity决定；cancelOutside为点击外部是否关闭
 */
public class SelectDialog extends Dialog {

	public SelectDialog(Context context, View view, int gravity) {
		this(R.style.mystyle, context, view, gravity, true);
	}

	public SelectDialog(Context context, View view, int gravity, boolean cancelOutside) {
		this(R.style.mystyle, context, view, gravity, cancelOutside);
	}

	public SelectDialog(int style, Context context, View view, int gravity, boolean cancelOutside) {
		super(context, style);
		setContentView(view);
		Window window = getWindow();
		window.setGravity(gravity);
		// The dialog fills the width and wraps its height; a gravity such as Gravity.BOTTOM then
		// makes it a bottom sheet.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// This controls only outside touches; the back key still cancels the dialog.
		setCanceledOnTouchOutside(cancelOutside);
	}
}
