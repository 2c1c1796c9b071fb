package com.weldano.tad.sdk.dialog;

import android.os.Message;
import android.view.View;

/**
 * The click listener of a DialogController's two buttons: it sends a copy of the clicked button's
 * message, if it has one, then has the dialog closed.
 */
public class ButtonClickListener implements View.OnClickListener {
	private DialogController controller;

	public ButtonClickListener(DialogController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		Message msg = null;
		if (v == controller.positiveButton && controller.positiveMessage != null) {
			msg = Message.obtain(controller.positiveMessage);
		} else if (v == controller.negativeButton && controller.negativeMessage != null) {
			msg = Message.obtain(controller.negativeMessage);
		}
		if (msg != null) {
			msg.sendToTarget();
		}
		controller.handler.obtainMessage(DialogHandler.MSG_DISMISS_DIALOG).sendToTarget();
	}
}
