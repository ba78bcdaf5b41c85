/*
 * Handles the follow-list response for MineFragment, appending to the shared dataList that
 * AttentionAdapter displays. After a result of 1 with anchors, followPage advances, so the next
 * load-more request asks for the following page. Every path ends by updating the empty tip and
 * completing the pull-to-refresh.
 */
package com.cydero.m95xiu.fragment;

import android.util.Log;

import lib.json.JsonArray;
import lib.json.JsonObject;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * Adds one AnchorInfo per followed anchor to dataList. isRefresh suppresses the success and no-more
 * toasts.
 */
class FollowListCallback implements ResponseCallback {
    final MineFragment fragment;
    private final boolean isRefresh;

    FollowListCallback(MineFragment mineFragment, boolean isRefresh){
        fragment = mineFragment;
        this.isRefresh = isRefresh;
    }


    @Override
    public void onResult(boolean success, Object response) {
        onFollowResult(success, (JsonObject) response);
    }

    public void onFollowResult(boolean success, JsonObject response) {
        Log.i("result", "attend----" + response.toString());
        if (success) {
            // A successful reply whose result is not 1 adds nothing and shows no toast.
            if (response.optInt("result") == 1) {
                JsonArray follows = response.optJsonArray("user_info");
                // The no-more toast comes only from an empty or absent array.
                if (follows != null && follows.length() > 0) {

                    JsonObject item;

                    for (int i = 0; i < follows.length(); i++) {
                        item = follows.optJsonObject(i);

                        AnchorInfo user = new AnchorInfo(
                                item);
                        fragment.dataList.add(user);
                    }

                    fragment.followPage++;
                    if (fragment.attentionAdapter != null) {
                        fragment.attentionAdapter
                                .notifyDataSetChanged();
                    }
                    if (!isRefresh) {
                        ToastUtil.showToast(fragment.context,
                                R.string.loading_success);
                    }
                } else {
                    if (!isRefresh) {
                        ToastUtil.showToast(fragment.context,
                                R.string.loading_no_more);
                    }
                }
            }
        } else {
            // A failed request shows the offline message whatever the value of isRefresh.
            ToastUtil.showToast(fragment.context, R.string.title_outline);
        }
        // This runs after failure too, so an empty dataList still gets the tip.
        fragment
                .showEmptyTip("空空如也~\n在直播间关注主播方便以后观看");
        fragment.listView.onRefreshComplete();
    }
}
