/*
 * One onClick serves both buttons. The phone is validated first for either button. The code button
 * then posts a type 1 SMS request, and the sign-up button checks the code and password before
 * posting the registration with the SIM's IMSI. SendSmsCodeCallback and SignUpByPhoneLoginCallback
 * take the replies. startCountdown runs SmsCodeCountdown on handler, and finish clears handler so
 * that no tick outlives the screen.
 */
package com.cydero.m95xiu.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.cj.lib.app.device.SimOperatorUtil;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.BaseActivity;
import com.cydero.m95xiu.View.CustomEditText;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.Validator;

/**
 * 手机注册: an SMS code is sent to the phone, and the phone, the code and a password make the
 * account, which is logged in at once.
 */
public class SignUpByPhoneActivity extends BaseActivity implements OnClickListener {
	private CustomEditText phoneInput;
	private CustomEditText passInput;
	private EditText codeInput;
	TextView getCodeButton;
	/**
	 * Null after finish; every countdown tick is posted through it.
	 */
	Handler handler;

	/** Seconds until a new code may be asked for; SmsCodeCountdown counts it down from 60. */
	static int countdown = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_by_phone);
		pageName = "手机注册";
		new TitleBar(this).setTitle("返回", pageName);
		phoneInput = (CustomEditText) findViewById(R.id.et_phone);
		phoneInput.getEditText().setHint("请输入手机号");
		codeInput = (EditText) findViewById(R.id.et_check);
		passInput = (CustomEditText) findViewById(R.id.et_pass);
		passInput.getEditText().setHint("请输入6-20位字母或数字密码");
		// The text class combined with the password variation masks the input; the variation
		// without the class would not take effect.
		passInput.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		getCodeButton = (TextView) findViewById(R.id.tv_get_code);
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.tv_signup).setOnClickListener(this);
		handler = new Handler();
	}

	@Override
	public void onClick(View v) {
		// Read and trimmed before anything else, since both buttons need a valid phone.
		String phone = phoneInput.getEditText().getText().toString().trim();
		if (!Validator.isPhoneNumber(phone)) {
			ToastUtil.showToast(this, R.string.t_user_phone);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// The code request returns here and never reaches the code and password checks below.
		if (v.getId() == R.id.tv_get_code) {
			LoadingDialog.show(this, null, "请求中...", false, null);
			params.put("type", "1");
			HttpClient.post("/myprofile/sendsms.php", params, new SendSmsCodeCallback(this));
			return;
		}
		String code = codeInput.getText().toString().trim();
		String pass = passInput.getEditText().getText().toString().trim();
		// Only the length is checked, so any six characters pass on to the server.
		if (code.length() != 6) {
			ToastUtil.showToast(this, "验证码为6位的数字");
			return;
		}
		// The length bounds are checked before Validator is asked: a 5-character password fails
		// here at once.
		if (pass.length() < 6 || pass.length() > 20 || !Validator.isValidPassword(pass)) {
			ToastUtil.showToast(this, R.string.t_pass);
			return;
		}
		LoadingDialog.show(this, null, "注册中...", false, null);
		params.put("code", code);
		params.put("password", pass);
		params.put("imsi", SimOperatorUtil.getImsi(this));
		// The phone is passed to the callback as well as being sent in the request.
		HttpClient.post("/user2/phoneregister.php", params, new SignUpByPhoneLoginCallback(this, phone));
	}

	/** A reset starts again from 60. */
	final void startCountdown(boolean reset) {
		// Without a reset, the count carries on from its current static value.
		if (reset)
			countdown = 60;
		// post, not postDelayed, so the first tick shows at once.
		handler.post(new SmsCodeCountdown(this));
	}

	@Override
	public void finish() {
		// The countdown stops with the screen.
		if (handler != null) {
			// A null token removes every callback and message queued on this handler, including a
			// pending countdown tick.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.finish();
	}
}
