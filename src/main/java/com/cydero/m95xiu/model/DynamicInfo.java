/*
 * Wraps a server object and copies its fields once in the constructor. The count setters change
 * only the copied fields and leave the kept object as it arrived.
 */
package com.cydero.m95xiu.model;

import lib.json.JsonObject;

/**
 * A user's post (动态) as the server's object gives it: who wrote it, its text, its comment and praise
 * counts.
 */
public class DynamicInfo {
    /**
     * Must not be null, since the constructor reads from it at once.
     */
    private final JsonObject json;
    private int id;
    private int uid;
    private String nickName;
    private String content;
    private int commentCount;
    private int praiseCount;

    public DynamicInfo(JsonObject json) {
        this.json = json;
        id = json.optInt("id");
        uid = json.optInt("uid");
        nickName = json.optString("nickname");
        content = json.optString("content");
        commentCount = json.optInt("comment_count");
        praiseCount = json.optInt("praise_count");
    }

    public int getId() {
        return id;
    }

    /** The server's object of the dynamic, as the dynamic's page is opened with it. */
    public JsonObject toJson() {
        // Returns the stored object itself, not a copy, so the counts set later are not in it.
        return json;
    }

    /** The writer's uid. */
    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }
}
