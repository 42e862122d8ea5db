/*
 * Mutable holder for one list row: id, score, title, subtitle and image. Every item starts
 * unselected, and callers change selected directly.
 */
package com.callatia.app;

import android.graphics.Bitmap;

public class ListItem {

	public int id;
	public int score;
	public String title;
	public String subtitle;
	public Bitmap image; 
	public boolean selected;

	public ListItem(int id, int score, String title, String subtitle, Bitmap image){
		this.id = id;
		this.score = score;
		this.title = title;
		this.subtitle = subtitle;
		this.image = image;
		this.selected = false;
	}

	public String getTitle(){
		return title;
	}

	public int getScore(){
		return score;
	}
}
