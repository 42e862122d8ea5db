/*
 * Holds the friends' threads in one static list shared across the app: loadThreads fetches them
 * for MainActivity.session, sortThreads reorders them, and the ticker started by startTicker calls
 * tickAll once a second. Lookups go by thread id or by position, and reload swaps in a newly
 * loaded and sorted list.
 */
package com.callatia.app;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Static list of the open threads of the logged-in user's friends, kept in ascending sortValue
 * order.
 */
public class ThreadRegistry {
	
	public static ArrayList threads = new ArrayList();
	
	public static void reload(){
		threads = loadThreads();
		sortThreads();
	}
	
	/**
	 * Each construction reloads the list and starts another ticker thread.
	 */
	public ThreadRegistry(){
		threads = loadThreads();
		sortThreads();
		startTicker();
	}
	
	public static void updateThread(int tid){		
		int ind = 0;
		
		for(int i = 0; i < threads.size(); i++){
			if(((ForumThread)threads.get(i)).getId() == tid)
				ind = i;
		}
		((ForumThread)threads.get(ind)).setPosts(AppState.getPostList(tid));
		((ForumThread)threads.get(ind)).refresh();
	}
	
	public static int getThreadIdAt(int pos){
		return ((ForumThread)threads.get(pos)).getId();
	}
	
	public static void startTicker(){
		TickerThread tt = new TickerThread();
		tt.start();
	}
	
	public static ForumThread findThread(int tid){
		ForumThread th = null;
		
		// Scanning from the end and keeping the last match seen returns the lowest-index thread
		// with that id, or null when none matches.
		for(int i = (threads.size() - 1); i >= 0; i--){
			th = (((ForumThread)threads.get(i)).getId() == tid)
					? (ForumThread)threads.get(i)
						: th;
		}
		return th;
	}
	
	public static void tickAll(){
		Iterator<ForumThread> itr = threads.iterator();
		
		while (itr.hasNext()){
			ForumThread tk = itr.next();
			tk.tick();			
		}
	}
	
	public static int countThreadsBy(int uid){
		int c = 0;
		
		for(int i = (threads.size() - 1); i >= 0; i--){
			c = (((ForumThread)threads.get(i)).getAuthorId() == uid)
					? (c + 1)
						: c;
		}
		
		return c;
	}
	
	// selection sort: each pass picks the smallest remaining thread
	public static void sortThreads(){
		ArrayList sorted = new ArrayList();
		
		for(int h = 0; h < threads.size(); h++){
			// The strict less-than means threads with equal sortValue keep their original order,
			// since the earlier index is picked first.
			int min = 999999;
			int ind = 0;
			
			for(int i = 0; i < threads.size(); i++){
				if((((ForumThread)threads.get(i)).sortValue < min) && !sorted.contains(threads.get(i))){
					min = ((ForumThread)threads.get(i)).getSortValue();
					ind = i;
				}
			}
			sorted.add(threads.get(ind));
		}
		
		threads = sorted;
	}
	
	public static ArrayList loadThreads(){
		// Needs MainActivity.session to be set.
		return AppState.getFriendThreads(MainActivity.session.getId());
	}
}
