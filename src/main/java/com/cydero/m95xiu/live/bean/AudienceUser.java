/*
 * Holds one room user. parse fills it from a socket JSON object, using defaults for missing keys,
 * and updateLocalUser writes its coins and apples into the locally saved user. Only id, nickname,
 * avatar, car and link action have setters, and the link action never comes from JSON.
 */
package com.cydero.m95xiu.live.bean;

import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;

/**
 * A user as the room socket describes them (under the server's user keys): the sender of a message, an
 * audience entry, the anchor. The link action is set by the chat rows ("95xiu_car", ...) and read back by
 * the user menu.
 */
public class AudienceUser {

    private int id;
    private String nickname;
    private String avatar;
    /**
     * Not parsed, so it stays null until setLinkAction is called.
     */
    private String action;
    private int level;
    private int exp;
    private int nextLevelExp;
    private int levelStartExp;
    private int wealthLevel;
    private int vipType;
    private int role;
    private boolean guard;
    private int guardType;
    private int carId;
    private int coins;
    private int appleCount;
    private int sunlightCount;
    private String familyName;
    private int familyLevel;
    private int familyPosition;
    private boolean inSeat;

    /** Null when there is no user object. */
    public static AudienceUser parse(JsonObject json) {
        // A missing user object gives null rather than an empty user; SeatUser uses this for free
        // seats.
        if (json == null) {
            return null;
        }
        AudienceUser user = new AudienceUser();
        // Missing keys take the opt defaults, so a partial object does not throw; keys differ from
        // field names, such as uid for id, head_image for avatar and coin for coins.
        user.id = json.optInt("uid");
        user.nickname = json.optString("nickname");
        user.avatar = json.optString("head_image");
        user.level = json.optInt("level");
        user.exp = json.optInt("exp");
        user.nextLevelExp = json.optInt("next_level_exp");
        user.levelStartExp = json.optInt("level_start_exp");
        user.wealthLevel = json.optInt("wealth_level");
        user.vipType = json.optInt("vip_type");
        user.role = json.optInt("role");
        user.guard = json.optBoolean("guard");
        user.guardType = json.optInt("guard_type");
        user.carId = json.optInt("car_id");
        user.coins = json.optInt("coin");
        user.appleCount = json.optInt("apple_count");
        user.sunlightCount = json.optInt("sunlight_count");
        user.familyName = json.optString("family_name");
        user.familyLevel = json.optInt("family_level");
        user.familyPosition = json.optInt("family_position");
        user.inSeat = json.optBoolean("in_seat");
        return user;
    }

    /** The server's copy of the user's own coins and apples replaces the local one. */
    public static void updateLocalUser(AudienceUser user) {
        // Copies from whatever user is passed, so the caller must pass the user's own entry; a
        // null user throws NullPointerException here.
        UserManager.getInstance().getUser().setCoins(user.coins);
        UserManager.getInstance().getUser().setAppleCount(user.appleCount);
        // Saved once, after both fields are set.
        UserManager.getInstance().saveUser();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAction() {
        return action;
    }

    public void setLinkAction(String action) {
        this.action = action;
    }

    public int getLevel() {
        return level;
    }

    public int getExp() {
        return exp;
    }

    public int getNextLevelExp() {
        return nextLevelExp;
    }

    public int getLevelStartExp() {
        return levelStartExp;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    /** 1 VIP, 2 SVIP. */
    public int getVipType() {
        return vipType;
    }

    /** 2 room manager, 3 sales. */
    public int getRole() {
        return role;
    }

    public boolean isGuard() {
        return guard;
    }

    public int getGuardType() {
        return guardType;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getCoins() {
        return coins;
    }

    public int getAppleCount() {
        return appleCount;
    }

    public int getSunlightCount() {
        return sunlightCount;
    }

    public String getFamilyName() {
        return familyName;
    }

    public int getFamilyLevel() {
        return familyLevel;
    }

    /** 1 to 5. */
    public int getFamilyPosition() {
        return familyPosition;
    }

    public boolean isInSeat() {
        return inSeat;
    }
}
