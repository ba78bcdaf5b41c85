/*
 * Handles the family reputation chart response for a ReputationChartsFragment. On result 1 it
 * parses each entry of "msg" into a FamilyInfo and appends it to the fragment's dataList, clearing
 * the list first when the request was a refresh. Failures show a network or server toast.
 */
package com.cydero.m95xiu.fragment;

import lib.json.JsonArray;
import lib.json.JsonObject;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.bean.FamilyInfo;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

class ReputationChartsCallback implements ResponseCallback {
    final ReputationChartsFragment fragment;
    /**
     * True for a full reload; false appends to the rows already in the list.
     */
    private final boolean refresh;

    ReputationChartsCallback(ReputationChartsFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResult(boolean success, Object result) {
        onResult(success, (JsonObject) result);
    }

    public void onResult(boolean success, JsonObject response) {
        LogUtil.debug("dev_b", "------\u5E2E\u4F1A\u58F0\u671B\u699C" + response.toString());
        if (success) {
            if (response.optInt("result") == 1) {
                if (refresh) {
                    fragment.dataList.clear();
                }
                JsonArray families = response.optJsonArray("msg");
                if (families != null && families.length() > 0) {
                    for (int j = 0; j < families.length(); j++) {
                        FamilyInfo family = FamilyInfo.parse(families.optJsonObject(j));
                        // Entries for which FamilyInfo.parse returns null are skipped.
                        if (family != null) {
                            fragment.dataList.add(family);
                        }
                    }
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtil.showToast(fragment.activity, R.string.http_error);
            }
        } else {
            ToastUtil.showToast(fragment.activity, R.string.network_error);
        }
        // Runs on every outcome, so the pull-to-refresh spinner stops and onDataLoaded sees the
        // list even after an error.
        fragment.listView.onRefreshComplete();
        fragment.onDataLoaded(fragment.dataList);
    }
}
