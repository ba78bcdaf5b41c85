/*
 * Supplies one TabListFragment page per ChannelTab, handing each fragment the adapter's enabled
 * flag and the tab's id, and titling each page with the tab title in upper case.
 */
package com.cydero.m95xiu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydero.m95xiu.fragment.TabListFragment;
import com.cydero.m95xiu.bean.ChannelTab;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private List items;
	/**
	 * The initial true is always replaced by the constructor argument, and every page created by
	 * getItem receives that value.
	 */
	private boolean enabled = true;

	public TabPagerAdapter(boolean enabled, FragmentManager fm, List items) {
		super(fm);
		this.enabled = enabled;
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {
		return TabListFragment.newInstance(enabled,((ChannelTab) items.get(position)).getId());
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

    @Override
    public CharSequence getPageTitle(int position) {
        return ((ChannelTab)items.get(position)).getTitle().toUpperCase();
    }
}
