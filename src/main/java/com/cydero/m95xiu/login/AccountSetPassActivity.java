/*
 * On save, checks the new password and its repeat locally, then posts the password with the user's
 * uid and session. SetPassCallback takes the reply, and handler shows the outcome.
 */
package com.cydero.m95xiu.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.BaseActivity;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.cydero.m95xiu.util.Validator;

/**
 * 设置密码, for an account made by QQ sign-in, which has no password to give: a new one, typed
 * twice. SetPassHandler shows the outcome.
 */
public class AccountSetPassActivity extends BaseActivity implements OnClickListener {
	private EditText passInput;
	private EditText passRepeatInput;
	/**
	 * Created with the activity, before onCreate runs, so it is ready for the callback.
	 */
	Handler handler = new SetPassHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_set_pass);
		pageName = "设置密码";
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("返回", pageName);
		titleBar.getRightView().setText("保存");
		titleBar.getRightView().setOnClickListener(this);
		passInput = (EditText) findViewById(R.id.et_pass);
		passRepeatInput = (EditText) findViewById(R.id.et_pass_repeat);
		passInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		passRepeatInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * Only the title bar's save view is registered with this listener, so every click here is a
	 * save.
	 */
	@Override
	public void onClick(View v) {
		String pass = passInput.getText().toString().trim();
		// The same rule as the password change: 6 to 20 characters after trimming, then
		// Validator.isValidPassword.
		if (pass.length() < 6 || pass.length() > 20 || !Validator.isValidPassword(pass)) {
			ToastUtil.showToast(this, R.string.t_pass);
			return;
		}
		// The repeat is trimmed the same way before the comparison, so "abc123 " and "abc123"
		// match.
		if (!pass.equals(passRepeatInput.getText().toString().trim())) {
			ToastUtil.showToast(this, "两次输入密码不一致");
			return;
		}
		LoadingDialog.show(this, null, "提交中...", false, null);
		RequestParams params = new RequestParams();
		params.put("uid", UserManager.getInstance().getUser().getUid() + "");
		params.put("session_id", UserManager.getInstance().getUser().getSessionId());
		// Only the new password is sent; there is no old one to check.
		params.put("password", pass);
		HttpClient.post("/myprofile/setpassword.php", params, new SetPassCallback(this));
	}
}
