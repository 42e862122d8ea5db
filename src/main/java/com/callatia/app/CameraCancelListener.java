/*
 * Dialog button handler that cancels the dialog it was clicked in and does nothing else.
 */
package com.callatia.app;

import android.content.DialogInterface;

class CameraCancelListener implements DialogInterface.OnClickListener {

	final CameraActivity activity;

	CameraCancelListener(CameraActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
