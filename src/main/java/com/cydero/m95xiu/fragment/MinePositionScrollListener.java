/*
 * Shows MineFragment's send button once the first visible position plus the visible count exceeds
 * the threshold, and hides it otherwise; with threshold 4, first 2 and 3 visible give 5, so the
 * button is shown.
 */
package com.cydero.m95xiu.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.cydero.m95xiu.util.LogUtil;

class MinePositionScrollListener implements OnScrollListener {
    final MineFragment fragment;
    private final int threshold;

    MinePositionScrollListener(MineFragment mineFragment, int threshold){
        fragment = mineFragment;
        this.threshold = threshold;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        LogUtil.log("mine_position", "length---" + threshold);
        if (firstVisibleItem + visibleItemCount> threshold) {
            fragment.sendButton.setVisibility(View.VISIBLE);
        } else {
            fragment.sendButton.setVisibility(View.GONE);
        }
    }
}
