/*
 * Lets the user edit their signature. The stored signature is filled in, a text listener is built
 * with this activity, the field and a limit of 50, and the title bar's submit click goes through
 * SignatureSaveClickListener. submitSignature posts the text with the user's uid and hands the
 * reply to SignatureCommitCallback along with the submitted text.
 */
package com.cydero.m95xiu.login;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.BaseActivity;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.UserManager;
import com.loopj.android.http.RequestParams;

/**
 * 编辑个人签名档
 *
 */
public class UserSignatureEditActivity extends BaseActivity {

	private TitleBar titleBar;
	private TextView limitText;
	EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_signature_edit);
		pageName = "编辑用户签名";
		initViews();
	}

	/**
	 * 初始化所有的控件
	 */
	private void initViews() {
		titleBar = new TitleBar(this);
		titleBar.setTitle("取消", "编辑个性签名");
		titleBar.getRightView().setText("提交");
		titleBar.getRightView().setOnClickListener(new SignatureSaveClickListener(this));

		limitText = (TextView) findViewById(R.id.tv_world_limit);
		// The hint starts at the full 50 even when a signature is filled in below.
		updateLimitHint(50);

		contentEdit = (EditText) findViewById(R.id.edit_content);
		contentEdit.setFocusable(true);
		if (UserManager.getInstance().getUser().getSignature() != null
				&& !UserManager.getInstance().getUser().getSignature().equals("")) {
			contentEdit.setText(UserManager.getInstance().getUser().getSignature());
			contentEdit.setSelection(contentEdit.length());
			// selectAll runs after the cursor move, so the first keystroke replaces the old
			// signature.
			contentEdit.selectAll();
		}
		contentEdit.addTextChangedListener(new SignatureLimitListener(UserSignatureEditActivity.this, contentEdit, 50));
	}

	/**
	 * 更新文字限制字数的提示
	 * 
	 * @param count
	 *            : 限制字数
	 */
	void updateLimitHint(int count) {
		limitText.setText("您还能输入" + count + " 个字");
	}


	/**
	 * The loading dialog opened here is not closed in this method, and unlike the profile edit no
	 * session id is added.
	 */
	public void submitSignature(String signature) {
		LoadingDialog.show(this, "", "提交中", false, null);
		RequestParams params = new RequestParams();
		params.put("uid", "" + UserManager.getInstance().getUser().getUid());
		params.put("sig_data", signature);
		Log.i("result","uid:"+ UserManager.getInstance().getUser().getUid()+";sig_data:"+ signature);
		HttpClient.post("/user/edit_signature.php", params,
				new SignatureCommitCallback(UserSignatureEditActivity.this,
						signature));
	}

}
