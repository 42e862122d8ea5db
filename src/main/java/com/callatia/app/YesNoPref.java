/*
 * Preference that asks for confirmation before account deletion, showing its own AlertDialog
 * instead of the dialog DialogPreference would show.
 */
package com.callatia.app;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class YesNoPref extends DialogPreference {
	
	
	
	public YesNoPref(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	

	/**
	 * Delete hands off to AccountDeleteListener and Cancel to AccountDeleteCancelListener; since
	 * the dialog is cancelable, dismissing it with back calls neither.
	 */
	@Override
	protected void onClick() {
	
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
 
			alertDialogBuilder.setTitle("Delete Account?");
 
			alertDialogBuilder.setMessage("This will remove your account, your friends, your history, your points - maybe even your life! Are you sure you want to do this?");
 
			alertDialogBuilder.setCancelable(true);
			
			alertDialogBuilder.setPositiveButton("Delete", new AccountDeleteListener(this));
			alertDialogBuilder.setNegativeButton("Cancel", new AccountDeleteCancelListener(this));
 
			AlertDialog alertDialog = alertDialogBuilder.create();
 
	 
			alertDialog.show();
	}
	
	
	
	
	
}
