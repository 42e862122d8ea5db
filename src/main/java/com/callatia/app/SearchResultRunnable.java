/*
 * UI-thread step after a search: it adds a row for a found user and always marks the search done.
 */
package com.callatia.app;

class SearchResultRunnable implements Runnable {

	final SearchTask task;
	final User user;

	SearchResultRunnable(SearchTask task, User user) {
		this.task = task;
		this.user = user;
	}

	@Override
	public void run() {
		// An unknown name adds no row.
		if (user != null) {
			task.activity.addFriendRow(user);
		}
		task.activity.showDone();
	}
}
