/*
 * Drives the anchor level panel of the live room. initLevelInfo shows the badge, the
 * coins-to-upgrade text and the experience bar, and starts the idle timer. updateLevelInfo
 * refreshes them and stamps the static lastUpdateTime that AnchorLevelTimerTask reads, so the
 * panel fades out after a minute without updates and fades back in with a blink on the next one.
 * It also shows the headline rank from a HeadlineInfo, and for type 1 a result dialog that closes
 * itself. The Handler is shared with the helper tasks, and releaseHandler stops both the timer
 * chain and the dialog's auto-dismiss.
 */
package com.cydero.m95xiu.live;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.bean.HeadlineInfo;
import com.cydero.m95xiu.live.util.BadgeResolver;
import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.LogUtil;

public class AnchorLevelView {


	LiveRoomActivity activity;
	RelativeLayout levelInfoLayout;
	private ImageView levelImage;
	private ProgressBar expProgress;
	private TextView upgradeText;
	ImageView bgAnimateImage;
	ProgressBar expBgProgress;
	private RelativeLayout freeGiftLayout;//免费大礼包
	private TextView freeGiftText;
	/**
	 * Becomes true on the first non-null initLevelInfo and is never reset here; until then
	 * updateVisibility will not show the panel.
	 */
	private boolean infoShown;
	/**
	 * Null after releaseHandler; startTimer recreates it, and the other code that posts to it
	 * skips the post while it is null.
	 */
	Handler handler;
	/**
	 * A single instance, so startTimer can remove it before posting it again and only one chain
	 * runs.
	 */
	private final Runnable timerTask = new AnchorLevelTimerTask(this);

	public AnchorLevelView(LiveRoomActivity activity){
		this.activity = activity;
		handler = new Handler();
		initViews();
	}

	private void initViews(){
		levelInfoLayout = (RelativeLayout) activity.findViewById(R.id.rl_anchor_lev_info);
		levelImage = (ImageView) activity.findViewById(R.id.iv_anchor_lev);
		expProgress = (ProgressBar) activity.findViewById(R.id.pb_anchor_exp);
		upgradeText = (TextView) activity.findViewById(R.id.tv_updata);
		bgAnimateImage = (ImageView) activity.findViewById(R.id.iv_bg_animate);
		expBgProgress = (ProgressBar) activity.findViewById(R.id.pb_anchor_exp_bg);
		freeGiftText = (TextView) activity.findViewById(R.id.tv_free_gift);
		freeGiftLayout = (RelativeLayout)activity.findViewById(R.id.rl_free_gift);
		freeGiftLayout.setOnClickListener(new FreeGiftClickListener(this));
	}

	/**更新昵称等级view是否可见*/
	public void updateVisibility(AnimState state){
		// Each branch acts only on a real change of visibility, so repeated calls with the same
		// state don't restart the fade.
		switch (state){
			case AE_VISIABLE:
				if(levelInfoLayout.getVisibility()==View.INVISIBLE&&infoShown){
					//动感光波
					playBlink();
					LiveActions.fadeView(levelInfoLayout, 0.0f, 1.0f, true, new BadgeResolver.LevelAnimListener(levelInfoLayout));
					levelInfoLayout.setVisibility(View.VISIBLE);
				}
				break;
			case AE_IN_VISIABLE:
				if(levelInfoLayout.getVisibility()==View.VISIBLE){
					LiveActions.fadeView(levelInfoLayout, 1.0f, 0.0f, true, new BadgeResolver.LevelAnimListener(levelInfoLayout));
					levelInfoLayout.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
		}
	}

	public void releaseHandler(){
		if(handler!=null)
			handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	/**初始化等级与经验显示*/
	public void initLevelInfo(AudienceUser user){
		LogUtil.log("flyer","-------初始化-------------经验--");
		if(user == null) return ;
		// Must be set before updateVisibility, whose show branch requires it.
		infoShown = true;
		updateVisibility(AnimState.AE_VISIABLE);
		startTimer();
		levelImage.setImageResource(BadgeResolver.getLevelBadge(user.getLevel()).iconRes);
		// Coins still needed is the next-level threshold minus the current exp, e.g. 1500 - 1200
		// gives 300.
		upgradeText.setText("差" + (user.getNextLevelExp()-user.getExp())+"秀币升级");
		if(activity != null && activity.getWebSocketClient() != null){
			// Requests the headline rank with argument 0; the free gift click sends 1 instead.
			activity.getWebSocketClient().requestHeadlinesTop(0);
		}
		try {
			// Integer percent through the current level: exp 1200, level start 1000, next 1500
			// gives 200*100/500 = 40. Any exception in the computation leaves the bar unchanged.
			int exp = (int)((user.getExp()-user.getLevelStartExp())*100l/(user.getNextLevelExp()-user.getLevelStartExp()));
			LogUtil.log("pppp","当前的进度"+exp);
			expProgress.setProgress(exp);
		}catch (Exception e){

		}
	}


	/**
	 * Static, so it is shared by every instance; holds counts kept back while the chat list has
	 * more than 5 entries.
	 */
	private static int pendingCount = 0;
	/**
	 * With the list at 4 entries and 2 held back, a call with 3 adds 5 and clears the hold; with
	 * the list at 8, the 3 is only added to the hold.
	 */
	public void accumulateGift(int count){
		if(activity == null || activity.getChatList() == null){return;}
		if(activity.getChatList().getCount()<= 5){
			// Skips addCount when there is nothing to add.
			if(count>0||pendingCount>0){
				activity.getChatList().addCount(pendingCount+count);
				pendingCount = 0;
			}
		}else {
			pendingCount += count;
		}
	}

	public Point getUpgradeTextLocation(){
		// Stays (0,0) when upgradeText is null; getLocationOnScreen fills x, then y.
		int[] location = {0,0};
		if(upgradeText != null){
			upgradeText.getLocationOnScreen(location);
		}
		return new Point(location[0],location[1]);
	}

	/**更新页面等级显示*/
	public void updateLevelInfo(AudienceUser user){
		if(user == null) return ;
		// Refreshing the stamp keeps the timer task from hiding the panel for another 60 s.
		lastUpdateTime = System.currentTimeMillis();
		// Brings the panel back after the timer hid it; updateVisibility also requires infoShown,
		// so nothing shows before initLevelInfo.
		if(levelInfoLayout.getVisibility()==View.INVISIBLE){
			updateVisibility(AnimState.AE_VISIABLE);
		}
		LogUtil.log("pppp","当前经验"+user.getExp());
		LogUtil.log("pppp","下一级经验"+user.getNextLevelExp());
		LogUtil.log("pppp","上一级经验"+user.getLevelStartExp());
		upgradeText.setText("差" + (user.getNextLevelExp()-user.getExp())+"秀币升级");
		levelImage.setImageResource(BadgeResolver.getLevelBadge(user.getLevel()).iconRes);

		try {
			int exp = (int)((user.getExp()-user.getLevelStartExp())*100l/(user.getNextLevelExp()-user.getLevelStartExp()));
			LogUtil.log("pppp","当前的进度"+exp);
			expProgress.setProgress(exp);
		}catch (Exception e){

		}
	}

	public void playBlink(){
		// Two alpha steps in one set: 0 to 1 over the first 500 ms, then 1 to 0 from 500 to 1000
		// ms. The same set is started on the background image and its progress bar, so they flash
		// together.
		AnimationSet outAlphaAnimation = new AnimationSet(false);
		AlphaAnimation inAnimation = new AlphaAnimation(0.0f,1);
		inAnimation.setDuration(500l);
		outAlphaAnimation.addAnimation(inAnimation);

		AlphaAnimation outAnimation = new AlphaAnimation(1.0f,0.0f);
		outAnimation.setStartOffset(500l);
		outAnimation.setDuration(500l);
		outAlphaAnimation.addAnimation(outAnimation);
		outAlphaAnimation.setAnimationListener(new BlinkAnimationListener(this));
		bgAnimateImage.startAnimation(outAlphaAnimation);
		expBgProgress.startAnimation(outAlphaAnimation);
		// A count of 0 flushes whatever accumulateGift held back, if the chat list is short
		// enough.
		accumulateGift(0);
	}

	/**
	 * Static and written by both startTimer and updateLevelInfo; AnchorLevelTimerTask compares the
	 * clock against it.
	 */
	static long lastUpdateTime;
	private void startTimer(){
		lastUpdateTime = System.currentTimeMillis();
		// Recreates the Handler if releaseHandler nulled it.
		if(handler == null){handler = new Handler();}
		// The first tick is immediate; the task then reposts itself every 20 s. A call here
		// restarts that one chain.
		handler.removeCallbacks(timerTask);
		handler.post(timerTask);
	}

	public void showFreeGift(HeadlineInfo info){
		if(info == null) return;
		// Both known types show the rank, where 0 means outside the top 20; type 1 also opens the
		// result dialog. Any other type changes nothing.
		switch (info.getType()){
			case 0:
				if(info.getRank()==0){
					freeGiftText.setText("20名以外");
				}else{
					freeGiftText.setText("第"+info.getRank()+"名");
				}
				break;
			case 1:
				if(info.getRank()==0){
					freeGiftText.setText("20名以外");
				}else{
					freeGiftText.setText("第"+info.getRank()+"名");
				}
				showHeadlineDialog(info);
				break;
		}
	}

	/**显示头条结果*/
	private void showHeadlineDialog(final HeadlineInfo info){
		if(activity == null) return;
		TextView textView = new TextView(activity);
		textView.setTextColor(activity.getResources().getColor(R.color.headline_gift_dialog_main_text_color));
		// Builds three lines, for heat, gap to first place and minutes left, then an underlined
		// intro link, with each number in its own color.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("本轮头条热度");
		SpannableString star = new SpannableString(""+info.getHeat());
		star.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.headline_gift_dialog_gift_number_color)),0,star.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.append(star);
		spannableStringBuilder.append("\n");
		spannableStringBuilder.append("离第一名还差");
		SpannableString one = new SpannableString(""+info.getHeatGap());
		one.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.headline_gift_dialog_rank_color)),0,one.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.append(one);
		spannableStringBuilder.append("热度\n");
		int time = info.getRemainSeconds();
		// Whole minutes, truncated: 150 s shows as 2.
		int mint = time/60;
		spannableStringBuilder.append("本轮剩余时间大约");
		SpannableString mintueSpan = new SpannableString(""+mint);
		mintueSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.headline_gift_dialog_time_color)),0,mintueSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.append(mintueSpan);
		spannableStringBuilder.append("分钟\n");
		SpannableString richIntrod = new SpannableString("活动介绍>>");
		richIntrod.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.white)),0,richIntrod.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		richIntrod.setSpan(new UnderlineSpan(),0,richIntrod.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.append(richIntrod);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		textView.setText(spannableStringBuilder);
		textView.setLayoutParams(lp);
		textView.setLineSpacing(0.0f,1.2f);
		textView.setTextSize(15.0f);
		Resources res =activity.getResources();
		textView.setPadding(res.getDimensionPixelSize(R.dimen.headline_gift_dialog_text_paddingLeft)
				,res.getDimensionPixelSize(R.dimen.headline_gift_dialog_text_paddingTop)
				,res.getDimensionPixelSize(R.dimen.headline_gift_dialog_text_paddingLeft)
				,res.getDimensionPixelSize(R.dimen.headline_gift_dialog_text_paddingTop));
		textView.setBackgroundResource(R.drawable.bg_headlines_gift_dialog);
		// Tapping anywhere on the text opens the intro page.
		textView.setOnClickListener(new HeadlineClickListener(this,info));

		final Dialog dialog = new Dialog(activity, R.style.HeadlineGiftDialogTheme);
		dialog.addContentView(textView, lp);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// Anchors the dialog at the top of the window, pushed down by the margin dimension.
		attributes.gravity= Gravity.TOP;
		attributes.y = activity.getResources().getDimensionPixelSize(R.dimen.headline_gift_dialog_margintop);
		window.setAttributes(attributes);
		dialog.show();
		if (null != handler) {
			// Closes the dialog after 10 s if it is still showing; this is skipped once the
			// handler has been released.
			handler.postDelayed(new DialogDismissTask(this, dialog), 10000L);
		}
	}

}
