package com.weldano.tad.sdk.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Runs a button's listener with the dialog and the button (what is BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, obj the listener), and closes the dialog on MSG_DISMISS_DIALOG.
 */
public class DialogHandler extends Handler {
	static final int MSG_DISMISS_DIALOG = 1;

	private DialogCallback dialog;

	public DialogHandler(DialogCallback dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DialogInterface.BUTTON_POSITIVE:
		case DialogInterface.BUTTON_NEGATIVE:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
			break;

		case MSG_DISMISS_DIALOG:
			dialog.dismiss();
			break;
		}
	}
}
