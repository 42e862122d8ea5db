/*
 * Handles a dialog button on the new-thread screen by cancelling the dialog, which leaves the form
 * and its input as they were.
 */
package com.callatia.app;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener{

	final private NewThreadActivity activity;

	DialogCancelListener(NewThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
