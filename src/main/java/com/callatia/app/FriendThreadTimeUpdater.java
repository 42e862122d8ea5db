package com.callatia.app;

import android.widget.TextView;

/**
 * Updates the time-left display for the thread, and switches it to the accent
 * color once little time remains.
 */
class FriendThreadTimeUpdater implements Runnable {

	final FriendThreadHolder holder;

	// Specify the holder to associate this runnable with.
	FriendThreadTimeUpdater(FriendThreadHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// Runs on the UI thread because it reads and writes views.
		TextView tv = (TextView) this.holder.activity
				.findViewById(R.id.view_friend_thread_time_left);

		int seconds = this.holder.activity.thread.getSecondsLeft();

		String time = AppUtils.formatTime(seconds);

		// Zero or negative seconds show a fixed message instead of the formatted time.
		String timeOutText = seconds <= 0 ? "Time is up!" : time;

		tv.setText(timeOutText);

		// Only sets the accent color; nothing here sets it back, so the label and icon stay
		// accented.
		if (seconds < AppUtils.getWarningSeconds(5)) {
			tv.setTextColor(this.holder.activity.getResources().getColor(
					R.color.accent_color));

			tv = (TextView) this.holder.activity
					.findViewById(R.id.view_friend_thread_time_left_icon);
			tv.setTextColor(this.holder.activity.getResources().getColor(
					R.color.accent_color));
		}
	}
}
