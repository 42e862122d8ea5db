/*
 * Per-card background thread that posts a TimeUpdater to the UI thread once a second; it stops for
 * good once interrupted or once MainActivity.paused is seen set.
 */
package com.callatia.app;

import android.view.View;

class ThreadTimeUpdater extends Thread{
	final ForumThread thread;
	final MainActivity activity;
	final FriendThreadsFragment fragment;
	final View view;
	
	ThreadTimeUpdater(FriendThreadsFragment frag, MainActivity act, View vw, ForumThread th){
		fragment = frag;
		activity = act;
		view = vw;
		thread = th;
	}
	
	@Override
	public void run(){
		try {
			while(!this.isInterrupted() && !MainActivity.paused){
				activity.runOnUiThread(new TimeUpdater(this));
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
