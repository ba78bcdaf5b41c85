/*
 * Wealth chart page: supplies the wealth request path and a WealthChartAdapter over dataList; rows
 * use the default AnchorInfo parse.
 */
package com.cydero.m95xiu.fragment;

import android.widget.BaseAdapter;

import com.cydero.m95xiu.adapter.WealthChartAdapter;

/** A page of the wealth chart: users by the coins they gave. */
public class WealthListFragment extends ChartsListFragment {

	/**
	 * Goes through withType so onCreate finds the type.
	 */
	public static WealthListFragment newInstance(String chartsType) {
		return withType(new WealthListFragment(), chartsType);
	}

	@Override
	protected String getPath() {
		return "/app/charts/wealth.php";
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new WealthChartAdapter(activity, dataList);
	}
}
