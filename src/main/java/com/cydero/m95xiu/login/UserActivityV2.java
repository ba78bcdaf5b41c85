/*
 * onCreate builds a pull list that refreshes both ways, with UserHeadView as its header and
 * DynamicAdapter over dynamicList. It shows the loading tip, then fires the profile request and
 * the first dynamics request together. UserProfileCallback and UserDynamicCallback take the
 * replies; page, dynamicList and userProfile are the state they share with this class. DynamicView
 * rows report follows back through onAction, and a dynamic's page that returns RESULT_OK reloads
 * the list.
 */
package com.cydero.m95xiu.login;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.BaseActivity;
import com.cydero.m95xiu.View.LoadingView;
import com.cydero.m95xiu.View.UserHeadView;
import com.cydero.m95xiu.model.DynamicInfo;
import com.cydero.m95xiu.model.UserProfile;
import com.cydero.m95xiu.util.HttpClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A user's page, opened with the user's uid (extra "uid", a String): the header (UserHeadView)
 * filled from the server's profile, then the user's dynamics, page by page. Pulled down it asks
 * for both again, pulled up for the next page of dynamics.
 */
public class UserActivityV2 extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
		DynamicView.OnActionListener {
	String uid;
	UserProfile userProfile;
	/**
	 * Raw list of DynamicInfo filled by the dynamics callback; getView casts each item back.
	 */
	List dynamicList = new ArrayList();
	/**
	 * Sent as page_index; reset to 0 by a refresh.
	 */
	int page;
	BaseAdapter adapter;
	PullToRefreshListView refreshListView;
	LoadingView loadingView;
	UserHeadView headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so it already holds while BaseActivity's onCreate runs.
		pageName = "个人主页";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_v2);
		// Null when the extra is missing; it then goes into both requests as it is.
		uid = getIntent().getStringExtra("uid");
		refreshListView = (PullToRefreshListView) findViewById(R.id.prlv_user_dynamic);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		headView = new UserHeadView(this);
		((ListView) refreshListView.getRefreshableView()).addHeaderView(headView);
		adapter = new DynamicAdapter(this);
		refreshListView.setAdapter(adapter);
		// Until the profile is answered only the loading tip shows.
		loadingView = new LoadingView(findViewById(R.id.fl_user_root));
		loadingView.getTipView().setText(R.string.user_loading);
		loadingView.show(true);
		refreshListView.setVisibility(View.GONE);
		loadProfile();
		loadDynamics(true);
	}

	private void loadProfile() {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		HttpClient.post("/user/user_profile.php", params, new UserProfileCallback(this));
	}

	/** refresh starts again from the first page. */
	void loadDynamics(boolean refresh) {
		if (refresh) {
			// The list is emptied and the adapter told at once, so old rows vanish before the
			// answer arrives.
			page = 0;
			dynamicList.clear();
			adapter.notifyDataSetChanged();
		}
		RequestParams params = new RequestParams();
		// page is only read here, as text; this method never moves it.
		params.put("page_index", page + "");
		params.put("uid", uid);
		// refresh is handed on so the callback knows whether it is answering a fresh first page.
		HttpClient.post("/circle/person_dynamics.php", params, new UserDynamicCallback(this, refresh));
	}

	/**
	 * Shows the profile in the header; a null profile (none answered yet) hides the user's texts.
	 */
	static void showProfile(UserActivityV2 activity, UserProfile profile) {
		activity.headView.bindUserInfo(profile);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadProfile();
		loadDynamics(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadDynamics(false);
	}

	/** A follow from a dynamic shows in the header too. */
	@Override
	public void onAction(View target, DynamicInfo dynamic, int action) {
		// The header is rebound with the held userProfile, and every row is redrawn, so all
		// dynamics of the same writer show the new follow state.
		headView.bindUserInfo(userProfile);
		adapter.notifyDataSetChanged();
	}

	/** A dynamic's page that was commented on or praised: the counts are asked for again. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads; any other return keeps the list and its page.
		if (resultCode == RESULT_OK) {
			loadDynamics(true);
		}
	}

	@Override
	protected void onDestroy() {
		// recycle runs before super.onDestroy.
		headView.recycle();
		super.onDestroy();
	}

	/** The dynamics, one DynamicView each. */
	static class DynamicAdapter extends BaseAdapter {
		final UserActivityV2 activity;

		DynamicAdapter(UserActivityV2 activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.dynamicList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.dynamicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only if it is a DynamicView; anything else, null included,
			// gets a new view.
			DynamicView view = convertView instanceof DynamicView ? (DynamicView) convertView : new DynamicView(activity);
			// Each row is rebound with this activity as its listener, so a reused row acts on its
			// new dynamic.
			view.setDynamic((DynamicInfo) getItem(position), activity);
			return view;
		}
	}
}
