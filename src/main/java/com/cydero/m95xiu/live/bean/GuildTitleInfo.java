/*
 * Parses the room's family data into two lists of FamilyBean, one per JSON array. Both are built
 * once in the constructor, and the getters return the lists themselves.
 */
package com.cydero.m95xiu.live.bean;

import java.util.ArrayList;
import java.util.List;

import com.cydero.m95xiu.model.FamilyBean;

import lib.json.JsonArray;
import lib.json.JsonObject;

/** The families of the room (socket event 32): the one that names it (headers) and this week's ranking (members). */
public class GuildTitleInfo {

    private final List<FamilyBean> headers;
    private final List<FamilyBean> members;

    private GuildTitleInfo(JsonObject json) {
        // A missing array gives an empty list, never null.
        headers = families(json.optJsonArray("headers"));
        members = families(json.optJsonArray("members"));
    }

    /**
     * A null msg throws in the constructor at optJsonArray.
     */
    public static GuildTitleInfo parse(JsonObject msg) {
        return new GuildTitleInfo(msg);
    }

    private static List<FamilyBean> families(JsonArray list) {
        List<FamilyBean> families = new ArrayList<FamilyBean>();
        // The null check sits in the loop condition, so a null array ends the loop at once; each
        // entry goes to FamilyBean exactly as optJsonObject returns it.
        for (int i = 0; list != null && i < list.length(); i++) {
            families.add(new FamilyBean(list.optJsonObject(i)));
        }
        return families;
    }

    public List<FamilyBean> getHeaders() {
        return headers;
    }

    public List<FamilyBean> getMembers() {
        return members;
    }
}
