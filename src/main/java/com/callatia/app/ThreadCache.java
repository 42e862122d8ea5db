/*
 * Static in-memory list of the user's archived threads. It is fetched from AppState, zero-post
 * threads are removed, and sortThreads trims and orders it. Constructing an instance, as
 * LoadThread does, or calling reload refills it.
 */
package com.callatia.app;

import java.util.ArrayList;

public class ThreadCache {

	public static ArrayList<ForumThread> threads = new ArrayList<ForumThread>();
	/**
	 * This limit is measured past a thread's end. 4 days is 345600 seconds, so sortThreads drops
	 * threads whose secondsLeft is below -345600.
	 */
	public static int maxAgeDays = 4;
	
	public ThreadCache(){
		threads = fetchThreads();
		sortThreads();
	}

	public static int getThreadIdAt(int index){
		return (threads.get(index)).threadId;
	}
	
	public static void reload(){
		threads = fetchThreads();
		sortThreads();
	}
	
	public static void addThread(ForumThread thread){
		threads.add(thread);
		sortThreads();
	}
	
	/// given a threadId returns a forumthread object
	public static ForumThread findThread(int threadId){
		ForumThread outThread = null;
		for(int i = 0; threads.size() > i; i++){
			// The whole list is scanned, so if ids repeat the last match is returned. It returns
			// null when nothing matches.
			outThread = (threads.get(i)).threadId == threadId ? threads.get(i) : outThread;
		}  
		return outThread;
	}
	
	/// downloads the archived threads
	public static ArrayList<ForumThread> fetchThreads(){
		ArrayList<ForumThread> outThreads = new ArrayList<ForumThread>();
		// Makes up to four attempts and stops at the first result that is not null.
		for(int attempts = 0; attempts < 4; attempts++){
			outThreads = AppState.getArchivedThreads(MainActivity.session.getId());			
			if(outThreads != null) attempts = 4;
		}
		
		/// remove zero post threads
		for(int i = outThreads.size()-1; i >= 0; i--){
			if((outThreads.get(i)).getPostCount() <= 0){
				outThreads.remove(i);
			}
		}
		
		return outThreads;
	}

	/// drops threads that ended more than maxAgeDays ago and sorts the rest by ascending (secondsLeft)
	public static void sortThreads(){
		ArrayList<ForumThread> sorted = new ArrayList<ForumThread>();

		for(int i = threads.size()-1; i >= 0; i--){
			// For example, -400000 is below -345600 and is removed, while -300000 is kept.
			if(((threads.get(i)).secondsLeft < -maxAgeDays*24*60*60)){
				threads.remove(i);
			}
		}
		
		
		// Selection sort: each pass picks the smallest secondsLeft not yet in sorted. Ended
		// threads are negative, so the one that ended longest ago comes first; for example,
		// -300000 comes before -1000.
		for(int u = 0; u < threads.size(); u++){
			int lowestTime = 9999999;
			int selected = 0;
			for(int i = 0; i < threads.size(); i++){
				if((threads.get(i)).secondsLeft < lowestTime){
					if(!sorted.contains(threads.get(i))){
						lowestTime = (threads.get(i)).getSecondsLeft();
						selected = i; 
					}
				}
			}
			sorted.add(threads.get(selected));
		}
		threads = sorted;
	}

}
