/*
 * Immutable entry read from one JSON object in the constructor; FansGroup builds one for each
 * element of its fans array.
 */
package com.cydero.m95xiu.live.model;

import lib.json.JsonObject;

/** A fan of the anchor in a fans ranking, with what they gave. */
public class FanBean {

    private final int userId;
    private final String nickname;
    /**
     * Filled from the key avatar, not avatarUrl.
     */
    private final String avatarUrl;
    private final int wealthLevel;
    private final int vipType;
    /**
     * Taken as sent; FansGroup keeps the fans in answer order, and this class does no sorting.
     */
    private final int contribution;

    public FanBean(JsonObject json) {
        userId = json.optInt("userId");
        nickname = json.optString("nickname");
        avatarUrl = json.optString("avatar");
        wealthLevel = json.optInt("wealthLevel");
        vipType = json.optInt("vipType");
        contribution = json.optInt("contribution");
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public int getVipType() {
        return vipType;
    }

    public int getContribution() {
        return contribution;
    }
}
