/*
 * Forwards both pull-down and pull-up gestures to AudienceFragment.requestRefresh with the list's
 * fixed type, so either direction triggers the same throttled refresh.
 */
package com.cydero.m95xiu.live.chat2;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
* 列表的下拉刷新的回调
*/
class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final AudienceFragment fragment;
	/** The list it refreshes: 1 current viewers, 2 all fans, 3 group contribution. */
	private final int type;
	
	RefreshListener(AudienceFragment frag, int type) {
		this.fragment = frag;
		this.type = type;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.requestRefresh(type);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		fragment.requestRefresh(type);
	}
}
