/*
 * One click handler runs both requests: the get-code button asks for an SMS to the typed number,
 * and the commit button sends that number with the code, uid and session. startCountdown runs a
 * once-a-second countdown on the get-code button through handler, and finish stops it. The
 * callbacks are given this activity.
 */
package com.cydero.m95xiu.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.BaseActivity;
import com.cydero.m95xiu.View.CustomEditText;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.cydero.m95xiu.util.Validator;

/**
 * 绑定手机: an SMS code is sent to the phone (extra "phone" fills it in), and the code binds it to
 * the account. RESULT_OK once bound.
 */
public class BindPhoneActivity extends BaseActivity implements OnClickListener {
	private CustomEditText phoneInput;
	private EditText codeInput;
	TextView getCodeButton;
	/** The phone sent to be bound. */
	String phone;
	Handler handler;
	/**
	 * The count is static, so it is shared by every instance and outlives this screen;
	 * startCountdown(false) continues from wherever it stopped.
	 */
	static int countdown = 60;

	/**
	 * Each step shows the current count, then lowers it. After a reset the label reads 60, 59, …
	 * 1; the step that shows 1 leaves the count at 0, so it restores the retry label and enables
	 * the button.
	 */
	private final Runnable countdownStep = new Runnable() {
		public void run() {
			getCodeButton.setText(countdown + "秒后重试");
			countdown--;
			// A null handler means finish has run, so the step stops and restores the button
			// instead of posting again.
			if (handler != null && countdown > 0) {
				handler.postDelayed(this, 1000);
			} else {
				getCodeButton.setText("重新获取");
				getCodeButton.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		pageName = "绑定手机";
		new TitleBar(this).setTitle("返回", pageName);
		phoneInput = (CustomEditText) findViewById(R.id.et_phone);
		phoneInput.getEditText().setHint("请输入手机号");
		// Prefills the number when the caller passed one; the user can still edit it.
		String extra = getIntent().getStringExtra("phone");
		if (extra != null)
			phoneInput.getEditText().setText(extra);
		codeInput = (EditText) findViewById(R.id.et_check);
		getCodeButton = (TextView) findViewById(R.id.tv_get_code);
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.tv_commit).setOnClickListener(this);
		handler = new Handler();
	}

	@Override
	public void onClick(View v) {
		// The number is checked for both buttons, so neither request goes out with an invalid
		// phone.
		String number = phoneInput.getEditText().getText().toString().trim();
		if (!Validator.isPhoneNumber(number)) {
			ToastUtil.showToast(this, R.string.t_user_phone);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", number);
		if (v.getId() == R.id.tv_get_code) {
			LoadingDialog.show(this, null, "请求中...", false, null);
			params.put("type", "3");
			HttpClient.post("/myprofile/sendsms.php", params, new BindPhoneCodeCallback(this));
			return;
		}
		String code = codeInput.getText().toString().trim();
		// The code must be exactly six characters after trimming.
		if (code.length() != 6) {
			ToastUtil.showToast(this, "验证码为6位的数字");
			return;
		}
		// Set only after the code passes its check, so phone holds the number of the last bind
		// request sent.
		phone = number;
		LoadingDialog.show(this, null, "提交中...", false, null);
		params.put("code", code);
		params.put("uid", UserManager.getInstance().getUser().getUid() + "");
		params.put("session_id", UserManager.getInstance().getUser().getSessionId());
		HttpClient.post("/myprofile/bindphone.php", params, new BindPhoneCallback(this));
	}

	/**
	 * reset true starts again at 60, while false carries on from the shared count. The first step
	 * runs at once through post, not a second later.
	 */
	final void startCountdown(boolean reset) {
		if (reset)
			countdown = 60;
		handler.post(countdownStep);
	}

	@Override
	public void finish() {
		if (handler != null) {
			// Removes the pending step so it can't touch the button after the screen is gone; the
			// null handler also stops a step that is already running from posting again.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.finish();
	}
}
