/*
 * Popularity chart page: gives ChartsListFragment its request path and an adapter over dataList;
 * rows are parsed as AnchorInfo by default.
 */
package com.cydero.m95xiu.fragment;

import android.widget.BaseAdapter;

import com.cydero.m95xiu.adapter.PopularChartAdapter;

/** A page of the popularity chart: anchors by the apples they received. */
public class PopularListFragment extends ChartsListFragment {

	/**
	 * Goes through withType so the type is in the arguments onCreate reads.
	 */
	public static PopularListFragment newInstance(String chartsType) {
		return withType(new PopularListFragment(), chartsType);
	}

	@Override
	protected String getPath() {
		return "/app/charts/popular.php";
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new PopularChartAdapter(activity, dataList);
	}
}
