/*
 * Sends one enter_room analytics event with the given uid as the anchor of the room entered.
 */
package com.cydero.m95xiu.util;

import java.util.HashMap;
import java.util.Map;

import com.tendcloud.tenddata.TalkingDataGA;

/**
 * Reports a visit to an anchor's room to the analytics service.
 */
public class RoomStats {

    public void report(int uid) {
        Map<String, String> event = new HashMap<String, String>();
        // Event values are strings, so the int is joined to an empty text.
        event.put("anchor", uid + "");
        TalkingDataGA.onEvent("enter_room", event);
    }
}
