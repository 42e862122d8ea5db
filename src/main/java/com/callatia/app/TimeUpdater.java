/*
 * UI-thread update of a friend thread item's countdown label from the owner's thread. It shows
 * "Time's up!" at zero or below, and switches the label and icon to the accent color near the end.
 */
package com.callatia.app;

import android.widget.TextView;

class TimeUpdater implements Runnable{

	final private ThreadTimeUpdater owner;

	TimeUpdater(ThreadTimeUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void run() { 
		/// update the time label
		TextView textView = (TextView) owner.view.findViewById(R.id.friend_thread_list_item_time);
		
		// Read once, so the text and the color both follow the same value.
		int secondsLeft = owner.thread.secondsLeft;
		String timeText = AppUtils.formatTime(secondsLeft);
		
		if(secondsLeft > 0){
			textView.setText(timeText);
		}
		else{
			textView.setText("Time's up!");
		}
		/// if less than 5 mins left
		if(secondsLeft < AppUtils.getWarningSeconds(5)){
			/// change the text color to the accent color
			textView.setTextColor(owner.activity.getResources().getColor(R.color.accent_color));
			/// also change the icon color
			textView = (TextView) owner.view.findViewById(R.id.friend_thread_list_item_time_icon); 
			textView.setTextColor(owner.activity.getResources().getColor(R.color.accent_color));
		}
	}   
}
