/*
 * Reads one seat from JSON. The holder goes through AudienceUser.parse, which returns null for a
 * missing user object, so getUser gives null for a free seat.
 */
package com.cydero.m95xiu.live.bean;

import lib.json.JsonObject;

/** One of the room's four seats: its index (1 to 4), who holds it (null when free) and its price in coins. */
public class SeatUser {

    private final int index;
    private final AudienceUser user;
    private final int price;

    public SeatUser(JsonObject json) {
        index = json.optInt("index");
        user = AudienceUser.parse(json.optJsonObject("user"));
        price = json.optInt("price");
    }

    public int getIndex() {
        return index;
    }

    public AudienceUser getUser() {
        return user;
    }

    public int getPrice() {
        return price;
    }
}
