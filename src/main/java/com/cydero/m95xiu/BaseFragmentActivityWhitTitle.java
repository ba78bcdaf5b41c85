package com.cydero.m95xiu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.callback.FragmentProvider;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply the content through createFragment(). Set pageName before calling
 * super.onCreate, because initContent uses it for the title right away.
 */
public abstract class BaseFragmentActivityWhitTitle extends FragmentActivity implements FragmentProvider {
    public String pageName = "default";
    protected TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    protected void initContent() {
        setContentView(R.layout.activity_fmcontenter);
        Fragment f = createFragment();
        // replace() rather than add(), so the container holds only the fragment from this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, f).commit();
        titleBar = new TitleBar(this);
        titleBar.setTitle("返回", pageName);
    }
    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataGA.onPause(this);
        // One "pageName" event is sent per pause and per resume. The map key tells the two apart,
        // and the value is the page name.
        Map<String, String> map = new HashMap<String, String>();
        map.put("factivity_onPause", pageName);
        TalkingDataGA.onEvent("pageName", map);
        // onPageEnd comes before onPause, mirroring onPageStart before onResume below.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalkingDataGA.onResume(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("factivity_onResume", pageName);
        TalkingDataGA.onEvent("pageName", map);
        MobclickAgent.onPageStart(pageName); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so no key reaches default handling. Only Back does anything,
        // and it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }
}
