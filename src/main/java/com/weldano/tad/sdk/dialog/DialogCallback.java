package com.weldano.tad.sdk.dialog;

import android.content.DialogInterface;

/**
 * What the dialog that owns a DialogController is to it: the DialogInterface that a button's
 * listener is given, and that is closed after a click.
 */
public interface DialogCallback extends DialogInterface {
}
