/*
 * On open, asks onekeyinfo for a proposed account using the SIM's IMSI; OneKeyInfoCallback takes
 * the reply while a loading dialog shows. The user can then edit accountEdit. The sign-up button
 * validates the account and posts it with the SIM's phone number and IMSI, and hands that phone to
 * OneKeyRegisterCallback. anchorMsg holds the intent's anchor_msg extra.
 */
package com.cydero.m95xiu.login;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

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
 * 一键注册: the server proposes an account for this SIM card, which the user may change, and
 * registers it with a password of its own; or the user signs up by phone instead.
 */
public class SignUpOneKeyActivity extends BaseActivity implements OnClickListener {
	CustomEditText accountEdit;
	String anchorMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_one_key);
		pageName = "一键注册";
		new TitleBar(this).setTitle("返回", pageName);
		anchorMsg = getIntent().getStringExtra("anchor_msg");
		accountEdit = (CustomEditText) findViewById(R.id.et_account);
		findViewById(R.id.tv_signup).setOnClickListener(this);
		findViewById(R.id.tv_phone_signup).setOnClickListener(this);

		LoadingDialog.show(this, null, getString(R.string.requesting), false, null);
		RequestParams params = new RequestParams();
		params.put("imsi", SimOperatorUtil.getImsi(this));
		HttpClient.post("/user2/onekeyinfo.php", params, new OneKeyInfoCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_signup:
			String account = accountEdit.getEditText().getText().toString().trim();
			// The account must be 6 to 12 characters long and pass Validator; a 13-character
			// account is refused with t_user before any request is made.
			if (account.length() < 6 || account.length() > 12 || !Validator.isValidAccount(account)) {
				ToastUtil.showToast(this, R.string.t_user);
				return;
			}
			// The number is read from the SIM, not typed by the user.
			String phone = SimOperatorUtil.getPhoneNumber(this);
			LoadingDialog.show(this, null, "注册中...", false, null);
			RequestParams params = new RequestParams();
			params.put("user", account);
			params.put("phone", phone);
			params.put("imsi", SimOperatorUtil.getImsi(this));
			HttpClient.post("/user2/onekeyregister.php", params, new OneKeyRegisterCallback(this, phone));
			break;
		case R.id.tv_phone_signup:
			// The phone sign-up replaces this screen: finish takes it off the back stack.
			ToastUtil.startActivity(this, SignUpByPhoneActivity.class, null);
			finish();
			break;
		}
	}
}
