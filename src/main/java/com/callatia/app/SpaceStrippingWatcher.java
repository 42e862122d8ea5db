/*
 * Text watcher that removes every space from its EditText as the user types and leaves the cursor
 * at the end.
 */
package com.callatia.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SpaceStrippingWatcher implements TextWatcher{

	private final LoginFragment fragment;
	private final EditText text;

	SpaceStrippingWatcher(LoginFragment fragment, EditText editText) {
		this.fragment = fragment;
		this.text = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String newString = s.toString().replaceAll(" ", "");
		// setText triggers afterTextChanged again. This check stops the recursion, because on the
		// second pass there are no spaces left to remove.
		if(!s.toString().equals(newString)){

			text.setText(newString);
			// setText puts the cursor back at the start, so it is moved to the end. For example,
			// "ab c" becomes "abc" with the cursor at 3.
			text.setSelection(newString.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
