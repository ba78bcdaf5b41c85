/*
 * Supplies one StartListFragment page per ChannelTab, passing the tab's id to the fragment and
 * showing the tab's title in upper case as the page title.
 */
package com.cydero.m95xiu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydero.m95xiu.fragment.StartListFragment;
import com.cydero.m95xiu.bean.ChannelTab;

import java.util.List;

public class StartPagerAdapter extends FragmentPagerAdapter {

	private List items;

	public StartPagerAdapter(FragmentManager fm, List items) {
		super(fm);
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {
		return StartListFragment.newInstance(((ChannelTab) items.get(position)).getId());
	}

	@Override
	public int getCount() {
		// A null list gives no pages, so getItem and getPageTitle are then never asked for a
		// position.
		return items == null ? 0 : items.size();
	}

    @Override
    public CharSequence getPageTitle(int position) {
        return ((ChannelTab)items.get(position)).getTitle().toUpperCase();
    }
}
