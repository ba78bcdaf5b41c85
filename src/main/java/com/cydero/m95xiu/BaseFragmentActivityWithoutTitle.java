package com.cydero.m95xiu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.callback.FragmentProvider;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Same as the titled variant, but with no TitleBar. pageName is used only for analytics here.
 */
public abstract class BaseFragmentActivityWithoutTitle extends FragmentActivity implements FragmentProvider {
    public String pageName = "default";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    protected void initContent() {
        setContentView(R.layout.activity_contenter_notitle);
        Fragment f = createFragment();
        // replace() keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, f).commit();
    }


    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataGA.onPause(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("factivity_onPause", pageName);
        TalkingDataGA.onEvent("pageName", map);
        // Page end is paired with the page start in onResume, in reverse order.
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
        // Every key is consumed by returning true. Only Back acts, by finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }
}
