/*
 * Three bare constants with no fields or methods; AE_INIT comes first, with ordinal 0.
 */
package com.cydero.m95xiu.live.helper.anim;

public enum AnimState {
    AE_INIT, AE_VISIABLE, AE_IN_VISIABLE
}
