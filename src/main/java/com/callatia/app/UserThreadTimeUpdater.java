/*
 * UI-thread step, posted about once a second by UserThreadTimerThread, that sets the thread's
 * status text. Once the seconds left fall below the warning threshold, it turns the text and its
 * icon the accent color.
 */
package com.callatia.app;

import android.widget.TextView;

class UserThreadTimeUpdater implements Runnable {

	final UserThreadTimerThread timer;

	UserThreadTimeUpdater(UserThreadTimerThread timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		TextView tv = (TextView) this.timer.activity
				.findViewById(R.id.view_user_thread_time_left);

		int seconds = this.timer.activity.thread.getSecondsLeft();

		String time = AppUtils.formatTime(seconds);

		String timeOutText = this.timer.activity.thread.getSecondsLeft() <= 0 ? "Time's up!"
				: time;

		// The winner id picks the text. A value of -1 shows "Voting", any value above 0 shows
		// "Winner Chosen", and any other value shows the time or "Time's up!". For example, id 0
		// with 0 seconds left gives "Time's up!".
		String finalText = this.timer.activity.thread.getWinnerId() == -1 ? "Voting"
				: timeOutText;

		finalText = this.timer.activity.thread.getWinnerId() > 0 ? "Winner Chosen"
				: finalText;

		tv.setText(finalText);

		if (seconds < AppUtils.getWarningSeconds(5)) {
			tv.setTextColor(this.timer.activity.getResources().getColor(
					R.color.accent_color));

			tv = (TextView) this.timer.activity
					.findViewById(R.id.view_user_thread_time_left_icon);
			tv.setTextColor(this.timer.activity.getResources().getColor(
					R.color.accent_color));
		}
	}
}
