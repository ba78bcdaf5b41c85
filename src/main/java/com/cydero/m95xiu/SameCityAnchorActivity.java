/*
 * Pages through the anchor-list endpoint filtered by an area, showing results in the fans layout
 * reused from MyFansActivity. initViews picks the area and wires the list. refreshData resets
 * pageIndex and then reuses loadMore. The activity is its own HTTP callback, so onResult serves
 * both refreshes and more-loads and tells them apart by pageIndex being 0.
 */
package com.cydero.m95xiu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cj.lib.app.http.HttpRequest;
import com.cydero.m95xiu.View.LoadingView;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.adapter.AttentionAdapter;
import com.cydero.m95xiu.model.CityInfo;
import com.cydero.m95xiu.model.LiveCategory;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.json.JsonArray;
import lib.json.JsonObject;

/**
 * The "同城主播" page, opened with no extras: the anchors of the user's city (the discovery page's
 * CityInfo), page by page through the hall's anchor list; a tap opens a live anchor's room, else
 * the anchor's page.
 */
public class SameCityAnchorActivity extends BaseGridPullRefreshActivity implements AdapterView.OnItemClickListener,
        HttpRequest.ResponseCallback<JsonObject> {
    PullToRefreshListView listView;
    BaseAdapter adapter;
    int pageIndex;
    private String areaId;

    @Override
    protected void initViews() {
        pageName = "同城主播";
        CityInfo city = AppContext.getInstance().getFindData().getCityInfo();
        // A missing CityInfo becomes an empty name, so both the area and the title fall back
        // below.
        String name = city == null ? "" : city.getCityName();
        // The user's area is the city the discovery page names; without one, the hall's area.
        areaId = name.isEmpty() ? AppContext.getAreaId() : name;
        // This is the fans page layout, so the list is looked up as prs_fans.
        setContentView(R.layout.activity_my_fans);
        // For example, a city named 杭州 gives the title 同城主播(杭州), and no city gives plain 同城主播.
        new TitleBar(this).setTitle("返回", name.isEmpty() ? pageName : pageName + "(" + name + ")");
        statusView = new LoadingView(getWindow().getDecorView());
        adapter = new AttentionAdapter(this, dataList, null);
        listView = (PullToRefreshListView) findViewById(R.id.prs_fans);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void refreshData() {
        // Resetting to 0 makes onResult clear the old rows before it adds the new page.
        pageIndex = 0;
        loadMore();
    }

    /** The hall's first channel (人气) lists every anchor; page 0 replaces the list. */
    @Override
    protected void loadMore() {
        RequestParams params = new RequestParams();
        // Sent as a string. The value is the number of non-empty pages received since the last
        // refresh.
        params.put("page_index", pageIndex + "");
        params.put("version", "2");
        params.put("area_id", areaId);
        // The hall's category list must already hold at least one entry here, or get(0) throws.
        params.put("type", ((LiveCategory) AppContext.getInstance().getCategories().get(0)).getType());
        HttpClient.get("/show/anchor_list_v3.php", params, this);
    }

    /** The page only advances after a page with anchors. */
    @Override
    public void onResult(boolean success, JsonObject obj) {
        if (success && obj.optInt("result", 0) == 1) {
            JsonArray anchors = obj.optJsonArray("user_info");
            // The rows are cleared only after a successful answer, so a failed refresh keeps the
            // old rows on screen.
            if (pageIndex == 0) {
                dataList.clear();
            }
            for (int i = 0; i < anchors.length(); i++) {
                dataList.add(new AnchorInfo(anchors.getJsonObject(i)));
            }
            // For example, after pages 0 and 1 returned rows, pageIndex is 2. An empty page 2
            // keeps it at 2 and shows 没有更多, while an empty page 0 only leaves the empty view.
            if (anchors.length() > 0) {
                pageIndex++;
            } else if (pageIndex > 0) {
                ToastUtil.showToast(this, "没有更多");
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.showToast(this, R.string.unknow_err);
        }
        // Runs after both success and failure, so the status view and the refresh spinner always
        // settle.
        statusView.show(dataList.isEmpty());
        listView.onRefreshComplete();
    }

    /** The list's own header is position 0. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1, the first anchor, maps to dataList index 0.
        LiveActions.openAnchorRoom(this, (AnchorInfo) dataList.get(position - 1));
    }
}
