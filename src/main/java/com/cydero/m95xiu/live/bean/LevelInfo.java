/*
 * Mutable public fields with no parsing; iconRes holds an Android resource id.
 */
package com.cydero.m95xiu.live.bean;

/** A user level as the badges show it: the level, its name and its badge image. */
public class LevelInfo {

    public String name;
    public int level;
    public int iconRes;
}
