/*
 * The activity argument is not passed on; the superclass receives null and the edit text.
 */
package com.callatia.app;

import android.widget.EditText;

/**
 * Strips spaces from the searched name as it is typed, as the login name does.
 */
class SearchTextWatcher extends SpaceStrippingWatcher {

	SearchTextWatcher(SearchFriendsActivity activity, EditText editText) {
		super(null, editText);
	}
}
