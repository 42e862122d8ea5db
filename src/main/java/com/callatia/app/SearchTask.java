/*
 * Runs the id lookup and reads its flag and id under AppState's lock. It then fetches the full
 * user outside the lock and hands the result to the UI thread.
 */
package com.callatia.app;

/**
 * Looks a user up by name and shows the one result, or no row for an unknown name.
 */
class SearchTask extends Thread {

	final SearchFriendsActivity activity;
	final String name;

	SearchTask(SearchFriendsActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void run() {
		boolean found;
		int userId;
		synchronized (AppState.class) {
			AppState.run(new UserIdFetchTask(), name);
			found = AppState.userFound;
			userId = AppState.foundUserId;
		}
		User user = found ? AppState.getUser(userId) : null;
		activity.runOnUiThread(new SearchResultRunnable(this, user));
	}
}
