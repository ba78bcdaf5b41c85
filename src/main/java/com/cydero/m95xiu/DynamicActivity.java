/*
 * Builds the page in code as a vertical LinearLayout, with the title_bar layout on top and
 * AttenDynamicView below it. pageName is set before the TitleBar gets it, and the TitleBar is made
 * after setContentView has attached the page.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.AttenDynamicView;
import com.cydero.m95xiu.View.TitleBar;

/**
 * The "动态" page, opened with no extras: its title bar, whose back label closes it, over the anchors
 * recommended to follow (AttenDynamicView).
 */
public class DynamicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "动态";
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // false stops inflate from attaching, so addView attaches the title bar only once.
        page.addView(getLayoutInflater().inflate(R.layout.title_bar, page, false));
        page.addView(new AttenDynamicView(this));
        setContentView(page);
        new TitleBar(this).setTitle("返回", pageName);
    }
}
