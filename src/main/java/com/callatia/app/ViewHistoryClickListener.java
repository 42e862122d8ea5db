/*
 * Click handler on the history screen that calls openProfile unless the activity's profileOpening
 * flag is already set.
 */
package com.callatia.app;

import android.view.View;

class ViewHistoryClickListener implements View.OnClickListener {

	final ViewHistoryActivity activity;

	ViewHistoryClickListener(ViewHistoryActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		if (!this.activity.profileOpening) {
			this.activity.openProfile();
		}
	}
}
