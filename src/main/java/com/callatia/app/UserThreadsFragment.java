/*
 * Builds the user's thread cards by hand in a RelativeLayout, stacking each card by its top
 * margin. It fills in the text and loads the session user's picture through AQuery, and shows a
 * note when the list is empty. populateThreads reads UserThreadRegistry.threads, so the registry
 * must be loaded first. onActivityCreated draws once and then wires the swipe refresh to
 * UserThreadsRefreshListener.
 */
package com.callatia.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

/**
 * Lists the signed-in user's own threads as cards; a tap opens the thread, pull to refresh reloads.
 */
public class UserThreadsFragment extends Fragment {

	static SwipeRefreshLayout refreshLayout;

	public void populateThreads(MainActivity main) {
		ArrayList<ForumThread> threads = UserThreadRegistry.threads;
		RelativeLayout scr = (RelativeLayout) main.findViewById(R.id.user_threads_threads);
		// Clears earlier cards so that a repeat call redraws instead of appending.
		scr.removeAllViews();

		LayoutInflater inflater = main.getLayoutInflater();
		// A card's height is the list rectangle plus two title lines and two card margins; for
		// example 100, 20 and 8 px give 156 px.
		int height = (int) (main.getResources().getDimension(R.dimen.rectangle_list_height)
				+ main.getResources().getDimension(R.dimen.text_title) * 2
				+ main.getResources().getDimension(R.dimen.card_margin) * 2);
		int margin = (int) main.getResources().getDimension(R.dimen.rectangle_list_margin);
		// y is the top margin of the next card and grows by card height plus margin, so with 156
		// and 10 the cards sit at 0, 166 and 332.
		int y = 0;

		for (int i = 0; i < threads.size(); i++) {
			ForumThread thread = threads.get(i);
			View cv = inflater.inflate(R.layout.thread_list_item_friend, null);

			((TextView) cv.findViewById(R.id.friend_thread_list_item_author)).setText("You");
			((TextView) cv.findViewById(R.id.friend_thread_list_item_title)).setText("\"" + thread.title + "\"");
			// Time left is read from the clock when the card is drawn; zero or less shows Time's
			// up! and the text does not change afterwards.
			int secondsLeft = thread.getSecondsLeft();
			((TextView) cv.findViewById(R.id.friend_thread_list_item_time)).setText(
					secondsLeft > 0 ? AppUtils.formatTime(secondsLeft) : "Time's up!");
			((TextView) cv.findViewById(R.id.friend_thread_list_item_posts)).setText(Integer.toString(thread.getPostCount()));

			ImageView img = (ImageView) cv.findViewById(R.id.friend_thread_list_item_pic);
			ProgressBar pb = (ProgressBar) cv.findViewById(R.id.friend_thread_list_item_progress);
			// Every card shows the session user's picture, since all these threads are the user's
			// own; memory and file caching are on, and the default user image is the fallback.
			new AQuery(main).id(img).progress(pb).image(MainActivity.session.getPictureUrl(), true, true, 0, R.drawable.default_user_image);

			// the button text holds the list index read by the click listener
			Button btn = (Button) cv.findViewById(R.id.friend_thread_list_item_button);
			btn.setText(Integer.toString(i));
			btn.setOnClickListener(new UserThreadButtonListener(main, btn));

			cv.findViewById(R.id.friend_thread_list_rect).setLayoutParams(
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, y, 0, 0);
			scr.addView(cv, params);
			y += height + margin;
		}

		// INVISIBLE hides the note but keeps its space in the layout.
		main.findViewById(R.id.user_threads_note).setVisibility(threads.size() > 0 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user_threads, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Draws before the refresh layout is looked up, using whatever the registry holds at that
		// moment.
		populateThreads((MainActivity) getActivity());
		refreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.user_threads_refresh);
		refreshLayout.setColorScheme(R.color.refresh_1, R.color.refresh_2, R.color.refresh_3, R.color.refresh_4);
		refreshLayout.setOnRefreshListener(new UserThreadsRefreshListener(this));
	}
}
