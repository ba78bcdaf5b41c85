/*
 * Shows the popularity ranking: a title bar, a caption line, and a ViewPager with a tab indicator
 * over four ranking periods. Each ChannelTab pairs a display label with a period key (day, week,
 * month, super), and PopularPagerAdapter receives them in list order. setContentView must run
 * before the findViewById calls and the TitleBar.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.adapter.PopularPagerAdapter;
import com.cydero.m95xiu.bean.ChannelTab;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ChartsPopularActivity extends BaseFragmentActivity {
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private List tabItems;
    private PopularPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "人气榜";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_whit_type);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("发现", "人气榜TOP20");
        TextView text = (TextView)findViewById(R.id.tv_type);
        text.setText("根据主播收到的小苹果数量排列");
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tpi);
        tabItems = new ArrayList();
        tabItems.add(new ChannelTab("日榜", "day"));
        tabItems.add(new ChannelTab("周榜", "week"));
        tabItems.add(new ChannelTab("月榜", "month"));
        tabItems.add(new ChannelTab("超榜", "super"));
        pagerAdapter = new PopularPagerAdapter(getSupportFragmentManager(), tabItems);
        viewPager.setAdapter(pagerAdapter);
        // TabPageIndicator builds its tabs from the pager's adapter, so it is attached only after
        // setAdapter.
        tabIndicator.setViewPager(viewPager);
        // Index 1 is the second tab added, the week key, so the screen opens on it instead of day.
        viewPager.setCurrentItem(1);
    }


}
