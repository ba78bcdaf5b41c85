/*
 * Report form. The rid and name extras come from the intent, and the name is shown after the
 * title. Submit posts uid, session id, rid and the trimmed reason to /user/report.php. The submit
 * button stays disabled while the request is out. Result 1 toasts 举报成功 and closes the form; any
 * other reply shows the server's msg or 举报失败.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cj.lib.app.http.HttpRequest;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.loopj.android.http.RequestParams;

import lib.json.JsonObject;

/**
 * Reports a user of the room (extras rid and name) with a reason; the server keeps the report.
 */
public class InformActivity extends BaseActivity implements View.OnClickListener,
		HttpRequest.ResponseCallback<JsonObject> {

	private int reportId;
	private EditText reasonText;
	private View submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "举报";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform);
		new TitleBar(this).setTitle(getString(R.string.back), getString(R.string.inform_title));
		// A missing rid extra reads as 0 and is sent as it is.
		reportId = getIntent().getIntExtra("rid", 0);
		((TextView) findViewById(R.id.tv_inform_name)).setText(getString(R.string.inform_title) + "：" + getIntent().getStringExtra("name"));
		reasonText = (EditText) findViewById(R.id.et_inform_reason);
		submitButton = findViewById(R.id.btn_inform_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String reason = reasonText.getText().toString().trim();
		if (TextUtils.isEmpty(reason)) {
			ToastUtil.showToast(this, getString(R.string.inform_hint));
			return;
		}
		// Disabled before the post so that a second tap cannot send a duplicate report while the
		// first is pending.
		submitButton.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("uid", UserManager.getInstance().getUser().getUid() + "");
		params.put("session_id", UserManager.getInstance().getUser().getSessionId());
		params.put("rid", reportId + "");
		params.put("reason", reason);
		HttpClient.post("/user/report.php", params, this);
	}

	@Override
	public void onResult(boolean success, JsonObject obj) {
		// Re-enabled on every reply, so after a failure the same reason can be sent again without
		// typing it again.
		submitButton.setEnabled(true);
		if (success && obj.optInt("result", 0) == 1) {
			ToastUtil.showToast(this, "举报成功");
			finish();
		} else {
			ToastUtil.showToast(this, obj.optString("msg", "举报失败"));
		}
	}
}
