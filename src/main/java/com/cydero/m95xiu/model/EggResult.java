/*
 * Parses the event's object into four final fields at construction; the user part is handed to
 * AudienceUser.parse as given.
 */
package com.cydero.m95xiu.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

import lib.json.JsonObject;

/** What a golden egg gave (socket event 37): result 1 won count of the gift giftId; the user carries their coins. */
public class EggResult {

    private final int result;
    private final AudienceUser user;
    private final int giftId;
    private final int count;

    public EggResult(JsonObject json) {
        // The object must not be null, because every field is read from it at once.
        result = json.optInt("result");
        user = AudienceUser.parse(json.optJsonObject("user"));
        // This key is camel-case, giftId, unlike the snake-case keys of the other models, so it
        // must match the event exactly.
        giftId = json.optInt("giftId");
        count = json.optInt("count");
    }

    public int getResult() {
        return result;
    }

    public AudienceUser getUser() {
        return user;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getCount() {
        return count;
    }
}
