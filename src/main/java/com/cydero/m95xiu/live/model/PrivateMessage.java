/*
 * Parses one chat line into final fields in its constructor; sender and target go through
 * AudienceUser.parse from nested objects.
 */
package com.cydero.m95xiu.live.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

import lib.json.JsonObject;

/** A chat line (socket event 4). Scope 0 is the public chat, 1 a whisper; type 3 tells that the target left. */
public class PrivateMessage {

    private final int type;
    private final int scope;
    private final AudienceUser sender;
    private final AudienceUser target;
    private final String content;

    public PrivateMessage(JsonObject json) {
        // type and scope are read from separate keys, and nothing here combines them.
        type = json.optInt("type");
        scope = json.optInt("scope");
        sender = AudienceUser.parse(json.optJsonObject("sender"));
        target = AudienceUser.parse(json.optJsonObject("target"));
        content = json.optString("content");
    }

    public int getType() {
        return type;
    }

    public int getScope() {
        return scope;
    }

    public AudienceUser getSender() {
        return sender;
    }

    public AudienceUser getTarget() {
        return target;
    }

    public String getContent() {
        return content;
    }
}
