package com.cydero.m95xiu.model;

import lib.json.JsonObject;

/**
 * A user's post (动态): who wrote it, its text and its comment count.
 */
public class DynamicInfo {
    private int id;
    private String nickName;
    private String content;
    private int commentCount;

    public DynamicInfo(JsonObject json) {
        id = json.optInt("id");
        nickName = json.optString("nickname");
        content = json.optString("content");
        commentCount = json.optInt("comment_count");
    }

    public int getId() {
        return id;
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
}
