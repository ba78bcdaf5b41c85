/*
 * Copies one JSON object into public fields in a single constructor; a null object leaves every
 * field at its default of 0, false or null.
 */
package com.cydero.m95xiu.model;

import lib.json.JsonObject;

/**
 * A user or anchor as the lists, charts and rooms show them. anchorMsg is the whole object as
 * text, which the room is opened with.
 */
public class AnchorInfo {
    public int anchorId;
    public int roomId;
    public String nickName;
    public String headUrl;
    public String moodsUrl;
    public String title;
    public int liveStatus;
    public boolean isLiving;
    public int audienceCount;
    public int giftCount;
    public int level;
    public int rankLevel;
    public int vipType;
    public int wealthLevel;
    public String anchorMsg;

    public AnchorInfo(JsonObject json) {
        if (json == null) {
            return;
        }
        anchorId = json.optInt("uid");
        // A missing room_id falls back to the uid: an object with only uid 12 gives roomId 12.
        roomId = json.optInt("room_id", anchorId);
        nickName = json.optString("nickname");
        headUrl = json.optString("head_image");
        moodsUrl = json.optString("moods_image");
        title = json.optString("title");
        liveStatus = json.optInt("live_status");
        // Derived once, true only when live_status is 1; later changes to liveStatus do not update
        // it.
        isLiving = liveStatus == 1;
        audienceCount = json.optInt("audience_count");
        giftCount = json.optInt("gift_count");
        level = json.optInt("level");
        rankLevel = json.optInt("rank_level");
        vipType = json.optInt("vip_type");
        wealthLevel = json.optInt("wealth_level");
        // The whole object is kept as text, so keys not copied above still travel with it.
        anchorMsg = json.toString();
    }
}
