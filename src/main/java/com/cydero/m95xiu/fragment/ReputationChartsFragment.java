/*
 * Shows one family reputation chart, daily or overall, in a pull-to-refresh list. The chart type
 * comes from the arguments set by newInstance and is sent as the "type" request parameter.
 * ReputationChartsCallback fills dataList and notifies the adapter built in initView. loadData
 * always reloads from scratch.
 */
package com.cydero.m95xiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calravik.nine.momo.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.View.LoadingView;
import com.cydero.m95xiu.adapter.ReputationChartsAdapter;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LogUtil;
import com.loopj.android.http.RequestParams;

public class ReputationChartsFragment extends BaseRefreshFragment {
	private String chartsType;
	ReputationChartsAdapter adapter;

	/**
	 * Use this factory rather than the constructor, so the type is kept in the arguments when the
	 * fragment is recreated.
	 */
	public static ReputationChartsFragment newInstance(String chartsType) {
		Bundle bundle = new Bundle();
		bundle.putString("chartsType", chartsType);
		ReputationChartsFragment fragment = new ReputationChartsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			this.chartsType = arguments.getString("chartsType");
			// Any non-empty type other than "day" gets the overall title; a missing or empty type
			// leaves pageName unchanged, and loadCharts then sends that value as the type.
			if (!TextUtils.isEmpty(this.chartsType)) {
				if (this.chartsType.equals("day")) {
					pageName = "帮会声望日榜";
				} else {
					pageName = "帮会声望总榜";
				}
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_reputation_charts, null);
		return rootView;
	}

	protected void loadData() {
		loadCharts(true);
	}

	/**
	 * Nothing is appended here; loadData() is the only path that requests the chart.
	 */
	protected void onLoadMore() {
	}

	protected void initView() {
		listView = ((PullToRefreshListView) rootView.findViewById(R.id.prlv));
		listView.setOnRefreshListener(this);
		((ListView) listView.getRefreshableView()).setHeaderDividersEnabled(false);
		((ListView) listView.getRefreshableView()).setFooterDividersEnabled(false);
		// The adapter is given dataList, the same list the callback fills.
		this.adapter = new ReputationChartsAdapter(this.activity, dataList);
		listView.setAdapter(adapter);
		this.loadingView = new LoadingView(this.rootView);
		// Inside MainActivity the loading view hides its back button; in any other activity it
		// shows it.
		if ((activity instanceof MainActivity)) {
			loadingView.showBack(false);
			return;
		}
		loadingView.showBack(true);
	}

	private void loadCharts(boolean refresh) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", this.chartsType);
		requestParams.put("needcheck", "2");
		LogUtil.debug("family_charts", "-----params--" + requestParams.toString());
		// refresh is forwarded so the callback knows whether to clear dataList before adding
		// rows.
		HttpClient.post("/app/charts/family_reputationv2.php", requestParams, new ReputationChartsCallback(this, refresh));
	}
}
