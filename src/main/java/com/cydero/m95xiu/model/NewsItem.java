/*
 * Parses one notification category from JSON; only the unread count can change afterwards, so it
 * can be cleared without fetching again.
 */
package com.cydero.m95xiu.model;

import lib.json.JsonObject;

/**
 * One category of the user's notifications (type 1 system, 2 party): its title, latest notice and
 * unread count.
 */
public class NewsItem {
    private int type;
    private String title;
    private String content;
    private int unreadCount;

    public NewsItem(JsonObject json) {
        type = json.optInt("type");
        title = json.optString("title");
        content = json.optString("content");
        unreadCount = json.optInt("unread_count");
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Local only: setting 0 after the category is read keeps this copy at 0 until the next fetch
     * replaces the item.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
