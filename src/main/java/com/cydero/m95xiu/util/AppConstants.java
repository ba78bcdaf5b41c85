/*
 * Converts density-independent sizes to pixels once, when the class is first loaded. The results
 * are fixed for the rest of the process, so later changes to what dpToPx returns are not
 * reflected.
 */
package com.cydero.m95xiu.util;

/** Sizes in pixels of the images drawn into chat lines, lists and panels, and the effects' frame time. */
public class AppConstants {

    public static final int BADGE_WIDTH = ToastUtil.dpToPx(32);
    public static final int BADGE_HEIGHT = ToastUtil.dpToPx(16);
    public static final int RANK_BADGE_WIDTH = ToastUtil.dpToPx(16);
    public static final int RANK_BADGE_HEIGHT = ToastUtil.dpToPx(16);
    public static final int LEVEL_ICON_WIDTH = ToastUtil.dpToPx(32);
    public static final int LEVEL_ICON_HEIGHT = ToastUtil.dpToPx(16);
    public static final int CAR_WIDTH = ToastUtil.dpToPx(48);
    public static final int CAR_HEIGHT = ToastUtil.dpToPx(24);
    public static final int GIFT_ICON_SIZE = ToastUtil.dpToPx(24);
    public static final int GIFT_CATEGORY_ITEM_WIDTH = ToastUtil.dpToPx(72);
    public static final int GIFT_PANEL_HEIGHT = ToastUtil.dpToPx(240);
    /** Milliseconds an effect image stays in front. */
    public static final long IMG_FG_TIME = 1000;
    public static final int emojiWidth = ToastUtil.dpToPx(20);
    public static final int emojiHeight = ToastUtil.dpToPx(20);
    public static final int bigEmojiSize = ToastUtil.dpToPx(48);
    public static final int smallEmojiSize = ToastUtil.dpToPx(16);
    /**
     * Size of a live room's preview image: 160 by 120 dp, a 4:3 ratio.
     */
    public static final int liveImageWidth = ToastUtil.dpToPx(160);
    public static final int liveImageHeight = ToastUtil.dpToPx(120);
}
