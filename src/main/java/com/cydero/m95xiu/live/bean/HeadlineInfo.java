/*
 * Immutable snapshot of one headline event, read from JSON in the constructor, with missing keys
 * falling back to the opt defaults.
 */
package com.cydero.m95xiu.live.bean;

import lib.json.JsonObject;

/** The anchor's place in the headline ranking (socket event 42); type echoes the status asked, 1 opens the dialog. */
public class HeadlineInfo {

    private final int type;
    private final int rank;
    private final int heat;
    private final int heatGap;
    private final int remainSeconds;
    private final String introUrl;

    /**
     * Keys here are camelCase (heatGap, remainSeconds, introUrl), unlike the snake_case keys
     * AudienceUser reads; a null json throws.
     */
    public HeadlineInfo(JsonObject json) {
        type = json.optInt("type");
        rank = json.optInt("rank");
        heat = json.optInt("heat");
        heatGap = json.optInt("heatGap");
        // Kept as a plain number of seconds; no countdown starts here.
        remainSeconds = json.optInt("remainSeconds");
        introUrl = json.optString("introUrl");
    }

    public int getType() {
        return type;
    }

    public int getRank() {
        return rank;
    }

    public int getHeat() {
        return heat;
    }

    public int getHeatGap() {
        return heatGap;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public String getIntroUrl() {
        return introUrl;
    }
}
