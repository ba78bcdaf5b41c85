/*
 * A frame view holding a pull-to-refresh list of recommended anchors. The constructor inflates the
 * layout, sets an inline adapter over recomAttensData and starts the first request.
 * RecommendAttensCallback returns the answer to onRecommendAttensLoaded, which replaces the list
 * contents. Only pull-down is enabled, and the pull-up handler is left empty.
 */
package com.cydero.m95xiu.View;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.UserManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import lib.json.JsonArray;
import lib.json.JsonObject;

/**
 * The anchors recommended to follow, asked for when the view is made and again when it is pulled
 * down. A tap opens the anchor's room when the anchor is live, else the anchor's page.
 */
public class AttenDynamicView extends FrameLayout implements PullToRefreshBase.OnRefreshListener2,
		AdapterView.OnItemClickListener {
	Context context;
	PullToRefreshListView refreshListView;
	List recomAttensData = new ArrayList();
	private BaseAdapter adapter;

	public AttenDynamicView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.atten_dynamic_view, this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.prlv_recommend_attens);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnItemClickListener(this);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return recomAttensData.size();
			}

			@Override
			public Object getItem(int position) {
				return recomAttensData.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The list has no stable keys, so the position serves as the id.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled: a convertView is reused and only its text changes. Otherwise
				// item_recommend_atten is inflated, and its root must be a TextView for the cast
				// to hold.
				TextView row = convertView != null ? (TextView) convertView
						: (TextView) inflate(AttenDynamicView.this.context, R.layout.item_recommend_atten, null);
				row.setText(((AnchorInfo) getItem(position)).nickName);
				return row;
			}
		};
		refreshListView.setAdapter(adapter);
		loadRecommendAttens();
	}

	private void loadRecommendAttens() {
		RequestParams params = new RequestParams();
		params.put("uid", UserManager.getInstance().getUser().getUid());
		HttpClient.post("/circle/recommend_attens.php", params, new RecommendAttensCallback(this));
	}

	/** The answer's user_info list replaces the shown anchors. */
	void onRecommendAttensLoaded(JsonObject result) {
		recomAttensData.clear();
		JsonArray users = result.optJsonArray("user_info");
		// A missing user_info array leaves the list empty instead of failing.
		for (int i = 0; users != null && i < users.length(); i++) {
			recomAttensData.add(new AnchorInfo(users.optJsonObject(i)));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadRecommendAttens();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Asking the parent for the item, rather than indexing recomAttensData, handles any
		// header-row offset. Anything that is not an AnchorInfo is ignored.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof AnchorInfo) {
			LiveActions.openAnchorRoom(context, (AnchorInfo) item);
		}
	}
}
