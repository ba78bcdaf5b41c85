/*
 * Gives the app's fragments shared fields and page analytics: onAttach fills activity and context,
 * and each resume and pause sends pageName to MobclickAgent as a page start and end.
 */
package com.cydero.m95xiu.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's fragments. activity and context are set once the fragment is attached,
 * before onCreateView; subclasses keep their inflated view in rootView. pageName is reported to
 * analytics on every resume and pause; showTitle tells whether the page shows its title.
 */
public class BaseFragment extends Fragment {
    public View rootView;
    public String title;
    public String pageName;
    public Activity activity;
    public Context context;
    public boolean showTitle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // context is the same object as activity, kept under both types for callers.
        this.context = activity;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageName must be set before the first resume, as FamilyFragment does in onCreateView, or
        // the start and end are sent with null.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
}
