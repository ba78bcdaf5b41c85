/*
 * parse is the only way in. It walks the message's groups array and builds each group, and each
 * group in turn builds a FanBean for every element of its fans array. Answer order is kept at both
 * levels.
 */
package com.cydero.m95xiu.live.model;

import java.util.ArrayList;
import java.util.List;

import lib.json.JsonArray;
import lib.json.JsonObject;

/** One ranking of the anchor's fans (socket event 23 lists them under "groups"), e.g. this month's. */
public class FansGroup {

    private final String title;
    private final List<FanBean> fans = new ArrayList<FanBean>();

    private FansGroup(JsonObject json) {
        title = json.optString("title");
        JsonArray list = json.optJsonArray("fans");
        for (int i = 0; list != null && i < list.length(); i++) {
            fans.add(new FanBean(list.optJsonObject(i)));
        }
    }

    public static List<FansGroup> parse(JsonObject msg) {
        List<FansGroup> groups = new ArrayList<FansGroup>();
        // An absent groups array yields an empty list, never null.
        JsonArray list = msg.optJsonArray("groups");
        for (int i = 0; list != null && i < list.length(); i++) {
            groups.add(new FansGroup(list.optJsonObject(i)));
        }
        return groups;
    }

    public String getTitle() {
        return title;
    }

    public List<FanBean> getFans() {
        return fans;
    }
}
