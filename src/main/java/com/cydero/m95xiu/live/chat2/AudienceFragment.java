/*
 * Shows a room's audience in three switchable lists: current viewers, all fans in an expandable
 * list, and group contribution ranks, each with its own backing list and adapter. The host
 * activity must implement Room, which supplies room info, the fan list and the socket client. Tab
 * clicks and pull gestures go through requestRefresh, which sends at most one server request per
 * one-minute window and schedules a delayed RefreshCompleteTask on that list. updateAudience,
 * updateFansChart and updateGroups refill the backing lists in place and notify the adapters.
 * Scrolling any list slides the chart container out, and stopping slides it back in.
 */
package com.cydero.m95xiu.live.chat2;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calravik.nine.momo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.live.chat.GgAudienceAdapter;
import com.cydero.m95xiu.live.pomelo.LiveWebSocket;
import com.cydero.m95xiu.fragment.BaseFragment;
import com.cydero.m95xiu.live.chat.AudienceAdapter;
import com.cydero.m95xiu.live.chat.ContributeRankAdapter;
import com.cydero.m95xiu.live.chat.FansExpandableAdapter;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.bean.GuildTitleInfo;
import com.cydero.m95xiu.live.model.GuessGameInfo;
import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AudienceFragment extends BaseFragment implements OnClickListener, OnScrollListener {
	/** What the tab needs from its room, the live room or the guess game's. */
	public interface Room {
		GuessGameInfo getRoomInfo();

		/**
		 * Passed unchanged to updateFansChart when the fans tab is clicked.
		 */
		List getUserList();

		LiveWebSocket getWebSocketClient();
	}

	PullToRefreshListView audiencePullView ;
	PullToRefreshExpandableListView fansPullView ;
	PullToRefreshListView groupPullView ;
	/**
	 * Shared with audienceAdapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List audienceList ;
	private List fansData ;
	private List groupMembers ;
	/**
	 * Passed with groupMembers to ContributeRankAdapter, which draws both.
	 */
	private List groupHeaders ;
	private int currentTab ; //当前的tab. 1-本场 2-所有粉丝 3-帮会

	private AudienceAdapter audienceAdapter ;
	private FansExpandableAdapter fansAdapter ;
	private ContributeRankAdapter groupAdapter ;
	
	private ExpandableListView fansList ;
	private LinearLayout chartContainer ;

	private ImageView tabAudience ; //本场
	private ImageView tabFans ; //所有粉丝
	private ImageView tabGroup ; //帮会

	/**
	 * Last slide state applied to chartContainer; setPanelState animates only when a new state
	 * differs from it.
	 */
	private AnimState panelState ;
	private Handler handler ;
	
	/**
	 * Time of the last server request for tabs 1 and 3; starting at zero makes the first request
	 * always go out.
	 */
	private long lastCurrentTime = 0 ;
	/**
	 * Same as lastCurrentTime, but for the fans tab.
	 */
	private long lastFansTime = 0 ;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		title = "观众";
		super.onCreate(savedInstanceState);
		setShowTitle(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_live_audience, null);
		return rootView ;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lists, adapters and handler are created here, so the update methods check for null
		// before this has run.
		initViews() ;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_current_dudience: //本场观众
			// The tab is selected before the update so that currentTab is no longer 2; otherwise
			// updateAudience would return early.
			requestRefresh(1) ;

			selectTab(1);

			// Shows the room info the activity already holds, without waiting for the request.
			if(((Room)activity).getRoomInfo() != null)
				updateAudience(((Room)activity).getRoomInfo());
			break ;

		case R.id.iv_all_fans:
			requestRefresh(2);

			selectTab(2);

			// currentTab is 2 by now, which updateFansChart requires before it accepts the list.
			updateFansChart(((Room)activity).getUserList());
			break ;

		case R.id.iv_group_contribute:
			requestRefresh(3);

			selectTab(3);

			// Shows whatever group data is already held; updateGroups fills it later.
			break ;
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle slides the chart container in; fling or finger scrolling slides it out.
		switch(scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //为静止不动状态
			setPanelState(AnimState.AE_VISIABLE) ;
			break ;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: //惯性滑动
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: //使用手指滑动
			setPanelState(AnimState.AE_IN_VISIABLE) ;
			break ;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		currentTab = 1 ;

		audienceList = new ArrayList<AudienceUser>() ;
		fansData = new ArrayList<>() ;
		groupMembers = new ArrayList<>() ;
		groupHeaders = new ArrayList<>() ;

		audiencePullView = (PullToRefreshListView) rootView.findViewById(R.id.lv_locale_audience);
		audiencePullView.setMode(PullToRefreshBase.Mode.BOTH);
		audiencePullView.setOnScrollListener(this);
		// The number given to RefreshListener is the tab type that requestRefresh switches on.
		audiencePullView.setOnRefreshListener(new RefreshListener(this, 1));
		
		// Each room's rows open that room's user menu.
		audienceAdapter = activity instanceof LiveRoomActivity ? new AudienceAdapter(activity, audienceList) : new GgAudienceAdapter(activity, audienceList) ;
		audiencePullView.setAdapter(audienceAdapter);

		fansPullView = (PullToRefreshExpandableListView)rootView.findViewById(R.id.explv_fans_chart) ;
		// The scroll and group-click listeners go on this inner list, not on the pull wrapper.
		fansList = (ExpandableListView)fansPullView.getRefreshableView();
		
		fansPullView.setMode(PullToRefreshBase.Mode.BOTH);
		fansPullView.setOnRefreshListener(new RefreshListener(this, 2));
		
		fansAdapter = new FansExpandableAdapter(activity, fansData) ;
		fansList.setAdapter(fansAdapter);
		fansList.setOnScrollListener(this);
		fansList.setOnGroupClickListener(new FansGroupClickListener());

		groupPullView = (PullToRefreshListView) rootView.findViewById(R.id.lv_group);
		groupAdapter = new ContributeRankAdapter(activity, groupMembers, groupHeaders) ;
		groupPullView.setMode(PullToRefreshBase.Mode.BOTH);
		
		View bottomPadding = new View(activity);
		// A 60dp blank footer in the background color adds scrollable space below the last rank
		// row.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ToastUtil.dpToPx(60.0F));
		bottomPadding.setBackgroundColor(activity.getResources().getColor(R.color.bg_main));
		bottomPadding.setLayoutParams(layoutParams);

		((ListView)groupPullView.getRefreshableView()).addFooterView(bottomPadding);
		groupPullView.setOnScrollListener(this);
		groupPullView.setAdapter(groupAdapter);
		groupPullView.setOnRefreshListener(new RefreshListener(this, 3));

		chartContainer = (LinearLayout) rootView.findViewById(R.id.ll_two_charts) ;

		tabAudience = (ImageView) rootView.findViewById(R.id.iv_current_dudience) ;
		tabFans = (ImageView) rootView.findViewById(R.id.iv_all_fans) ;
		tabGroup = (ImageView) rootView.findViewById(R.id.iv_group_contribute);

		tabAudience.setOnClickListener(this);
		tabFans.setOnClickListener(this);
		tabGroup.setOnClickListener(this);

		tabAudience.setSelected(true);

		audiencePullView.setVisibility(View.VISIBLE);
		fansList.setVisibility(View.GONE);
		groupPullView.setVisibility(View.GONE) ;

		panelState = AnimState.AE_VISIABLE ;
		// Created on the calling thread, so the completion tasks posted through it run there.
		handler = new Handler() ;
		// Casting to Room fails if the host activity does not implement it.
		if(((Room)activity).getRoomInfo() != null)
			updateAudience(((Room)activity).getRoomInfo());
	}

	/**
	 * 移除一个退出的观众
	 * @param uid 退出观众的id
	 */
	public void removeAudience(int uid){
		// Ids of zero or below are ignored, as is any call made before initViews.
		if(uid <= 0 || audienceAdapter == null || audienceList == null)
			return ;

		int index = -1 ;
		// Linear scan that removes only the first entry with a matching id.
		for(int i = 0; i < audienceList.size(); i ++){
			AudienceUser audience = (AudienceUser) audienceList.get(i) ;
			if(audience == null)
				continue ;

			if(audience.getId() == uid){
				index = i ;
				break ;
			}
		}

		if(index > -1){
			audienceList.remove(index);
			// The total is kept apart from the list size, so each removal lowers it by one, e.g.
			// 120 becomes 119.
			audienceAdapter.setTotalAudience(audienceAdapter.getTotalAudience() - 1);
			audienceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * TAB的选中
	 * @param index 1-本场 2-所有粉丝 3-帮会
	 */
	private void selectTab(int index){
		// All three tabs are cleared first, so exactly one ends up selected.
		tabFans.setSelected(false); tabAudience.setSelected(false); tabGroup.setSelected(false);
		switch(index){
		// Covers 1 and any unknown value, so a tab of 0 or 5 from getTab shows the current
		// viewers.
		default:
			currentTab = 1;
			fansList.setVisibility(View.GONE);
			groupPullView.setVisibility(View.GONE);
			audiencePullView.setVisibility(View.VISIBLE);
			tabAudience.setSelected(true);
			break ;

		case 2:
			currentTab = 2;
			audiencePullView.setVisibility(View.GONE);
			groupPullView.setVisibility(View.GONE);
			fansList.setVisibility(View.VISIBLE);
			tabFans.setSelected(true);
			break ;

		case 3:
			currentTab = 3 ;
			audiencePullView.setVisibility(View.GONE);
			fansList.setVisibility(View.GONE);
			groupPullView.setVisibility(View.VISIBLE) ;
			tabGroup.setSelected(true);
			break ;
		}
	}

	/**
	 * Drops every task queued on handler; requestRefresh creates a new handler on its next call.
	 */
	public void cancelPendingRefresh() {
		if(handler != null)
			handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	/**
	 * 向服务器请求数据的刷新
	 */
	final void requestRefresh(final int type){
		switch(type){
		case 1:
			long current = System.currentTimeMillis() ;
			// Math.abs also counts a backward clock change. Example: with the last request at
			// 100000 ms and now 130000 ms, the gap is 30000, not over 60000, so only the 1 s task
			// is posted.
			if(Math.abs(lastCurrentTime - current) > 60 * 1000){
				lastCurrentTime = current ;
				if(handler == null)
					handler = new Handler() ;
				// A new request gets 5 s before its completion task runs; a throttled one gets 1
				// s.
				handler.postDelayed(new RefreshCompleteTask(audiencePullView), 5 * 1000);
			}
			else{
				if(handler == null)
					handler = new Handler() ;
				handler.postDelayed(new RefreshCompleteTask(audiencePullView), 1000);
				// Returning here skips the server request at the end.
				return ;
			}

			break ;

		case 2:
			long current2 = System.currentTimeMillis() ;
			if(Math.abs(lastFansTime - current2) > 60 * 1000){
				lastFansTime = current2 ;
				if(handler == null)
					handler = new Handler() ;
				handler.postDelayed(new RefreshCompleteTask(fansPullView), 5 * 1000);
			}
			else{
				if(handler == null)
					handler = new Handler() ;
				handler.postDelayed(new RefreshCompleteTask(fansPullView), 1000);
				return ;
			}
			break ;

		case 3:
			// With one member or none, no completion task is posted and no request is sent.
			if(groupMembers.size() <= 1)
				break ;
			
			long current3 = System.currentTimeMillis() ;
			if(Math.abs(lastCurrentTime - current3) > 60 * 1000){
				lastCurrentTime = current3 ;
				if(handler == null)
					handler = new Handler() ;
				handler.postDelayed(new RefreshCompleteTask(groupPullView), 5 * 1000);
			}
			else{
				if(handler == null)
					handler = new Handler() ;
				handler.postDelayed(new RefreshCompleteTask(groupPullView), 1000);
				return ;
			}
			break ;

		default:
			return ;
		}

		// Reached only for types 1 to 3 when a new one-minute window has opened.
		if(((Room)activity).getWebSocketClient() != null)
			((Room)activity).getWebSocketClient().requestList(type);
	}

	/**
	 * 新增观众融合动画效果的设置
	 * @param state
	 */
	public void setPanelState(AnimState state){
		// Repeated scroll states cause no repeated animation.
		if(panelState != state){
			panelState = state ;

			switch(panelState){
			case AE_VISIABLE:
				LiveActions.slideInFromBottom(chartContainer, null) ;
				break ;

			case AE_IN_VISIABLE:
				LiveActions.slideOutToBottom(chartContainer, null) ;
				break ;
			}
		}
	}
	
	/**
	 * 更新当前观众
	 * @param info 本场观众信息列表 最后两个为虚拟观众数据
	 */
	public void updateAudience(final GuessGameInfo info){
		// Scheduled before the guard, so the completion task runs even when the data is ignored.
		new Handler().postDelayed(new RefreshCompleteTask(audiencePullView), 1000);
		// Data is ignored while the fans tab shows, so it cannot replace that view.
		if(info == null || audienceList == null || currentTab == 2)
			return ;

		audienceList.clear();
		info.getTab() ;
		audienceList.addAll(info.getAudiences());

		// Two blank entries follow the real viewers, so 8 viewers give 10 rows.
		audienceList.add(new AudienceUser());
		audienceList.add(new AudienceUser());

		// The total comes from the server info, not from the list size.
		audienceAdapter.setTotalAudience(info.getTotal());
		audienceAdapter.notifyDataSetChanged();
		LogUtil.debug("ffff", "updateAudience 本场") ;
		
		// The tab named by the info is selected, which can switch away from the one the user
		// picked.
		selectTab(info.getTab());
		setPanelState(AnimState.AE_VISIABLE) ;
	}

	/**
	 * 最新的粉丝图
	 */
	public void updateFansChart(List chart){
		if(fansPullView != null)
			fansPullView.onRefreshComplete();
		
		// A null or empty chart keeps the previous fan data.
		if(chart == null || chart.size() < 1)
			return ;
		if(currentTab == 2){
			if(fansData != null)
				fansData.clear();
			
			fansData.addAll(chart);
			fansAdapter.notifyDataSetChanged();
			
			// Every group is expanded after each refill.
			for(int i = 0; i < fansAdapter.getGroupCount(); i ++){
				fansList.expandGroup(i);
				fansList.setGroupIndicator(null);
			}
		}
	}

	public void updateGroups(GuildTitleInfo data){
		if(groupPullView != null)
			groupPullView.onRefreshComplete();
		
		if(data == null)
			return ;

		// Headers are replaced whenever they are present, even if empty.
		if(data.getHeaders() != null){
			groupHeaders.clear();
			groupHeaders.addAll(data.getHeaders()) ;
		}

		// Members are replaced only when the list is non-empty, so an empty update keeps the old
		// rows.
		if(data.getMembers() != null && data.getMembers().size() > 0){
			groupMembers.clear();
			groupMembers.addAll(data.getMembers()) ;
		}
		
		if(groupAdapter != null)
			groupAdapter.notifyDataSetChanged();
			
		LogUtil.info("group", "-----帮会冠名数据更新");
	}
}
