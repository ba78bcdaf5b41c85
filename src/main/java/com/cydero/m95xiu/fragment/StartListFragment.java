/*
 * Star chart page: supplies the star request path and a StartChartAdapter over the shared
 * dataList; rows are parsed as AnchorInfo.
 */
package com.cydero.m95xiu.fragment;

import android.widget.BaseAdapter;

import com.cydero.m95xiu.adapter.StartChartAdapter;

/** A page of the star chart: anchors by the worth of the gifts they received. */
public class StartListFragment extends ChartsListFragment {

	public static StartListFragment newInstance(String chartsType) {
		return withType(new StartListFragment(), chartsType);
	}

	@Override
	protected String getPath() {
		return "/app/charts/star.php";
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Built in initView, after onAttach, so activity is set.
		return new StartChartAdapter(activity, dataList);
	}
}
