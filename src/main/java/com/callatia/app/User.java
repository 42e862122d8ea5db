/*
 * Holds a user's id, name, points, rank, picture URL and friend list. Friends are User objects
 * built with online false from the friend rows, so they never load friends of their own. refresh
 * and loadFriends block on server tasks, so they belong off the UI thread. findUser and
 * getActiveThreadCount read from the friend list and from the static thread registries.
 */
package com.callatia.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A user of the app. The signed-in user ("online") loads its friends from the server when made.
 */
public class User {

	private final int id;
	private String name;
	private int points;
	private String rank;
	private String pictureUrl;
	private ArrayList<User> friends = new ArrayList<User>();

	public User(int id, String name, int points, String rank, String pictureUrl, boolean online) {
		this.id = id;
		this.name = name;
		this.points = points;
		this.rank = rank;
		this.pictureUrl = pictureUrl;
		if (online) {
			loadFriends();
		}
	}

	/** Reloads name, points, picture and friends from the server. */
	public void refresh() {
		User fresh = AppState.getUser(id);
		name = fresh.name;
		points = fresh.points;
		rank = fresh.rank;
		pictureUrl = fresh.pictureUrl;
		loadFriends();
	}

	/**
	 * Fills a new list and assigns it at the end, so friends never shows a half-filled list. The
	 * run and the read share AppState's lock, so no other task can refill friendRows in between.
	 */
	private void loadFriends() {
		ArrayList<User> loaded = new ArrayList<User>();
		synchronized (AppState.class) {
			AppState.run(new FetchFriendsTask(), Integer.toString(id));
			for (HashMap<String, String> row : AppState.friendRows) {
				// friend_points and friend_id must be integer strings; each friend's rank is
				// worked out here from the points.
				int friendPoints = Integer.parseInt(row.get("friend_points"));
				loaded.add(new User(Integer.parseInt(row.get("friend_id")), row.get("friend_name"), friendPoints,
						LevelCalculator.getLevel(friendPoints), row.get("prof_pic"), false));
			}
		}
		friends = loaded;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRank() {
		return rank;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	/**
	 * Walks the cumulative thresholds: 25 points against 10 and then 30 gives 5. At 280 or more
	 * every threshold is passed and the method returns 0.
	 */
	public int getPointsToNextRank() {
		int next = 0;
		for (String level : LevelCalculator.RANKS) {
			next += LevelCalculator.pointsForLevel(level);
			if (points < next) {
				return next - points;
			}
		}
		return 0;
	}

	/** Open threads by this user: a friend's from the friend threads, your own from yours. */
	public int getActiveThreadCount() {
		// The loop adds the open threads this user wrote from the signed-in user's own list; ended
		// ones are not counted.
		int count = ThreadRegistry.countThreadsBy(id);
		for (ForumThread thread : UserThreadRegistry.threads) {
			if (thread.getAuthorId() == id && thread.getSecondsLeft() > 0) {
				count++;
			}
		}
		return count;
	}

	public ArrayList<User> getFriends() {
		return friends;
	}

	public User getFriend(int index) {
		return friends.get(index);
	}

	/** The friend's list index, or -1. */
	public int getFriendIndex(int userId) {
		for (int i = 0; i < friends.size(); i++) {
			if (friends.get(i).id == userId) {
				return i;
			}
		}
		return -1;
	}

	public boolean isFriend(int userId) {
		return getFriendIndex(userId) >= 0;
	}

	/** This user, a friend, or else whoever the server knows by that id. */
	public User findUser(int userId) {
		if (userId == id) {
			return this;
		}
		int index = getFriendIndex(userId);
		// An unknown id costs a blocking server fetch and gives a new User on each call.
		return index >= 0 ? friends.get(index) : AppState.getUser(userId);
	}
}
