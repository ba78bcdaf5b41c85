/*
 * Drives a pull-to-refresh list for its subclasses: they build views in initView(), fill dataList
 * in loadData() or onLoadMore(), and report the result through onDataLoaded().
 */
package com.cydero.m95xiu.fragment;

import android.os.Bundle;

import com.cydero.m95xiu.View.LoadingView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing one pull-to-refresh list. Once its view and activity exist it runs
 * initView() and then loadData(); pulling down runs loadData() again and pulling up runs
 * onLoadMore().
 */
public abstract class BaseRefreshFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    public PullToRefreshListView listView;
    /**
     * Raw list shared with the subclass's adapter, so rows added here show once the adapter is
     * notified.
     */
    public List dataList = new ArrayList();
    /**
     * Stays null unless the subclass creates it, as ChartsListFragment does in initView().
     */
    public LoadingView loadingView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so rootView exists for initView(), and
        // loadData() comes second so listView and the adapter are ready when its answer arrives.
        initView();
        loadData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        onLoadMore();
    }

    /**
     * Shows the empty state when the list is null or empty and hides it otherwise. Nothing
     * happens while loadingView is null.
     */
    public void onDataLoaded(List list) {
        if (loadingView != null) {
            loadingView.show(list == null || list.size() <= 0);
        }
    }

    protected abstract void initView();

    protected abstract void loadData();

    protected abstract void onLoadMore();
}
