/*
 * Holds one free-apple status read from a JSON object; both values are read once in the
 * constructor and never change.
 */
package com.cydero.m95xiu.bean;

import lib.json.JsonObject;

/** The user's free apples (socket event 27): state 0 still collecting, 1 collected, 2 none left today; and how many. */
public class FreeGiftInfo {

    private final int state;
    private final int count;

    public FreeGiftInfo(JsonObject json) {
        state = json.optInt("state");
        count = json.optInt("count");
    }

    public int getState() {
        return state;
    }

    public int getCount() {
        return count;
    }
}
