/*
 * Scrolls broadcast messages one at a time across a horizontal scroll view as styled, partly
 * clickable text. enqueue adds a message to a FIFO queue and sends message 1 to a MarqueeHandler,
 * which calls playNext only when nothing is playing. playNext polls the queue, builds spannable
 * text with buildMessage and animates the text view's x from the right screen edge until the text
 * has left on the left. When the animation ends, MarqueeAnimListener clears isPlaying and sends
 * message 1 again, so the queue drains in order and onQueueEmpty fires whenever a step finds
 * nothing left. release drops the queue and the handler, after which no further step is scheduled.
 */
package com.cydero.m95xiu.live;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import lib.json.JsonObject;
import lib.json.JsonParseException;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.model.BroadcastMessage;
import com.cydero.m95xiu.live.util.SpanUtils;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.util.AppConstants;
import com.cydero.m95xiu.util.ChatBadgeUtil;
import com.cydero.m95xiu.util.ExpressionUtil;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 用于封装广播消息的滚动逻辑
 */
public class BroadcastMarquee implements View.OnClickListener {

    /**
     * Used for resources, span building and tip dialogs; the anchor id is read from it when it is
     * a LiveRoomActivity.
     */
    private Activity activity;
    private HorizontalScrollView scrollView;
    /**
     * Pending messages, oldest first; package-visible so MarqueeHandler can check its size. It is
     * null after release.
     */
    Queue messageQueue = null;
    /**
     * Start position of every pass and part of each animation's travel distance, in pixels.
     */
    private int screenWidth;
    /**
     * Reused for each message's measured text bounds instead of allocating a new Rect per message.
     */
    private Rect textBounds;
    /**
     * The single text view that every message is drawn into and moved; its tag holds the user a
     * tap should open.
     */
    private TextView textView;
    Handler handler;
    /**
     * True from playNext until the animation ends; the handler skips playNext while it is set, so
     * two passes never overlap.
     */
    boolean isPlaying;
    MarqueeCallback marqueeCallback;
    /**
     * Stays 0 unless the activity is a LiveRoomActivity with anchor info; compared with sender and
     * receiver ids to decide where the anchor badge goes.
     */
    private int anchorId;

    /**
     * Builds the text view in code and adds it to the scroll view, which can host only one direct
     * child, so the scroll view must be empty. The handler is created here on the calling thread's
     * Looper, so construction must happen on a Looper thread, normally the main thread, and every
     * queue step then runs there.
     */
    public BroadcastMarquee(Activity activity, HorizontalScrollView contentView) {
        this.activity = activity;
        this.scrollView = contentView;
        messageQueue = new LinkedList();
        screenWidth = ToastUtil.getScreenWidth(this.activity);
        textBounds = new Rect();
        textView = new TextView(this.activity);
        // LinkMovementMethod lets clickable spans in the text receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(this.activity.getResources().getColor(R.color.girl_sort_big));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(lp);
        scrollView.addView(textView);

        // When either check fails, anchorId keeps its default of 0.
        if (activity instanceof LiveRoomActivity
                && ((LiveRoomActivity) activity).getAnchorInfo() != null){
            anchorId = ((LiveRoomActivity) activity).getAnchorInfo().anchorId;
        }
        handler = new MarqueeHandler(this);
    }

    public void setCallback(MarqueeCallback marqueeCallback) {
        this.marqueeCallback = marqueeCallback;
    }

    /**
     * Drops pending messages and cancels queued handler messages; nulling the handler stops
     * enqueue and the animation end listener from scheduling more steps. An animation already
     * running is not stopped.
     */
    public void release() {
        if (messageQueue != null) {
            messageQueue.clear();
            messageQueue = null;
        }
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * A null message is not queued, but message 1 is still sent, so a step runs anyway: with an
     * empty queue that calls onQueueEmpty. While a message is playing the step does nothing and
     * the new message waits for the current animation's end.
     */
    public void enqueue(BroadcastMessage message) {
        if (message != null && messageQueue != null) {
            messageQueue.offer(message);
        }
        if (handler != null){
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Called by the handler only when the queue is non-empty and nothing is playing. The duration
     * gives a constant speed of 0.09 px per ms: with a 1080 px screen and 540 px of text the view
     * moves from x=1080 to x=-540, 1620 px, in 1620 / 0.09 = 18000 ms.
     */
    final void playNext() {
        if (textView != null){
            // Set before the animation starts so a step arriving meanwhile does not start a second
            // message.
            isPlaying = true;
            BroadcastMessage message = (BroadcastMessage) messageQueue.poll();
            SpannableStringBuilder builder = buildMessage(message, this);
            textView.setText(builder, TextView.BufferType.SPANNABLE);
            // Measures the builder's characters with the view's own paint; this width sets both
            // the end position and the duration.
            textView.getPaint().getTextBounds(builder.toString(), 0, builder.toString().length(), textBounds);
            LogUtil.debug("brocast_test", "--------广播内容的宽度--" + textBounds.width());
            LogUtil.debug("brocast_test", "--------广播内容--" + builder.toString());
            // Starts fully past the right edge and ends once the text's right edge reaches x=0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "x", screenWidth, -textBounds.width());
            // A linear interpolator keeps the speed constant for the whole pass.
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration((long) ((screenWidth + textBounds.width()) / 0.09f));
            animator.addListener(new MarqueeAnimListener(this));
            animator.start();
        }
    }

    /**
     * Builds the display text for one message by its type and, as a side effect, sets the text
     * view's tag and click listener to the user a tap should open. Types 1 and 6 are gift
     * broadcasts, 4 a shout and 5 plain text; a null message or any other type yields an empty
     * builder and leaves the previous tag and listener in place.
     */
    private SpannableStringBuilder buildMessage(BroadcastMessage broadcastMessage, View.OnClickListener listener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (broadcastMessage != null) {
            switch (broadcastMessage.getType()) {
                case 1:
                    try {
                        // The content is JSON with the gift id under gift_id and the amount under
                        // acount; both default to 0 when missing.
                        String content = broadcastMessage.getContent();

                        LogUtil.debug("brocast_test", "--------礼物广播content--" + content);
                        JsonObject object = new JsonObject(content);
                        if (object != null && !object.equals("") && !object.equals("{}")) {

                            int count = object.optInt("acount", 0);
                            int giftid = object.optInt("gift_id", 0);

                            // An unknown gift id appends nothing, so the message scrolls as empty
                            // text and the tag from the previous message stays.
                            GiftBean bean = GiftManager.getInstance().getGift(giftid);
                            if (bean != null){
                                // The anchor badge goes before the sender's name only when the
                                // sender is this room's anchor.
                                if (broadcastMessage.getSender().getId() == anchorId){
                                    spannableStringBuilder.append(SpanUtils.imageSpan(activity, R.drawable.level_chat_anchor, AppConstants.LEVEL_ICON_WIDTH, AppConstants.LEVEL_ICON_HEIGHT));
                                }
                                // Name color follows the VIP type: 1 and 2 each have their own
                                // color, any other value gets the normal user color.
                                if (broadcastMessage.getSender().getVipType() == 1){
                                    spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getSender().getNickname(), R.color.live_chat_vip_user_color));
                                }else if (broadcastMessage.getSender().getVipType() == 2){
                                    spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getSender().getNickname(), R.color.live_chat_svip_user_color));
                                }else {
                                    spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getSender().getNickname(), R.color.live_chat_normal_user_color));
                                }
                                // The text reads as sender 送给 (gives to) receiver, then the gift
                                // name, its icon and the count.
                                spannableStringBuilder.append("送给");
                                // A missing receiver gets no badge and an empty nickname.
                                if (broadcastMessage.getReceiver() != null && broadcastMessage.getReceiver().getId() == anchorId){
                                    spannableStringBuilder.append(SpanUtils.imageSpan(activity, R.drawable.level_chat_anchor, AppConstants.LEVEL_ICON_WIDTH, AppConstants.LEVEL_ICON_HEIGHT));
                                }
                                spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getReceiver() == null ? "" : broadcastMessage.getReceiver().getNickname(), R.color.live_chat_anchor_color));
                                spannableStringBuilder.append("：");

                                spannableStringBuilder.append(SpanUtils.coloredText(activity, bean.getName(), R.color.live_chat_good_color));

                                // Without a ready gift icon span, a [gift:id] text placeholder is
                                // appended instead.
                                SpannableString s = SpanUtils.giftSpan(activity, bean.getImageUrl(), bean.getImageName(), AppConstants.GIFT_ICON_SIZE);
                                if (s == null){
                                    spannableStringBuilder.append(SpanUtils.coloredText(activity, "[gift:" + bean.getId() + "]", R.color.live_chat_good_color));
                                }else{
                                    spannableStringBuilder.append(s);
                                }

                                // For example an acount of 3 appends "x3 "; the three spaces after
                                // it pad the end of the text.
                                spannableStringBuilder.append(SpanUtils.coloredText(activity, "x" + count + " ", R.color.live_chat_good_color));
                                spannableStringBuilder.append("   ");

                                // Tapping opens the receiver's tip dialog. No receiver or a
                                // receiver id of 0 disables the tap and clears the tag left by
                                // the previous message.
                                if (broadcastMessage.getReceiver() != null && broadcastMessage.getReceiver().getId() != 0){
                                    this.textView.setTag(broadcastMessage.getReceiver());
                                    this.textView.setOnClickListener(this);
                                }else {
                                    this.textView.setTag(null);
                                    this.textView.setOnClickListener(null);
                                }

                                // Called only on the placeholder path, after the builder holds its
                                // full text, with the same text view and gift icon size.
                                if (s == null){
                                    ChatBadgeUtil.loadPendingImages(activity, this.textView, spannableStringBuilder, AppConstants.GIFT_ICON_SIZE);
                                }

                            }else {
                                LogUtil.debug("brocast_test", "--------礼物bean是null--");
                            }
                        }

                    } catch (JsonParseException e){
                        e.printStackTrace();
                        LogUtil.debug("brocast_test", "--------礼物广播解析错误--" + broadcastMessage.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A shout: the sender's name in its VIP color, then the content with expressions
                // built by ExpressionUtil, then the room it came from. A null sender only leaves
                // out the name.
                case 4:
                    if (broadcastMessage.getSender() != null){

                        if (broadcastMessage.getSender().getVipType() == 1){
                            spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getSender().getNickname(), R.color.live_chat_vip_user_color));
                        }else if (broadcastMessage.getSender().getVipType() == 2){
                            spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getSender().getNickname(), R.color.live_chat_svip_user_color));
                        }else {
                            spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getSender().getNickname(), R.color.live_chat_normal_user_color));
                        }
                    }

                    spannableStringBuilder.append(" 喊话：");

                    spannableStringBuilder.append(ExpressionUtil.buildExpressionText(activity, null, broadcastMessage.getContent()));

                    // The suffix reads as "from <receiver>'s live room", with the anchor badge
                    // always placed before the receiver's nickname.
                    spannableStringBuilder.append("（来自");
                    spannableStringBuilder.append(SpanUtils.imageSpan(activity, R.drawable.level_chat_anchor, AppConstants.LEVEL_ICON_WIDTH, AppConstants.LEVEL_ICON_HEIGHT));
                    spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getReceiver() == null ? "" : broadcastMessage.getReceiver().getNickname(), R.color.live_chat_anchor_color));
                    spannableStringBuilder.append(" 的直播间）");
                    spannableStringBuilder.append("   ");

                    // Same tap rule as the gift case: only a receiver with a non-zero id becomes
                    // the tap target.
                    if (broadcastMessage.getReceiver() != null && broadcastMessage.getReceiver().getId() != 0){
                        this.textView.setTag(broadcastMessage.getReceiver());
                        this.textView.setOnClickListener(this);
                    }else {
                        this.textView.setTag(null);
                        this.textView.setOnClickListener(null);
                    }
                    break;
                // Uses the same JSON keys as type 1, but the anchor badge and anchor color always
                // go to the sender, and the receiver's name takes the VIP color. A null receiver
                // throws at its VIP type lookup and the catch below keeps whatever was appended.
                case 6://主播对观众发送的广播,默认主播自己发的
                    try {
                        String content = broadcastMessage.getContent();

                        LogUtil.debug("brocast_test", "--------礼物广播content--" + content);
                        JsonObject object = new JsonObject(content);
                        if (object != null && !object.equals("") && !object.equals("{}")) {

                            int count = object.optInt("acount", 0);
                            int giftid = object.optInt("gift_id", 0);

                            GiftBean bean = GiftManager.getInstance().getGift(giftid);
                            if (bean != null){

                                spannableStringBuilder.append(SpanUtils.imageSpan(activity, R.drawable.level_chat_anchor, AppConstants.LEVEL_ICON_WIDTH, AppConstants.LEVEL_ICON_HEIGHT));
                                spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getSender() == null ? "" : broadcastMessage.getSender().getNickname(), R.color.live_chat_anchor_color));

                                spannableStringBuilder.append("送给");

                                if (broadcastMessage.getReceiver().getVipType() == 1){
                                    spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getReceiver().getNickname(), R.color.live_chat_vip_user_color));
                                }else if (broadcastMessage.getReceiver().getVipType() == 2){
                                    spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getReceiver().getNickname(), R.color.live_chat_svip_user_color));
                                }else {
                                    spannableStringBuilder.append(SpanUtils.coloredText(activity, broadcastMessage.getReceiver().getNickname(), R.color.live_chat_normal_user_color));
                                }
                                spannableStringBuilder.append("：");

                                spannableStringBuilder.append(SpanUtils.coloredText(activity, bean.getName(), R.color.live_chat_good_color));

                                SpannableString s = SpanUtils.giftSpan(activity, bean.getImageUrl(), bean.getImageName(), AppConstants.GIFT_ICON_SIZE);
                                if (s == null){
                                    spannableStringBuilder.append(SpanUtils.coloredText(activity, "[gift:" + bean.getId() + "]", R.color.live_chat_good_color));
                                }else{
                                    spannableStringBuilder.append(s);
                                }

                                spannableStringBuilder.append(SpanUtils.coloredText(activity, "x" + count + " ", R.color.live_chat_good_color));
                                spannableStringBuilder.append("   ");

                                // Here the tap target is the sender rather than the receiver; a
                                // sender id of 0 disables the tap.
                                if (broadcastMessage.getSender().getId() != 0){
                                    this.textView.setTag(broadcastMessage.getSender());
                                    this.textView.setOnClickListener(this);
                                }else {
                                    this.textView.setTag(null);
                                    this.textView.setOnClickListener(null);
                                }

                                if (s == null){
                                    ChatBadgeUtil.loadPendingImages(activity, this.textView, spannableStringBuilder, AppConstants.GIFT_ICON_SIZE);
                                }

                            }else {
                                LogUtil.debug("brocast_test", "--------礼物bean是null--");
                            }
                        }

                    } catch (JsonParseException e){
                        e.printStackTrace();
                        LogUtil.debug("brocast_test", "--------礼物广播解析错误--" + broadcastMessage.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Plain content with no tap target; it falls through to default, which only
                // breaks.
                case 5:
                    this.textView.setTag(null);
                    this.textView.setOnClickListener(null);
                    spannableStringBuilder.append(broadcastMessage.getContent());
                default:
                    break;
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Opens the tip dialog for the AudienceUser that buildMessage stored as the view's tag; a null
     * tag does nothing.
     */
    @Override
    public void onClick(View v) {
        AudienceUser user = (AudienceUser) v.getTag();
        if (user != null){
            LiveActions.showTipDialog(this.activity, user.getId(), user.getNickname());
        }
    }

    /**
     * Implemented by the owner to learn when a queue step finds nothing to play, for example right
     * after the last message's animation ends.
     */
    public interface MarqueeCallback {

        public void onQueueEmpty();

    }

}
