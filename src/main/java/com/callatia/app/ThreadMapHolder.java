/*
 * Creating an instance replaces the static threadMap with a new empty map. Until an instance is
 * created, threadMap is null.
 */
package com.callatia.app;

import java.util.HashMap;

public class ThreadMapHolder {
	
	public static HashMap<Integer, ForumThread> threadMap;
	
	public ThreadMapHolder(){
		threadMap = new HashMap<Integer, ForumThread>();
	}

}
