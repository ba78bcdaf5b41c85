/*
 * Wraps the server's family JSON without copying it. Getters read keys on each call and setters
 * write into the same object, so toJson returns the live object with any changes, and
 * UserInfo.toJson can save them.
 */
package com.cydero.m95xiu.model;

import lib.json.JsonObject;

/**
 * The family the user belongs to or has applied to, with the user's place in it.
 */
public class UserFamily {
    /**
     * The same reference the caller passed in, so the caller's JSON sees every setter's write.
     */
    private final JsonObject data;

    public UserFamily(JsonObject json) {
        data = json;
    }

    public JsonObject toJson() {
        return data;
    }

    public String getFamilyId() {
        return data.optString("family_id");
    }

    /** 1 is the family's leader. */
    public int getLeaderFlag() {
        return data.optInt("leader_flag");
    }

    /** 0 none, 1 member, 2 applied. */
    public int getJoinState() {
        return data.optInt("join_state");
    }

    public void setJoinState(int state) {
        data.put("join_state", state);
    }

    /** A leader's family: 0 and 3 to fill in, 1 in review, 2 founded, 4 refused as a second one. */
    public int getCreateState() {
        return data.optInt("create_state");
    }

    /** How many members signed in today, as the family's page last showed it. */
    public int getSignedCount() {
        return data.optInt("signed_count");
    }

    public void setSignedCount(int count) {
        data.put("signed_count", count);
    }

    /** The user signed in today. */
    public boolean isSigned() {
        return data.optBoolean("signed");
    }

    public void setSigned(boolean signed) {
        // setSigned and setSignedCount are separate writes; a caller changing both after a sign-in
        // must call both so the two keys agree.
        data.put("signed", signed);
    }

    public int getRole() {
        return data.optInt("role");
    }
}
