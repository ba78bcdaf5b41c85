/*
 * Keeps the user as one JSON object. Getters read keys on each call, setters write into the same
 * object, and toJson returns it, so the whole user, local changes included, can be saved and
 * passed back to the constructor on the next start. The family is parsed once into a UserFamily
 * and written back under family only when toJson runs. Guard flags and the backpack live in plain
 * fields outside the JSON, so they are never saved and start empty on each run.
 */
package com.cydero.m95xiu.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cydero.m95xiu.live.manager.GiftManager;

import lib.json.JsonArray;
import lib.json.JsonObject;

/**
 * The logged-in user, read from the server's user object and written back under the same keys,
 * so it can be kept across starts.
 */
public class UserInfo {
    /**
     * The constructor keeps the caller's object rather than copying it, so writes here show up in
     * that object too.
     */
    private final JsonObject data;
    /**
     * Changes made through setFamilyInfo reach data only when toJson runs; until then the JSON
     * still holds the old family.
     */
    private UserFamily familyInfo;
    private boolean guard;
    private int guardType;
    /** The backpack as the room socket reports it: gift id to how many the user holds. */
    private final Map<Integer, GiftManager.BackpackItem> backpack = new LinkedHashMap<Integer, GiftManager.BackpackItem>();

    public UserInfo() {
        this(new JsonObject());
    }

    public UserInfo(JsonObject json) {
        // A null argument becomes an empty object, so the getters never meet a null store.
        data = json == null ? new JsonObject() : json;
        JsonObject family = data.optJsonObject("family");
        // No family key means no family: familyInfo stays null and getFamilyInfo returns null.
        familyInfo = family == null ? null : new UserFamily(family);
    }

    /** The user object under the server's keys. */
    public JsonObject toJson() {
        // Written back on each call, so a family set or cleared since construction is saved with
        // the rest.
        data.put("family", familyInfo == null ? null : familyInfo.toJson());
        return data;
    }

    public int getUid() {
        return data.optInt("uid");
    }

    public String getSessionId() {
        return data.optString("session_id");
    }

    public String getToken() {
        return data.optString("token");
    }

    public String getAccount() {
        return data.optString("account");
    }

    public void setAccount(String account) {
        data.put("account", account);
    }

    public String getPassword() {
        return data.optString("password");
    }

    public String getNickName() {
        return data.optString("nickname");
    }

    public void setNickname(String nickname) {
        data.put("nickname", nickname);
    }

    public String getAvatarUrl() {
        return data.optString("head_image");
    }

    public void setHeadImage(String url) {
        data.put("head_image", url);
    }

    public int getGender() {
        return data.optInt("gender");
    }

    public void setGender(int gender) {
        data.put("gender", gender);
    }

    public String getPhone() {
        return data.optString("phone");
    }

    public void setPhone(String phone) {
        data.put("phone", phone);
    }

    public boolean isPhoneBound() {
        // Stored as an int flag: 1 is bound and anything else is unbound; the setter writes 1 or 0
        // to match.
        return data.optInt("phone_bound") == 1;
    }

    public void setPhoneBound(boolean bound) {
        data.put("phone_bound", bound ? 1 : 0);
    }

    public void setLoginPhone(String phone) {
        data.put("login_phone", phone);
    }

    public String getQq() {
        return data.optString("qq");
    }

    public void setQq(String qq) {
        data.put("qq", qq);
    }

    public String getSignature() {
        return data.optString("signature");
    }

    public void setSignature(String signature) {
        data.put("signature", signature);
    }

    public String getOpenId() {
        return data.optString("open_id");
    }

    public void setOpenId(String openId) {
        data.put("open_id", openId);
    }

    public String getTempUserId() {
        return data.optString("temp_user_id");
    }

    public void setTempUserId(String id) {
        data.put("temp_user_id", id);
    }

    /** 2, 3 and 5 are the account kinds that have a phone of their own. */
    public int getLoginType() {
        return data.optInt("login_type");
    }

    public int getRegisterType() {
        return data.optInt("register_type");
    }

    public void setRegisterType(int type) {
        data.put("register_type", type);
    }

    /** 1 is an anchor. */
    public int getType() {
        return data.optInt("type");
    }

    public int getAnchorFlag() {
        return data.optInt("anchor_flag");
    }

    public int getRole() {
        return data.optInt("role");
    }

    public int getLevel() {
        return data.optInt("level");
    }

    public int getVipType() {
        return data.optInt("vip_type");
    }

    public boolean isSvip() {
        return data.optInt("svip") == 1;
    }

    public int getCoins() {
        return data.optInt("coin");
    }

    public void setCoins(int coins) {
        data.put("coin", coins);
    }

    public int getDiamondBalance() {
        return data.optInt("diamond");
    }

    public int getAppleCount() {
        return data.optInt("apple_count");
    }

    public void setAppleCount(int count) {
        data.put("apple_count", count);
    }

    public long getStarExp() {
        // The key is read as an int and widened to long.
        return data.optInt("star_exp");
    }

    public long getStarNextLevelExp() {
        return data.optInt("star_next_exp");
    }

    public int getStarLevel() {
        return data.optInt("star_level");
    }

    public long getWealthExp() {
        return data.optInt("wealth_exp");
    }

    public long getWealthNextLevelExp() {
        return data.optInt("wealth_next_exp");
    }

    public int getWealthLevel() {
        return data.optInt("wealth_level");
    }

    public int getUnreadNotificationCount() {
        return data.optInt("unread_count");
    }

    public void setUnreadCount(int count) {
        data.put("unread_count", count);
    }

    public int getFollowNum() {
        return data.optInt("follow_num");
    }

    public void setFollowNum(int num) {
        data.put("follow_num", num);
    }

    /** The uids the user follows, as the server's comma-separated follow_list gives them. */
    public List<String> getFollowIds() {
        String list = data.optString("follow_list");
        // Splits the string on commas: "12,34" gives ["12", "34"]. An empty value gives a fresh
        // empty ArrayList. Otherwise the result is a fixed-size Arrays.asList view, so callers
        // must not add to it or remove from it.
        return list.length() == 0 ? new ArrayList<String>() : Arrays.asList(list.split(","));
    }

    public boolean isFollowing(String uid) {
        // Parses follow_list again on each call and compares strings, so uid must be written
        // exactly as it appears in the list.
        return getFollowIds().contains(uid);
    }

    public void setFollowList(String list) {
        data.put("follow_list", list);
    }

    public UserFamily getFamilyInfo() {
        return familyInfo;
    }

    public void setFamilyInfo(UserFamily familyInfo) {
        this.familyInfo = familyInfo;
    }

    /** Guard (room admin) of the room the user is in; not kept across rooms. */
    public boolean isGuard() {
        return guard;
    }

    public void setGuard(boolean guard) {
        this.guard = guard;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    public GiftManager.BackpackItem getBackpackItem(int giftId) {
        // Null for any gift the user holds none of, since zero counts are never kept.
        return backpack.get(giftId);
    }

    public List<GiftManager.BackpackItem> getBagGifts() {
        // A copy in the map's insertion order, so the caller may change the list without touching
        // the backpack; a gift that is removed and added again moves to the end.
        return new ArrayList<GiftManager.BackpackItem>(backpack.values());
    }

    /** The whole backpack, entries {gift_id, count}. */
    public void updateBackpack(JsonArray gifts) {
        // Cleared first so that gifts missing from the new array disappear; a null array leaves
        // the backpack empty.
        backpack.clear();
        for (int i = 0; gifts != null && i < gifts.length(); i++) {
            JsonObject gift = gifts.optJsonObject(i);
            // Entries with a count of zero or less are dropped by setBackpackCount.
            setBackpackCount(gift.optInt("gift_id"), gift.optInt("count"));
        }
    }

    /** After a gift sent from the backpack: count of it are left. */
    public void updateScore(int giftId, int count) {
        // Replaces the count instead of subtracting: count is the total the server says remains,
        // and 0 removes the gift.
        setBackpackCount(giftId, count);
    }

    /** count more of the gift, won at the golden egg. */
    public void updateBackpackCount(int giftId, int count) {
        GiftManager.BackpackItem item = backpack.get(giftId);
        // Adds to what is held: holding 3 and winning 2 gives 5. A gift not held starts from 0.
        setBackpackCount(giftId, (item == null ? 0 : item.getCount()) + count);
    }

    private void setBackpackCount(int giftId, int count) {
        // Keeps only positive counts, which is why getBackpackItem can use null for none. Each
        // change stores a new BackpackItem rather than editing the old one.
        if (count > 0) {
            backpack.put(giftId, new GiftManager.BackpackItem(count));
        } else {
            backpack.remove(giftId);
        }
    }
}
