/*
 * Base for screens showing a pull-to-refresh grid: pulling down and reload both call refreshData,
 * pulling up calls loadMore, and subclasses supply those two plus initViews.
 */
package com.cydero.m95xiu;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cydero.m95xiu.View.LoadingView;
import com.cydero.m95xiu.callback.RoomEventListener;
import com.cydero.m95xiu.reciver.NetReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate always runs initRefresh. NetReceiver.register there is paired with NetReceiver.unregister in onDestroy.
 */
public abstract class BaseGridPullRefreshActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, RoomEventListener {
    /**
     * Raw list, created empty before initViews and the first refreshData, so both can add to it.
     */
    protected List dataList;
    protected LoadingView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRefresh();
    }

    protected void initRefresh() {
        NetReceiver.register(this);
        dataList = new ArrayList();
        // Runs before refreshData so subclass views exist when the first load starts.
        initViews();
        refreshData();
    }

    @Override
    public void onDestroy() {
        NetReceiver.unregister(this);
        super.onDestroy();
    }

    @Override
    public void reload() {
        refreshData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMore();
    }

    protected abstract void refreshData();

    protected abstract void loadMore();

    protected abstract void initViews();
}
