/*
 * Immutable record of one seat taking, filled by its caller from a seat event and read back when
 * the chat line is written; nothing here checks that type is 0 or 1, or that the price is
 * sensible.
 */
package com.cydero.m95xiu.live.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

/** The chat line for a seat taken: type 1 took it from its previous owner for price coins, 0 just sat down. */
public class SeatMessage {

    private final AudienceUser user;
    private final AudienceUser previousOwner;
    /**
     * Coins paid to take the seat; it only means something when type is 1.
     */
    private final int price;
    private final int type;

    public SeatMessage(AudienceUser user, AudienceUser previousOwner, int price, int type) {
        this.user = user;
        this.previousOwner = previousOwner;
        this.price = price;
        this.type = type;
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

    public int getType() {
        return type;
    }
}
