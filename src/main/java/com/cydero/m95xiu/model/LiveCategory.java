/*
 * Reads a channel's type and name once from JSON; the selected flag is not in the JSON, starts
 * false and is set by the hall.
 */
package com.cydero.m95xiu.model;

import lib.json.JsonObject;

/**
 * A channel of the live hall: its type, sent with the anchor list request, and its name, the tab's
 * title. The channel of the page on show is the selected one.
 */
public class LiveCategory {
    private String type;
    private String name;
    private boolean selected;

    public LiveCategory(JsonObject json) {
        type = json.optString("type");
        name = json.optString("name");
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets only this channel's flag; the caller must clear the previous channel's flag to keep a
     * single one selected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
