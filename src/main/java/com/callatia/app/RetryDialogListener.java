/*
 * Dialog button handler on the new-thread screen. It calls submitThread again with the view it was
 * given, which restarts the posting flow.
 */
package com.callatia.app;

import android.content.DialogInterface;
import android.view.View;

class RetryDialogListener implements DialogInterface.OnClickListener {

	final private NewThreadActivity activity;
	final private View view;

	RetryDialogListener(NewThreadActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.submitThread(view);
	}

}
