package com.cydero.m95xiu;

import android.os.Bundle;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;

/**
 * The "同城主播" page, opened with no extras: its title bar, whose back label closes it.
 */
public class SameCityAnchorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "同城主播";
        setContentView(R.layout.title_bar);
        new TitleBar(this).setTitle("返回", pageName);
    }
}
