/*
 * Drives the live room's video area. It sizes a 4:3 video container, puts the GL renderer beneath
 * the overlay controls, and starts and stops the livestream player. It also switches among the
 * loading, playing and offline views. Player status comes back through PlayerStateHandler, which
 * startPlayer registers with the player and which writes playerState, statusText and speedText
 * into this panel. The attention button is either a follow toggle or the way into song requests,
 * marked by its tag; FollowCallback updates it after a follow request. The event button opens a
 * sliding web page popup, which PopWindowCloseListener hides again.
 */
package com.cydero.m95xiu.live;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.liveview.ViEAndroidGLES20;
import com.example.liveview.ViERenderer;
import com.example.liveview.livestream;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.SongActivity;
import com.cydero.m95xiu.bean.LiveEventInfo;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.live.util.BadgeResolver.LevelAnimListener;
import com.cydero.m95xiu.live.helper.anim.LiveAnimState;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.LiveStatsManager;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.List;

public class LivePlayerPanel implements View.OnClickListener {

	private ViEAndroidGLES20 renderer;
	private RelativeLayout videoLayout;
	private RelativeLayout expLayout;
	private TextView loadingTitle;
	private ProgressBar progressBar;
	private ImageView progressBg;
	private View videoBg;
	/**
	 * Package-visible so FollowCallback can change its icon, text, tag and enabled state.
	 */
	TextView attentionButton;

	/**
	 * Event page popup; PopWindowCloseListener hides it and blanks webView once the slide-out
	 * ends.
	 */
	RelativeLayout popWindow;
	private ImageView quitButton;
	private ImageView activityButton;
	WebView webView;
	ProgressBar webProgress;
	private TextView activityTitle;
	
	/**
	 * These icons get bounds in initViews, because setCompoundDrawables draws nothing for a
	 * drawable without bounds.
	 */
	Drawable noAttendIcon;
	Drawable songMicIcon;

	String statusText;
	String speedText;

	private String playUrl = "";
	
	/**
	 * Low 12 bits of the player status, written by PlayerStateHandler; 6 means playing.
	 */
	int playerState = 0;
	private boolean playing = false;

	/**
	 * Nulled by releaseStateHandler; startPlayer passes the current value to livestream, so after
	 * a release it would register null.
	 */
	private Handler stateHandler = new PlayerStateHandler(this);
	LiveRoomActivity activity;

	/**
	 * Copied from the activity's anchor info when the panel is built; used for follow checks,
	 * stats and the event page URL.
	 */
	int anchorId;
	/**
	 * Created lazily on the first offline display and reused afterwards; PlayerStateHandler hides
	 * it once state 6 arrives.
	 */
	OffLineView offLineView;

	public LivePlayerPanel(LiveRoomActivity activity) {
		this.activity = activity;		
		anchorId = activity.getAnchorInfo().anchorId;
		initViews();
	}
	
	
	/**
	 * Looks up the views, sets the event button from the current event info, and adds the renderer
	 * as the bottom child of the video layout. It then brings the controls above the renderer and
	 * initialises stats with the user and anchor ids.
	 */
	private void initViews(){
		int width = ToastUtil.getScreenWidth(activity);
		// 4:3 video area with an even height
		int height = width * 3 / 4;
		// Example: width 1080 gives 810, already even; width 722 gives 541, which becomes 542.
		if (height % 2 != 0){
			height++;
		}
		videoLayout = (RelativeLayout) activity.findViewById(R.id.fl_video);
		videoLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		attentionButton = (TextView) activity.findViewById(R.id.tv_attention);
		expLayout = (RelativeLayout) activity.findViewById(R.id.rl_exp_parent);
		loadingTitle = (TextView) activity
				.findViewById(R.id.tv_live_loading_title);
		progressBar = (ProgressBar) activity.findViewById(R.id.pgs_video);
		progressBg = (ImageView) activity.findViewById(R.id.pgs_bg);

		videoBg = activity.findViewById(R.id.video_bg);

		activityButton = (ImageView) activity.findViewById(R.id.iv_activite);

		popWindow = (RelativeLayout) activity.findViewById(R.id.rl_pop_window);
		quitButton = (ImageView) activity.findViewById(R.id.iv_quit);
		webView = (WebView) activity.findViewById(R.id.webview);
		webProgress = (ProgressBar) activity.findViewById(R.id.live_webProgres);
		activityTitle = (TextView) activity.findViewById(R.id.tv_activite_title);
		quitButton.setOnClickListener(this);
		activityButton.setOnClickListener(this);
		
		// Decides here whether the event button shows; showActivity checks again and hides the
		// button if the event has gone.
		final LiveEventInfo  activityInfo =  AppContext.getInstance().getEventInfo();
		
		if(activityInfo != null)	{		
			
			activityButton.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(activity, activityInfo.getImageUrl(), activityButton, R.color.transparent);
		}else{
			activityButton.setVisibility(View.GONE);
		}		
		noAttendIcon = activity.getResources().getDrawable(R.drawable.no_attend);
		songMicIcon  =   activity.getResources().getDrawable(R.drawable.song_mic);
		noAttendIcon.setBounds(0, 0, noAttendIcon.getMinimumWidth(), noAttendIcon.getMinimumHeight());
		songMicIcon.setBounds(0, 0, songMicIcon.getMinimumWidth(), songMicIcon.getMinimumHeight());
		
		renderer = ViERenderer.CreateRenderer(activity, true, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		renderer.setLayoutParams(params);
		// Index 0 puts the video surface beneath every other child of the layout.
		videoLayout.addView(renderer, 0);
		// Added after the controls, the renderer would otherwise cover them, so they are raised
		// again.
		videoLayout.bringChildToFront(attentionButton);
		videoLayout.bringChildToFront(expLayout);
		attentionButton.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		LiveStatsManager.getInstance().init(activity,UserManager.getInstance().getUser().getUid(), activity.getAnchorInfo().anchorId);
	}
	
	public RelativeLayout getPopWindow() {
		return popWindow;
	}
	
	/**
	 * A null token removes every queued message and callback before the reference is dropped.
	 */
	public void releaseStateHandler(){
		if(null != stateHandler){
			stateHandler.removeCallbacksAndMessages(null);
			stateHandler = null;
		}
	}

	/**
	 * The loading title, spinner, its background and the video backdrop always change together.
	 */
	public void setLoading(final boolean b) {
		if (b) {
			loadingTitle.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			progressBg.setVisibility(View.VISIBLE);
			videoBg.setVisibility(View.VISIBLE);
		} else {
			loadingTitle.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressBg.setVisibility(View.GONE);
			videoBg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only a visible popup is animated out; its listener hides it when the animation ends.
	 */
	public void closePopWindow(){
		if (null != popWindow) {
			if (popWindow.getVisibility() == View.VISIBLE) {
				LiveActions.slideOutToBottom(popWindow, new PopWindowCloseListener(this, popWindow));
			}
		}
	}
	
	/**
	 * Switches to the offline view, then fills up to three recommendation slots from list.
	 */
	public void showOffLine(List list){
		showOffLineView();
		if(offLineView == null){
			offLineView =new OffLineView(activity, videoLayout);
		}
		offLineView.showRecommend(list);
	}
	
	/**
	 * The offline layout is inflated into videoLayout on top of the controls, so each show raises
	 * the attention button, exp layout and event button again.
	 */
	public void showOffLineView(){
		setLoading(false);
		if(offLineView == null){
			offLineView =new OffLineView(activity, videoLayout);
		}
		offLineView.show();
		videoLayout.bringChildToFront(attentionButton);
		videoLayout.bringChildToFront(expLayout);
		videoLayout.bringChildToFront(activityButton);
	}

	/**
	 * Shows loading and hides the offline view; PlayerStateHandler turns loading off when status 6
	 * (playing) arrives.
	 */
	public void showLive(){
		setLoading(true);
		if(offLineView != null){
			offLineView.hide();
		}
		videoLayout.bringChildToFront(attentionButton);
		videoLayout.bringChildToFront(expLayout);
		videoLayout.bringChildToFront(activityButton);
	}
	
	/**
	 * Resets the room animation, slides the popup in and loads the event page with JavaScript on,
	 * with EventPageClient handling page events. For a logged-in user the uid, session id and
	 * anchor id are appended, e.g. base?uid=7&session_id=s&anchor_id=42. With no event info it
	 * only hides the button.
	 */
	private void showActivity() {
		final LiveEventInfo activityInfo = AppContext.getInstance().getEventInfo();
		if (activityInfo != null) {
			if(activity != null){
				activity.updateAnimState(LiveAnimState.LAE_NULL);
			}
			LiveActions.slideInFromBottom(popWindow, new LevelAnimListener(popWindow));
			activityTitle.setText(activityInfo.getTitle());
			popWindow.setVisibility(View.VISIBLE);
			webProgress.setIndeterminate(true);
			webProgress.setVisibility(View.VISIBLE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new EventPageClient(this));
			String url = activityInfo.getUrl();
			if (UserManager.getInstance().isLogin()) {
				url += ("?uid=" + UserManager.getInstance().getUser().getUid());
				url += "&session_id=" + UserManager.getInstance().getUser().getSessionId();
				url += "&anchor_id=" + anchorId;
			}
			Log.i("web_url", "--------url--"+activityInfo.getUrl());
			webView.loadUrl(url);
		} else {
			activityButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The state handler is registered before init and playback, so it is in place when the player
	 * starts reporting.
	 */
	public void startPlayer(String url) {
		playUrl = url;
		livestream.setPlayerStateHandler(stateHandler);
		livestream.init(playUrl,renderer);
		startPlayback();
		playing = true;
	}
	/**
	 * Player exceptions are printed and swallowed, so callers see no failure.
	 */
	private  void startPlayback() {
		try {
			LogUtil.info("vvvv", "startPlay");
			livestream.setVideoPath(playUrl);
			livestream.setSurfaceView(renderer);
			livestream.playVideo();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stopping also detaches the state handler, so no more status messages reach this panel.
	 */
	private  void stopPlayback() {
		try {
			LogUtil.info("vvvv", "stopPlay");
			livestream.stopVideo();
			livestream.setPlayerStateHandler(null);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Static because it frees the shared livestream player, not anything held by one panel.
	 */
	public static void freePlayer(){
		try {
			livestream.free();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Not following shows the follow icon and text with no tag; following shows the song icon with
	 * tag 20, which onClick reads.
	 */
	@SuppressWarnings("deprecation")
	private void refreshAttentionButton() {
		if(!UserManager.getInstance().getUser().isFollowing(String.valueOf(activity.getAnchorInfo().anchorId))){
			
			attentionButton.setCompoundDrawables(noAttendIcon, null, null, null);
			attentionButton.setText("关注 ");
			attentionButton.setTag(null);
		}else {
			attentionButton.setText("点歌");
			attentionButton.setCompoundDrawables(songMicIcon, null, null, null);
			attentionButton.setTag(new Integer(20));
			
		}
	}

	public void refresh() {

		refreshAttentionButton();

	}


	/**
	 * Undoes onPause's renderer pause; playback itself comes back through startPlayer.
	 */
	public void onResume() {
		if (null != renderer) {
			renderer.onResume();
		}
	}

	/**
	 * Pauses the renderer and stops playback; onResume restores only the renderer.
	 */
	public void onPause() {

		if (null != renderer) {
			renderer.onPause();
		}
		stopPlayback();


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the video shows the anchor level view. If the seat view is hidden, the room
		// toggles between no animation and anchor info; otherwise it resets to none.
		case R.id.fl_video:
			
			if(activity.getAnchorLevelView() != null){
				activity.getAnchorLevelView().updateVisibility(AnimState.AE_VISIABLE);
			}
			if (activity.getSeatView().getAnimState() == AnimState.AE_IN_VISIABLE) {
				if (activity.getAnimState() != LiveAnimState.LAE_NULL) {
					activity.updateAnimState(LiveAnimState.LAE_NULL);
				} else {
					activity.updateAnimState(LiveAnimState.LAE_ANCHOR_INFO);
				}
			} else {
				activity.updateAnimState(LiveAnimState.LAE_NULL);
			}
		break;

		case R.id.tv_attention:

			if (activity.checkLogin()) {
				// tag 20 marks an already followed anchor: the button opens song requests
				Integer isPointSong = (Integer) attentionButton.getTag();
				// Not yet following: the button stays disabled until FollowCallback runs. The
				// request asks for the inverse of the current follow state.
				if (isPointSong == null || isPointSong.intValue() != 20) {
					activity.updateAnimState(LiveAnimState.LAE_NULL);
					attentionButton.setEnabled(false);
					boolean following = UserManager.getInstance().getUser().isFollowing(String.valueOf(activity.getAnchorInfo().anchorId));
					LoadingDialog.show(activity,"","",true,null);
					LiveActions.editFollow(
							!following,
							String.valueOf(UserManager.getInstance().getUser().getUid()),
							String.valueOf(activity.getAnchorInfo().anchorId),
							new FollowCallback(this));
				} else {

					if (activity.checkLogin()) {
						Intent intent = new Intent(activity, SongActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("anchord_id",
								activity.getAnchorInfo().anchorId);
						intent.putExtras(bundle);
						// Request code 300 marks the song screen's result when it returns to the
						// activity.
						activity.startActivityForResult(intent,
								300);
					}

				}
			}
			break;
		case R.id.iv_activite:
			// Opens only when the popup is fully gone, so repeated taps do not restart the
			// slide-in.
			if (popWindow.getVisibility() == View.GONE) {
				showActivity();
			}
			break;

		case R.id.iv_quit:
			closePopWindow();	

			break;
		}
	}
}
