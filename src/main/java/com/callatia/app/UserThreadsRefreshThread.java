/*
 * Away from the UI thread, reloads everything through MainActivity.refreshAll, then posts a
 * UserThreadsRefreshUiRunnable to the fragment's activity.
 */
package com.callatia.app;

class UserThreadsRefreshThread extends Thread {

	final UserThreadsRefreshListener listener;

	UserThreadsRefreshThread(UserThreadsRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		MainActivity main = (MainActivity) listener.fragment.getActivity();
		MainActivity.refreshAll();
		main.runOnUiThread(new UserThreadsRefreshUiRunnable(main));
	}
}
