/*
 * Parses a gift event once, in its constructor, into final fields; sender and receiver come from
 * nested objects through AudienceUser.parse.
 */
package com.cydero.m95xiu.live.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

import lib.json.JsonObject;

/**
 * A gift sent in the room (socket events 3, 26 and 31). Result 1 is sent; 2 too few coins, 4 too fast,
 * 5 withdrawn. The sender carries their new balance.
 */
public class GiftMessage {

    /**
     * Any number passes through unchanged; this class does not check it against the listed codes.
     */
    private final int result;
    private final AudienceUser sender;
    private final AudienceUser receiver;
    private final int giftId;
    private final String giftName;
    /**
     * count and combo come from separate keys and are kept apart; nothing here multiplies them.
     */
    private final int count;
    private final int combo;
    private final int value;

    public GiftMessage(JsonObject json) {
        result = json.optInt("result");
        // The new balance travels inside the sender object, so callers read it through getSender;
        // there is no field for it here.
        sender = AudienceUser.parse(json.optJsonObject("sender"));
        receiver = AudienceUser.parse(json.optJsonObject("receiver"));
        giftId = json.optInt("giftId");
        giftName = json.optString("giftName");
        count = json.optInt("count");
        combo = json.optInt("combo");
        value = json.optInt("value");
    }

    public int getResult() {
        return result;
    }

    public AudienceUser getSender() {
        return sender;
    }

    public AudienceUser getReceiver() {
        return receiver;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getCount() {
        return count;
    }

    public int getCombo() {
        return combo;
    }

    /** Coins the gifts are worth, added to the receiver's experience. */
    public int getValue() {
        return value;
    }
}
