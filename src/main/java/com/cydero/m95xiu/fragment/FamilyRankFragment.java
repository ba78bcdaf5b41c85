/*
 * Shows the family reputation rankings as two swipeable tabs, daily and overall, each backed by a
 * ReputationChartsFragment, with a tab indicator bound to the pager. onCreateView inflates the
 * layout and wires everything through initViews, so the view fields are only usable after it runs.
 * The fragment is the click listener for the back button, the control icon and the popup's
 * backdrop. It keeps the popup in popupWindow so later clicks can tell whether it is showing.
 */
package com.cydero.m95xiu.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.adapter.FamilyControlAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FamilyRankFragment extends BaseFragment
  implements View.OnClickListener
{
  private TextView backView;
  private RelativeLayout titleLayout;
  private ImageView controlView;
  private TabPageIndicator indicator;
  private ViewPager viewPager;
  /**
   * Null until the control icon is first tapped; each tap while no popup is showing replaces it
   * with a new window.
   */
  PopupWindow popupWindow;
  /**
   * Builds one chart page per tab; getItem returns a new fragment instance on every call.
   */
  class RankPagerAdapter extends FragmentStatePagerAdapter
  {
    private List<String> mListTab;
    
    public RankPagerAdapter(FragmentManager fm,List<String> titles)
    {
      super(fm);
      this.mListTab = titles;
    }

    public Fragment getItem(int position)
    {
      // Position 0 skips the default branch, falls through the empty case and gets the "day"
      // chart; every other position, here only 1, gets "top".
      switch (position)
      {
      default:
        return ReputationChartsFragment.newInstance("top");
      case 0:
      }
      return ReputationChartsFragment.newInstance("day");
    }

    /**
     * The page count follows the title list, so adding a title without a matching case yields
     * another "top" page.
     */
    public int getCount()
    {
      return this.mListTab.size();
    }

    public CharSequence getPageTitle(int position)
    {
      return this.mListTab.get(position).toUpperCase();
    }
  }

  private void initViews()
  {
    this.backView = ((TextView)this.rootView.findViewById(R.id.tv_back));
    this.titleLayout = ((RelativeLayout)this.rootView.findViewById(R.id.rl_title));
    this.controlView = ((ImageView)this.rootView.findViewById(R.id.iv_family_control));
    this.indicator = ((TabPageIndicator)this.rootView.findViewById(R.id.tpi));
    this.viewPager = ((ViewPager)this.rootView.findViewById(R.id.vp));
    // The back button is hidden when hosted by MainActivity and shown in any other activity, where
    // tapping it finishes that activity.
    if ((this.activity instanceof MainActivity))
      this.backView.setVisibility(View.GONE);
    else
      this.backView.setVisibility(View.VISIBLE);
    this.backView.setOnClickListener(this);
    List<String> listTitle = new ArrayList();
    listTitle.add("声望日榜");
    listTitle.add("声望总榜");
    this.viewPager.setAdapter(new RankPagerAdapter(getFragmentManager(), listTitle));
    this.indicator.setViewPager(this.viewPager);
    this.controlView.setOnClickListener(this);
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.tv_back:
      this.activity.finish();
      break;
    // Tapping the popup's full-screen backdrop closes it; this listener is attached in
    // showControlPopup.
    case R.id.fl_parent:
      if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
        this.popupWindow.dismiss();
      break;
    case R.id.iv_family_control:
      // Keeps a second popup from being stacked over one already showing.
      if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
        break;
      showControlPopup(this.titleLayout);
      break;
    default:
      break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.pageName = "帮会排行Fragment";
    this.rootView = inflater.inflate(R.layout.fragment_family_rank, null);
    initViews();
    return this.rootView;
  }

  private void showControlPopup(View parent)
  {
    View view = LayoutInflater.from(this.activity).inflate(R.layout.pop_family_control, null);
    ((FrameLayout)view.findViewById(R.id.fl_parent)).setOnClickListener(this);
    ListView listView = (ListView)view.findViewById(R.id.lv_pop);
    FamilyControlAdapter adapter = new FamilyControlAdapter(this.activity);
    listView.setAdapter(adapter);
    // The popup covers the screen below the anchor.
    this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    adapter.setPopupWindow(this.popupWindow);
    this.popupWindow.setFocusable(true);
    this.popupWindow.setOutsideTouchable(true);
    // A background must be set for outside touches to dismiss the popup.
    this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.popupWindow.getContentView().setClickable(true);
    // Focusable plus a key listener on the content lets key presses reach the popup while it holds
    // focus.
    this.popupWindow.getContentView().setOnKeyListener(new PopupKeyListener(this));
    this.popupWindow.showAsDropDown(parent);
  }
}
