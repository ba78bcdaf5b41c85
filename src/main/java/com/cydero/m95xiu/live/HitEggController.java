/*
 * Runs the egg-smashing panel inside the activity's fl_egg container. A tap on an egg reaches
 * onHit, which checks coins, sends the smash request over the room's WebSocket client and starts
 * the hammer animation. Each time the animation ends, HitEggHandler swings again until
 * setPendingResult marks a result as arrived. The egg then ends its hit, and 500 ms later
 * ResetHitRunnable calls showResult to switch to the result layout. resetView shows or hides the
 * panel. When hiding, it cancels the animation and purges the handler so that no stale result
 * appears.
 */
package com.cydero.m95xiu.live;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.View.HitEggView;
import com.cydero.m95xiu.View.SkewTextView;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.model.EggInfo;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.HashMap;
import java.util.Map;

public class HitEggController implements View.OnClickListener, HitEggView.HitListener {
    ViewGroup container;
    LiveRoomActivity activity;
    HitEggView freeEggView;
    HitEggView firstEggView;
    HitEggView secondEggView;
    /**
     * animating blocks new hits while the hammer loops. hitPending tells the handler to stop
     * looping and reveal the result.
     */
    boolean animating, hitPending;
    /**
     * A HitEggHandler created in the constructor's thread. The animation listener and the result
     * delay both post through it.
     */
    Handler handler;
    /**
     * Measured width of the free egg in pixels, kept current by HitEggLayoutListener. It stays 0
     * until the first layout pass.
     */
    float eggWidth;
    ImageView firstToolImage;
    private float pivotX, pivotY;
    private RelativeLayout resultLayout;
    private RelativeLayout hitEggLayout;
    private ImageView closeButton;
    private ImageView titleImage;
    private ImageView resultGiftImage;
    private TextView backButton;
    private TextView resultNameText;
    private TextView wealthText;
    private ImageView nextButton;
    private SkewTextView countText;
    /**
     * The result waiting to be shown, with its count in hitCount. showResult clears both after
     * use.
     */
    private GiftBean pendingResult;
    private int hitCount;
    private EggInfo currentEgg;
    private AnimatorSet hitAnimation;
    /**
     * Picks which event name onHit sends with the smash request, automatic pop-up or manual open.
     */
    private boolean autoPop;

    public void setAutoPop(boolean autoPop) {
        this.autoPop = autoPop;
    }

    public HitEggController(LiveRoomActivity activity) {
        // Rotation pivot for the hammer image, converted from dp to pixels once so that rotations
        // swing around the same point on every density.
        this.pivotX = ToastUtil.dpToPx(53.0F);
        this.pivotY = ToastUtil.dpToPx(110.0F);
        this.activity = activity;
        // The activity's layout must contain fl_egg, since every view lookup below searches inside
        // this container.
        this.container = (ViewGroup) this.activity.findViewById(R.id.fl_egg);
        initViews();
    }

    /**
     * Inflates the panel directly into the container (attachToRoot is true), looks up its views,
     * and routes egg hits and button clicks back to this controller.
     */
    private void initViews() {
        // add hit egg layout
        LayoutInflater.from(activity).inflate(R.layout.live_hit_egg_layout, container, true);
        this.resultLayout = (RelativeLayout) container.findViewById(R.id.rl_result);
        this.hitEggLayout = (RelativeLayout) container.findViewById(R.id.rl_hit_egg);
        this.closeButton = (ImageView) container.findViewById(R.id.iv_close);
        this.titleImage = (ImageView) container.findViewById(R.id.iv_title);
        this.firstToolImage = (ImageView) container.findViewById(R.id.iv_tool_first);
        this.resultGiftImage = (ImageView) container.findViewById(R.id.iv_result_gift);
        this.backButton = (TextView) container.findViewById(R.id.tv_back);
        this.resultNameText = (TextView) container.findViewById(R.id.tv_result_name);
        this.freeEggView = (HitEggView) container.findViewById(R.id.egg_free);
        this.firstEggView = (HitEggView) container.findViewById(R.id.egg_first);
        this.secondEggView = (HitEggView) container.findViewById(R.id.egg_second);
        this.wealthText = (TextView) container.findViewById(R.id.tv_add_wealth);
        this.nextButton = (ImageView) container.findViewById(R.id.iv_hit_next);
        this.countText = (SkewTextView) container.findViewById(R.id.tv_count);

        this.freeEggView.setHitListener(this);
        this.firstEggView.setHitListener(this);
        this.secondEggView.setHitListener(this);

        this.closeButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        // The container gets this listener too. Its id falls to the default case, so a tap on the
        // backdrop does nothing here.
        this.container.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);

        // The listener is never removed, so eggWidth is refreshed after every layout pass.
        this.freeEggView.getViewTreeObserver().addOnGlobalLayoutListener(new HitEggLayoutListener(this));
        handler = new HitEggHandler(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Resets to egg selection without sliding, then smashes the last chosen egg again. The
            // coin check and request are repeated.
            case R.id.iv_hit_next:
                resetView(View.VISIBLE, false);
                onHit(currentEgg);
                break;
            case R.id.iv_close:
                // Hiding also cancels any running swing and drops queued handler work before
                // sliding out.
                resetView(View.GONE, true);
                break;
            case R.id.tv_back:
                resetView(View.VISIBLE, false);
                break;
            default:
                break;
        }
    }

    /**
     * Builds and starts one 660 ms hammer swing over hitEgg. Fade and slide-in run together for
     * 280 ms, then rotation 0→45° for 200 ms, then 60→0° for 180 ms. The handler calls this again
     * for each loop.
     */
    void playHitAnimation(HitEggView hitEgg) {
        int[] loc = new int[2];
        hitEgg.getLocationOnScreen(loc);

        // hitPending is cleared on every swing, so only a setPendingResult that arrives during
        // this swing stops the loop when it ends.
        animating = true;
        hitPending = false;

        ObjectAnimator toolFade = ObjectAnimator.ofFloat(firstToolImage, "alpha", 0.0f, 1.0f).setDuration(280);
        // The tool slides from the egg's right edge to 15 px left of its centre. With loc[0]=100
        // and eggWidth=200, x goes from 300 to 185.
        ObjectAnimator toolJackIn = ObjectAnimator.ofFloat(firstToolImage, "x", loc[0] + eggWidth, loc[0] + eggWidth / 2 - 15).setDuration(280);
        ObjectAnimator toolPullDown = ObjectAnimator.ofFloat(firstToolImage, "rotation", 0.0f, 45f).setDuration(200);
        ObjectAnimator toolSlip = ObjectAnimator.ofFloat(firstToolImage, "rotation", 60f, 0.0f).setDuration(180);

        // Pivots are set before start so that both rotations turn around the same handle point.
        firstToolImage.setPivotX(pivotX);
        firstToolImage.setPivotY(pivotY);
        // Kept in hitAnimation so resetView can cancel it while hiding.
        AnimatorSet animatorSet = hitAnimation = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(toolFade, toolJackIn);
        // Chained after the slide, not the fade, though both last 280 ms; the rotation steps then
        // run in strict sequence.
        animatorSet.play(toolPullDown).after(toolJackIn);
        animatorSet.play(toolSlip).after(toolPullDown);
        animatorSet.addListener(new HitAnimationListener(this, hitEgg));
        animatorSet.start();
    }

    /**
     * Records an arriving result. The next animation end sees hitPending and finishes the hit
     * instead of swinging again.
     */
    public void setPendingResult(GiftBean result, int count) {
        this.hitPending = true;
        this.pendingResult = result;
        this.hitCount = count;
    }

    /**
     * Acts only when a result is pending, so a second call does nothing. It fills the result
     * views, switches layouts and clears the pending data.
     */
    final void showResult() {
        if (pendingResult != null) {
            ImageLoader.displayImage(activity, pendingResult.getImageUrl(), resultGiftImage, R.drawable.show_result_gift_default);
            resultNameText.setText(pendingResult.getName());
            // A count of 3 shows as "X3".
            countText.setText("X" + hitCount);
            // The wealth line shows the price of the egg last passed to onHit, so currentEgg must
            // already be set.
            wealthText.setText("财富值  + " + currentEgg.getPrice());

            animating = false;
            hitEggLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            titleImage.setImageResource(R.drawable.title_ongratulation);
            backButton.setVisibility(View.VISIBLE);
            pendingResult = null;
            hitCount = 0;
        }
    }

    /**
     * VISIBLE shows the panel in egg-selection state, optionally sliding in from the bottom. Any
     * other value hides it by sliding out, and ResultHideListener sets GONE at the end.
     */
    public void resetView(int visibility, boolean useAnimation) {
        if (visibility == View.VISIBLE) { // show
            if (useAnimation) {
                LiveActions.slideInFromBottom(container, null);
            }
            // Every show rebuilds the three eggs' info, so changes made to an egg during a hit
            // don't carry into the next round.
            freeEggView.setEggInfo(new EggInfo(1, 100, R.drawable.icon_egg_free_selector, R.drawable.icon_egg_result_free, "头奖:初恋之吻", "价值:5000秀币"));
            firstEggView.setEggInfo(new EggInfo(3, 500, R.drawable.icon_egg_first_selector, R.drawable.icon_egg_result_first, "头奖:爱的期盼", "价值:100000秀币"));
            secondEggView.setEggInfo(new EggInfo(2, 250, R.drawable.icon_egg_second_selector, R.drawable.icon_egg_result_second, "头奖:樱花满地", "价值:30000秀币"));

            container.setVisibility(visibility);
            hitEggLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);

            titleImage.setImageResource(R.drawable.title_hit_egg);
            backButton.setVisibility(View.GONE);
            // Both flags are cleared so that a fresh tap is accepted and no stale result is
            // pending.
            animating = false;
            hitPending = false;

            firstToolImage.clearAnimation();
            firstToolImage.setVisibility(View.GONE);
        } else { // hide
            firstToolImage.clearAnimation();
            firstToolImage.setVisibility(View.GONE);
            // The cancel comes before the handler purge because a cancelled AnimatorSet still
            // calls onAnimationEnd, which queues message 1.
            if (hitAnimation != null) {
                hitAnimation.cancel();
            }

            animating = false;
            hitPending = false;
            if (handler != null) {
                // Drops queued replay messages (the cancelled tool's too) and ResetHitRunnable, so
                // no result appears after the panel is closed.
                handler.removeCallbacksAndMessages(null);
            }
            LiveActions.slideOutToBottom(container, new ResultHideListener(this, container));
        }
    }

    /**
     * Starts a smash on the tapped egg. Taps arriving while animating or with null info are
     * ignored.
     */
    @Override
    public void onHit(EggInfo info) {
        if (!animating && info != null) {
            // The user id is recorded before the egg type and coins are checked, so this also
            // happens on a refused or unknown egg.
            UserManager.getInstance().addFirstEnterId(UserManager.getInstance().getUser().getUid() + "");
            Map<String, String> map = new HashMap<String, String>();
            String eventName = "砸蛋成功——手动打开";
            if (autoPop) {
                eventName = "砸蛋成功——自动弹出";
            }
            // The map goes with the smash request. The player id is always added, and the price is
            // added only once coins suffice.
            map.put("playUserId", "玩家id" + UserManager.getInstance().getUser().getUid());
            // currentEgg is set even when coins are short, so a later next tap or showResult uses
            // this egg.
            currentEgg = info;
            // The selector drawable decides which egg view the hammer swings over. A selector
            // matching none of the three leaves the call without a request or animation.
            switch (info.getSelectorRes()) {
                case R.drawable.icon_egg_first_selector:
                    // The coins must be at least the egg's price. For example, 99 coins against a
                    // price of 100 opens recharge and shows a toast.
                    if (UserManager.getInstance().getUser().getCoins() < info.getPrice()) {
                        activity.goRecharge();
                        ToastUtil.showToast(activity, "秀币不足请充值");
                    } else {
                        map.put("eggPrice", "砸蛋价格:" + info.getPrice());
                        // The request is skipped when the activity or its socket client is null,
                        // but the animation still plays.
                        if (activity != null && activity.getWebSocketClient() != null)
                            activity.getWebSocketClient().smashEggs(info.getType(), eventName, map);
                        playHitAnimation(firstEggView);
                    }
                    break;
                case R.drawable.icon_egg_free_selector:
                    if (UserManager.getInstance().getUser().getCoins() < info.getPrice()) {
                        activity.goRecharge();
                        ToastUtil.showToast(activity, "秀币不足请充值");
                    } else {
                        map.put("eggPrice", "砸蛋价格:" + info.getPrice());
                        if (activity != null && activity.getWebSocketClient() != null)
                            activity.getWebSocketClient().smashEggs(info.getType(), eventName, map);
                        playHitAnimation(freeEggView);
                    }
                    break;
                case R.drawable.icon_egg_second_selector:
                    if (UserManager.getInstance().getUser().getCoins() < info.getPrice()) {
                        activity.goRecharge();
                        ToastUtil.showToast(activity, "秀币不足请充值");
                    } else {
                        map.put("eggPrice", "砸蛋价格:" + info.getPrice());
                        if (activity != null && activity.getWebSocketClient() != null)
                            activity.getWebSocketClient().smashEggs(info.getType(), eventName, map);
                        playHitAnimation(secondEggView);
                    }
                    break;
            }
        }
    }
}
