/*
 * Shows the user's archived threads as a stack of cards that is positioned by hand inside a
 * RelativeLayout and built from ThreadCache.threads. loadThreads inflates one item per thread and
 * fills in the author, the title, the days since the thread ended and the avatar. It estimates
 * each card's height from the measured width of the title and places each card with a top margin
 * equal to the running total of heights. The SwipeRefreshLayout is kept static so that
 * ActivityRefreshRunnable can stop its spinner once a RefreshThread finishes.
 */
package com.callatia.app;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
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

public class HistoryFragment extends Fragment {

	/**
	 * This is static, so it always holds the layout from the fragment that most recently called
	 * setupRefresh.
	 */
	public static SwipeRefreshLayout refreshLayout;
	
	public void setupRefresh(){
		refreshLayout = (SwipeRefreshLayout)getActivity().findViewById(R.id.history_refresh);
        refreshLayout.setColorScheme(R.color.refresh_1, R.color.refresh_2,
                R.color.refresh_3, R.color.refresh_4);
        
        // Each pull starts a RefreshThread through RefreshListener. The spinner keeps showing
        // until ActivityRefreshRunnable calls setRefreshing(false).
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
	}
	
	
	public void loadThreads(MainActivity mainActivity) {
		// lists the archived threads
		ArrayList<ForumThread> threadsList = ThreadCache.threads;

		RelativeLayout mainView = (RelativeLayout) mainActivity
				.findViewById(R.id.history_threads);
		// The container is cleared first, so a reload replaces the cards instead of stacking a
		// second copy under the old ones.
		mainView.removeAllViews();

		LayoutInflater inflater = mainActivity.getLayoutInflater();

		int textSize = (int)mainActivity.getResources().getDimension(R.dimen.text_title);
		int marginDimen = (int)mainActivity.getResources().getDimension(R.dimen.rectangle_list_margin);
		// This is the running top offset in pixels. Each card is placed at this offset, which then
		// grows by that card's height plus marginDimen.
		int curHeight = 0; // keep track of the current height of the items

		long startTime = System.currentTimeMillis();

		for (int i = 0; i < threadsList.size(); i++) {
			ForumThread curThread = threadsList.get(i);
			View view = inflater.inflate(R.layout.thread_list_item_history, null);

			TextView textView = (TextView) view
					.findViewById(R.id.history_list_item_author);
			textView.setText(MainActivity.session.getName());

			textView = (TextView) view.findViewById(R.id.history_list_item_title);
			textView.setText("\"" + curThread.title + "\"");

			Rect bounds = new Rect();
			Paint textPaint = new Paint();
			textPaint.setTextSize(textSize);
			// Measures the pixel width of the quoted title at the title text size, using a Paint
			// with default settings.
			textPaint.getTextBounds(textView.getText().toString(), 0, textView.getText().toString().length(), bounds);

			// estimated number of lines the title takes
			int preciseLines = bounds.width()/(AppUtils.screenWidth-190);
			// Integer division rounds down, so one line is added. For example, a title 900 px wide
			// on a 720 px screen gives 900 / 530 = 1, so lines = 2.
			int lines = preciseLines+1;
			
			textView = (TextView) view.findViewById(R.id.history_list_item_time);
			textView.setText("3d");

			textView = (TextView) view.findViewById(R.id.history_list_item_author);
			textView.setText(curThread.getAuthorName());

			textView = (TextView) view.findViewById(R.id.history_list_item_title);
			textView.setTypeface(AppUtils.titleTypeface);
			
			textView = (TextView) view.findViewById(R.id.history_list_item_time);
			textView.setTypeface(AppUtils.titleTypeface);
			
			// secondsLeft is negative once a thread has ended, so the negated whole-day count is
			// the number of days since it ended. For example, -259200 shows "3d", and -100000 /
			// 86400 truncates to -1, which shows "1d".
			textView.setText(Integer.toString(-(curThread.secondsLeft/86400))+"d");

			textView = (TextView) view.findViewById(R.id.history_list_item_time_icon);
			textView.setTypeface(AppUtils.iconTypeface);

			textView = (TextView) view.findViewById(R.id.history_list_item_author);
			textView.setTypeface(AppUtils.titleTypeface);

			// The avatar belongs to the session user when they wrote the thread. Otherwise it
			// belongs to the user that session.findUser returns for the author id.
			User curUser = MainActivity.session;
			if(curThread.getAuthorId() != MainActivity.session.getId()){
				curUser = MainActivity.session.findUser(curThread.getAuthorId());
			}

			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.history_list_item_progress);
			ImageView imageView = (ImageView) view.findViewById(R.id.history_list_item_pic);
			// AQuery loads the picture URL into imageView and shows progressBar while loading. The
			// arguments turn on memory and file caching, pass 0 as the target width, and use
			// default_user_image as the fallback.
			AQuery imageLoader = new AQuery(mainActivity)
			.id(imageView)
			.progress(progressBar);
			imageLoader.image(curUser.getPictureUrl(), true, true, 0,
					R.drawable.default_user_image);

			Button threadButton = (Button) view
					.findViewById(R.id.history_list_item_button);


			// The button text stores the list index i, and HistoryButtonListener parses it back to
			// pick the thread.
			threadButton.setText(Integer.toString(i));
			threadButton
			.setOnClickListener(new HistoryButtonListener(this, mainActivity,
					threadButton));

			View rectangle = view.findViewById(R.id.history_list_rect);
			
			// Card height is the base rectangle height, plus lines times the title text size, plus
			// two card margins. For example, 100 + 2 * 40 + 2 * 8 = 196 px.
			int itemHeight = (int) mainActivity.getResources().getDimension(R.dimen.rectangle_list_height)+(lines*textSize)+((int)(mainActivity.getResources().getDimension(R.dimen.card_margin))*2);
			
			RelativeLayout.LayoutParams rectParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, itemHeight);
			rectangle.setLayoutParams(rectParams);

			// Layout params: left, top, right, bottom
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Only the top margin is set. With no relative rules, every child sits at the top of
			// the container, so this offset alone decides where the card goes.
			params.setMargins(0, curHeight, 0, 0);
			view.setLayoutParams(params);

			mainView.addView(view, params);

			curHeight += itemHeight;
			curHeight += marginDimen;
		}
		// The empty-list note is hidden only when there is at least one thread. This code never
		// makes it visible again.
		if (threadsList.size() > 0) {
			TextView textView = (TextView) mainActivity
					.findViewById(R.id.history_threads_note);
			textView.setVisibility(View.INVISIBLE);
		}

		// Logs how many milliseconds it took to build the list.
		AppUtils.log("Time, History = "+(System.currentTimeMillis() - startTime));
		
	}

	public void setActionBarLogo() {
		ActionBar actionBar = getActivity().getActionBar();
		BitmapDrawable logo = AppUtils.getLogo();
		assert actionBar != null;
		actionBar.setLogo(logo);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after the activity has its content view, so history_threads and
		// history_refresh can be found. The list is built before refresh is wired.
		loadThreads((MainActivity) getActivity());
		TextView textView = (TextView) getActivity().findViewById(R.id.history_threads_note);
		textView.setTypeface(AppUtils.mainTypeface);
		setupRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The logo is set only when AppUtils.showLogo is on.
		if (AppUtils.showLogo) {
			setActionBarLogo();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		View rootView = inflater.inflate(R.layout.fragment_history, container,
				false);
		return rootView;
	}
}
