/*
 * Bundles a tab's title, analytics page name and Fragment so the tab can be built from one object;
 * all fields are public and mutable.
 */
package com.cydero.m95xiu.model;

import android.support.v4.app.Fragment;

/** One tab of the room's message strip: its title, the page name reported to analytics, and its page. */
public class LiveTab {

    public String title;
    public String pageName;
    public Fragment fragment;

    public LiveTab(String title, String pageName, Fragment fragment) {
        this.title = title;
        this.pageName = pageName;
        this.fragment = fragment;
    }
}
