/*
 * Fetches an anchor's song list and returns the chosen song's id to the caller as an activity
 * result. onCreate builds an ArrayAdapter over rows and posts the anchor id. onResult fills two
 * parallel lists, songIds and rows, at the same indexes, so a tapped position maps straight to its
 * id.
 */
package com.cydero.m95xiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calravik.nine.momo.R;
import com.cj.lib.app.http.HttpRequest;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import lib.json.JsonArray;
import lib.json.JsonObject;

/**
 * The songs an anchor (extra anchord_id) sings on request, with their prices. Picking one returns
 * its id as pay_song_id; the room then buys it over the socket.
 */
public class SongActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		HttpRequest.ResponseCallback<JsonObject> {

	private final List<String> songIds = new ArrayList<String>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "点歌";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_song);
		new TitleBar(this).setTitle(getString(R.string.back), getString(R.string.song_title));
		ListView list = (ListView) findViewById(R.id.lv_songs);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		RequestParams params = new RequestParams();
		// The extra is read under anchord_id and sent as anchor_id. A missing extra sends "0".
		params.put("anchor_id", getIntent().getIntExtra("anchord_id", 0) + "");
		HttpClient.post("/live/song_list.php", params, this);
	}

	@Override
	public void onResult(boolean success, JsonObject obj) {
		// A failed request, a result other than 1, or a missing songs array all end in the
		// network-error toast with the list left empty.
		JsonArray songs = success && obj.optInt("result", 0) == 1 ? obj.optJsonArray("songs") : null;
		if (songs == null) {
			ToastUtil.showToast(this, R.string.network_error);
			return;
		}
		for (int i = 0; i < songs.length(); i++) {
			JsonObject song = songs.optJsonObject(i);
			songIds.add(song.optString("id"));
			// For example, a song named A priced 100 shows as "A    100秀币".
			rows.add(song.optString("name") + "    " + song.optInt("price") + "秀币");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent result = new Intent();
		// The position lines up with songIds because songIds and rows grow together in onResult.
		result.putExtra("pay_song_id", songIds.get(position));
		setResult(RESULT_OK, result);
		finish();
	}
}
