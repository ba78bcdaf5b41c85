package com.cydero.m95xiu.live.bean;

import lib.json.JsonObject;

/**
 * A user as the room socket describes them: the sender of a message, an audience entry, the anchor.
 * The link action is set by the chat rows ("95xiu_car", ...) and read back by the user menu.
 */
public class AudienceUser {

    private int id;
    private String nickname;
    private String avatar;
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
        if (json == null) {
            return null;
        }
        AudienceUser user = new AudienceUser();
        user.id = json.optInt("id");
        user.nickname = json.optString("nickname");
        user.avatar = json.optString("avatar");
        user.level = json.optInt("level");
        user.exp = json.optInt("exp");
        user.nextLevelExp = json.optInt("nextLevelExp");
        user.levelStartExp = json.optInt("levelStartExp");
        user.wealthLevel = json.optInt("wealthLevel");
        user.vipType = json.optInt("vipType");
        user.role = json.optInt("role");
        user.guard = json.optBoolean("guard");
        user.guardType = json.optInt("guardType");
        user.carId = json.optInt("carId");
        user.coins = json.optInt("coins");
        user.appleCount = json.optInt("appleCount");
        user.sunlightCount = json.optInt("sunlightCount");
        user.familyName = json.optString("familyName");
        user.familyLevel = json.optInt("familyLevel");
        user.familyPosition = json.optInt("familyPosition");
        user.inSeat = json.optBoolean("inSeat");
        return user;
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
