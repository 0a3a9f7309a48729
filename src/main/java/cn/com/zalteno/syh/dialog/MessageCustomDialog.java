package cn.com.zalteno.syh.dialog;

import android.content.Context;

/**
 * Confirmation dialog for the add-to-cart and cancel-order questions: the same title, message and
 * two buttons as CustomDialog, whose Builder it uses.
 */
public class MessageCustomDialog extends CustomDialog {

	public MessageCustomDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
