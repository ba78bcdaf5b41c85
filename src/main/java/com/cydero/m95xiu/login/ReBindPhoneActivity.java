/*
 * Runs the screen that re-verifies the already bound phone number before it is unbound. The layout
 * shows that number from UserManager. requestCode asks for an SMS code for it, and submitUnbind
 * posts the entered code with the phone number and uid to UnbindCallback. A RESULT_OK from any
 * child screen is passed up, and this screen then closes. The resend countdown uses a static
 * count, which onCreate resets, and a handler created in initViews and cleared in finish.
 */
package com.cydero.m95xiu.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.BaseActivity;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

public class ReBindPhoneActivity extends BaseActivity implements
		OnClickListener {
	private TextView cancelView;
	private TextView commitView;
	private EditText codeInput;
	private TextView declareView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebinding);
		this.pageName = "重新绑定手机";
		// The shared static count is reset each time this screen opens, so a count left by an
		// earlier instance does not carry over.
		countdown = 120;
		initViews();
	}
	private void initViews()
	{
		handler=new Handler();
		new TitleBar(this).setTitle("返回", pageName);
		cancelView = (TextView) findViewById(R.id.tv_cancle);
		commitView = (TextView) findViewById(R.id.tv_commit);
		getCodeView = (TextView) findViewById(R.id.tv_get_check);
		declareView = (TextView) findViewById(R.id.tv_declare);
		codeInput = (EditText) findViewById(R.id.edt_checknum);
		// This reads the user from UserManager, so a logged-in user must exist when the screen
		// opens.
		declareView.setText("您已绑定手机号"
				+ UserManager.getInstance().getUser().getPhone()
				+ "，为确保账号安全，我们需对此手机进行验证 ");
		getCodeView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		commitView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			submitUnbind();
			break;
		case R.id.tv_cancle:
			finish();
			break;
		case R.id.tv_get_check:
			requestCode();
			break;
		default:
			break;
		}
	}

	/**
	 *请求短信验证码  
	 */
	private void requestCode(){
		LoadingDialog.show(this, null, "请求中...", false, null);
		RequestParams params=new RequestParams();
		// No input is checked here; the stored bound number is always used.
		params.put("phone", UserManager.getInstance().getUser().getPhone());
		params.put("type", "4");
		HttpClient.post("/myprofile/sendsms.php", params, new SendUnbindCodeCallback(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK is passed up whatever the requestCode, and this screen then closes.
		if ( resultCode == RESULT_OK ) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 *提交输入的验证码
	 */
	private void submitUnbind(){
		String checknum = codeInput.getText().toString().trim();

		// The code must be non-empty and exactly 6 characters long. For example, "12345" is
		// rejected.
		if( checknum == null || checknum.trim().equals("") ){
			ToastUtil.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
			return;
		}
		if(checknum.trim().length() != 6){
			ToastUtil.showToast(this, "验证码为6位的数字", Toast.LENGTH_SHORT);
			return;
		}
		LoadingDialog.show(this, null, "提交中...", false, null);
		RequestParams params=new RequestParams();
		params.put("code", checknum);
		params.put("phone", UserManager.getInstance().getUser().getPhone());
		// The uid is turned into a string by concatenating it with "".
		params.put("uid", UserManager.getInstance().getUser().getUid()+"");
		HttpClient.post("/myprofile/unbin.php", params, new UnbindCallback(this));
	}
	@Override
	public void finish()
	{
		// Any queued countdown steps are dropped, and the null check lets a repeated finish call
		// pass.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.finish();
	}
	TextView getCodeView;

	static int countdown = 120;

	Handler handler;
	/**
	 * A true reset sets the count back to 120. A positive count posts one ReBindCountdownRunnable
	 * step, while zero or below relabels and re-enables the get-code view. This method must not be
	 * called after finish, because the handler is null by then.
	 */
	final void updateCountdown(boolean reset) {
		if (reset)
			countdown = 120;
		if (countdown > 0) {
			handler.post(new ReBindCountdownRunnable(this));
		}
		else {
			getCodeView.setText("重新获取");
			getCodeView.setEnabled(true);
		}
	}

}
