/*
 * Form for applying to found a family. The submit view posts the name with the user's uid and
 * session id to /app/family/familyapply.php. The activity is both the click handler and the
 * response callback. On result 1 the stored user is updated from the returned userinfo,
 * FamilyAuditActivity is started and this form finishes.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import lib.json.JsonObject;
import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

/**
 * The founder's form once the family is paid for: its name, handed in for review. When the server
 * takes it, the review screen follows; the server's message is shown either way.
 */
public class FamilyCreateActivity extends BaseActivity implements View.OnClickListener, ResponseCallback<JsonObject> {
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "创建帮会";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_create);
        new TitleBar(this).setTitle("返回", "创建帮会");
        nameInput = (EditText) findViewById(R.id.et_family_name);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The name goes as typed, untrimmed and with no local check; whatever the server makes of
        // it comes back in msg.
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("session_id", UserManager.getInstance().getUser().getSessionId());
        params.put("family_name", nameInput.getText().toString());
        LoadingDialog.show(this, null, "提交中…", false, null);
        HttpClient.post("/app/family/familyapply.php", params, this);
    }

    @Override
    public void onResult(boolean success, JsonObject result) {
        LoadingDialog.dismiss();
        if (success && result.optInt("result") == 1) {
            // The user is updated before the review screen opens, so that screen and later ones
            // see the founder's new family state.
            UserManager.getInstance().updateUserInfo(result.optJsonObject("userinfo"));
            ToastUtil.startActivity(this, FamilyAuditActivity.class, null);
            finish();
        }
        // This line runs after finish() as well, so the server's msg is shown on success as well
        // as on failure. When msg is absent, the network-error text is used.
        ToastUtil.showToast(this, result.optString("msg", getString(R.string.network_error)));
    }
}
