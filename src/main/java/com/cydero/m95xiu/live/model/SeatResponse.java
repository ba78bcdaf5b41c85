/*
 * Parses one seat event body in the constructor into read-only fields. Every key is optional, so a
 * missing number reads as 0 and a missing seats array leaves the list empty. Which fields matter
 * depends on result, so readers check getResult() first.
 */
package com.cydero.m95xiu.live.model;

import java.util.ArrayList;
import java.util.List;

import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.bean.SeatUser;

import lib.json.JsonArray;
import lib.json.JsonObject;

/**
 * The seats (socket event 8). Result 0 lists them; 2 tells that user took a seat from its previous owner
 * for price coins, which went to the anchor; 3 the grab failed; 4 the seat opens in waitSeconds.
 */
public class SeatResponse {

    private final int result;
    private final List<SeatUser> seats = new ArrayList<SeatUser>();
    private final AudienceUser user;
    private final AudienceUser previousOwner;
    private final int price;
    private final AudienceUser anchor;
    private final int waitSeconds;

    /**
     * A missing or non-numeric "result" gives 0, which reads the same as a plain listing.
     */
    public SeatResponse(JsonObject json) {
        result = json.optInt("result");
        JsonArray list = json.optJsonArray("seats");
        // The null check sits in the loop condition, so a body without "seats" skips the loop and
        // leaves the list empty instead of failing.
        for (int i = 0; list != null && i < list.length(); i++) {
            seats.add(new SeatUser(list.optJsonObject(i)));
        }
        user = AudienceUser.parse(json.optJsonObject("user"));
        previousOwner = AudienceUser.parse(json.optJsonObject("previousOwner"));
        price = json.optInt("price");
        anchor = AudienceUser.parse(json.optJsonObject("anchor"));
        waitSeconds = json.optInt("waitSeconds");
    }

    public int getResult() {
        return result;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this response.
     */
    public List<SeatUser> getSeats() {
        return seats;
    }

    public AudienceUser getUser() {
        return user;
    }

    public AudienceUser getPreviousOwner() {
        return previousOwner;
    }

    public int getPrice() {
        return price;
    }

    public AudienceUser getAnchor() {
        return anchor;
    }

    public int getWaitSeconds() {
        return waitSeconds;
    }
}
