/*
 * Same refresh wiring as the grid base, for a PullToRefreshListView, plus an empty-state toggle.
 * Here onCreate only calls super, so a subclass has to call initRefresh itself to register the
 * network receiver, create dataList and start the first load.
 */
package com.cydero.m95xiu;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydero.m95xiu.View.LoadingView;
import com.cydero.m95xiu.callback.RoomEventListener;
import com.cydero.m95xiu.reciver.NetReceiver;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListPullRefreshActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, RoomEventListener {
    /**
     * Not assigned in this class, so a subclass has to set it.
     */
    public PullToRefreshListView listView;
    public List dataList;
    protected LoadingView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initRefresh() {
        NetReceiver.register(this);
        // A fresh list on each call, so calling initRefresh again drops items loaded before.
        dataList = new ArrayList();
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

    /**
     * Shows the status view for a null or empty list and hides it otherwise: 0 items shows it, 3
     * hide it. Does nothing while statusView is still null.
     */
    protected void updateEmptyState(List list) {
        if (statusView != null) {
            if (list == null || list.size() <= 0) {
                statusView.show(true);
            } else {
                statusView.show(false);
            }
        }
    }

    protected abstract void refreshData();

    protected abstract void loadMore();

    protected abstract void initViews();
}
