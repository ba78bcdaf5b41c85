/*
 * Handles the personal-dynamics response for MineFragment: each JSON object in the "weibo" array
 * becomes a DynamicInfo appended to the shared dataList, the page counter advances, and the
 * adapter is told to redraw. isRefresh marks a forced reload from page 0, and in that case the
 * success and no-more toasts are left out. Whatever the outcome, it ends by updating the empty
 * tip, ending the pull-to-refresh and recomputing the send button.
 */
package com.cydero.m95xiu.fragment;

import android.util.Log;

import lib.json.JsonArray;
import lib.json.JsonObject;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.DynamicInfo;
import com.cydero.m95xiu.util.ToastUtil;

class DynamicListCallback implements ResponseCallback {
    final MineFragment fragment;
    private final boolean isRefresh;

    DynamicListCallback(MineFragment mineFragment, boolean isRefresh){
        fragment = mineFragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResult(boolean success, Object response) {
        onDynamicResult(success, (JsonObject) response);
    }

    public void onDynamicResult(boolean success, JsonObject response) {
        // 贴子返回结果
        Log.v("dev02", "个人动态------》" + response.toString());
        if (success) {
            if (response.optInt("result") == 1) {
                JsonArray arrays = response.optJsonArray("weibo");
                // 有动态
                if (arrays != null && arrays.length() > 0) {
                    JsonObject item;
                    for (int i = 0; i < arrays.length(); i++) {
                        item = arrays.optJsonObject(i);
                        // Null entries are skipped, so fewer items than the array length can be
                        // added.
                        if (item != null) {
                            DynamicInfo dynamic = new DynamicInfo(item);
                            fragment.dataList.add(dynamic);
                        }
                    }
                    // The page advances only after a non-empty array, so a load-more after an
                    // empty reply asks for the same page again.
                    fragment.dynamicPage++;
                    if (fragment.followAdapter != null) {
                        fragment.followAdapter.notifyDataSetChanged();
                    }
                    if (!isRefresh) {
                        ToastUtil.showToast(fragment.context,
                                R.string.loading_success);
                    }
                }
            } else {
                // result不为1时视为没有更多数据
                if (!isRefresh) {
                    ToastUtil.showToast(fragment.context, R.string.loading_no_more);
                }
            }
        } else {
            ToastUtil.showToast(fragment.context, R.string.title_outline);
        }
        // This runs after every outcome, including failure, so the tip matches whatever dataList
        // now holds.
        fragment.showEmptyTip("你还没发表过动态");

        if (fragment.listView != null)
            fragment.listView.onRefreshComplete();

        fragment.updateSendButton();
    }
}
