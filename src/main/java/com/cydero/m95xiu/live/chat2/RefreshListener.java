package com.cydero.m95xiu.live.chat2;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
* 列表的下拉刷新的回调
*/
class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final AudienceFragment fragment;
	
	RefreshListener(AudienceFragment frag) {
		this.fragment = frag;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.requestRefresh(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		fragment.requestRefresh(1);
	}
}
