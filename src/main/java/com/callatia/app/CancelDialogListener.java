/*
 * Handles a dialog button on the login screen by cancelling the dialog and doing nothing else.
 */
package com.callatia.app;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{

	final private LoginActivity activity;

	CancelDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
