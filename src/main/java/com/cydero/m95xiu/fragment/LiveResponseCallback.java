/*
 * Turns the anchor-list response into rows for LiveListFragment. A result of 1 may refresh the
 * banner activities and caches the anchors when it is page 0. The anchors are then paired two per
 * LiveRow before pageIndex advances and the list redraws. Whatever happened, it ends the
 * pull-to-refresh, hides the loading view when dataList has rows and shows its tip when it is
 * empty.
 */
package com.cydero.m95xiu.fragment;

import android.widget.Toast;

import lib.json.JsonArray;
import lib.json.JsonObject;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.LiveRow;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.ToastUtil;

class LiveResponseCallback implements ResponseCallback {

    final LiveListFragment fragment;
    private final boolean isRefresh;

    LiveResponseCallback(LiveListFragment liveListFragment, boolean isRefresh) {
        fragment = liveListFragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResult(boolean success, Object response) {
        // The response object must be a JsonObject, or this cast fails.
        handleResponse(success, (JsonObject) response);
    }

    public void handleResponse(boolean success, JsonObject response) {
        if (success) {
            if (response.optInt("result") == 1) {
                JsonArray anchors = response.optJsonArray("user_info");
                // 只有第一个tab展示广告
                if (!LiveListFragment.bannerClosed && fragment.titleIndex == 0) {
                    AppContext.setActivities(response.optJsonArray("activies"));
                    fragment.showBanner(AppContext.getActivities());
                }

                // pageIndex is still the page that was requested, because it is advanced only
                // further down.
                if (fragment.pageIndex == 0 && anchors != null && anchors.length() > 0) {
                    // 第一页数据需要缓存
                    AppContext.getInstance().putAnchorCache(fragment.anchorType, anchors);
                }

                if (anchors != null && anchors.length() > 0) {

                    // A forced reload or the first page replaces the rows; any other page is
                    // appended.
                    if (isRefresh || fragment.pageIndex == 0) {
                        fragment.dataList.clear();
                    }
                    int length = anchors.length();
                    if (length == 1) {
                        LiveRow item = new LiveRow();
                        item.left = new AnchorInfo(anchors.optJsonObject(0));
                        item.right = null;
                        fragment.dataList.add(item);
                    } else if (length > 1) {
                        // Anchors are paired in steps of two: 5 anchors give rows (0,1), (2,3) and
                        // (4, null), and the null right half is drawn as a blank card.
                        for (int i = 0; i < length; i += 2) {
                            LiveRow row = new LiveRow();
                            row.left = new AnchorInfo(anchors.optJsonObject(i));
                            if (i + 1 < length) {
                                row.right = new AnchorInfo(anchors.optJsonObject(i + 1));
                            } else {
                                row.right = null;
                            }
                            fragment.dataList.add(row);
                        }
                    }
                    // Advanced only after a non-empty page, so a load-more after an empty reply
                    // asks for the same page again.
                    fragment.pageIndex++;
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                } else {
                    // 没有数据了。 Toast提示
                    if (!isRefresh) {
                        ToastUtil.showToast(fragment.context, "没有更多", Toast.LENGTH_SHORT);
                    }
                }
            }
        } else {
            // 显示错误，加载失败状态框
            fragment.loadingView.show(true);
            ToastUtil.showToast(fragment.context, R.string.unknow_err);
        }
        // 更新当前的刷新状态
        if (fragment.listView != null)
            fragment.listView.onRefreshComplete();

        // Decided from dataList after every reply: after a failure with earlier rows the list
        // stays visible, and an empty list shows the no-anchor tip.
        if (fragment.dataList.size() > 0) {
            fragment.loadingView.show(false);
        } else {
            fragment.loadingView.show(true);
            fragment.loadingView.getTipView().setText(
                    "暂无主播在线，去别的分类看看吧");
        }
    }

}
