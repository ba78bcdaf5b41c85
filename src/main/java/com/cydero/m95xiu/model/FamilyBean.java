/*
 * Holds one family row read from a JSON object. Every field is final and filled once in the
 * constructor, so a bean never changes after parsing and the getters only return what the server
 * sent. The server's avatar key lands in avatarUrl.
 */
package com.cydero.m95xiu.model;

import lib.json.JsonObject;

/** A family in the room's family ranking: its mark, name, leader and what it gave. */
public class FamilyBean {

    private final String familyId;
    private final String name;
    private final String avatarUrl;
    private final int markLevel;
    private final String markName;
    private final String leaderName;
    private final int contribution;

    /**
     * Each missing key yields the JSON library's opt default instead of an error.
     */
    public FamilyBean(JsonObject json) {
        familyId = json.optString("familyId");
        name = json.optString("name");
        avatarUrl = json.optString("avatar");
        markLevel = json.optInt("markLevel");
        markName = json.optString("markName");
        leaderName = json.optString("leaderName");
        contribution = json.optInt("contribution");
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getMarkLevel() {
        return markLevel;
    }

    public String getMarkName() {
        return markName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public int getContribution() {
        return contribution;
    }
}
