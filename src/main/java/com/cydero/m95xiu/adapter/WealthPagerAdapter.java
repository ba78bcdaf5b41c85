/*
 * Supplies one WealthListFragment page per ChannelTab, built from the tab's id, and uses the tab's
 * upper-cased title as the page title.
 */
package com.cydero.m95xiu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydero.m95xiu.fragment.WealthListFragment;
import com.cydero.m95xiu.bean.ChannelTab;

import java.util.List;

public class WealthPagerAdapter extends FragmentPagerAdapter {

    private List items;

    public WealthPagerAdapter(FragmentManager fm, List items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return WealthListFragment.newInstance(((ChannelTab) items.get(position)).getId());
    }

    @Override
    public int getCount() {
        // With a null list there are no pages, so the position lookups in getItem and getPageTitle
        // are not reached.
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((ChannelTab)items.get(position)).getTitle().toUpperCase();
    }
}
