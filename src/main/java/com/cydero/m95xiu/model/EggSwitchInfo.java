/*
 * Reads show and delay once at construction from the event's object, which must not be null.
 */
package com.cydero.m95xiu.model;

import lib.json.JsonObject;

/** Whether the golden eggs are on in this room (socket event 38), and after how many seconds to show them. */
public class EggSwitchInfo {

    private final boolean show;
    private final int delay;

    public EggSwitchInfo(JsonObject json) {
        show = json.optBoolean("show");
        // With a delay of 5, the eggs show five seconds after the event.
        delay = json.optInt("delay");
    }

    public boolean isShow() {
        return show;
    }

    public int getDelay() {
        return delay;
    }
}
