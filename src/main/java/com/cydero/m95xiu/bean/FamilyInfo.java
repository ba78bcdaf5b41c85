/*
 * Wraps a JsonObject and reads each value from it on every getter call, so later changes to that
 * object show through. The private constructor makes parse the only way to build one. Callers must
 * check for null.
 */
package com.cydero.m95xiu.bean;

import android.text.TextUtils;

import lib.json.JsonObject;

/**
 * A family as the reputation chart and a user's profile show it: name, icon, mark, reputation and
 * rank, and the profile user's place in it.
 */
public class FamilyInfo {
    private final JsonObject data;

    private FamilyInfo(JsonObject json) {
        data = json;
    }

    /** Null for a missing object or one without a family id. */
    public static FamilyInfo parse(JsonObject json) {
        // Any family_id that TextUtils.isEmpty rejects gives null, even when all the other keys
        // are present.
        return json == null || TextUtils.isEmpty(json.optString("family_id")) ? null : new FamilyInfo(json);
    }

    public String getFamilyId() {
        return data.optString("family_id");
    }

    public String getFamilyName() {
        return data.optString("family_name");
    }

    public String getIconUrl() {
        return data.optString("icon");
    }

    public int getReputation() {
        return data.optInt("reputation");
    }

    public int getRank() {
        return data.optInt("rank");
    }

    /** 2 is a member. */
    public int getMemberStatus() {
        return data.optInt("member_status");
    }

    /** 1 is a founded family. */
    public int getFamilyStatus() {
        return data.optInt("family_status");
    }

    public int getMarkLevel() {
        return data.optInt("mark_level");
    }

    public String getMarkText() {
        return data.optString("mark_text");
    }
}
