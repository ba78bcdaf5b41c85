/*
 * Red pack popup for the live room, placed as the only child of the fl_redpack_parent layout.
 * showRedPack fills in the sender and arms a 5 s timeout. A click sends a grab request over the
 * socket and marks clicked, so the timeout moves the pack to showOpening, which arms a 10 s
 * fall-back to a lost result. showResult shows a win or a loss and removes the pack after 1.5 s.
 * All timers share one Handler, and showRedPack, showResult, hide and dismiss clear its pending
 * tasks first.
 */
package com.cydero.m95xiu.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.img.RoundedBitmapDrawable;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.util.SpanUtils;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

public class RedPackView extends FrameLayout implements View.OnClickListener {
    private LiveRoomActivity activity;
    FrameLayout parentLayout;

    private ImageView starImage;
    private ProgressBar rotationIcon;
    private RelativeLayout contentBg;

    private RelativeLayout rootLayout;

    private TextView userNameText;
    private TextView idText;
    private TextView rodText;
    private TextView tipsText;

    private ImageView sadImage;
    private ImageView goldTopImage;
    private ImageView headImage;

    /**
     * Set by showRedPack and sent back with the grab request.
     */
    private int redPackId;
    private int redPackType;

    /**
     * Set when a grab is sent and read by RedPackTimeoutTask; showRedPack and showResult clear it.
     */
    boolean clicked;

    /**
     * Round placeholder shown in headImage until the avatar loads.
     */
    private RoundedBitmapDrawable headTransform;

    private Handler handler;
    /**
     * Decoded once and recycled in release, after which the placeholder can no longer be drawn.
     */
    private Bitmap defaultBitmap;


    public RedPackView(LiveRoomActivity context) {
        super(context);
        initView(context);
    }

    private void initView(LiveRoomActivity context) {
        activity = context;
        // Inflates into this FrameLayout; the parent is looked up in the activity, not in the
        // inflated layout.
        LayoutInflater.from(activity).inflate(R.layout.red_pack_layout, this);
        parentLayout = (FrameLayout) activity.findViewById(R.id.fl_redpack_parent);

        setVisibility(View.GONE);

        starImage = (ImageView)findViewById(R.id.iv_red_pack_star);
        rotationIcon = (ProgressBar)findViewById(R.id.pb_rotation_icon);
        contentBg = (RelativeLayout)findViewById(R.id.rl_content_bg);
        rootLayout = (RelativeLayout)findViewById(R.id.rl_root);
        userNameText = (TextView)findViewById(R.id.tv_user);
        tipsText = (TextView)findViewById(R.id.tv_tips);

        idText = (TextView)findViewById(R.id.tv_id);
        idText.setVisibility(View.GONE);

        // Disabled until showRedPack, so a disabled view gets no clicks before a pack is set up.
        contentBg.setEnabled(false);

        rodText = (TextView)findViewById(R.id.tv_rod);
        sadImage = (ImageView)findViewById(R.id.iv_sad);
        goldTopImage = (ImageView)findViewById(R.id.iv_gold_top);
        headImage = (ImageView)findViewById(R.id.iv_head);
        goldTopImage.setVisibility(View.GONE);

        contentBg.setOnClickListener(this);
        rootLayout.setOnClickListener(this);

        // The layout must give the star an AnimationDrawable, or this cast fails.
        AnimationDrawable drawable = (AnimationDrawable)starImage.getDrawable();
        drawable.start();

        defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_user_icon);
        headTransform = new RoundedBitmapDrawable(defaultBitmap);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_content_bg:
                // When checkLogin fails, the pack is removed instead.
                if (activity.checkLogin()) {
                    // 702: red pack that only guards may grab
                    if (redPackType == 702
                            && !UserManager.getInstance().getUser().isGuard()) {
                        ToastUtil.showToast(activity, "小红包只有守护可以抢");
                        parentLayout.removeAllViews();
                        return;
                    }
                    if (null != activity && null != activity.getWebSocketClient()) {
                        activity.getWebSocketClient().sendRodRed(redPackId + "", redPackType + "");
                        // clicked and the scale effect are set only if the request could be sent;
                        // otherwise the timeout later just removes the pack.
                        clicked = true;
                        contentBg.startAnimation(getClickAnimation());
                    }
                }else {
                    parentLayout.removeAllViews();
                }
                break;
        }
    }


    public void showRedPack(int type, int redPackId, AudienceUser audienceUser) {

        // A zero id or a missing sender clears the parent and shows nothing.
        if (0 == redPackId || null == audienceUser) {
            parentLayout.removeAllViews();
            return;
        }

        // Resets every view that showOpening and showResult change, since the same view is reused
        // for each pack.
        contentBg.setEnabled(true);
        idText.setText("红包id" + redPackId);
        rodText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        rodText.setPadding(0, 0, 0, ToastUtil.dpToPx(15.0f));
        sadImage.setVisibility(View.GONE);
        goldTopImage.setVisibility(View.GONE);
        rodText.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);

        rodText.setText("戳我抢红包");
        rodText.setTextColor(activity.getResources().getColor(R.color.tv_red_pack_rod));
        contentBg.setBackgroundResource(R.drawable.red_pack_rod);
        headImage.setVisibility(View.VISIBLE);
        headImage.setImageDrawable(headTransform);
        ImageLoader.loadIntoViewWithContext(activity, audienceUser.getAvatarUrl(), headImage, false, null, 0, 0);
       userNameText.setVisibility(View.VISIBLE);
        userNameText.setText(audienceUser.getNickname());
        rotationIcon.setVisibility(View.VISIBLE);

        setVisibility(View.VISIBLE);
        // Removing first also detaches this view if it is already there, so addView does not fail
        // on a view that has a parent.
        parentLayout.removeAllViews();
        parentLayout.addView(this);
        this.redPackId = redPackId;
        this.redPackType = type;

        if (null == handler) {
            handler = new Handler();
        }
        // The previous pack's pending tasks and click go, so they cannot end this one early. After
        // 5 s the pack moves to the opening state if it was clicked, otherwise it is removed.
        handler.removeCallbacksAndMessages(null);
        clicked = false;
        handler.postDelayed(new RedPackTimeoutTask(this), 5000l);
    }

    /**
     * Reached from RedPackTimeoutTask after a click; switches to the opening look and disables
     * further clicks.
     */
    final void showOpening() {
        contentBg.setEnabled(false);
        sadImage.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        goldTopImage.setVisibility(View.GONE);

        headImage.setVisibility(View.GONE);
        userNameText.setVisibility(View.GONE);
        contentBg.setBackgroundResource(R.drawable.red_pack_open);

        rodText.setPadding(0, 0, 0, ToastUtil.dpToPx(45.0f));
        rodText.setText("正在拆红包");
        rodText.setTextColor(activity.getResources().getColor(R.color.tv_red_pack_rod));

        if (null != handler) {
            // Unless showResult clears it first, the pack shows the lost result after 10 s.
            handler.postDelayed(new RedPackFailTask(this), 10000l);
        }
    }


    public void showResult(boolean won, String txt) {
        // Cancels the timeout and the 10 s fall-back, so a result arriving at any stage ends the
        // flow here.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        contentBg.setEnabled(false);
        clicked = false;
        if (won) {
            sadImage.setVisibility(View.GONE);
            goldTopImage.setVisibility(View.VISIBLE);
            rotationIcon.setVisibility(View.VISIBLE);
            rotationIcon.setVisibility(View.VISIBLE);

            contentBg.setBackgroundResource(R.drawable.red_pack_receive);
            rodText.setTextColor(activity.getResources().getColor(R.color.tv_red_pack_rod));
            SpannableStringBuilder span = new SpannableStringBuilder("恭喜你\n获得");
            // txt is inserted in white between the congratulation text and the coin unit.
            span.append(SpanUtils.coloredText(activity, txt, R.color.white));
            span.append("秀币");
            rodText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
            rodText.setPadding(0, 0, 0, ToastUtil.dpToPx(45.0f));
            rodText.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            rotationIcon.setVisibility(View.GONE);
            sadImage.setVisibility(View.VISIBLE);
            rotationIcon.setVisibility(View.GONE);
            goldTopImage.setVisibility(View.GONE);

            contentBg.setBackgroundResource(R.drawable.red_pack_no_receive);
            SpannableStringBuilder span = new SpannableStringBuilder("手慢了\n红包派完了");
            span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.white)), 0, span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rodText.setPadding(0, 0, 0, ToastUtil.dpToPx(60.0f));
            rodText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            rodText.setText(span, TextView.BufferType.SPANNABLE);

        }

        // The handler is null after release; a new one is made so the hide still runs.
        if (null == handler) {
            handler = new Handler();
        }

        handler.postDelayed(new RedPackHideTask(this), 1500l);
    }

    /**
     * Final cleanup: stops all timers and recycles the placeholder bitmap, which headTransform
     * still wraps, so the pack should not be shown again.
     */
    public void release() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (null != defaultBitmap) {
            defaultBitmap.recycle();
        }
    }

    /**
     * Cancels pending tasks and takes the pack off the screen; it can be shown again.
     */
    public void hide() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        parentLayout.removeAllViews();
    }

    public void dismiss() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        // Unlike hide, this clears this view's own children, the inflated layout, and leaves the
        // parent untouched.
        removeAllViews();
    }

    private ScaleAnimation getClickAnimation() {
        // Grows to 120% around the center over 200 ms; without fillAfter the view snaps back when
        // the animation ends.
        ScaleAnimation click = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        click.setDuration(200l);

        return click;
    }
}
