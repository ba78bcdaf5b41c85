/*
 * Shows a paged list of followers for one user id, fetched five at a time from the follow-list
 * endpoint. onCreate works out which user the page is about: the "uid" extra, or else the
 * logged-in user. It then wires the pull-to-refresh list to the shared fans list through
 * AttentionAdapter and starts the first load. Pulling down reloads from page 0. Pulling up asks
 * again with the current page value and no reset. Every answer goes to FansLoadCallback together
 * with the refresh flag.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.LoadingView;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.adapter.AttentionAdapter;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.UserManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's fans, page by page: the user's own ("我的粉丝"), or another's ("Ta的粉丝") when opened
 * with that user's id under "uid". A tap opens the fan's room.
 */
public class MyFansActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
	int page;
	List fans = new ArrayList();
	BaseAdapter adapter;
	String title;
	LoadingView emptyView;
	PullToRefreshListView refreshView;
	private String uid;
	/** fans: who follow the user; follow: whom the user follows (MyAttendActivity). */
	String act = "fans";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		String own = UserManager.getInstance().getUser().getUid() + "";
		uid = getIntent().getStringExtra("uid");
		// The extra is compared with the logged-in uid as a string, so an absent extra or the
		// user's own id gives the own title.
		title = uid == null || uid.equals(own) ? "我的粉丝" : "Ta的粉丝";
		// From here uid is never null, so every request carries a user.
		uid = uid == null ? own : uid;
		pageName = title;
		new TitleBar(this).setTitle("返回", title);
		emptyView = new LoadingView(getWindow().getDecorView());
		adapter = new AttentionAdapter(this, fans, null);
		refreshView = (PullToRefreshListView) findViewById(R.id.prs_fans);
		// BOTH turns on both callbacks below: pull-down calls loadFans(true) and pull-up calls
		// loadFans(false).
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(this);
		refreshView.setAdapter(adapter);
		refreshView.setOnItemClickListener(new MyFansItemClickListener(this));
		loadFans(true);
	}

	/** A refresh starts again from page 0 and replaces the list. */
	private void loadFans(boolean refresh) {
		if (refresh) {
			page = 0;
		}
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("act", act);
		params.put("page_index", page);
		// Pages hold five rows, and page_index is whatever page holds, which is 0 right after a
		// refresh.
		params.put("page_size", 5);
		HttpClient.post("/myprofile/follow_list.php", params, new FansLoadCallback(this, refresh));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadFans(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadFans(false);
	}
}
