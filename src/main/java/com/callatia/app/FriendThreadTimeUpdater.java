package com.callatia.app;

import android.widget.TextView;

/**
 * Updates the time-left display for the thread, and switches it to the accent
 * color once little time remains.
 */
class FriendThreadTimeUpdater implements Runnable {

	final FriendThreadTimerThread timer;

	// Specify the timer to associate this runnable with.
	FriendThreadTimeUpdater(FriendThreadTimerThread timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		// Runs on the UI thread because it reads and writes views.
		TextView tv = (TextView) this.timer.activity
				.findViewById(R.id.view_friend_thread_time_left);

		int seconds = this.timer.activity.thread.getSecondsLeft();

		String time = AppUtils.formatTime(seconds);

		// Zero or negative seconds show a fixed message instead of the formatted time.
		String timeOutText = seconds <= 0 ? "Time is up!" : time;

		tv.setText(timeOutText);

		// Only sets the accent color; nothing here sets it back, so the label and icon stay
		// accented.
		if (seconds < AppUtils.getWarningSeconds(5)) {
			tv.setTextColor(this.timer.activity.getResources().getColor(
					R.color.accent_color));

			tv = (TextView) this.timer.activity
					.findViewById(R.id.view_friend_thread_time_left_icon);
			tv.setTextColor(this.timer.activity.getResources().getColor(
					R.color.accent_color));
		}
	}
}
