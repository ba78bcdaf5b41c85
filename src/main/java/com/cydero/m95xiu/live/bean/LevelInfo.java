package com.cydero.m95xiu.live.bean;

/** A user level as the badges show it: its name. */
public class LevelInfo {

    public String name;
}
