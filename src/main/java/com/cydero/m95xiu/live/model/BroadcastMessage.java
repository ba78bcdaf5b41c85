/*
 * Parses one broadcast from a JSON object in its constructor. parse and parseBody build the same
 * thing and differ only in which object the caller passes. Every field but type is final, so only
 * the type can change after parsing.
 */
package com.cydero.m95xiu.live.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

import lib.json.JsonObject;

/**
 * A broadcast: system (socket event 11, read from the body itself; types 1, 3, 5, 6) or a user's paid one
 * (event 12, read from its msg; result 1 sent, 3 too few coins, 4 banned, 5 no right). For types 1 and 6
 * the content is itself JSON, {"acount":n,"gift_id":id}.
 */
public class BroadcastMessage {

    private int type;
    private final int result;
    private final String content;
    private final AudienceUser sender;
    private final AudienceUser receiver;

    private BroadcastMessage(JsonObject json) {
        type = json.optInt("type");
        result = json.optInt("result");
        // Kept as raw text; for the types that carry JSON, the caller parses it again.
        content = json.optString("content");
        sender = AudienceUser.parse(json.optJsonObject("sender"));
        receiver = AudienceUser.parse(json.optJsonObject("receiver"));
    }

    public static BroadcastMessage parse(JsonObject msg) {
        return new BroadcastMessage(msg);
    }

    public static BroadcastMessage parseBody(JsonObject body) {
        return new BroadcastMessage(body);
    }

    public int getType() {
        return type;
    }

    /**
     * The only setter, letting a caller relabel a message after parsing.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public String getContent() {
        return content;
    }

    public AudienceUser getSender() {
        return sender;
    }

    public AudienceUser getReceiver() {
        return receiver;
    }
}
