/*
 * Shows a weekly ranking with two tabs, this week and last week, keyed week and week_old. The
 * boolean extra isAnchor chooses the title text and is also passed to TabPagerAdapter together
 * with the tab list. The layout is set after the extra is read and before any view lookup.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.adapter.TabPagerAdapter;
import com.cydero.m95xiu.bean.ChannelTab;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ChartsWeekActivity extends BaseFragmentActivity {
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private List tabItems;
    private TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "周星榜";
        super.onCreate(savedInstanceState);
        // Stays true both when the intent has no extras and when the bundle lacks the key.
        boolean isAnchor = true;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isAnchor = bundle.getBoolean("isAnchor", true);
        }
        setContentView(R.layout.activity_viewpager);
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tpi);
        tabItems = new ArrayList();
        TitleBar titleBar = new TitleBar(this);
        if(isAnchor){
            titleBar.setTitle("发现", "周星明星榜");
            tabItems.add(new ChannelTab("本周", "week"));
            tabItems.add(new ChannelTab("上周", "week_old"));
        }else{
            titleBar.setTitle("发现", "周星富豪榜");
            tabItems.add(new ChannelTab("本周", "week"));
            tabItems.add(new ChannelTab("上周", "week_old"));
        }
        // The same flag reaches the adapter along with the tabs, in list order.
        pagerAdapter = new TabPagerAdapter(isAnchor, getSupportFragmentManager(), tabItems);
        viewPager.setAdapter(pagerAdapter);
        // No setCurrentItem follows, so the pager opens at index 0, the current week.
        tabIndicator.setViewPager(viewPager);
    }
}
