/*
 * Wraps a platform Dialog so that a DialogController lays out its window and handles its key
 * presses, while this object is the DialogCallback that the controller's buttons are given and
 * close. The dialog's onCreate calls controller.show(), so the controller builds its content only
 * once show() makes the platform create the window; the chained setters before that go to the
 * controller ahead of it.
 */
package com.weldano.tad.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * A dialog laid out by a DialogController over its own window: a title, a message and a button.
 * The setters chain, and show() shows it.
 */
public class MessageDialog implements DialogCallback {
	private final Dialog dialog;
	private final DialogController controller;

	public MessageDialog(Context context) {
		// The anonymous subclass reads controller, which is assigned only after this block, and
		// this works because onCreate and onKeyDown run only once the dialog is shown, after the
		// constructor has returned.
		dialog = new Dialog(context) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				controller.show();
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Keys the controller does not consume fall through to the Dialog's own handling.
				return controller.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
			}
		};
		controller = new DialogController(context, this, dialog.getWindow());
	}

	public MessageDialog setTitle(CharSequence title) {
		controller.setTitle(title);
		return this;
	}

	public MessageDialog setMessage(CharSequence message) {
		controller.setMessage(message);
		return this;
	}

	public MessageDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		controller.setButton(DialogInterface.BUTTON_POSITIVE, text, listener, null);
		return this;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void cancel() {
		dialog.cancel();
	}

	@Override
	public void dismiss() {
		dialog.dismiss();
	}
}
