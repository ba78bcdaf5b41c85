/*
 * Plain field holder with no logic; unset fields keep Java's defaults of 0, null and false.
 */
package com.cydero.m95xiu.live.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

/** The data of a local chat tip: category 0 is the public-chat tip, 1 the private-chat tip. */
public class ChatSender {

    public int level;
    public String name;
    public int category;
    public boolean loggedIn;
    public AudienceUser user;
}
