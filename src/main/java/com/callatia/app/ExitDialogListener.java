/*
 * Handles a dialog button on the login screen by cancelling the dialog and then finishing the
 * login activity, which closes that screen.
 */
package com.callatia.app;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{

	final private LoginActivity activity;

	ExitDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		activity.finish();
	}
	
}
