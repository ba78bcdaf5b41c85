/*
 * Loads the notices of one category and shows them through a SimpleAdapter that maps each notice's
 * content and time into item_notice. onCreate reads type, which a subclass sets in its constructor
 * before this runs, to choose the title and the request. onResult builds the rows and shows the
 * empty view when there are none.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.View.LoadingView;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.util.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.json.JsonArray;
import lib.json.JsonObject;

/**
 * The "系统消息" page, opened from the notifications with no extras: the notices of its category
 * (type 1; PartyNotificationActivity's is 2), the newest first, each with its text and time.
 */
public class SystemNotificationActivity extends BaseActivity implements ResponseCallback {
	int type = 1;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any type other than 1 gets the party title.
		pageName = type == 1 ? "系统消息" : "活动消息";
		setContentView(R.layout.activity_notices);
		new TitleBar(this).setTitle("我的消息", pageName);
		listView = (ListView) findViewById(R.id.lv_notices);
		RequestParams params = NotificationActivity.userParams();
		params.put("type", type);
		HttpClient.post("/myprofile/news_detail.php", params, this);
	}

	@Override
	public void onResult(boolean success, Object response) {
		JsonArray news = ((JsonObject) response).optJsonArray("news");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// A missing news array leaves rows empty, so the loading view shows its empty state
		// instead of the loop failing.
		for (int i = 0; news != null && i < news.length(); i++) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("content", news.getJsonObject(i).optString("content"));
			row.put("time", news.getJsonObject(i).optString("time"));
			rows.add(row);
		}
		// A new adapter is set for each answer, replacing whatever was shown before.
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.item_notice, new String[] {"content", "time"},
				new int[] {R.id.tv_notice_content, R.id.tv_notice_time}));
		new LoadingView(getWindow().getDecorView()).show(rows.isEmpty());
	}
}
