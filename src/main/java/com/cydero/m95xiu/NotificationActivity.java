/*
 * Lists notification categories on top of the base pull-refresh activity. initViews binds the
 * inherited dataList to NotificationAdapter. refreshData posts the user's uid and session to
 * news_list, and NotificationLoadCallback passes the answer back through showNotifications. Only
 * pull-down is enabled, so loadMore just ends the spinner. userParams is shared with
 * SystemNotificationActivity, and updateNotification posts a category's type to read_news.
 */
package com.cydero.m95xiu;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.LoadingView;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.adapter.NotificationAdapter;
import com.cydero.m95xiu.model.NewsItem;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.UserManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * The user's notifications, one row per category with its latest notice and unread count; all come
 * in one answer. Opening a category reads it at the server.
 */
public class NotificationActivity extends BaseListPullRefreshActivity {
	List notifications;
	NotificationAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		pageName = "我的消息";
		new TitleBar(this).setTitle("我的", pageName);
		initRefresh();
	}

	@Override
	protected void initViews() {
		// notifications is the same list object as dataList, so whatever the base class puts there
		// is what the adapter shows and what updateNotification indexes.
		notifications = dataList;
		statusView = new LoadingView(getWindow().getDecorView());
		adapter = new NotificationAdapter(this, notifications);
		listView = (PullToRefreshListView) findViewById(R.id.prs_notification);
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NotificationItemClickListener(this));
	}

	static RequestParams userParams() {
		UserInfo user = UserManager.getInstance().getUser();
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("session_id", user.getSessionId());
		return params;
	}

	@Override
	protected void refreshData() {
		HttpClient.post("/myprofile/news_list.php", userParams(), new NotificationLoadCallback(this));
	}

	@Override
	protected void loadMore() {
		// PULL_FROM_START offers no pull-up and every category arrives in one answer, so this only
		// stops the refresh indicator.
		listView.onRefreshComplete();
	}

	void showNotifications(List list) {
		updateEmptyState(list);
	}

	/** The category at this list position (one past its index) is read at the server. */
	void updateNotification(int position) {
		RequestParams params = userParams();
		// Tapping the first row (position 1) reads index 0, because the pull-to-refresh list's
		// header takes position 0.
		params.put("type", ((NewsItem) notifications.get(position - 1)).getType());
		HttpClient.post("/myprofile/read_news.php", params, new NewsReadCallback());
	}
}
