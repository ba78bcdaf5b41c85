/*
 * Holds the uids of the room's current top three. showTip replaces them, and getGreetingType turns
 * a uid's place into a badge constant.
 */
package com.cydero.m95xiu.live.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import lib.json.JsonArray;
import lib.json.JsonObject;

/**
 * The room's top three (socket event 17): the chat lists put a number badge before their names.
 */
public class ChatMessageTypes {

    public enum GreetingType {
        GRE_NONE, GRE_ONE, GRE_TWO, GRE_THREE
    }

    private final List<String> topThree = new ArrayList<String>();

    /** Takes the list the event carries, {"uids":[..]} first place first. */
    public void showTip(String json, Activity activity) {
        JsonArray uids = new JsonObject(json).optJsonArray("uids");
        topThree.clear();
        // Entries past the third are ignored, and an event without uids leaves the list empty.
        for (int i = 0; uids != null && i < uids.length() && i < 3; i++) {
            topThree.add(uids.optString(i));
        }
    }

    public GreetingType getGreetingType(String uid) {
        // indexOf gives -1 for an unknown uid, which maps to GRE_NONE; the second uid gives index
        // 1, which maps to GRE_TWO.
        return GreetingType.values()[topThree.indexOf(uid) + 1];
    }
}
