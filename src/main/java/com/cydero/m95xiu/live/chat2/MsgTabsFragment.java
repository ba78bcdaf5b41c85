/*
 * Tab strip with a view pager below it, where each LiveTab supplies a title, a page fragment and a
 * page name. initTabs sizes the per-tab arrays and must run before onCreateView, where initViews
 * builds the tab cells in code with weights 2, 2, 3, 2 over a ninth of the screen width. The pager
 * gets its adapter one post later. Selection is committed in onPageSelected, which recolors
 * titles, slides the cursor, stores the index and notifies the listener. Tab clicks and selectTab
 * only recolor and move the pager, which then reaches onPageSelected when the page changes.
 */
package com.cydero.m95xiu.live.chat2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TabsViewPager;
import com.cydero.m95xiu.fragment.BaseFragment;
import com.cydero.m95xiu.model.LiveTab;
import com.cydero.m95xiu.util.ToastUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MsgTabsFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener {
    private LinearLayout[] tabContainers = null;
    private RelativeLayout[] tabRelativeContainers = null;
    private int[] tabWidths = null;
    /**
     * Cursor width in pixels, used by moveCursor to center the cursor inside the selected tab.
     */
    private int cursorWidth = ToastUtil.dpToPx(45.0F);

    /**
     * One ninth of the screen width, set in onCreate. The tab weights 2+2+3+2 add up to 9, so
     * moveCursor can place the cursor from this unit alone.
     */
    protected int tabWidthUnit;
    /**
     * Selected page index, written only by setCurrentIndex from onPageSelected. onResume and
     * onPause read the page name of this tab.
     */
    protected int currentIndex = 0;
    protected ImageView cursorView;
    protected View rootView;
    protected Activity hostActivity;
    protected int selectedColor;
    protected int normalColor;
    protected TabsViewPager viewPager;
    protected int tabCount;
    protected TextView[] tabTextViews;
    protected List tabs;
    public LinearLayout tabsLayout;
    /**
     * 历史浏览index
     */
    private int previousIndex = 0;

    /**
     * Set true by setUpPager when the host intent asks for a start tab above 0.
     */
    protected boolean initialIndexSet = false;
    private OnTabSelectedListener listener;
    private TextView badgeView;

    private TextView countView;

    /**
     * The tabs keep the order given. Weights, widths and cursor offsets are defined for indexes 0
     * to 3 only.
     */
    public static MsgTabsFragment newInstance(LiveTab... tabs) {
        MsgTabsFragment fragment = new MsgTabsFragment();
        fragment.initTabs(Arrays.asList(tabs));
        return fragment;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The arrays sized here are filled by initViews, so this has to come before the view is
     * created.
     */
    protected void initTabs(List tabs) {
        this.tabs = tabs;
        tabCount = this.tabs.size();
        tabTextViews = new TextView[tabCount];
        tabRelativeContainers = new RelativeLayout[tabCount];
        tabContainers = new LinearLayout[tabCount];
        tabWidths = new int[tabCount];
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Colors and the width unit are read before super.onCreate because initViews, run from
        // onCreateView, needs them.
        hostActivity = getActivity();

        normalColor = hostActivity.getResources().getColor(
                R.color.live_fragment_title_color_narmal);
        selectedColor = hostActivity.getResources().getColor(
                R.color.live_fragment_title_color_selected);
        // Integer division, e.g. a 1080 px screen gives 120 and a 1000 px screen gives 111, with
        // the remainder left out of the cursor math.
        tabWidthUnit = ToastUtil.getScreenWidth(hostActivity) / 9;

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pages are fragments of the host's manager, which cannot add them while it is
        // attaching this fragment, so the pager is set up right after.
        rootView.post(new Runnable() {
            public void run() {
                setUpPager();
            }
        });
    }

    /**
     * Builds the adapter on the host's fragment manager, then reads an optional int extra "index"
     * from the host intent. Only values above 0 act, because page 0 is already current and
     * initViews colored tab 0. For an index past the end, updateTabColors highlights no title and
     * ViewPager clamps the item to its last page.
     */
    private void setUpPager() {
        TabsPagerAdapter adapter = new TabsPagerAdapter(
                getFragmentManager());
        viewPager.setAdapter(adapter);

        Bundle extras = hostActivity.getIntent().getExtras();
        int index = 0;
        if (extras != null) {
            index = extras.getInt("index", 0);
        }
        if (index > 0) {
            updateTabColors(index);
            initialIndexSet = true;
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_live_msg_tabs_4header_layout,
                null);
        initViews();
        return rootView;
    }

    /**
     * Empty here. initViews passes it the tab count, not a current index.
     */
    public void onIndexChanged(int currentIndex) {

    }

    /**
     * Resets every title to the normal color, then highlights the one at currentIndex when it is
     * in range. The count label beside tab 2 follows that tab's color. This does not move the
     * cursor or store the index.
     */
    protected void updateTabColors(int currentIndex) {
        if (tabTextViews != null) {
            for (int i = 0; i < tabCount; i++) {
                tabTextViews[i].setTextColor(normalColor);
            }

            if (tabTextViews.length > currentIndex) {
                tabTextViews[currentIndex].setTextColor(selectedColor);
            }

            if (countView != null) {
                if (currentIndex == 2) {
                    countView.setTextColor(selectedColor);
                } else {
                    countView.setTextColor(normalColor);
                }
            }

        }
    }

    /**
     * For each tab, adds a weighted RelativeLayout to tabsLayout as the click target, holding a
     * centered horizontal LinearLayout with the title. Tab 1 also gets a badge and tab 2 a count
     * label. The pager is looked up last, and the strip is put into the first-tab state.
     */
    protected void initViews() {
        cursorView = (ImageView) rootView.findViewById(R.id.cursor);
        tabsLayout = (LinearLayout) rootView.findViewById(R.id.ll_tabs);
        // 回调
        onIndexChanged(tabCount);
        for (int i = 0; i < tabCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            // Zero base width plus these weights gives the 2/2/3/2 ninths that moveCursor assumes,
            // and tabWidths mirrors them in pixels. An index above 3 keeps weight 0.
            switch (i) {
            case 0:
                params.weight = 2;
                tabWidths[i] = tabWidthUnit * 2;
                break;
            case 1:
                params.weight = 2;
                tabWidths[i] = tabWidthUnit * 2;
                break;
            case 2:
                params.weight = 3;
                tabWidths[i] = tabWidthUnit * 3;
                break;
            case 3:
                params.weight = 2;
                tabWidths[i] = tabWidthUnit * 2;
                break;
            default:
                break;
            }

            RelativeLayout.LayoutParams paramsRela = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout tabRelativeLayout = new RelativeLayout(hostActivity);
            tabRelativeLayout.setLayoutParams(params);
            tabRelativeLayout.setOnClickListener(new TabClickListener(i));
            tabRelativeContainers[i] = tabRelativeLayout;

            // 水平线行布局
            LinearLayout tabLinearLayout = new LinearLayout(hostActivity);
            tabLinearLayout.setId(i + 1);
            // CENTER_IN_PARENT is a boolean rule, so any nonzero value turns it on, and the id i+1
            // is never zero.
            paramsRela.addRule(RelativeLayout.CENTER_IN_PARENT,
                    tabLinearLayout.getId());
            tabLinearLayout.setLayoutParams(paramsRela);
            tabLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            tabContainers[i] = tabLinearLayout;
            tabRelativeLayout.addView(tabLinearLayout);

            // 标签名称
            paramsChild.gravity = Gravity.CENTER;
            tabTextViews[i] = new TextView(hostActivity);
            tabTextViews[i].setLayoutParams(paramsChild);
            tabTextViews[i].setTextColor(normalColor);
            tabTextViews[i].setPadding(0, 2, 0, 2);
            tabTextViews[i].setGravity(Gravity.CENTER);
            tabTextViews[i].setTextSize(getResources().getInteger(R.integer.rom_tab_font_size));
            tabTextViews[i].setText(((LiveTab) tabs.get(i)).title);

            tabLinearLayout.addView(tabTextViews[i]);
            
            // 第二个标签带角标，第三个标签带数量
            if(i == 1){
                // The badge starts hidden (GONE). setBadgeText only changes its text, so a caller
                // must show it through getBadgeView.
                LinearLayout.LayoutParams badgeParam = new LinearLayout.LayoutParams(ToastUtil.dpToPx(16.0F), ToastUtil.dpToPx(16.0F));
                badgeParam.topMargin = ToastUtil.dpToPx(3.0F);
                badgeParam.leftMargin = ToastUtil.dpToPx(3.0F);
                
                badgeView = new TextView(hostActivity);
                badgeView.setBackgroundResource(R.drawable.circle_selector);
                badgeView.setLayoutParams(badgeParam);
                badgeView.setTextColor(getResources().getColor(R.color.white));
                badgeView.setTextSize(10);
                badgeView.setGravity(Gravity.CENTER);
                badgeView.setVisibility(View.GONE);
                
                tabLinearLayout.addView(badgeView);
            }else if( i == 2){
            	// The count label shares the title's layout params and starts as "(0)".
            	// setCountText replaces the text, and updateTabColors recolors it together with
            	// tab 2.
            	countView = new TextView(hostActivity);
            	countView.setLayoutParams(paramsChild);
            	countView.setTextColor(normalColor);
            	countView.setTextSize(getResources().getInteger(R.integer.tab_count_font_size));
            	countView.setText("(0)");
            	countView.setSingleLine(true);
            	countView.setEllipsize(TextUtils.TruncateAt.END);
            	tabLinearLayout.addView(countView);
            }

           

            // 在tabsLayout这个LinearLayout中添加RelativeLayout
            tabsLayout.addView(tabRelativeLayout);
        }

       

        viewPager = (TabsViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        updateTabColors(0);
        // 移动缓存线条
        moveCursor(0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The listener fires only when position differs from the stored index, so a repeated selection
     * of the same page is silent. Colors and cursor update every time, and the index is stored
     * last so the comparison sees the old value.
     */
    @Override
    public void onPageSelected(int position) {
        if (getCurrentIndex() != position && listener != null) {
            listener.onTabSelected(position);
        }
        updateTabColors(position);
        moveCursor(position);
        setCurrentIndex(position);
    }

    /**
     * Left margin is the width of the tabs before this one plus half of what this tab leaves
     * beside the cursor. Example with unit 120 px and a 135 px cursor: position 2 gives 240*2 +
     * (360-135)/2 = 480 + 112 = 592. A negative result clamps to 0, and positions above 3 leave
     * the margin at 0.
     */
    protected void moveCursor(int position) {
        int offset = 0;
        int tabwidth2 = tabWidthUnit * 2;
        int tabwidth3 = tabWidthUnit * 3;
        switch (position) {
        case 0:
            offset = (tabwidth2 - cursorWidth) / 2;
            break;
        case 1:
            offset = tabwidth2 + (tabwidth2 - cursorWidth) / 2;
            break;
        case 2:
            offset = tabwidth2 * 2 + (tabwidth3 - cursorWidth) / 2;
            break;
        case 3:
            offset = tabwidth2 * 2 + tabwidth3 + (tabwidth2 - cursorWidth) / 2;
            break;
        }

        // 设置缓存线条的边距
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursorView
                .getLayoutParams();
        layoutParams.leftMargin = offset > 0 ? offset : 0;
        cursorView.setLayoutParams(layoutParams);
    }

    /**
     * previousIndex keeps the index from before the latest change and is written only here.
     */
    private void setCurrentIndex(int currentIndex) {
        previousIndex = this.currentIndex;
        this.currentIndex = currentIndex;
    }

    @Override
    public void onResume() {
        // Uses the tab that is current when the fragment resumes, so the name follows tab
        // switches. A strip the system recreated has no tabs (the host builds a new one).
        if (tabs != null)
            pageName = ((LiveTab) tabs.get(currentIndex)).pageName;
        super.onResume();
    }

    @Override
    public void onPause() {
        // Same lookup as in onResume, so the name reflects the tab shown at pause time, which may
        // differ from the one at resume.
        if (tabs != null)
            pageName = ((LiveTab) tabs.get(currentIndex)).pageName;
        super.onPause();
    }

    /**
     * Serves the LiveTab fragments themselves, so a position always maps to the same fragment
     * instance. The empty destroyItem skips FragmentPagerAdapter's detach, so pages scrolled away
     * stay attached.
     */
    private class TabsPagerAdapter extends FragmentPagerAdapter {
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // With tabs null, getCount returns 0, so the pager does not request items.
            return MsgTabsFragment.this.tabs == null ? null
                    : ((LiveTab) MsgTabsFragment.this.tabs.get(position)).fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            return MsgTabsFragment.this.tabs == null ? 0
                    : MsgTabsFragment.this.tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Recolors right away and asks the pager to switch. Clicking the tab that is already selected
     * changes only colors.
     */
    public class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            updateTabColors(tabIndex);
            if (viewPager != null) {
                viewPager.setCurrentItem(tabIndex);
            }
        }

    }

    /**
     * Forwards the result to every tab's fragment, whichever one started the request. The loop
     * body is empty because the forwarding call sits in the update clause after next(). tabs must
     * be set here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Iterator iterator = tabs.iterator(); iterator.hasNext(); ((LiveTab) iterator
                .next()).fragment.onActivityResult(requestCode, resultCode, data))
            ;
    }

    public static interface OnTabSelectedListener {
        public abstract void onTabSelected(int index);
    }

	/**
	 * Null until initViews creates the badge.
	 */
	public TextView getBadgeView() {
		return badgeView;
	}
	
	/**
	 * Writes only when the text differs from what is shown, and does nothing before the badge
	 * exists.
	 */
	public void setBadgeText(String text){
		if(badgeView != null && !badgeView.getText().toString().equals(text)){
			badgeView.setText(text);
			
		}
	}
	/**
	 * 
	 * <p>Description:设置 当前标签下面的数量 </p>
	 * @param text
	 */
	public void setCountText(String text){
		// Same guard as setBadgeText, applied to the label beside tab 2.
		if(countView != null && !countView.getText().toString().equals(text)){
			countView.setText(text);
		}
	}

    /**
     * Description:选中一个指定的tab
     *
     * @param index
     */
    public void selectTab(int index) {
        // Needs the view to exist for viewPager. It follows the same path as a tab click.
        updateTabColors(index);
        viewPager.setCurrentItem(index);
    }
}
