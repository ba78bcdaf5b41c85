/*
 * Screen for writing a dynamic. The title bar's right-hand view, labelled 发表, is the only view
 * wired to onClick. onClick checks the trimmed text and posts it with the logged-in user's uid and
 * session id to /circle/add_dynamic.php. A loading dialog covers the wait until
 * DynamicPostCallback dismisses it.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

/**
 * Writing a new dynamic: its text, sent by the title bar's right-hand action.
 */
public class DynamicEditActivity extends BaseActivity implements View.OnClickListener {
	private EditText contentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_edit);
		pageName = "发表动态";
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("我的", pageName);
		titleBar.getRightView().setText("发表");
		// The activity is the listener for this one view only, so onClick does not check which
		// view was tapped.
		titleBar.getRightView().setOnClickListener(this);
		contentInput = (EditText) findViewById(R.id.et_dynamic_content);
	}

	@Override
	public void onClick(View v) {
		// Because of the trim, text made only of spaces counts as empty and is refused before any
		// request is built.
		String content = contentInput.getText().toString().trim();
		if (content.length() == 0) {
			ToastUtil.showToast(this, "请输入动态内容");
			return;
		}
		UserInfo user = UserManager.getInstance().getUser();
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("session_id", user.getSessionId());
		params.put("content", content);
		// Shown just before the post; the callback dismisses it on every reply, good or failed.
		LoadingDialog.show(this, "", "请求中...", false, null);
		HttpClient.post("/circle/add_dynamic.php", params, new DynamicPostCallback(this));
	}
}
