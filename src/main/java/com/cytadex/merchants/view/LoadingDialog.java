/*
 * A dialog that cannot be cancelled, showing a spinning progress bar and the message from a string
 * resource id side by side in the mystyle theme.
 */
package com.cytadex.merchants.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytadex.merchants.R;

/**
 * 加载进度框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int message) {
		super(context, R.style.mystyle);
		LinearLayout layout = new LinearLayout(context);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		setContentView(layout);
		// Neither the back key nor an outside touch can close it, so the caller must dismiss it.
		setCancelable(false);
	}
}
