package com.cydero.m95xiu;

import android.os.Bundle;

import com.a.a.a.w;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.PackManager;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * The launcher screen: it loads the live hall's channels and the user's gift bag offer, then opens
 * the main screen, whether the channels came or not.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "欢迎";
        setContentView(R.layout.activity_welcome);
        PackManager.getInstance().load();
        HttpClient.get("/show/anchor_category.php", new w(), new CategoryLoadCallback(this));
    }

    void openMain() {
        ToastUtil.startActivity(this, MainActivity.class, null);
        finish();
    }
}
