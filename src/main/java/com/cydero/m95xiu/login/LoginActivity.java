/*
 * Runs the login screen, supporting both account-and-password login and QQ login. onCreate builds
 * the views, then reads the optional "qqLogin" and "anchor_msg" extras. When "qqLogin" is true, QQ
 * login starts at once. login checks that both fields are filled and posts them, with the device
 * IMSI, to LoginCallback. loginWithQq sets up the SDK and asks QZone for the user, with results
 * going to QqLoginListener. syncThirdPartyAccount posts the current UserManager user's profile to
 * a register endpoint, answered by RegisterCallback. The input fields report edits back through
 * updateLoginButtonState, which recolours the login button.
 */
package com.cydero.m95xiu.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qzone.QZone;

import com.loopj.android.http.RequestParams;
import com.cj.lib.app.device.SimOperatorUtil;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.BaseActivity;
import com.cydero.m95xiu.View.CustomEditText;
import com.cydero.m95xiu.listener.TextChangeListener;
import com.cydero.m95xiu.application.LokApp;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

public class LoginActivity extends BaseActivity implements OnClickListener,
		TextChangeListener {
	private TextView loginView;
	private TextView signupView;
	private TextView forgetView;
	private ImageView closeView;
	private TextView qqLoginView;
	/**
	 * These fields are package-private, so other classes in this package can reach them.
	 */
	CustomEditText accountInput;
	CustomEditText passInput;
	/**
	 * This stays false unless the extras carry "qqLogin" as true, since Bundle.getBoolean returns
	 * false for a missing key.
	 */
	private boolean fromQqLogin;
	TextView tipsView;
	private ImageView avatarView;
	/**
	 * This is null unless the extras supply "anchor_msg". When set, it is forwarded to the sign-up
	 * screen.
	 */
	String anchorMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.pageName = "登录";
		initViews();
		Bundle extras=getIntent().getExtras();
		if(extras!=null){
			fromQqLogin = extras.getBoolean("qqLogin");
			anchorMsg=extras.getString("anchor_msg");
		}
		// QQ login starts only after initViews, so the layout is already set when the loading
		// dialog opens.
		if (fromQqLogin)
			loginWithQq();
	}

	private void initViews() {
		// The layout is set inside initViews, which is why every findViewById below comes after
		// it.
		setContentView(R.layout.activity_login);
		avatarView = (ImageView) findViewById(R.id.iv_head);
		closeView = (ImageView) findViewById(R.id.iv_close);
		qqLoginView = (TextView) findViewById(R.id.tv_qq_login);
		tipsView = (TextView)findViewById(R.id.tv_tips);
		loginView = (TextView) findViewById(R.id.tv_login);
		signupView = (TextView) findViewById(R.id.tv_signup);
		forgetView = (TextView) findViewById(R.id.tv_forget);
		accountInput = (CustomEditText) findViewById(R.id.et_account);
		passInput = (CustomEditText) findViewById(R.id.et_pass);

		accountInput.setTextChangeListener(this);
		passInput.setTextChangeListener(this);

		accountInput.getEditText().setHint("请输入账号");
		passInput.getEditText().setHint("请输入密码");
		passInput.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);

		qqLoginView.setOnClickListener(this);
		loginView.setOnClickListener(this);
		signupView.setOnClickListener(this);
		forgetView.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.tv_login: // 登陆
			login();
			break;
		case R.id.tv_signup: // 注册
			// The bundle is null unless anchorMsg is present. Sign-up then closes this screen,
			// while forgot-password at 310 keeps it open.
			bundle = null;
			if(anchorMsg!=null){
				bundle = new Bundle();
				bundle.putString("anchor_msg",anchorMsg);
			}
			ToastUtil.startActivity(this, SignUpOneKeyActivity.class, bundle);
			finish();
			break;
		case R.id.tv_qq_login:
			loginWithQq();
			break;
		case R.id.tv_forget:
			ToastUtil.startActivity(this, ForgetPassWordActivity.class, null);
			break;

		default:
			break;
		}
	}

	/**
	 * 通过账号密码登陆
	 */
	private void login() {
		String account = accountInput.getEditText().getText().toString().trim();
		String pass = passInput.getEditText().getText().toString().trim();
		// The account is checked first, so only one field at a time gets its clean icon shown and
		// swapped to the warning image.
		if (account == null || account.trim().length() == 0) {
			ToastUtil.showToast(this, "请输入账号或手机号", Toast.LENGTH_SHORT);
			accountInput.getIvClean().setVisibility(View.VISIBLE);
			accountInput.getIvClean().setImageResource(R.drawable.sign_warm);
			return;
		}
		if (pass == null || pass.trim().length() == 0) {
			ToastUtil.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
			passInput.getIvClean().setVisibility(View.VISIBLE);
			passInput.getIvClean().setImageResource(R.drawable.sign_warm);
			return;
		}
		LoadingDialog.show(LoginActivity.this, null, "登录中...", false, null);
		RequestParams params = new RequestParams();
		params.put("user", account);
		params.put("pass", pass);
		// The account is also handed to LoginCallback, which keeps it as the user's account.
		params.put("imsi", SimOperatorUtil.getImsi(this));
		HttpClient.post("/user2/loginv2.php", params,
						new LoginCallback(this, account));
	}

	Handler handler = new LoginHandler(this);

	/**
	 * QQ登陆
	 */
	private void loginWithQq() {

		// Any loading dialog that is already open is closed before the new one is shown.
		LoadingDialog.dismiss();
		LoadingDialog.show(this, null, getString(R.string.requesting), false,
				null);

		// The SDK manager is initialised with the application context on every QQ login, before
		// the QZone platform is created.
		LokApp.getInstance().getSdkManager()
				.init(LokApp.getInstance().getApplicationContext());

		QZone plat = new QZone(this);
		plat.setPlatformActionListener(new QqLoginListener(this));
		// The user info requested by showUser arrives through the listener set just above.
		plat.showUser(null);
	}

	/**
	 * 同步第三方账号信息
	 */
	final void syncThirdPartyAccount() {
		LoadingDialog.dismiss();
		LoadingDialog.show(this, null, "同步中…", false, null);
		RequestParams params = new RequestParams();
		// Every value comes from UserManager's current user, so a user must already be set before
		// this method is called.
		params.put("open_id", UserManager.getInstance().getUser().getOpenId());
		params.put("nickname", UserManager.getInstance().getUser().getNickName());
		// Gender and register type are turned into strings by concatenating them with "".
		params.put("sex", "" + UserManager.getInstance().getUser().getGender());
		params.put("register_type", "" + UserManager.getInstance().getUser().getRegisterType());
		params.put("head_image", UserManager.getInstance().getUser().getAvatarUrl());
		params.put("imsi", SimOperatorUtil.getImsi(this));
		Log.v("ql","第三方---："+params.toString());
		HttpClient.post("/user2/registerv2.php", params,
						new RegisterCallback(this));
	}

	@Override
	public void updateLoginButtonState() {
		String account = accountInput.getEditText().getText().toString().trim();
		String pass = passInput.getEditText().getText().toString().trim();

		boolean accountLegal = false;
		boolean passLegal = false;

		// The account must be 6 to 12 characters and the password 6 to 20. For example, a
		// 5-character account keeps the dimmed colour. This only changes the text colour; login
		// itself rejects only empty fields.
		if (!(account == null || account.length() < 6 || account.length() > 12)) {
			accountLegal = true;
		}

		if (!(pass == null || pass.length() < 6 || pass.length() > 20)) {
			passLegal = true;
		}

		if (accountLegal && passLegal)
			loginView.setTextColor(getResources().getColor(R.color.white));
		else
			loginView.setTextColor(getResources().getColor(R.color.white_alph_50));
	}

}
