/*
 * The constructor reads the id, name, leader, member count and reputation from the JSON object,
 * and those fields never change afterwards. Rank, sign-in count, news count and today's sign-in
 * start at 0 or false and are filled in later through their setters.
 */
package com.cydero.m95xiu.bean;

import lib.json.JsonObject;

/** A family's page: its name, leader, members and reputation, its rank, and today's sign-ins. */
public class FamilyDetail {
    private final String familyId;
    private final String familyName;
    private final String leader;
    private final int memberCount;
    private final int reputation;
    /**
     * Unlike the fields above, these are filled in only through the setters below.
     */
    private int orderCount;
    private int signCount;
    private int pushNewsCount;
    private boolean signedToday;

    public FamilyDetail(JsonObject json) {
        familyId = json.optString("family_id");
        familyName = json.optString("family_name");
        leader = json.optString("leader");
        memberCount = json.optInt("member_count");
        reputation = json.optInt("reputation");
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getLeader() {
        return leader;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getReputation() {
        return reputation;
    }

    /** The family's place in the reputation chart. */
    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /** How many members signed in today. */
    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public void setPushNewsCount(int pushNewsCount) {
        this.pushNewsCount = pushNewsCount;
    }

    public boolean isSignedToday() {
        return signedToday;
    }

    public void setSignedToday(boolean signedToday) {
        this.signedToday = signedToday;
    }
}
