/*
 * A Runnable that calls onRefreshComplete on the given pull-to-refresh view when run, so it can be
 * posted to a handler. A null view makes it do nothing.
 */
package com.cydero.m95xiu.live.chat2;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Ends a list's pull-to-refresh spinner: after the data came, when no answer came in time, or when
 * the request was throttled. Data may come before the list was built: then there is no spinner.
 */
class RefreshCompleteTask implements Runnable {
	private final PullToRefreshBase view;

	RefreshCompleteTask(PullToRefreshBase view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view != null) {
			view.onRefreshComplete();
		}
	}
}
