package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the Android-PullToRefresh library's PullToRefreshListView: a ListView inside
 * PullToRefreshBase, with the list calls its callers make passed through.
 */
public class PullToRefreshListView extends PullToRefreshBase {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        ((ListView) getRefreshableView()).setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        ((ListView) getRefreshableView()).setOnScrollListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        ((ListView) getRefreshableView()).setOnItemClickListener(listener);
    }
}
