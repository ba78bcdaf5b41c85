/*
 * Dialog for setting a nickname, account name and password for the current user. On construction
 * it fills in the user's nickname and posts FocusNickTask to run 200 ms later, which focuses the
 * field and toggles the keyboard. Confirm checks the three fields locally, shows a loading dialog
 * and posts them with the uid; ModifyInfoResponseHandler passes the outcome to a
 * PersonalInfoSaveCallback. dismiss cancels the pending focus task and hides the keyboard before
 * closing.
 */
package com.cydero.m95xiu.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.xinhai.show.pay.core.listener.PayEventListener;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.cydero.m95xiu.util.Validator;
import com.loopj.android.http.RequestParams;

public class PersonalInfoDialog extends Dialog implements View.OnClickListener {

    private EditText nickInput;
    private EditText accountInput;
    private EditText passwordInput;

    private ImageView cancelButton;
    private TextView confirmButton;

    private Handler handler;

    private InputMethodManager inputMethodManager;
    private String account, password, nick;
    /**
     * Package-visible so PersonalInfoSaveCallback can reach it; if it stays null, a successful
     * save only shows a toast.
     */
    PayEventListener resultListener;
    Context context;

    public void setResultListener(PayEventListener resultListener) {
        this.resultListener = resultListener;
    }

    public PersonalInfoDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initViews();
    }

    /**
     * 初始化设置
     */
    private void initViews() {
        setContentView(R.layout.dialog_persional);
        confirmButton = (TextView) findViewById(R.id.replace_ok);
        nickInput = (EditText) findViewById(R.id.et_new_nick);
        accountInput = (EditText) findViewById(R.id.et_new_accout);
        passwordInput = (EditText) findViewById(R.id.et_new_password);
        inputMethodManager = (InputMethodManager) nickInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        nickInput.setText(UserManager.getInstance().getUser().getNickName());
        // Puts the caret after the prefilled nickname.
        nickInput.setSelection(nickInput.getText().length());

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        handler = new Handler();
        // If this task is still queued, dismiss removes it, so it cannot run against a closed
        // dialog.
        handler.postDelayed(new FocusNickTask(this), 200);
    }

    /*
     * @see Dialog#dismiss()
     */
    @Override
    public void dismiss() {
        if (handler != null) {
            // A null token removes every queued callback and message of this handler, including
            // the focus task.
            handler.removeCallbacksAndMessages(null);
        }
        // Nulled so that a second dismiss skips the removal.
        handler = null;
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.replace_ok:
                // Creates a new save callback on each click; the dialog stays open until the
                // server confirms the change.
                submit(new PersonalInfoSaveCallback(this));
                break;
        }
    }

    /**
     * 自动焦点到昵称,弹出键盘
     */
    public void focusNickInput() {
        if (nickInput != null) {
            nickInput.setFocusable(true);
            // toggleSoftInput flips the keyboard state, so it opens the keyboard only if the
            // keyboard was hidden.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        if (nickInput != null) {
            inputMethodManager.hideSoftInputFromWindow(nickInput.getWindowToken(), 0);
        }
    }

    /**
     * 提交个性化账号设置
     */
    private void submit(final AnimEndListener callback) {
        // Each field is trimmed, so surrounding spaces never reach the length checks or the
        // request.
        nick = nickInput.getText().toString().trim();
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        // 请求数据字段检查
        if (nick.length() == 0 || nick.equals("")) {
            ToastUtil.showToast(context, R.string.t_user_nick, Toast.LENGTH_SHORT);
            return;
        }
        // The limit counts UTF-16 chars: 10 Chinese characters pass and 11 fail.
        if (nick.length() > 10) {
        {
            ToastUtil.showToast(context, "昵称不能超过10个字");
            return;
        }

        }
        // The account must pass Validator.isValidAccount and be 6 to 12 chars long after trimming;
        // for example, the 5-char "abc12" is rejected.
        if (!Validator.isValidAccount(account)
                || account.length() < 6 || account.length() > 12) {
            ToastUtil.showToast(context, R.string.t_user, Toast.LENGTH_SHORT);
            return;
        }
        // The password must be 6 to 20 chars long and contain nothing that
        // Validator.hasInvalidChars flags.
        if (password.length() < 6 || password.length() > 20
                || Validator.hasInvalidChars(password)) {
            ToastUtil.showToast(context, R.string.t_pass, Toast.LENGTH_SHORT);
            return;
        }
        RequestParams params = new RequestParams();
        // Appending an empty string turns the numeric uid into text for the request.
        params.put("uid", UserManager.getInstance().getUser().getUid() + "");
        params.put("nickname", nick);
        params.put("username", account);
        params.put("password", password);
        // ModifyInfoResponseHandler closes this loading dialog first, whichever branch the reply
        // takes.
        LoadingDialog.show(context, null, "请求中...", false, null);
        HttpClient.post("/user/alter_info.php", params, new ModifyInfoResponseHandler(this, callback));
    }

}
