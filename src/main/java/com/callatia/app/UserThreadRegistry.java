/*
 * The constructor only sets the user id and loads; every other member is static and works with the
 * last id that was set.
 */
package com.callatia.app;

import java.util.ArrayList;

/**
 * Static list of the signed-in user's own threads: the open ones, then the ended ones.
 */
public class UserThreadRegistry {

	public static ArrayList<ForumThread> threads = new ArrayList<ForumThread>();
	private static int userId;

	public UserThreadRegistry(int uid) {
		userId = uid;
		reload();
	}

	public static void reload() {
		// Both fetches go into a new list that is swapped in at the end, so readers keep the old
		// list until both have finished.
		ArrayList<ForumThread> loaded = AppState.fetchThreads(new FetchThreadsTask(), userId);
		loaded.addAll(AppState.fetchThreads(new FetchThreadsWithOptionalImageTask(), userId));
		threads = loaded;
	}

	public static int getThreadIdAt(int pos) {
		return threads.get(pos).getId();
	}

	/** Returns null when tid is absent. */
	public static ForumThread findThread(int tid) {
		for (ForumThread thread : threads) {
			if (thread.getId() == tid) {
				return thread;
			}
		}
		return null;
	}

	public static void updateThread(int tid) {
		// tid must be in the list; an unknown one makes findThread return null, and the next line
		// throws NullPointerException.
		ForumThread thread = findThread(tid);
		thread.setPosts(AppState.getPostList(tid));
		thread.refresh();
	}
}
