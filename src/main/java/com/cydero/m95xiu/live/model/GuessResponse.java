/*
 * Parses a song-request event into final fields once. The roles of fromUser and toUser change with
 * result, so callers must read result first.
 */
package com.cydero.m95xiu.live.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

import lib.json.JsonObject;

/**
 * A song request (socket event 16). Result 1: fromUser bought it from the anchor toUser; 2: the anchor
 * (fromUser) accepted toUser's request; 3: the anchor refused it and toUser got the coins back.
 */
public class GuessResponse {

    /**
     * Any result other than 1, 2 or 3 still parses; the class itself does not check it.
     */
    private final int result;
    private final AudienceUser fromUser;
    private final AudienceUser toUser;
    private final String songName;
    private final int value;

    public GuessResponse(JsonObject json) {
        result = json.optInt("result");
        fromUser = AudienceUser.parse(json.optJsonObject("fromUser"));
        toUser = AudienceUser.parse(json.optJsonObject("toUser"));
        songName = json.optString("songName");
        value = json.optInt("value");
    }

    public int getResult() {
        return result;
    }

    public AudienceUser getFromUser() {
        return fromUser;
    }

    public AudienceUser getToUser() {
        return toUser;
    }

    public String getSongName() {
        return songName;
    }

    public int getValue() {
        return value;
    }
}
