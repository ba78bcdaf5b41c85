/*
 * Wraps the sender of one sunlight event, parsed from the body's "sender" object when it is
 * constructed.
 */
package com.cydero.m95xiu.live.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

import lib.json.JsonObject;

/** Sunlight given to the anchor (socket event 14); the sender carries their sunlight count. */
public class SunlightInfo {

    private final AudienceUser sender;

    public SunlightInfo(JsonObject json) {
        sender = AudienceUser.parse(json.optJsonObject("sender"));
    }

    public AudienceUser getSender() {
        return sender;
    }
}
