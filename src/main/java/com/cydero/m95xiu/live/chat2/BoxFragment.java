/*
 * Gives a message tab whose content is a bare FrameLayout built in code. The title is set before
 * the base onCreate is called, and clear() removes whatever the layout holds.
 */
package com.cydero.m95xiu.live.chat2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydero.m95xiu.fragment.BaseFragment;

/**
 * The room's fourth message tab, "宝盒". Nothing puts anything into it yet, so it shows an empty
 * page; clear() empties that page.
 */
public class BoxFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        title = "宝盒";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(activity);
        return rootView;
    }

    public void clear() {
        // rootView is null until onCreateView runs, so clear() does nothing before then.
        if (rootView != null) {
            ((ViewGroup) rootView).removeAllViews();
        }
    }
}
