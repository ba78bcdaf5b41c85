/*
 * Plain public fields with no constructor or logic; whoever queues the gift fills them, and
 * BigGiftAnimator reads giftId and animType.
 */
package com.cydero.m95xiu.live.model;

/**
 * A gift waiting for its animation: who sent how many of which gift to whom. otherRoom marks a gift sent in
 * another room and shown network-wide; replay marks one shown again, which is not recorded twice.
 */
public class GiftInfo {

    public int userId;
    public String userName;
    public String userHeadUrl;
    public int anchorId;
    public String anchorName;
    public String targetHeadUrl;
    public int giftId;
    public String giftName;
    public int count;
    public int combo;
    public long time;
    public String text;
    /**
     * Chooses how long BigGiftAnimator waits before handing on its view.
     */
    public int animType;
    public boolean replay;
    public boolean otherRoom;
}
