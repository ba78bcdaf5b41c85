/*
 * One class serves both the listing and the grab events. The constructor reads every key either
 * event could carry, so a field an event lacks holds whatever the JSON reader returns for an
 * absent key. All parsed fields are final; only endTime is set later.
 */
package com.cydero.m95xiu.live.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

import lib.json.JsonObject;

/**
 * A red packet. Socket event 29 lists the packets going on (stage 0 or 1: a chat notice; stage 2: the
 * countdown in the anchor's room); events 30 and 36 answer a grab (result 1: the user won the amount).
 * The room sets the end time from the seconds left.
 */
public class RedEnvelopeInfo {

    private final int stage;
    private final int seconds;
    private final int giftId;
    private final int packetId;
    private final AudienceUser anchor;
    private final AudienceUser user;
    private final String text;
    private final int result;
    private final int amount;
    /**
     * Not read from JSON: it stays 0 until setEndTime is called, while seconds stays fixed at its
     * parsed value.
     */
    private long endTime;

    public RedEnvelopeInfo(JsonObject json) {
        stage = json.optInt("stage");
        seconds = json.optInt("seconds");
        giftId = json.optInt("giftId");
        packetId = json.optInt("packetId");
        anchor = AudienceUser.parse(json.optJsonObject("anchor"));
        user = AudienceUser.parse(json.optJsonObject("user"));
        text = json.optString("text");
        // result and amount matter only for the grab answers, but they are read for a listing too.
        result = json.optInt("result");
        amount = json.optInt("amount");
    }

    public int getStage() {
        return stage;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getPacketId() {
        return packetId;
    }

    /** The anchor whose room the packet is in. */
    public AudienceUser getAnchor() {
        return anchor;
    }

    /** Who sent the packet, or who won from it. */
    public AudienceUser getUser() {
        return user;
    }

    public String getText() {
        return text;
    }

    public int getResult() {
        return result;
    }

    public int getAmount() {
        return amount;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
