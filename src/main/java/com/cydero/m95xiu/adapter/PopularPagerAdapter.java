/*
 * Supplies one PopularListFragment page per ChannelTab in the list, passing the tab's id to the
 * fragment and using the tab's upper-cased title as the page title.
 */
package com.cydero.m95xiu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydero.m95xiu.fragment.PopularListFragment;
import com.cydero.m95xiu.bean.ChannelTab;

import java.util.List;

/**
 *
 * 排行榜人气
 *
 */
public class PopularPagerAdapter extends FragmentPagerAdapter {

	private List items;

	public PopularPagerAdapter(FragmentManager fm, List items) {
		super(fm);
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {
		return PopularListFragment.newInstance(((ChannelTab) items.get(position)).getId());
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager never asks getItem or getPageTitle for a
		// position and their direct list lookups are not reached.
		return items == null ? 0 : items.size();
	}

    @Override
    public CharSequence getPageTitle(int position) {
        return ((ChannelTab)items.get(position)).getTitle().toUpperCase();
    }
}
