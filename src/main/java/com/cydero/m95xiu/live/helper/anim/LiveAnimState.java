/*
 * Nine bare constants with no fields or methods; LAE_INIT has ordinal 0 and LAE_LOGIN ordinal 8.
 */
package com.cydero.m95xiu.live.helper.anim;

public enum LiveAnimState {
    LAE_INIT, LAE_NULL, LAE_ANCHOR_INFO, LAE_TALK_OTHERS, LAE_EXPRESSION, LAE_INPUT_TEXT, LAE_INPUT_TEXT_V2, LAE_GIFT, LAE_LOGIN
}
