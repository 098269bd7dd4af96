/*
 * A dialog with a title, a message and up to two buttons, built through Builder, which gathers
 * texts and listeners and inflates custom_dialog in create. A button given no text is hidden. A
 * shown button passes its click to its listener along with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, and does not dismiss the dialog itself.
 */
package com.cytadex.merchants.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytadex.merchants.R;

/**
 * 提示对话框：标题、内容，设置了才显示的确定、取消按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		// This is the mystyle theme that LoadingDialog and SelectDialog also use.
		super(context, R.style.mystyle);
	}

	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;
		/**
		 * -1 means "not set", so the layout's own gravity stays unless setMsgGravity was called.
		 */
		private int msgGravity = -1;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Calling this again replaces both the text and the listener; the last call wins.
		 */
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setMsgGravity(int gravity) {
			msgGravity = gravity;
			return this;
		}

		/**
		 * Each call builds a new dialog from the current fields, so one Builder can produce
		 * several dialogs.
		 */
		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			TextView messageView = (TextView) layout.findViewById(R.id.message);
			messageView.setText(message);
			if (msgGravity != -1) {
				messageView.setGravity(msgGravity);
			}
			setButton(dialog, (Button) layout.findViewById(R.id.positive), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negative), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Only the text decides whether the button appears.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing the dialog, if wanted, is left to the listener.
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
