/*
 * Holds the three strings of one event; nothing in this class sets them, and the getters return
 * whatever was put in.
 */
package com.cydero.m95xiu.bean;

/**
 * A running event of the app, as the server would announce it: the picture of its button in the
 * room, its title and its page.
 */
public class LiveEventInfo {
	private String imageUrl;
	private String title;
	private String url;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
