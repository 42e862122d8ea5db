/*
 * Dialog button handler that only shows a short "Account deleted" toast, using the context of the
 * preference it holds.
 */
package com.callatia.app;

import android.content.DialogInterface;
import android.widget.Toast;

class AccountDeleteListener implements DialogInterface.OnClickListener {

	final YesNoPref preference;

	AccountDeleteListener(YesNoPref pref) {
		this.preference = pref;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Toast.makeText(this.preference.getContext(), "Account deleted =(",
				Toast.LENGTH_SHORT).show();
	}
}
