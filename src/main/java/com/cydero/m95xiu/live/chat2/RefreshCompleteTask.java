package com.cydero.m95xiu.live.chat2;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Ends a list's pull-to-refresh spinner: after the data came, when no answer came in time, or when
 * the request was throttled.
 */
class RefreshCompleteTask implements Runnable {
	private final PullToRefreshBase view;

	RefreshCompleteTask(PullToRefreshBase view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.onRefreshComplete();
	}
}
