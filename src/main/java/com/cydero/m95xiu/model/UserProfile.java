/*
 * Wraps another user's profile JSON for reading only. Fields are read from the kept object on each
 * call, while the family is parsed once in the constructor. There are no setters, so a changed
 * profile needs a new instance built from a fresh reply.
 */
package com.cydero.m95xiu.model;

import lib.json.JsonObject;

import com.cydero.m95xiu.bean.FamilyInfo;

/**
 * Another user's profile as the profile page shows it, read from the server's profile answer:
 * who the user is, the levels, the cars (ids and end dates, comma-separated in the same order),
 * the family and, for an anchor, the live state and the dynamics count.
 */
public class UserProfile {
    private final JsonObject data;
    private final FamilyInfo family;

    public UserProfile(JsonObject json) {
        data = json;
        // Parsed up front, so getFamily returns the same FamilyInfo every time.
        family = FamilyInfo.parse(json.optJsonObject("family"));
    }

    public int getUserId() {
        return data.optInt("uid");
    }

    public String getNickname() {
        return data.optString("nickname");
    }

    public String getAvatarUrl() {
        return data.optString("head_image");
    }

    public String getSignature() {
        return data.optString("signature");
    }

    /** 1 is an anchor. */
    public int getAnchorFlag() {
        return data.optInt("anchor_flag");
    }

    public boolean isLiving() {
        return data.optInt("live_status") == 1;
    }

    public int getDynamicCount() {
        return data.optInt("dynamic_count");
    }

    public int getStarLevel() {
        return data.optInt("star_level");
    }

    public int getWealthLevel() {
        return data.optInt("wealth_level");
    }

    public int getVipType() {
        return data.optInt("vip_type");
    }

    public String getAllCar() {
        return data.optString("all_car");
    }

    /**
     * Pairs with getAllCar by position: the first end time belongs to the first car id, the second
     * to the second, and so on.
     */
    public String getCarTime() {
        return data.optString("car_time");
    }

    /** Null when the user is in no family. */
    public FamilyInfo getFamily() {
        return family;
    }
}
