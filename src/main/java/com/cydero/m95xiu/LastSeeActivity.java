/*
 * Pull-to-refresh list of the recently opened rooms, read from UserManager rather than from the
 * network. The base class supplies dataList, statusView and the refresh hooks. initViews wires the
 * list, adapter and item taps, and each refresh rebuilds dataList from getLastSeen.
 */
package com.cydero.m95xiu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.LoadingView;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.adapter.AttentionAdapter;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.UserManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The "最近观看" page, opened with no extras: the rooms opened on this device, newest first, as
 * LiveActions.openAnchorRoom keeps them; a tap opens the room again.
 */
public class LastSeeActivity extends BaseGridPullRefreshActivity implements AdapterView.OnItemClickListener {
    PullToRefreshListView listView;
    BaseAdapter adapter;

    @Override
    protected void initViews() {
        pageName = "最近观看";
        setContentView(R.layout.activity_my_fans);
        new TitleBar(this).setTitle("返回", pageName);
        // The status view is built on the window's decor view, and refreshData tells it whether
        // the list is empty.
        statusView = new LoadingView(getWindow().getDecorView());
        // The adapter is given dataList, and refreshData clears and refills that same list object
        // before notifying the adapter.
        adapter = new AttentionAdapter(this, dataList, null);
        listView = (PullToRefreshListView) findViewById(R.id.prs_fans);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void refreshData() {
        dataList.clear();
        dataList.addAll(UserManager.getInstance().getLastSeen());
        adapter.notifyDataSetChanged();
        // show(true) only when getLastSeen returned no rooms.
        statusView.show(dataList.isEmpty());
        // Ends the pull gesture's refreshing state, even though the data was read at once.
        listView.onRefreshComplete();
    }

    /** All the rooms are shown at once: the list is only pulled down. */
    @Override
    protected void loadMore() {
    }

    /** The list's own header is position 0. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LiveActions.openAnchorRoom(this, (AnchorInfo) dataList.get(position - 1));
    }
}
