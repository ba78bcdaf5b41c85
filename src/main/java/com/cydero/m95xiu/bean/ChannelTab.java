/*
 * An immutable pair of a tab title and the id string used as the chart type. Both are fixed in the
 * constructor.
 */
package com.cydero.m95xiu.bean;

/** A tab of the chart screens: its title, and the chart type its page asks the server for. */
public class ChannelTab {

    private final String title;
    private final String id;

    public ChannelTab(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
