/*
 * Starts three loads on creation, the gift bag offer, the channel list request and the app config,
 * each given this activity as its listener. onResult counts the replies. The third reply, whether
 * it succeeded or failed, opens MainActivity and finishes this screen.
 */
package com.cydero.m95xiu;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.PackManager;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * The launcher screen: it loads the live hall's channels, the games' settings and the user's gift
 * bag offer, then opens the main screen once the three answers came, whatever they were.
 */
public class WelcomeActivity extends BaseActivity implements AnimEndListener {
    private int answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "欢迎";
        setContentView(R.layout.activity_welcome);
        PackManager.getInstance().load(this);
        HttpClient.get("/show/anchor_category.php", new RequestParams(), new CategoryLoadCallback(this));
        AppContext.getInstance().loadConfig(this);
    }

    /** One of the three answers came. */
    @Override
    public void onResult(boolean success, String msg) {
        // The pre-increment makes the third reply open the main screen. A fourth reply would push
        // answers to 4 and start nothing.
        if (++answers == 3) {
            ToastUtil.startActivity(this, MainActivity.class, null);
            finish();
        }
    }
}
