/*
 * Base of the chart pages: withType stores the chart type as an argument, onCreate reads it back,
 * initView builds the list and the subclass's adapter over dataList, and loadData posts the type
 * to getPath(). onResult replaces dataList with the parsed rows, notifies the adapter, and on
 * every outcome ends the refresh and updates the empty state. Subclasses give only the path, the
 * adapter and, if needed, parse().
 */
package com.cydero.m95xiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import lib.json.JsonArray;
import lib.json.JsonObject;
import com.calravik.nine.momo.R;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.View.LoadingView;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

/**
 * One page of a chart screen: the chart of its type ("day", "week" …) asked from the server, its
 * rows in the subclass's adapter. Pulling down asks again.
 */
public abstract class ChartsListFragment extends BaseRefreshFragment implements ResponseCallback<JsonObject> {
	protected String chartsType;
	BaseAdapter adapter;

	/**
	 * Every subclass's newInstance must go through here: onCreate reads chartsType from the
	 * arguments, and getArguments() is null when none were set.
	 */
	static <T extends ChartsListFragment> T withType(T fragment, String chartsType) {
		Bundle bundle = new Bundle();
		bundle.putString("chartsType", chartsType);
		fragment.setArguments(bundle);
		return fragment;
	}

	/** The chart's request path. */
	protected abstract String getPath();

	protected abstract BaseAdapter createAdapter();

	/** A row of the answer; the user charts show users. */
	protected Object parse(JsonObject item) {
		return new AnchorInfo(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, before loadData() first runs from onActivityCreated, so the request
		// always carries the type.
		chartsType = getArguments().getString("chartsType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_reputation_charts, null);
		return rootView;
	}

	@Override
	protected void initView() {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.prlv);
		listView.setOnRefreshListener(this);
		adapter = createAdapter();
		listView.setAdapter(adapter);
		loadingView = new LoadingView(rootView);
	}

	@Override
	protected void loadData() {
		RequestParams params = new RequestParams();
		params.put("type", chartsType);
		HttpClient.post(getPath(), params, this);
	}

	/** The chart is one list: nothing more to load. */
	@Override
	protected void onLoadMore() {
	}

	@Override
	public void onResult(boolean success, JsonObject result) {
		// On either failure dataList is left as it was, so a failed pull-down keeps the rows
		// already shown.
		if (!success) {
			ToastUtil.showToast(activity, R.string.network_error);
		} else if (result.optInt("result") != 1) {
			ToastUtil.showToast(activity, R.string.http_error);
		} else {
			dataList.clear();
			JsonArray rows = result.optJsonArray("msg");
			// A missing msg array gives no rows, so the list ends empty.
			for (int i = 0; rows != null && i < rows.length(); i++) {
				dataList.add(parse(rows.optJsonObject(i)));
			}
			adapter.notifyDataSetChanged();
		}
		// Runs on every outcome, so the pull-to-refresh spinner always stops.
		listView.onRefreshComplete();
		onDataLoaded(dataList);
	}
}
