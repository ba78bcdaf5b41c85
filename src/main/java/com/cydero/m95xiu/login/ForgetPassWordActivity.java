/*
 * Runs the password-reset screen, where the user enters a bound phone number, asks for an SMS
 * code, then submits the code with a new password entered twice. sendCode and submitReset each
 * re-read the phone field into the shared phone field and post to a server endpoint through
 * HttpClient, handing the reply to a callback object built with this activity. A resend countdown
 * is driven by updateCountdown, which posts ForgetPassCountdownRunnable steps on the handler made
 * in initViews. countdown is static, so every instance of this screen shares one count.
 */
package com.cydero.m95xiu.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.BaseActivity;
import com.cydero.m95xiu.View.CustomEditText;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.Validator;

public class ForgetPassWordActivity extends BaseActivity implements
		OnClickListener
{
	private TextView commitView;
	private EditText checkCodeInput;
	private TextView loginView;
	private ImageView closeView;
	private TextView signupView;
	private CustomEditText phoneInput;
	private CustomEditText passInput;
	private CustomEditText passRepeatInput;
	/**
	 * Holds the last phone number read by sendCode or submitReset, with every space removed.
	 */
	private String phone;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		this.pageName="找回密码-身份验证";
		initViews();
	}
	private void initViews()
	{
		commitView = (TextView) findViewById(R.id.tv_commit);
		checkCodeInput = (EditText) findViewById(R.id.et_check);
		phoneInput = (CustomEditText) findViewById(R.id.et_phone);
		phoneInput.getEditText().setHint("请输入已绑定的手机号码");
		passInput = (CustomEditText) findViewById(R.id.et_pass);
		passInput.getEditText().setHint("请输入新的6-12位字母和数字组合密码");
		passRepeatInput = (CustomEditText) findViewById(R.id.et_pass_repeat);
		passRepeatInput.getEditText().setHint("请再次输入新密码");
		getCodeView = (TextView) findViewById(R.id.tv_get_repeat);
		loginView = (TextView) findViewById(R.id.tv_login);
		checkCodeInput = (EditText) findViewById(R.id.et_check);
		getCodeView = (TextView) findViewById(R.id.tv_get_repeat);
		getCodeView.setText("获取验证码");
		signupView = (TextView) findViewById(R.id.tv_signup);
		cleanView = (ImageView) findViewById(R.id.iv_clean_text);
		closeView = (ImageView) findViewById(R.id.iv_close);
		// The password variation combined with the text class makes both password fields show
		// masked characters.
		passInput.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		passRepeatInput.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		checkCodeInput.addTextChangedListener(new CheckCodeWatcher(this));
		commitView.setOnClickListener(this);
		loginView.setOnClickListener(this);
		signupView.setOnClickListener(this);
		cleanView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);

		// The handler is made last and is cleared and set to null by finish.
		handler = new Handler();
	}
	/**
	 *提交密码重置
	 */
	private void submitReset(){
		// replaceAll removes every space, not only those at the ends, so "12 34 56" becomes
		// "123456".
		phone = phoneInput.getEditText().getText().toString().trim().replaceAll(" ", "");
		String checknum = checkCodeInput.getText().toString().trim();
		// String.replace also replaces every match, so "ab 12" becomes "ab12" before any check
		// runs.
		String pass = passInput.getEditText().getText().toString().trim().replace(" ", "");
		String passRepeat = passRepeatInput.getEditText().getText().toString().trim().replace(" ", "");

		// Checks run in a fixed order: phone, code present, both passwords present, code length,
		// passwords equal, then password rules. The first failure shows one toast and stops, so at
		// most one message appears per tap.
		if( phone == null || !Validator.isPhoneNumber(phone)){
			ToastUtil.showToast(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
			return;
		}

		if( checknum.trim().equals("") ){
			ToastUtil.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
			return;
		}
		

		if(pass == null || passRepeat == null || pass.equals("") || passRepeat.equals("")){
			ToastUtil.showToast(this, "密码不能为空", Toast.LENGTH_SHORT);
			return;
		}
		// Only the length is tested here: "12345" is rejected, while any six characters pass.
		if(checknum.trim().length() != 6){
			ToastUtil.showToast(this, "验证码为6位的数字", Toast.LENGTH_SHORT);
			return;
		}
		if( ! pass.equals(passRepeat) ){
			ToastUtil.showToast(this, "两次输入密码不一致", Toast.LENGTH_SHORT);
			return;
		}
		// Length is 6 to 20 inclusive, so a 5-character password fails and a 20-character one
		// passes if Validator accepts it.
		if( pass.length() < 6 || pass.length() > 20 || !Validator.isValidPassword(pass) ){
			ToastUtil.showToast(this, R.string.t_pass, Toast.LENGTH_SHORT);
			return;
		}
		
		// The loading dialog opens before the request is posted.
		LoadingDialog.show(this, null, "正在验证...", false, null);
		RequestParams params=new RequestParams();
		params.put("phone", phone);
		params.put("code", checknum);
		params.put("password", pass);
		HttpClient.post("/myprofile/findpassword.php", params, new ForgetPassCommitCallback(this));
	}
	@Override
	public void finish()
	{
		// Removing all callbacks stops any countdown step still queued, and the null check lets a
		// second finish call pass.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.finish();
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.iv_clean_text:
			// The clean icon clears only the code field.
			checkCodeInput.setText("");
			break;
		case R.id.tv_get_repeat: // 获取验证码
			sendCode();
			break;
		case R.id.tv_commit:
			submitReset();
			break;
		case R.id.iv_close:
			finish();
			break;
		case R.id.tv_login:
			// Going to login closes this screen, while sign-up at 151 leaves it on the back stack.
			ToastUtil.startActivity(this, LoginActivity.class, null);
			finish();
			break;
		case R.id.tv_signup:
			ToastUtil.startActivity(this, SignUpOneKeyActivity.class, null);
			break;
		default:
			break;
		}

	}
	/**
	 *获取验证码
	 */
	private void sendCode(){

		phone = phoneInput.getEditText().getText().toString().trim().replaceAll(" ", "");
		// An empty number gets its own message before the format check at 169.
		if( phone.length() == 0 ){
			ToastUtil.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
			return;
		}
		
		if( !Validator.isPhoneNumber(phone) ){
			ToastUtil.showToast(this, R.string.t_user_phone, Toast.LENGTH_SHORT);
			return;
		}

		LoadingDialog.show(this, null, "请求中...", false, null);

		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", "2");
		HttpClient.post("/myprofile/sendsms.php", params, new ForgetPassCodeCallback(this));
	}

	TextView getCodeView;
	ImageView cleanView;

	/**
	 * Being static, the count outlives any single screen, and onCreate does not restore it.
	 */
	static int countdown = 120;

	Handler handler;
	/**
	 * A true reset restores 120. While the count is positive, one ForgetPassCountdownRunnable step is
	 * posted. At zero the get-code view is relabelled and enabled again. Needs the handler made in
	 * initViews, so it cannot run after finish.
	 */
	final void updateCountdown(boolean reset) {
		if (reset)
			countdown = 120;
		if (countdown > 0) {
			handler.post(new ForgetPassCountdownRunnable(this));
		}
		else {
			getCodeView.setText("重新获取");
			getCodeView.setEnabled(true);
		}
	}
}
