/*
 * Copies the nickname and reputation out of one JSON member object at construction. It keeps no
 * reference to the JSON and never changes afterwards.
 */
package com.cydero.m95xiu.bean;

import lib.json.JsonObject;

/** A member on a family's page, with the reputation the member brought. */
public class FamilyMember {
    private final String nickName;
    private final int reputation;

    public FamilyMember(JsonObject json) {
        nickName = json.optString("nickname");
        reputation = json.optInt("reputation");
    }

    public String getNickName() {
        return nickName;
    }

    public int getReputation() {
        return reputation;
    }
}
