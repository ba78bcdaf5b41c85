/*
 * Saves work while LiveListFragment's list moves: touch scrolling and flings stop image loading,
 * and going idle turns it back on and rebinds rows so their images load. At the bottom, atBottom
 * and pendingRefresh limit that rebind to one per arrival, and leaving the bottom re-arms it.
 */
package com.cydero.m95xiu.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.cydero.m95xiu.util.LogUtil;

/**
 * 上下滚动监听器
 *
 */
class LiveScrollListener implements OnScrollListener {
    final LiveListFragment fragment;

    private boolean atBottom;
    private boolean pendingRefresh;

    LiveScrollListener(LiveListFragment liveListFragment) {
        fragment = liveListFragment;
        atBottom = false; // 未在底部
        pendingRefresh = true;
    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: // 静止不动
                if (fragment.adapter != null)
                    fragment.adapter.setLoadImages(true);
                if (atBottom) {
                    if (pendingRefresh) {
                        pendingRefresh = false;
                        fragment.adapter
                                .notifyDataSetChanged();
                        LogUtil.log("test", "刷新最底部。。。。");
                    }
                } else {
                    // Away from the bottom every idle state rebinds, and the flag is armed for the
                    // next arrival.
                    pendingRefresh = true;
                    fragment.adapter
                            .notifyDataSetChanged();

                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸后滚动。手指在屏幕滚动,离开屏幕后执行动作
            case OnScrollListener.SCROLL_STATE_FLING: // 滚动
                if (fragment.adapter != null)
                    fragment.adapter.setLoadImages(false);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 判断是否滚动到列表底部
        boolean wasAtBottom = atBottom;
        // The list counts as at the bottom when the last visible item is within one of the end.
        // With 20 items, first visible 15 and 4 visible, 15+4+1 = 20, so atBottom is true.
        atBottom = totalItemCount <= firstVisibleItem + visibleItemCount + 1;
        if(wasAtBottom && !atBottom) {
            pendingRefresh = true;
        }
    }
}
