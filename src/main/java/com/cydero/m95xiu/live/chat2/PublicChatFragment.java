/*
 * Public chat pane of the live room: a message list capped at 50, a shortcut send-gift button, a
 * broadcast marquee panel, a banner linking to a collection room, and a red-envelope button. One
 * PublicChatHandler bound to this fragment carries the timed work: the heartbeat cycle, the banner
 * and envelope hide timers, and what==0 messages that pull the next queued envelope. Envelopes for
 * this room show at once. Those for other rooms wait in pendingRedPacks and show one at a time
 * while canShowRedPack is true. release() clears the handler's work and drops it.
 */
package com.cydero.m95xiu.live.chat2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.fragment.BaseFragment;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.img.RoundedBitmapDrawable;
import com.cydero.m95xiu.live.BroadcastMarquee;
import com.cydero.m95xiu.live.GiftPanelController;
import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.model.BroadcastMessage;
import com.cydero.m95xiu.live.model.ChatMessage;
import com.cydero.m95xiu.live.model.ChatSender;
import com.cydero.m95xiu.live.model.RedEnvelopeInfo;
import com.cydero.m95xiu.live.chat.ChatMessageAdapter;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 聊天页面
 */
public class PublicChatFragment extends BaseFragment implements
        View.OnClickListener, GiftPanelController.OnGiftSelectedListener, BroadcastMarquee.MarqueeCallback {

    private ListView chatListView;
    RelativeLayout collectionLayout;
    RelativeLayout broadcastLayout;
    private RelativeLayout redPackLayout;
    private ImageView redPackIcon;
    private TextView collectNameView;
    ImageView collectionIcon;
    private ImageView redPackStatusIcon;
    TextView giftCountView;

    /**
     * Current room id from the anchor info, or 0 when none was available. Envelope and collection
     * room ids are compared with it.
     */
    private int roomId;

    private BroadcastMarquee marquee;
    

    private HorizontalScrollView giftScrollView;

    private AudienceUser currentRedPack;

    /**
     * Next message id. Each added message takes it, and then it increments.
     */
    private int messageCount;
  
    /**
     * Adapter's backing list, created in initViews. addChatMessage ignores messages until then.
     */
    private List messages;
    private ChatMessageAdapter chatAdapter;

    private boolean visible;

    /**广播面板的动画状态*/
    private AnimState panelState;

    /**
     * Gift image scale: the shortcut_send_gift integer resource divided by 10, e.g. 8 gives 0.8.
     */
    float shortcutSendGift = 0.0F;
    int giftCount;
    private int giftId;

    private int collectRoomId;

    /**
     * Gift recipient. It defaults to the anchor and is replaced by onReceiverSelected with any
     * non-null user.
     */
    private AudienceUser receiver;

    /**
     * Decoded once for other rooms' envelopes and recycled in release.
     */
    private Bitmap defaultAvatar;

    private RedPackHideTask hideRedPackTask;

    private Runnable hideCollectionTask;

    /**最后一次接收消息的时间*/
    long lastActiveTime;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     * release sets it to null.
     */
    Handler handler = new PublicChatHandler(this);

    /**
     * pageName and counters are set before super.onCreate, and initData runs after it because it
     * reads the inherited context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "公聊";
        visible = false;
        messageCount = 0;
        super.onCreate(savedInstanceState);
        setShowTitle(true);
        initData();
    }

    /**
     * When the context is the live room, schedules the gift-bar hookup 100 ms later and copies the
     * anchor's room id and nickname into roomId and the default receiver.
     */
    private void initData() {
        receiver = new AudienceUser();
        if (context != null && context instanceof LiveRoomActivity) {
            AnchorInfo anchorInfo = ((LiveRoomActivity) context).getAnchorInfo();

            if (handler != null) {
                handler.postDelayed(new AttachChatTask(this), 100);
            }

            if (anchorInfo != null) {
                roomId = anchorInfo.roomId;
                receiver.setId(anchorInfo.roomId);
                receiver.setNickname(anchorInfo.nickName);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_live_public_chat, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * For the gift button, checkGiftCost decides the route: 0 sends nothing, 1 goes through
     * sendGift, and any other value through sendBackpackGift. The 500 ms throttle applies only
     * after the cost check passes. Without a web socket client, nothing is sent and no message is
     * shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_gift_count: //快捷送礼
            int checkCost = ((LiveRoomActivity) context).checkGiftCost(false, giftId,
                    giftCount);
            if (checkCost != 0) {
                if (canSendGift()) {
                    switch (checkCost) {
                    case 1:
                        if (((LiveRoomActivity) context).getWebSocketClient() != null) {
                            ((LiveRoomActivity) context).getWebSocketClient()
                                    .sendGift(giftId, giftCount,
                                    		UserManager.getInstance().getUser().getSessionId(),
                                            receiver.getId());
                        }
                        break;
                    default:
                        if (((LiveRoomActivity) context).getWebSocketClient() != null) {
                            ((LiveRoomActivity) context).getWebSocketClient()
                                    .sendBackpackGift(giftId, giftCount,
                                    		UserManager.getInstance().getUser().getSessionId(),
                                            receiver.getId());
                        }
                        break;
                    }
                } else {
                    ToastUtil.showToast(context, "哥哥你送礼太快啦...");
                }
            } 
            break;
        // An envelope from another room jumps to that room. One from this room shows only a toast.
        case R.id.ll_red_pack: //点击红包
            if (currentRedPack != null) {
                if (roomId == currentRedPack.getId()) {
                    ToastUtil.showToast(context, "不要眨眼，红包马上开抢");
                } else {
                    LiveActions.skipToRoom(context, currentRedPack.getId());
                }
            } 
            break;
        case R.id.rl_collection: //点击跳转到集结的房间
            // Scales the banner from 1 to 1.2 about its center over 200 ms, then jumps to the
            // collection room.
            if (collectRoomId != roomId) {
                ScaleAnimation anim = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(200);
                v.startAnimation(anim);
                LiveActions.skipToRoom(context, collectRoomId);
            } else {
                ToastUtil.showToast(context, "您已经在集结的房间内");

            }
            break;
        default:
            break;
        }

    }

    /**
     * Order matters: the list and adapter must exist before the heartbeat run at the end, which
     * adds a message immediately. panelState starts at AE_INIT so the first broadcast counts as a
     * change and fades the panel in.
     */
    private void initViews() {
        messages = new ArrayList();
        chatAdapter = new ChatMessageAdapter(activity, roomId, messages);
        
        chatListView = (ListView) rootView.findViewById(R.id.list_live_public_chat);
        // ALWAYS_SCROLL keeps the list at its newest entry on each data change.
        chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        chatListView.setAdapter(chatAdapter);

        broadcastLayout = (RelativeLayout) rootView.findViewById(R.id.rl_broatcast);
        collectionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_collection);
        redPackIcon = (ImageView) rootView.findViewById(R.id.iv_red_pack);
        redPackLayout = (RelativeLayout) rootView.findViewById(R.id.ll_red_pack);
        redPackStatusIcon = (ImageView) rootView.findViewById(R.id.iv_red_pack_status);
        giftCountView = (TextView) rootView.findViewById(R.id.tv_gift_count);
        collectNameView = (TextView) rootView.findViewById(R.id.tv_collect_name);
        collectionIcon = (ImageView) rootView.findViewById(R.id.iv_icon_collection);

        giftScrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView);
        giftScrollView.setEnabled(false);
        giftCountView.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        redPackLayout.setOnClickListener(this);
        
        broadcastLayout.setVisibility(View.GONE);
        broadcastLayout.setEnabled(false);
        panelState = AnimState.AE_INIT;

        shortcutSendGift = getResources().getInteger(R.integer.shortcut_send_gift) / 10.0F;
        giftId = 506;
        giftCount = 1;

        setGift(giftId, giftCount);
        
        // Zero makes the first HeartbeatTask run, just below, send a heartbeat right away, since
        // now minus 0 exceeds 180 s; the run then posts the next check.
        lastActiveTime = 0L;
        if (handler != null) {
            new HeartbeatTask(this).run();
        }
    }

    private long lastGiftClickTime;

    /**
     * Allows one send per 500 ms and records the time only on success. Example: clicks at 1000,
     * 1300 and 1600 ms are allowed, refused, then allowed. Math.abs also lets a click through when
     * the clock has moved back by 500 ms or more.
     */
    private boolean canSendGift() {
        long currTime = System.currentTimeMillis();
        if (Math.abs(currTime - lastGiftClickTime) >= 500L) {
            lastGiftClickTime = currTime;
            return true;
        }

        return false;
    }

    /**
     * Ignores null. Shows the panel, creates the marquee once in the gift scroll view with this as
     * its callback, and queues the message. onQueueEmpty fades the panel out when the marquee runs
     * dry.
     */
    public void showLiveMessage(BroadcastMessage bm) {
        if (bm != null) {
            updatePanelState(AnimState.AE_VISIABLE);
            if (marquee == null) {
                marquee = new BroadcastMarquee((LiveRoomActivity) context, giftScrollView);
                marquee.setCallback(this);
            }
            marquee.enqueue(bm);
        } 

    }

    /**
     * A count below 1 becomes 1. A placeholder drawable at 80% size is shown first. For a known
     * gift, the loaded image replaces it once a gift bar exists, with bounds (0,2) to (s,s), where
     * s = intrinsic height × shortcutSendGift × 0.9 (e.g. 100 × 0.8 × 0.9 = 72). An unknown gift
     * id hides the button.
     */
    public void setGift(int giftId, int giftCount) {
        this.giftId = giftId;
        this.giftCount = giftCount < 1 ? 1 : giftCount;
        Drawable dra = context.getResources().getDrawable(R.drawable.show_gift_normal);
        dra.setBounds(0, 0, (int) (dra.getMinimumWidth() * 0.8), (int) (dra.getMinimumHeight() *0.8));
        giftCountView.setCompoundDrawables(dra, null, null, null);
        GiftBean gift = GiftManager.getInstance().getGift(giftId);
        if (gift != null) {
            ImageLoader.loadAsync(gift.getImageUrl(), new ImageLoader.ImageCallback() {
                public void onImageLoaded(boolean isInMemory, String imageUrl, Bitmap bitmap) {
                    giftCountView.setVisibility(View.VISIBLE);
                    if (((LiveRoomActivity) context).getGiftBar() != null) {
                        Drawable image = new BitmapDrawable(bitmap);
                        image.setBounds(
                                0,
                                2,
                                (int) (image.getIntrinsicHeight() * shortcutSendGift * 0.9),
                                (int) (image.getIntrinsicHeight() * shortcutSendGift *0.9));
                        giftCountView.setCompoundDrawables(image, null, null, null);
                    }
                }
            });
        } else {
            giftCountView.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only on a change of state, so a burst of messages does not restart the fade. Hiding
     * fades out first and sets GONE in the fade's end callback. AE_INIT does nothing.
     */
    private void updatePanelState(AnimState state) {
        if (panelState != state) {
            panelState = state;
            switch (panelState) {
            case AE_VISIABLE:
                broadcastLayout.setVisibility(View.VISIBLE);
                LiveActions.fadeView(broadcastLayout, 0.0F, 1.0F, true, null);
                break;
            case AE_IN_VISIABLE:
                LiveActions.fadeView(broadcastLayout, 1.0F, 0.0F, true, new LiveActions.AnimationCallback() {
                    public void onAnimationEnd(Animation animation) {
                        broadcastLayout.setVisibility(View.GONE);
                    }
                });
                break;
            default:
                break;
            }
        }
    }

    public boolean isChatVisible() {
        return visible;
    }

    /**
     * Stops the marquee, removes every pending handler task and message, and nulls the handler so
     * HeartbeatTask stops reposting. It also recycles the default avatar and drops the envelope
     * queue.
     */
    public void release() {
        if (marquee != null) {
            marquee.release();
        }
        marquee = null;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;


        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }

        if (defaultAvatar != null) {
            defaultAvatar.recycle();
            defaultAvatar = null;
        }

        if (pendingRedPacks != null) {
            pendingRedPacks.clear();
            pendingRedPacks = null;
        }
    }

    @Override
    public void onQueueEmpty() {
        updatePanelState(AnimState.AE_IN_VISIABLE);
    }

    /**
     * The heartbeat goes through addChatMessage as type -4 with a category-0 sender carrying the
     * login flag. It therefore takes an id, refreshes lastActiveTime and occupies a list slot.
     */
    public void sendHeartbeat() {
        ChatMessage msg = new ChatMessage();
        msg.setType(-4);
        ChatSender s = new ChatSender();
        s.category = 0;
        s.loggedIn = UserManager.getInstance().isLogin();
        msg.setSender(s);
        addChatMessage(msg);
        
    }

    /**
     * Every message resets lastActiveTime, which postpones the next heartbeat. Once 50 entries are
     * held, the oldest is removed before appending, so the list stays at 50. Example: at 50
     * entries, index 0 is dropped and the new message becomes the 50th.
     */
    public void addChatMessage(ChatMessage msg) {
        if (msg != null && messages != null) {
            msg.setId(messageCount++);
            lastActiveTime = System.currentTimeMillis();
            if (messages.size() >= 50) {
                chatAdapter.notifyDataSetChanged();
                messages.remove(0);
            }
            messages.add(msg);
            chatAdapter.notifyDataSetChanged();
        }

    }

    /**
     * FIFO of other rooms' envelopes. handleRedPack creates it on first use and release drops it.
     * Only the handler's what==0 path takes from it.
     */
    Queue pendingRedPacks;

    /**
     * False while an envelope is on screen. The hide task, or an envelope already past its window,
     * sets it back and posts what==0.
     */
    volatile boolean canShowRedPack = true;

    /**
     * This room's envelope shows immediately over whatever is displayed. For other rooms, what==0
     * is posted only when the queue was empty and nothing is showing. Otherwise the envelope waits
     * for the what==0 posted when the current one ends.
     */
    public synchronized void handleRedPack(RedEnvelopeInfo info) {
        if (info != null) {
            // 本房间的，立即显示
            if (info.getAnchor() != null && info.getAnchor().getId() == roomId) {
                showRedPack(info);
            } else {
                if (pendingRedPacks == null) {
                    pendingRedPacks = new LinkedList();
                }

                if (pendingRedPacks.isEmpty()) {
                    pendingRedPacks.offer(info);
                    if (canShowRedPack) {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    pendingRedPacks.offer(info);
                }
            }

        }
    }

    /**
     * Restarts the icon's frame animation, so the drawable must be an AnimationDrawable. name + ""
     * turns a null name into the text "null".
     */
    public void showCollection(String name, int roomId) {
        collectRoomId = roomId;
        collectionLayout.setVisibility(View.VISIBLE);
        collectionIcon.clearAnimation();
        AnimationDrawable drawable = (AnimationDrawable) collectionIcon
                .getDrawable();
        drawable.start();
        collectNameView.setText(name + "");
        if (handler != null) {
            // The collection banner hides itself 5 s after the latest call; an earlier call's
            // timer is dropped so it cannot hide this banner early.
            handler.removeCallbacks(hideCollectionTask);
            hideCollectionTask = new Runnable() {
                public void run() {
                    if(collectionLayout  != null ) {
                        collectionLayout.setVisibility(View.GONE);
                    }
                }
            };
            handler.postDelayed(hideCollectionTask, 5000L);
        }
    }

    /**
     * A null dto hides the button and posts what==0. Otherwise it cancels the pending hide (or
     * creates the task once) and blocks further envelopes. This room's envelope stays until its
     * end time, and another room's for 5 s if more than 5 s remain. Example: 12 s left gives 12 s
     * here and 5 s for another room, while 4 s left skips another room's envelope. An envelope
     * that is skipped re-enables showing and posts what==0 so the queue moves on.
     */
    final void showRedPack(RedEnvelopeInfo dto) {
        if (dto == null) {
            handler.sendEmptyMessage(0);
            redPackLayout.setVisibility(View.GONE);
        } else {
            if (hideRedPackTask != null) {
                handler.removeCallbacks(hideRedPackTask);
            } else {
                hideRedPackTask = new RedPackHideTask();
            }
            canShowRedPack = false;
            currentRedPack = dto.getAnchor();

            if (dto.getAnchor().getId() == roomId) {
                redPackIcon.setImageResource(R.drawable.icon_red_pack_selector);
                redPackStatusIcon.setImageResource(R.drawable.red_pack_rod_selector);
                // End time is compared in milliseconds against the wall clock.
                long validTime = dto.getEndTime() - System.currentTimeMillis();
                
                if (validTime > 0) {
                    redPackLayout.setVisibility(View.VISIBLE);
                    
                    if(handler != null){
                        handler.postDelayed(hideRedPackTask, validTime);
                    }
                } else {
                    canShowRedPack = true;
                    redPackLayout.setVisibility(View.GONE);
                    
                    if(handler != null){
                        handler.sendEmptyMessage(0);
                    }
                }
            } else {
                if (defaultAvatar == null) {
                    defaultAvatar = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.img_user_icon);
                }
                RoundedBitmapDrawable roundDra = new RoundedBitmapDrawable(
                        defaultAvatar);
                redPackIcon.setImageDrawable(roundDra);
                redPackStatusIcon.setImageResource(R.drawable.red_pack_appear_selector);
                // The default avatar stays as a placeholder while the anchor's avatar loads into
                // the same view.
                ImageLoader.loadIntoViewWithContext(context, currentRedPack.getAvatarUrl(),
                        redPackIcon, false, "", 0, 0);
                long validTime = dto.getEndTime() - System.currentTimeMillis();
                if (validTime > 5 * 1000L) {
                    redPackLayout.setVisibility(View.VISIBLE);
                    if(handler != null){
                        handler.postDelayed(hideRedPackTask, 5 * 1000L);
                    }
                } else {
                    canShowRedPack = true;
                    redPackLayout.setVisibility(View.GONE);
                    if(handler != null){
                        handler.sendEmptyMessage(0);
                    }
                }
            }

        }

    }




    /**
     * Listener callback on the object AttachChatTask registers with the gift bar. A null user
     * keeps the current receiver.
     */
    @Override
    public void onReceiverSelected(AudienceUser user) {
        if (user != null) {
            receiver = user;
        }
    }

    /**隐藏红包按钮，并继续处理下一个红包*/
    private class RedPackHideTask implements Runnable {
        /**
         * The flag is reset before what==0 is posted, because the handler will not show an
         * envelope while it is false.
         */
        @Override
        public void run() {
            canShowRedPack = true;
            if(redPackLayout != null) {
                redPackLayout.setVisibility(View.GONE);
            }
            if(handler != null){
                handler.sendEmptyMessage(0);
            }
        }
    }

}
