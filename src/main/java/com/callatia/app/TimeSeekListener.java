/*
 * Converts a seek bar position into a thread duration in 15-minute steps, with a minimum of one
 * hour. It stores the duration on the activity and shows it as h:mm.
 */
package com.callatia.app;

import android.widget.SeekBar;
import android.widget.TextView;

class TimeSeekListener implements SeekBar.OnSeekBarChangeListener{

	final NewThreadActivity activity;
	final TextView view;

	TimeSeekListener(NewThreadActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.timeStep = progress;
		// For example, progress 6 gives 6 / 4 + 1 = 2 hours and 6 % 4 * 15 = 30 minutes, shown as
		// "2:30". Progress 0 gives "1:0", which the padding below turns into "1:00".
		activity.hours = (progress/4)+1; // min 1 hr
		activity.minutes = (progress%4)*15;
		view.setText(activity.hours+":"+activity.minutes); 
		if(activity.minutes < 10){
			view.setText(activity.hours+":0"+activity.minutes);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
}
