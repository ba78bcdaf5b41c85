/*
 * Does the same page reporting as BaseActivity, and adds a TalkingData event "pageName" on each
 * resume and pause. That event's one-entry map carries pageName under factivity_onResume or
 * factivity_onPause.
 */
package com.cydero.m95xiu;

import android.support.v4.app.FragmentActivity;

import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens that lay out their own pages. Subclasses set pageName before
 * super.onCreate; it is reported to analytics on every resume and pause.
 */
public class BaseFragmentActivity extends FragmentActivity {
    public String pageName = "default";

    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataGA.onPause(this);
        // A new map is built each time, so one event's entry never carries over into the next.
        Map<String, String> map = new HashMap<String, String>();
        map.put("factivity_onPause", pageName);
        TalkingDataGA.onEvent("pageName", map);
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
        // A subclass that never sets pageName is reported as "default".
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }
}
