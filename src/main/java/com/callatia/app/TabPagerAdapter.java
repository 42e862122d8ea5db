/*
 * Keeps the action bar tabs and a ViewPager in step and supplies each tab's fragment. addTab
 * records a TabInfo in the tabs list, tags the tab with the same object and gives it an icon-font
 * label. The pager creates fragments through getItem, using the tab's position. A tab click moves
 * the pager, and a page change selects the matching tab and sets MainActivity.actionTitle. The
 * constructor registers this object as the pager's adapter and page listener.
 */
package com.callatia.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter
	implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
	/**
	 * Constructor
	 */
	public TabPagerAdapter(Activity activity, ViewPager pager, int containerId) {
		super(activity.getFragmentManager());
		this.containerId = containerId;
		this.activity = activity;
		actionBar = activity.getActionBar();
		this.pager = pager;
		this.pager.setAdapter(this);
		this.pager.setOnPageChangeListener(this);
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo info = tabs.get(position);
		// Creates a new fragment from the class name and the stored arguments.
		// FragmentPagerAdapter calls this only when it has no fragment for that position yet.
		return Fragment.instantiate(activity, info.fragmentClass.getName(), info.arguments);
	}

	/**
	 * The fragment of the tab at this position, once the pager has added it.
	 */
	public Fragment getFragment(int position) {
		// Returns the first fragment whose exact class equals the tab's class; a subclass does not
		// match. Returns null if the pager has not added that fragment yet.
		for (Fragment fragment : activity.getFragmentManager().getFragments()) {
			if (fragment.getClass() == tabs.get(position).fragmentClass) {
				return fragment;
			}
		}
		return null;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Adds a tab to the tab navigator
	 */
	public void addTab(ActionBar.Tab tab, Class fragmentClass, Bundle arguments, int textIcon, int tabColor) {
		TabInfo tabInfo = new TabInfo(fragmentClass, arguments);
		tab.setTag(tabInfo);
		// textIcon is a string resource id. It is shown in the icon typeface, so the glyph acts as
		// the tab's icon.
		View customActionBarView = LayoutInflater.from(activity).inflate(R.layout.tab, null);
		TextView mTitleTextView = (TextView) customActionBarView.findViewById(R.id.action_custom_title);
		mTitleTextView.setText(textIcon);
		mTitleTextView.setTextColor(tabColor);
		mTitleTextView.setTypeface(AppUtils.iconTypeface);
		mTitleTextView.setGravity(Gravity.CENTER);
		tab.setCustomView(customActionBarView);
		tab.setTabListener(this);
		// The tab is added to the list before actionBar.addTab, because adding the first tab can
		// select it. That fires onTabSelected, which looks up the tag in this list.
		tabs.add(tabInfo);
		actionBar.addTab(tab);
		// Makes the pager call getCount again and pick up the new tab.
		notifyDataSetChanged();
	}

	@Override
	public void onPageSelected(int position) {
		// If this tab is already selected, the call reaches the empty onTabReselected, so the tab
		// and page listeners do not call each other in a loop. The titles are fixed to positions 0
		// to 3, so tabs must be added in that order; a higher position leaves the title unchanged.
		actionBar.setSelectedNavigationItem(position);
		if(position == 0){
			MainActivity.actionTitle.setText("Friend Threads");
		}
		if(position == 1){
			MainActivity.actionTitle.setText("Your Threads");
		}
		if(position == 2){
			MainActivity.actionTitle.setText("Friends");
		}
		if(position == 3){
			MainActivity.actionTitle.setText("History");
		}
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The pager is moved first by the tab's position and then by the list index whose TabInfo
		// is identical to the tab's tag. When every tab came through addTab, both give the same
		// page.
		pager.setCurrentItem(tab.getPosition());
		
		Log.v("TAG", "clicked");
		
		Object tag = tab.getTag();
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i) == tag) {
				pager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	private final int containerId;
	private final Activity activity;
	private final ActionBar actionBar;
	private final ViewPager pager;
	/**
	 * Order in this list is the pager position order.
	 */
	private ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

}
