/*
 * Parses a row's string fields into ids, title, end time, and the optional post count, winner and
 * image. It keeps a seconds-left value that tick recomputes from the clock. sortValue is set once,
 * from the seconds left at construction. refresh replaces the post count with the size of the list
 * passed to setPosts.
 */
package com.callatia.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A photo thread, built from one of the thread tasks' rows. Times are epoch seconds, shared with
 * the server through the machine's clock.
 */
public class ForumThread {

	public static int postLimit = 10;

	public int threadId;
	public String title;
	/** Seconds until the end, negative once ended; set at load and by each tick. */
	public int secondsLeft;
	public int sortValue;
	public int pickedWinnerId;

	private final int authorId;
	private final long endTime;
	private int postCount;
	/** The winner's user id from the server, 0 for none. */
	private final int winnerId;
	private final String winnerImage;
	private ArrayList<ListItem> posts = new ArrayList<ListItem>();

	public ForumThread(HashMap<String, String> row) {
		threadId = Integer.parseInt(row.get("tid"));
		title = row.get("t_title");
		authorId = Integer.parseInt(row.get("author_id"));
		endTime = Long.parseLong(row.get("end_time"));
		// post_count and winner_id are optional and become 0 when absent; img_url may be null.
		postCount = row.containsKey("post_count") ? Integer.parseInt(row.get("post_count")) : 0;
		winnerId = row.containsKey("winner_id") ? Integer.parseInt(row.get("winner_id")) : 0;
		winnerImage = row.get("img_url");
		tick();
		// Copied once, so later ticks leave the sort value unchanged.
		sortValue = secondsLeft;
	}

	public void tick() {
		secondsLeft = getSecondsLeft();
	}

	public int getSecondsLeft() {
		// With an end of 1600 and a clock of 1000 this gives 600; at 1700 it gives -100.
		return (int) (endTime - System.currentTimeMillis() / 1000);
	}

	public int getSortValue() {
		return sortValue;
	}

	public int getId() {
		return threadId;
	}

	public String getTitle() {
		return title;
	}

	public int getAuthorId() {
		return authorId;
	}

	public String getAuthorName() {
		// Blocks on a server fetch when the author is neither the session user nor one of their
		// friends.
		return MainActivity.session.findUser(authorId).getName();
	}

	public int getPostCount() {
		return postCount;
	}

	public ListItem getPost(int index) {
		return posts.get(index);
	}

	public void setPosts(ArrayList<ListItem> posts) {
		this.posts = posts;
	}

	/** Takes the count from the loaded posts and the time left from the clock. */
	public void refresh() {
		postCount = posts.size();
		tick();
	}

	/** -1 once time is up with no winner, the winner's id once chosen, else 0. */
	public int getWinnerId() {
		// With winnerId 0 and 5 seconds past the end this gives -1; with winnerId 9 it gives 9 at
		// any time.
		return winnerId == 0 && getSecondsLeft() <= 0 ? -1 : winnerId;
	}

	public ListItem getWinnerPost() {
		// The thread id fills the post-id slot and the title fills the name slot.
		return new ListItem(threadId, winnerId, title, winnerImage, null);
	}
}
