/*
 * Reads the tab and the total, and parses each element of audiences through AudienceUser.parse, in
 * its constructor; the list keeps answer order.
 */
package com.cydero.m95xiu.live.model;

import java.util.ArrayList;
import java.util.List;

import com.cydero.m95xiu.live.bean.AudienceUser;

import lib.json.JsonArray;
import lib.json.JsonObject;

/** Who is in the room (socket events 13 and 22): the tab it is for, the total and the users listed. */
public class GuessGameInfo {

    private final int tab;
    private final int total;
    private final List<AudienceUser> audiences = new ArrayList<AudienceUser>();

    public GuessGameInfo(JsonObject json) {
        tab = json.optInt("tab");
        // total comes from its own key, so it can differ from the size of the audiences list.
        total = json.optInt("total");
        JsonArray list = json.optJsonArray("audiences");
        for (int i = 0; list != null && i < list.length(); i++) {
            audiences.add(AudienceUser.parse(list.optJsonObject(i)));
        }
    }

    public int getTab() {
        return tab;
    }

    public int getTotal() {
        return total;
    }

    public List<AudienceUser> getAudiences() {
        return audiences;
    }
}
