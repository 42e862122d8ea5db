/*
 * Opens a friend's profile when a friend card's button is tapped, but only while
 * MainActivity.paused is false.
 */
package com.callatia.app;

import android.view.View;
import android.widget.Button;

class FriendClickListener implements View.OnClickListener{
	final FriendsFragment fragment;
	final MainActivity activity;
	final Button button;
	
	FriendClickListener(FriendsFragment frag, MainActivity act, Button btn){
		fragment = frag;
		activity = act;
		button = btn;
	}
	
	@Override
    public void onClick(View v) {
        if(!MainActivity.paused){
        	// The button text is the list index written by FriendsFragment.populateFriends, parsed
        	// back to an int here.
        	activity.openProfileFor(Integer.parseInt(button.getText().toString()));
        }
    }
}
