/*
 * Reads every field of a rally call from its JSON once, in the constructor; the object cannot
 * change afterwards.
 */
package com.cydero.m95xiu.live.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

import lib.json.JsonObject;

/** A family rally call (socket event 34): the member who sent it to the family, in the anchor's room. */
public class FamilyInfo {

    /**
     * result is stored as sent; this class gives its values no meaning.
     */
    private final int result;
    private final int familyId;
    private final String message;
    private final AudienceUser sender;
    private final AudienceUser anchor;

    public FamilyInfo(JsonObject json) {
        result = json.optInt("result");
        familyId = json.optInt("familyId");
        message = json.optString("message");
        // sender and anchor both go through AudienceUser.parse, each from its own nested object.
        sender = AudienceUser.parse(json.optJsonObject("sender"));
        anchor = AudienceUser.parse(json.optJsonObject("anchor"));
    }

    public int getResult() {
        return result;
    }

    public int getFamilyId() {
        return familyId;
    }

    public String getMessage() {
        return message;
    }

    public AudienceUser getSender() {
        return sender;
    }

    public AudienceUser getAnchor() {
        return anchor;
    }
}
