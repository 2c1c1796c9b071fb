package com.weldano.tad.sdk.dialog;

/**
 * The kinds of dialog that DialogController lays out. Alert is its default.
 */
public enum DialogType {
	Alert, TermsAggreement
}
