/*
 * Searches anchors and users by keyword. The search button trims the typed text and posts it to
 * the search endpoint, and the activity itself receives the answer. A successful answer replaces
 * the users list behind AttentionAdapter. Tapping a row passes that AnchorInfo to
 * LiveActions.openAnchorRoom.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.calravik.nine.momo.R;
import com.cj.lib.app.http.HttpRequest;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.adapter.AttentionAdapter;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import lib.json.JsonArray;
import lib.json.JsonObject;

/**
 * The "搜索" page, opened with no extras: the anchors and users whose nickname or ID holds the
 * text typed; a tap opens a live anchor's room, else the user's page.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HttpRequest.ResponseCallback<JsonObject> {
    private EditText searchText;
    private List users = new ArrayList();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "搜索";
        setContentView(R.layout.activity_search);
        new TitleBar(this).setTitle("返回", pageName);
        searchText = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.btn_search).setOnClickListener(this);
        adapter = new AttentionAdapter(this, users, null);
        ListView list = (ListView) findViewById(R.id.lv_search);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces count as empty, so it is refused with the search
        // hint instead of being sent.
        String keyword = searchText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(this, R.string.find_search_hint);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        HttpClient.post("/user/search.php", params, this);
    }

    /** The matches replace the list. */
    @Override
    public void onResult(boolean success, JsonObject obj) {
        // On failure the previous results stay on screen and only the toast appears.
        if (!success || obj.optInt("result", 0) != 1) {
            ToastUtil.showToast(this, R.string.unknow_err);
            return;
        }
        // The list is cleared before parsing, so results never pile up across searches.
        users.clear();
        JsonArray found = obj.optJsonArray("user_info");
        for (int i = 0; i < found.length(); i++) {
            users.add(new AnchorInfo(found.getJsonObject(i)));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A plain ListView has no header row, so the position is used directly as the list index,
        // unlike on the pull-to-refresh pages.
        LiveActions.openAnchorRoom(this, (AnchorInfo) users.get(position));
    }
}
