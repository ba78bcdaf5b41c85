/*
 * Reports every resume and pause to TalkingData and Umeng. onResume opens the page named pageName
 * and onPause closes it, each after the framework call.
 */
package com.cydero.m95xiu;

import android.support.v4.app.FragmentActivity;

import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's plain screens. Subclasses name the page in pageName, which the analytics
 * calls report on every resume and pause.
 */
public class BaseActivity extends FragmentActivity {
    public String pageName = "default";

    @Override
    protected void onResume() {
        super.onResume();
        TalkingDataGA.onResume(this);
        // pageName must be the same at pause as at resume, or the page's start and end are
        // reported under different names.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataGA.onPause(this);
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
}
