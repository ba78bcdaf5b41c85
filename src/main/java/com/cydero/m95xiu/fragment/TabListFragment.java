/*
 * Weekly chart page for anchors or for givers, chosen by the isAnchor argument: it picks the
 * request path and adapter, parses rows as GiftRank, and makes sure the gift catalogue is loaded
 * so the rows can show gift names and pictures.
 */
package com.cydero.m95xiu.fragment;

import android.widget.BaseAdapter;

import lib.json.JsonObject;
import com.cydero.m95xiu.adapter.WeekChartAdapter;
import com.cydero.m95xiu.callback.GiftLoadListener;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.model.GiftRank;

/**
 * A page of the weekly star chart: each star gift with the three anchors who received most of it,
 * or (rich chart) the three users who gave most of it.
 */
public class TabListFragment extends ChartsListFragment implements GiftLoadListener {

	public static TabListFragment newInstance(boolean isAnchor, String chartsType) {
		TabListFragment fragment = withType(new TabListFragment(), chartsType);
		// withType has already set the bundle, so the flag goes into the same arguments.
		fragment.getArguments().putBoolean("isAnchor", isAnchor);
		return fragment;
	}

	private boolean isAnchor() {
		// Defaults to true, so a fragment built without the flag shows the anchor chart.
		return getArguments().getBoolean("isAnchor", true);
	}

	@Override
	protected String getPath() {
		return isAnchor() ? "/app/charts/week_star.php" : "/app/charts/week_rich.php";
	}

	@Override
	protected BaseAdapter createAdapter() {
		if (isAnchor()) {
			return new WeekChartAdapter(activity, dataList);
		}
		// The rich chart shows the champion's reward instead of the award base.
		return new WeekChartAdapter(activity, dataList) {
			@Override
			protected boolean isAwardBase() {
				return false;
			}
		};
	}

	/** The rows take their gifts' names and pictures from the catalogue, which the room loads: load it if need be. */
	@Override
	protected void loadData() {
		// The chart request is sent without waiting for the catalogue; onSuccess() redraws the
		// rows when the catalogue arrives.
		if (!GiftManager.getInstance().isLoaded()) {
			GiftManager.getInstance().load(this);
		}
		super.loadData();
	}

	@Override
	public void onSuccess() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * A failed catalogue load is left alone; the rows stay as drawn.
	 */
	@Override
	public void onFailure() {
	}

	@Override
	protected Object parse(JsonObject item) {
		return new GiftRank(item);
	}
}
