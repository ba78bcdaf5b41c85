/*
 * Live-hall screen: a ViewPager of channel pages built from the shared category list, with a tab
 * indicator and icons for search, recently watched, a category popup, a gift pack, a headlines
 * gift, a game and a guide. onCreateView wires every icon to onClick, may add a first-launch
 * overlay and registers a LiveSessionListener. onResume then refreshes the live session and
 * decides which badge and game icon are visible and pulsing. The headlines gift passes login,
 * level and VIP checks before the server request, and popupWindow holds the open category popup so
 * its close views can dismiss it.
 */
package com.cydero.m95xiu.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.loopj.android.http.RequestParams;
import com.cj.xinhai.show.pay.aa.activity.WebLoadActivity;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LastSeeActivity;
import com.cydero.m95xiu.SearchActivity;
import com.cydero.m95xiu.View.NormalDialog;
import com.cydero.m95xiu.View.VipDialog;
import com.cydero.m95xiu.adapter.AnchorGridAdapter;
import com.cydero.m95xiu.adapter.ChannelPagerAdapter;
import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.live.session.LiveSession;
import com.cydero.m95xiu.model.LiveCategory;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.PackManager;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LiveMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
		AnimEndListener {

	/**
	 * Process-wide flag, set once the pack has been requested automatically, so later resumes only
	 * show the icon.
	 */
	static boolean requested;

	/**
	 * Categories shared by the pager adapter, the popup grid and onPageSelected.
	 */
	List pageList;

	private ChannelPagerAdapter pagerAdapter;

	private ImageView searchIcon;

	private ImageView lastSeenIcon;

	private ImageView moreIcon;

	private TabPageIndicator indicator;

	ViewPager viewPager;

	/**
	 * The open category popup, or null; the close clicks dismiss it and clear it.
	 */
	PopupWindow popupWindow;

	private ImageView packIcon;

	ImageView guideIcon;

	Dialog vipDialog;

	private ImageView gameIcon;

	ImageView headlinesIcon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = "直播大厅";
		rootView = inflater.inflate(R.layout.fragment_live_main, null);
		searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
		lastSeenIcon = (ImageView) rootView.findViewById(R.id.iv_last_see);
		moreIcon = (ImageView) rootView.findViewById(R.id.iv_more);
		indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator_live_main);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_live_main);
		gameIcon = (ImageView) rootView.findViewById(R.id.iv_game);
		packIcon = (ImageView) rootView.findViewById(R.id.iv_pack);
		guideIcon = (ImageView) rootView.findViewById(R.id.iv_guide);
		headlinesIcon = (ImageView) rootView.findViewById(R.id.iv_headlines_gift);
		// Page changes are taken from the indicator, not from the pager.
		indicator.setOnPageChangeListener(this);
		pageList = new ArrayList();
		// The list itself is new, but its LiveCategory objects are the ones AppContext holds, so
		// setSelected in onPageSelected changes them there too.
		pageList.addAll(AppContext.getInstance().getCategories());
		pagerAdapter = new ChannelPagerAdapter(getFragmentManager(), pageList);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);
		searchIcon.setOnClickListener(this);
		lastSeenIcon.setOnClickListener(this);
		moreIcon.setOnClickListener(this);
		gameIcon.setOnClickListener(this);
		packIcon.setOnClickListener(this);
		guideIcon.setOnClickListener(this);
		headlinesIcon.setOnClickListener(this);
		// Shows the overlay only on first launch.
		showGuideOverlay();
		LiveSession.getInstance().setListener(new LiveSessionListener(this));
		return rootView;
	}

	/**
	 * Shows at most one of the pack and headlines icons. While a pack exists, the pack icon pulses
	 * and the headlines icon is left untouched. Otherwise the pack icon is hidden, and the
	 * headlines icon is shown and pulsing only when that gift is available.
	 */
	private void refreshBadges() {
		if (PackManager.getInstance().hasPack()) {
			packIcon.clearAnimation();
			packIcon.setVisibility(View.VISIBLE);
			packIcon.setAnimation(createPulseAnimation());
			// request the pack once per process, but not on the first launch
			if (!requested && !UserManager.getInstance().isFirstLaunch()) {
				// Passing this as the AnimEndListener means onResult hides the icon when the claim
				// succeeds.
				PackManager.getInstance().receivePack(activity, this);
				requested = true;
				return;
			}
			return;
		}
		packIcon.clearAnimation();
		packIcon.setVisibility(View.GONE);
		if (UserManager.getInstance().isHeadlinesGiftAvailable()) {
			headlinesIcon.setVisibility(View.VISIBLE);
			// An animation that is already set is kept, so repeated resumes do not restart the
			// pulse.
			if (headlinesIcon.getAnimation() == null) {
				headlinesIcon.setAnimation(createPulseAnimation());
				return;
			}
			return;
		}
		if (headlinesIcon.getAnimation() != null) {
			headlinesIcon.clearAnimation();
		}
		headlinesIcon.setVisibility(View.GONE);
	}

	/**
	 * Chooses the game icon in this order. First, niu if it is enabled and visible and the user
	 * meets its minimum level. Next, the guess game (its icon is game_attract) if it is enabled and
	 * visible. Next, niu if it is enabled and visible, whatever the level. Otherwise the icon is hidden. The tag is set to the
	 * drawable shown, or null, and onClick reads it.
	 */
	private void refreshGameIcon() {
		if (AppContext.getInstance().getNiuGame() != null) {
			if (AppContext.getInstance().getNiuGame().isEnabled() && AppContext.getInstance().getNiuGame().isVisible()
					&& UserManager.getInstance().getUser().getLevel() >= AppContext.getInstance().getNiuGame()
							.getMinLevel()) {
				gameIcon.clearAnimation();
				gameIcon.setImageResource(R.drawable.icon_game_niu);
				gameIcon.setVisibility(View.VISIBLE);
				gameIcon.setAnimation(createPulseAnimation());
				gameIcon.setTag(Integer.valueOf(R.drawable.icon_game_niu));
				return;
			} else if (AppContext.getInstance().getGgConfig() == null
					|| !AppContext.getInstance().getGgConfig().isEnabled()
					|| !AppContext.getInstance().getGgConfig().isVisible()) {
				if (AppContext.getInstance().getNiuGame().isEnabled() && AppContext.getInstance().getNiuGame().isVisible()) {
					gameIcon.clearAnimation();
					gameIcon.setImageResource(R.drawable.icon_game_niu);
					gameIcon.setVisibility(View.VISIBLE);
					gameIcon.setAnimation(createPulseAnimation());
					gameIcon.setTag(Integer.valueOf(R.drawable.icon_game_niu));
					return;
				}
				gameIcon.clearAnimation();
				gameIcon.setVisibility(View.GONE);
				gameIcon.setTag(null);
				return;
			} else {
				gameIcon.clearAnimation();
				gameIcon.setImageResource(R.drawable.game_attract);
				gameIcon.setVisibility(View.VISIBLE);
				gameIcon.setAnimation(createPulseAnimation());
				gameIcon.setTag(Integer.valueOf(R.drawable.game_attract));
				return;
			}
		} else if (AppContext.getInstance().getGgConfig() == null) {
			gameIcon.clearAnimation();
			gameIcon.setVisibility(View.GONE);
			gameIcon.setTag(null);
			return;
		} else if (AppContext.getInstance().getGgConfig().isEnabled()
				&& AppContext.getInstance().getGgConfig().isVisible()) {
			gameIcon.clearAnimation();
			gameIcon.setVisibility(View.VISIBLE);
			gameIcon.setImageResource(R.drawable.game_attract);
			gameIcon.setAnimation(createPulseAnimation());
			gameIcon.setTag(Integer.valueOf(R.drawable.game_attract));
			return;
		} else {
			gameIcon.clearAnimation();
			gameIcon.setVisibility(View.GONE);
			gameIcon.setTag(null);
			return;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.v_bg:
			case R.id.iv_up:
				// Both the dimmed background and the up arrow in the popup close it; clearing the
				// field lets the next tap on the more icon build a fresh window.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				break;
			case R.id.iv_search:
				ToastUtil.startActivity(activity, SearchActivity.class, null);
				break;
			case R.id.iv_last_see:
				ToastUtil.startActivity(activity, LastSeeActivity.class, null);
				break;
			case R.id.iv_more:
				showMorePopup(view);
				break;
			case R.id.iv_pack:
				// A tap claims the pack directly, without the once-per-process limit that
				// refreshBadges applies.
				PackManager.getInstance().receivePack(activity, this);
				break;
			case R.id.iv_headlines_gift:
				onHeadlinesGiftClick();
				break;
			case R.id.iv_game:
				// the tag holds the drawable of the game currently shown
				switch (((Integer) view.getTag()).intValue()) {
					case R.drawable.game_attract:
						LiveActions.enterLiveGg(activity);
						return;
					case R.drawable.icon_game_niu:
						LiveActions.openNiuWebView(activity);
						return;
					default:
						return;
				}
			case R.id.iv_guide:
				guideIcon.clearAnimation();
				guideIcon.setVisibility(View.GONE);
				// 86400000 ms is 24 hours, so the next guide time is one day after the tap.
				UserManager.getInstance().setNextGuideTime(System.currentTimeMillis() + 86400000);
				LiveSession.getInstance().start(activity);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		// The session and both icon groups are refreshed before super.onResume, on every return to
		// the screen.
		LiveSession.getInstance().refresh();
		refreshBadges();
		refreshGameIcon();
		super.onResume();
	}

	/**
	 * Each call returns a new animation, so every icon gets its own instance; callers clear the
	 * old one before setting it.
	 */
	final ScaleAnimation createPulseAnimation() {
		// Scales from 92% to full size, pivoting at 0.92 of the width and height.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.92f, 1.0f, 0.92f, 1.0f, Animation.RELATIVE_TO_SELF, 0.92f, Animation.RELATIVE_TO_SELF, 0.92f);
		scaleAnimation.setDuration(500);
		// One grow-and-shrink takes 1 second, repeated forever.
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		return scaleAnimation;
	}

	/**
	 * Adds home_guide as a full-screen transparent window over the activity; GuideCloseListener is
	 * given the window manager and the added view.
	 */
	private void showGuideOverlay() {
		if (UserManager.getInstance().isFirstLaunch()) {
			WindowManager windowManager = activity.getWindowManager();
			View guideView = LayoutInflater.from(activity).inflate(R.layout.home_guide, null);
			((ImageView) guideView.findViewById(R.id.iv_guide_start)).setOnClickListener(new GuideCloseListener(this,
					windowManager, guideView));
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.format = PixelFormat.TRANSPARENT;
			try {
				// If the window cannot be added, the exception is dropped and the screen opens
				// without the overlay.
				windowManager.addView(guideView, layoutParams);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds the category popup at the tapped icon: a grid over pageList through
	 * AnchorGridAdapter, with item clicks going to CategoryItemClickListener and the close views
	 * to onClick.
	 */
	private void showMorePopup(View view) {
		View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_title_manager, null);
		View backgroundView = popupView.findViewById(R.id.v_bg);
		ImageView imageView = (ImageView) popupView.findViewById(R.id.iv_up);
		backgroundView.setOnClickListener(this);
		imageView.setOnClickListener(this);
		GridView gridView = (GridView) popupView.findViewById(R.id.gd_pop);
		gridView.setOnItemClickListener(new CategoryItemClickListener(this));
		gridView.setAdapter(new AnchorGridAdapter(activity, pageList));
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The height runs from the icon's top to the screen bottom: with a 1920-pixel screen and
		// the icon at y 100, the popup is 1820 tall.
		int screenHeight = ToastUtil.getScreenHeight(activity) - location[1];
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
		// Focusable, outside-touchable and given a transparent background so it takes key events
		// and closes on outside touches; PopupKeyListener handles keys on the content view.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.getContentView().setClickable(true);
		popupWindow.getContentView().setOnKeyListener(new PopupKeyListener(this));
		// Placed at the icon's on-screen y.
		popupWindow.showAtLocation(view, Gravity.TOP, 0, location[1]);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Clears every category first, so only position stays selected. position must be a valid index
		// into pageList.
		for (int i = 0; i < pageList.size(); i++) {
			((LiveCategory) pageList.get(i)).setSelected(false);
		}
		((LiveCategory) pageList.get(position)).setSelected(true);
		// Tells the adapter its data changed so it picks up the new selected flags.
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Callback from PackManager.receivePack: only a successful claim hides the pack icon, and a
	 * failure leaves it pulsing.
	 */
	@Override
	public void onResult(boolean success, String msg) {
		if (success) {
			packIcon.clearAnimation();
			packIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Requires a login first. Below level 4 the user gets a toast and the activity page; a VIP
	 * type other than 2 gets the SVIP prompt; only level 4 or more with VIP type 2 sends the
	 * request.
	 */
	private void onHeadlinesGiftClick() {
		if (LiveActions.checkLogin(activity)) {
			UserInfo userInfo = UserManager.getInstance().getUser();
			if (userInfo.getLevel() < 4) {
				ToastUtil.showToast(activity, "亲，要侍从1以上等级才能领取哦~");
				openHeadlineActivity();
			} else if (userInfo.getVipType() != 2) {
				showSvipUpgradeDialog();
			} else if (userInfo.getLevel() >= 4 && userInfo.getVipType() == 2) {
				requestHeadlinesGift();
			} else {
				ToastUtil.showToast(activity, "领取失败");
			}
		}
	}

	/**
	 * Fills NormalDialog's title, explanation and button text; SvipTipDialog, which is given this
	 * fragment, handles the dialog.
	 */
	private void showSvipUpgradeDialog() {
		NormalDialog normalDialog = new SvipTipDialog(this, activity, R.style.DialogTheme);
		normalDialog.getTitleText().setText("温馨提醒");
		normalDialog.getExplainText().setText("开通SVIP每天都能领取哦~");
		normalDialog.getOkButton().setText("开通");
		normalDialog.setCancelable(true);
		normalDialog.show();
	}

	/**
	 * The VIP config string is split on ';' and must have at least four parts. Parts 2 and 3 are
	 * comma lists handed to VipDialog, and the whole array goes to SvipPayListener.
	 */
	void showSvipDialog(int i) {
		String[] config = UserManager.getInstance().getVipConfig().split(";");
		vipDialog = new VipDialog(activity, "开通SVIP", config[2].split(","), config[3].split(","),
				new SvipPayListener(this, config));
		vipDialog.show();
	}

	private void requestHeadlinesGift() {
		// The loading dialog opens before the post, and HeadlinesGiftCallback receives the reply.
		LoadingDialog.show(activity, "", "请求中...", true, null);
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", UserManager.getInstance().getUser().getUid());
		requestParams.put("session_id", UserManager.getInstance().getUser().getSessionId());
		Log.i("debug", " asyncGetHeadlineGift RQ");
		HttpClient.post("/app/user/get_headlines_gift.php", requestParams, new HeadlinesGiftCallback(this));
	}

	/**
	 * Opens the activity introduction in WebLoadActivity, passing the page and its title in the
	 * web_url and web_title extras.
	 */
	final void openHeadlineActivity() {
		Bundle bundle = new Bundle();
		bundle.putString("web_url", "http://www.showhall.example/anchorheadlineactive/phone");
		bundle.putString("web_title", "活动介绍");
		ToastUtil.startActivity(activity, WebLoadActivity.class, bundle);
	}
}
