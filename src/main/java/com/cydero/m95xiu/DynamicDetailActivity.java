package com.cydero.m95xiu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.a.a.a.w;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.NormalInputView;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.model.DynamicInfo;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;

/**
 * One dynamic, opened with the server's object of it under "dynamic": its text, its comment count,
 * and the bar to comment on it. An unsent comment is kept for the next visit.
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener {
	NormalInputView commentBar;
	Object replyTarget;
	DynamicInfo detail;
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
		countView.setText(" " + detail.getCommentCount() + " ");
		commentBar = (NormalInputView) findViewById(R.id.niv_comment);
		commentBar.setHint("发表评论");
		commentBar.setSendTitle("评论");
		commentBar.setSendListener(this);
		drafts = getSharedPreferences("comment_drafts", MODE_PRIVATE);
		commentBar.getInput().setText(drafts.getString(detail.getId() + "", ""));
	}

	@Override
	public void onClick(View v) {
		String content = commentBar.getInput().getText().toString().trim();
		if (content.length() == 0) {
			ToastUtil.showToast(this, "请输入评论内容");
			return;
		}
		commentBar.setEnabled(false);
		commentBar.startLoading();
		LoadingDialog.show(this, "", "请求中...", false, null);
		UserInfo user = UserManager.getInstance().getUser();
		w params = new w();
		params.a("uid", user.getUid());
		params.a("session_id", user.getSessionId());
		params.a("weibo_id", detail.getId());
		params.a("content", content);
		HttpClient.post("/circle/add_comment.php", params, new CommentRequestCallback(
				new CommentSubmitCallback(this, commentBar.getInput(), countView)));
	}

	@Override
	protected void onPause() {
		saveCommentToDb(false);
		super.onPause();
	}

	/** Keeps the unsent comment of this dynamic; once it is sent, the kept one goes. */
	void saveCommentToDb(boolean sent) {
		String key = detail.getId() + "";
		if (sent) {
			drafts.edit().remove(key).apply();
		} else {
			drafts.edit().putString(key, commentBar.getInput().getText().toString()).apply();
		}
	}
}
