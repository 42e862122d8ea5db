/*
 * Negative-button handler for a YesNoPref dialog: it keeps the preference it is given and cancels
 * the dialog on click.
 */
package com.callatia.app;

import android.content.DialogInterface;

// This dialog is for account deletion confirmation.
class AccountDeleteCancelListener implements DialogInterface.OnClickListener {

	final YesNoPref preference;

	AccountDeleteCancelListener(YesNoPref pref) {

		this.preference = pref;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Only dismisses the dialog; the preference is not touched.
		dialog.cancel();
	}
}
