/*
 * Builds a confirmation dialog. The Builder's setters collect the title, the message and the two
 * button labels with their listeners. create() then inflates R.layout.dialog_custom, fills it from
 * those values and wires each button to its listener.
 */
package cn.com.zalteno.syh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zalteno.syh.main.R;

/**
 * Confirmation dialog with a title, a message and two buttons (used for the version update).
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Each setter returns the builder itself, so calls chain and end with create(). Values set
	 * after create() do not reach a dialog that was already made.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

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

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each button hands the dialog itself to its listener, which dismisses it.
		 */
		public CustomDialog create() {
			// Declared final so the click listeners below can hand this same dialog to the
			// caller's listeners.
			final CustomDialog dialog = new CustomDialog(context);
			// Turns off the system title bar, since the layout carries its own title view. This
			// must come before the setContentView call at the end.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			((TextView) layout.findViewById(R.id.dialog_custom_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_custom_message)).setText(message);

			Button positive = (Button) layout.findViewById(R.id.dialog_custom_positive);
			positive.setText(positiveButtonText);
			positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Both listeners must be set before create(), because a tap calls them without
					// a null check. The second argument tells the listener which button was
					// tapped.
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});

			Button negative = (Button) layout.findViewById(R.id.dialog_custom_negative);
			negative.setText(negativeButtonText);
			negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
