/*
 * Builds the dynamic from the "dynamic" extra, fills the header and the comment bar, restores the
 * draft saved under the dynamic's id in the comment_drafts preferences, then loads the comments.
 * comments and commentAdapter are kept in step, index for index, so a tapped row's position picks
 * the matching JSON object as replyTarget. onClick posts the comment with the reply target's uid,
 * 0 for none, and hands the result to CommentSubmitCallback. onPause stores the bar's text as the
 * draft every time.
 */
package com.cydero.m95xiu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.NormalInputView;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.model.DynamicInfo;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.ArrayList;
import java.util.List;

import lib.json.JsonArray;
import lib.json.JsonObject;

/**
 * One dynamic, opened with the server's object of it under "dynamic": its text, its comment count,
 * its comments, and the bar to comment on it; a tapped comment makes the bar a reply to its writer.
 * An unsent comment is kept for the next visit.
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	NormalInputView commentBar;
	/**
	 * Null until a comment row is tapped; it then holds that comment's JsonObject, which onClick
	 * casts back to read its uid.
	 */
	Object replyTarget;
	DynamicInfo detail;
	private List<JsonObject> comments = new ArrayList<JsonObject>();
	private ArrayAdapter<String> commentAdapter;
	private TextView countView;
	private SharedPreferences drafts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_detail);
		pageName = "动态详情";
		new TitleBar(this).setTitle("返回", pageName);
		detail = new DynamicInfo(new JsonObject(getIntent().getStringExtra("dynamic")));
		((TextView) findViewById(R.id.tv_dynamic_name)).setText(detail.getNickName());
		((TextView) findViewById(R.id.tv_dynamic_content)).setText(detail.getContent());
		countView = (TextView) findViewById(R.id.tv_comment_count);
		// Spaces pad the count, so 5 shows as " 5 ".
		countView.setText(" " + detail.getCommentCount() + " ");
		commentBar = (NormalInputView) findViewById(R.id.niv_comment);
		commentBar.setHint("发表评论");
		commentBar.setSendTitle("评论");
		commentBar.setSendListener(this);
		drafts = getSharedPreferences("comment_drafts", MODE_PRIVATE);
		// The draft key is the id as text, so id 42 gives "42"; with no saved draft the input
		// starts empty.
		commentBar.getInput().setText(drafts.getString(detail.getId() + "", ""));
		commentAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView commentList = (ListView) findViewById(R.id.lv_comments);
		commentList.setAdapter(commentAdapter);
		commentList.setOnItemClickListener(this);
		// Comments load after the adapter is attached, so the reply can fill the list directly.
		loadComments();
	}

	/** The dynamic's comments, the oldest first; a reply names the writer it answers. */
	void loadComments() {
		RequestParams params = new RequestParams();
		params.put("weibo_id", detail.getId());
		HttpClient.post("/circle/comment_list.php", params, new ResponseCallback<JsonObject>() {
			@Override
			public void onResult(boolean success, JsonObject response) {
				// A failed request gives an empty object, so list is null and the comments already
				// shown stay.
				JsonArray list = response.optJsonArray("comments");
				if (list == null) {
					return;
				}
				// Both lists are cleared and filled together, so a row's position keeps matching
				// its entry in comments.
				comments.clear();
				commentAdapter.clear();
				for (int i = 0; i < list.length(); i++) {
					JsonObject comment = list.optJsonObject(i);
					String to = comment.optString("reply_nickname");
					comments.add(comment);
					// A row reads nickname, " 回复 " and the reply's nickname when there is one,
					// then "：" and the content, so A replying to B with "hi" shows "A 回复 B：hi".
					commentAdapter.add(comment.optString("nickname") + (to.length() == 0 ? "" : " 回复 " + to) + "："
							+ comment.optString("content"));
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes comments directly; that works because the list has no header rows and
		// each row matches one comment.
		replyTarget = comments.get(position);
		commentBar.setHint("回复 " + comments.get(position).optString("nickname"));
		commentBar.setSendTitle("回复");
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed, so input of only spaces counts as empty and is refused with a
		// toast.
		String content = commentBar.getInput().getText().toString().trim();
		if (content.length() == 0) {
			ToastUtil.showToast(this, "请输入评论内容");
			return;
		}
		commentBar.setEnabled(false);
		commentBar.startLoading();
		LoadingDialog.show(this, "", "请求中...", false, null);
		UserInfo user = UserManager.getInstance().getUser();
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("session_id", user.getSessionId());
		params.put("weibo_id", detail.getId());
		params.put("content", content);
		// The tapped comment's uid, or 0 for a comment that replies to no one.
		params.put("reply_uid", replyTarget == null ? 0 : ((JsonObject) replyTarget).optInt("uid"));
		// The result passes through two layers: CommentRequestCallback turns the reply into an
		// outcome and a message, and CommentSubmitCallback acts on them with this screen's input
		// and count view.
		HttpClient.post("/circle/add_comment.php", params, new CommentRequestCallback(
				new CommentSubmitCallback(this, commentBar.getInput(), countView)));
	}

	@Override
	protected void onPause() {
		// Runs on every pause, so the draft holds whatever text is in the bar when the screen is
		// left.
		saveCommentToDb(false);
		super.onPause();
	}

	/** Keeps the unsent comment of this dynamic; once it is sent, the kept one goes. */
	void saveCommentToDb(boolean sent) {
		// Same key as the draft read in onCreate; both branches use apply(), which writes to disk
		// in the background without blocking the UI thread.
		String key = detail.getId() + "";
		if (sent) {
			drafts.edit().remove(key).apply();
		} else {
			drafts.edit().putString(key, commentBar.getInput().getText().toString()).apply();
		}
	}
}
