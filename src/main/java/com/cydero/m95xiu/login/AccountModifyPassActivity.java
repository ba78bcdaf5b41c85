/*
 * Sets up the two password fields with their clear icons, and on save checks the input locally
 * before posting it with the user's uid and session. The reply goes to ModifyPassCallback, which
 * is also given the new password, and handler shows the outcome. The watchers and handler are
 * given this activity, so they can reach its package-visible fields.
 */
package com.cydero.m95xiu.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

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
 * 修改密码: the old password and a new one; the server takes the new one only if the old one is
 * right. AccountModifyPassHandler shows the outcome.
 */
public class AccountModifyPassActivity extends BaseActivity implements OnClickListener {
	private EditText oldPassInput;
	private EditText newPassInput;
	ImageView oldPassClean;
	ImageView newPassClean;
	/**
	 * Created with the activity, before onCreate runs, so it exists by the time any reply comes
	 * back.
	 */
	Handler handler = new AccountModifyPassHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_modify_pass);
		pageName = "修改密码";
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("返回", pageName);
		titleBar.getRightView().setText("保存");
		titleBar.getRightView().setOnClickListener(this);
		oldPassInput = (EditText) findViewById(R.id.et_old_pass);
		newPassInput = (EditText) findViewById(R.id.et_new_pass);
		oldPassClean = (ImageView) findViewById(R.id.iv_old_clean);
		newPassClean = (ImageView) findViewById(R.id.iv_new_clean);
		// The password variation combined with the text class masks the typed characters.
		oldPassInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		newPassInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		oldPassInput.addTextChangedListener(new ModifyPassOldWatcher(this));
		newPassInput.addTextChangedListener(new ModifyPassNewWatcher(this));
		oldPassClean.setOnClickListener(this);
		newPassClean.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_old_clean:
			// Setting the text to empty also fires the field's text watcher.
			oldPassInput.setText("");
			break;
		case R.id.iv_new_clean:
			newPassInput.setText("");
			break;
		case R.id.tv_send_dynamic:
			// Both values are trimmed, so spaces around a password are never sent.
			String oldPass = oldPassInput.getText().toString().trim();
			String newPass = newPassInput.getText().toString().trim();
			if (oldPass.length() == 0) {
				ToastUtil.showToast(this, "请输入原密码");
				return;
			}
			// The new password must be 6 to 20 characters after trimming and pass
			// Validator.isValidPassword; the old one only has to be non-empty here, because the
			// server checks it.
			if (newPass.length() < 6 || newPass.length() > 20 || !Validator.isValidPassword(newPass)) {
				ToastUtil.showToast(this, R.string.t_pass);
				return;
			}
			LoadingDialog.show(this, null, "提交中...", false, null);
			RequestParams params = new RequestParams();
			// uid and session_id tell the server which signed-in user is asking; the uid becomes a
			// String by concatenation.
			params.put("uid", UserManager.getInstance().getUser().getUid() + "");
			params.put("session_id", UserManager.getInstance().getUser().getSessionId());
			params.put("old_pass", oldPass);
			params.put("new_pass", newPass);
			// The new password also goes to the callback, so it is still at hand after the reply.
			HttpClient.post("/myprofile/modifypassword.php", params, new ModifyPassCallback(this, newPass));
			break;
		}
	}
}
