/*
 * Checks the dialog library's message dialog and its controller inside a plain activity. It covers
 * text on show, live text updates, a button click reaching the listener and closing, the
 * one-button layout, and a terms dialog whose back key opens a consent prompt instead of closing.
 * Views are found by the numeric ids the assertions establish: 2 icon, 3 title, 4 message, 7
 * positive, 8 negative, 16 root.
 */
package com.weldano.tad.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {
	Activity caller;
	DialogInterface clickedDialog;
	int clickedButton;
	/**
	 * Keeps the last dialog and button reported, so tests can check which object the click passed.
	 */
	final DialogInterface.OnClickListener listener = (dialog, which) -> {
		clickedDialog = dialog;
		clickedButton = which;
	};

	@Before
	public void caller() {
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Sends both halves of a back press, then idles the main looper so any dialog it posts is
	 * showing.
	 */
	static void back(Dialog d) {
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	MessageDialog notice;
	Dialog shown;

	void showNotice() {
		notice = new MessageDialog(caller).setTitle("Notice").setMessage("Saved").setPositiveButton("OK", listener);
		notice.show();
		// The shown window is taken from ShadowDialog, while the listener is expected to receive
		// notice itself.
		shown = ShadowDialog.getLatestDialog();
	}

	@Test
	public void showsItsTitleMessageAndButton() {
		showNotice();
		assertTrue(shown.isShowing());
		assertEquals("Notice", text(shown, 3));
		assertEquals("Saved", text(shown, 4));
		assertEquals("OK", text(shown, 7));
		assertEquals(View.VISIBLE, shown.findViewById(7).getVisibility());
		// With no negative button set, its view is gone.
		assertEquals(View.GONE, shown.findViewById(8).getVisibility());
	}

	@Test
	public void theTitleAndMessageChangeWhileShown() {
		showNotice();
		notice.setTitle("Done").setMessage("Saved again");
		assertEquals("Done", text(shown, 3));
		assertEquals("Saved again", text(shown, 4));
	}

	@Test
	public void aClickRunsTheListenerWithTheButtonAndCloses() {
		showNotice();
		shown.findViewById(7).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(notice, clickedDialog);
		assertEquals(DialogInterface.BUTTON_POSITIVE, clickedButton);
		assertFalse(shown.isShowing());
	}

	@Test
	public void oneButtonIsCentredOnAWhiteRoot() {
		showNotice();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shown.findViewById(7).getLayoutParams();
		assertEquals(Gravity.CENTER_HORIZONTAL, params.gravity);
		assertEquals(0.5f, params.weight, 0f);
		assertEquals(Color.WHITE, ((ColorDrawable) shown.findViewById(16).getBackground()).getColor());
	}

	/** A dialog of the caller's own, laid out by a DialogController of type TermsAggreement. */
	class Terms extends Dialog implements DialogCallback {
		/**
		 * Configured in the constructor, before the dialog is created; onCreate then lays
		 * everything out through controller.show().
		 */
		final DialogController controller;
		final ColorDrawable icon = new ColorDrawable(Color.BLUE);

		Terms(Context context) {
			super(context);
			controller = new DialogController(context, this, getWindow());
			controller.setType(DialogType.TermsAggreement);
			controller.setIcon(icon);
			controller.setTitle("Terms");
			controller.setMessage("Do you agree?");
			controller.setButton(DialogInterface.BUTTON_POSITIVE, "Agree", listener, null);
			controller.setButton(DialogInterface.BUTTON_NEGATIVE, "Disagree", listener, null);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			controller.show();
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The controller sees keys first; when it consumes back, the dialog's own back
			// handling never runs, which keeps the terms dialog open.
			return controller.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
		}
	}

	@Test
	public void termsAnswerBackWithTheConsentPromptAndStayOpen() {
		Terms terms = new Terms(caller);
		terms.show();
		// The terms type gives a dark grey title, shows the given icon object as is, and leaves
		// the root without the white background.
		assertEquals(Color.DKGRAY, ((ColorDrawable) terms.findViewById(3).getBackground()).getColor());
		assertSame(terms.icon, ((ImageView) terms.findViewById(2)).getDrawable());
		assertNull(terms.findViewById(16).getBackground());

		back(terms);
		assertTrue(terms.isShowing());
		// The consent prompt is a separate dialog shown over the terms.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("T ad 이용동의 안내", text(prompt, 3));
		assertEquals("동의 여부를 선택해 주시기 바랍니다", text(prompt, 4));

		// Its button closes only the prompt; the terms stay showing until one of their own buttons
		// is clicked.
		prompt.findViewById(7).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		assertTrue(terms.isShowing());

		((Button) terms.findViewById(8)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative click reports the Terms dialog itself and closes it.
		assertSame(terms, clickedDialog);
		assertEquals(DialogInterface.BUTTON_NEGATIVE, clickedButton);
		assertFalse(terms.isShowing());
	}
}
