/*
 * Builds one LiveListFragment per LiveCategory in the list, passing the channel name and index,
 * and uses the same name as the tab title. The page count follows the list size.
 */
package com.cydero.m95xiu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydero.m95xiu.fragment.LiveListFragment;
import com.cydero.m95xiu.model.LiveCategory;

import java.util.List;

/**
 * The live hall's pages: one anchor list a channel, titled with the channel's name.
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {
	private List items;

	public ChannelPagerAdapter(FragmentManager fm, List items) {
		super(fm);
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
		// position yet, so a renamed channel keeps its old fragment.
		return LiveListFragment.newInstance(((LiveCategory) items.get(position)).getName(), position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((LiveCategory) items.get(position)).getName();
	}
}
