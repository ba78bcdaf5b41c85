/*
 * Parses one chart row from JSON; the users array becomes AnchorInfo objects in the server's
 * order.
 */
package com.cydero.m95xiu.model;

import java.util.ArrayList;
import java.util.List;

import lib.json.JsonArray;
import lib.json.JsonObject;

/** A row of the weekly star chart: a gift, its base number, and the top three users of the gift. */
public class GiftRank {
    public String giftId;
    public String baseNumber;
    public List<AnchorInfo> users = new ArrayList<AnchorInfo>();

    public GiftRank(JsonObject json) {
        giftId = json.optString("gift_id");
        baseNumber = json.optString("base_number");
        JsonArray array = json.optJsonArray("users");
        // A missing users array leaves the list empty instead of failing, because the null check
        // runs before every pass.
        for (int i = 0; array != null && i < array.length(); i++) {
            users.add(new AnchorInfo(array.optJsonObject(i)));
        }
    }
}
