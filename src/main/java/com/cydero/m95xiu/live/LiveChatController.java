/*
 * Builds the live room's four message tabs and hosts them in rl_message. Tabs 0–3 are public chat,
 * whisper, audience and box. It reacts to tab changes by showing or hiding the chat input and
 * switching whisper mode. It also keeps the whisper tab's unread badge, passes gift count changes
 * to public chat and releases the fragments on exit.
 */
package com.cydero.m95xiu.live;

import android.view.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.View.LiveEditText;
import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.live.helper.anim.LiveAnimState;
import com.cydero.m95xiu.live.chat2.AudienceFragment;
import com.cydero.m95xiu.live.chat2.BoxFragment;
import com.cydero.m95xiu.live.chat2.MsgTabsFragment;
import com.cydero.m95xiu.live.chat2.PublicChatFragment;
import com.cydero.m95xiu.live.chat2.WhisperChatFragment;
import com.cydero.m95xiu.model.LiveTab;

public class LiveChatController implements GiftPanelController.OnCountChangedListener, MsgTabsFragment.OnTabSelectedListener, WhisperChatFragment.OnUnreadChangeListener {
    private LiveRoomActivity activity;
    private PublicChatFragment publicChatFragment;
    private WhisperChatFragment privateChatFragment;
    private AudienceFragment audienceFragment;
    private BoxFragment boxFragment;
    private MsgTabsFragment tabsFragment;

    public PublicChatFragment getPublicChatFragment() {
        return publicChatFragment;
    }

    public WhisperChatFragment getPrivateChatFragment() {
        return privateChatFragment;
    }

    public AudienceFragment getAudienceFragment() {
        return audienceFragment;
    }

    public BoxFragment getBoxFragment() {
        return boxFragment;
    }

    public MsgTabsFragment getTabsFragment() {
        return tabsFragment;
    }

    public LiveChatController(LiveRoomActivity activity) {
        this.activity = activity;
        this.initFragments();
    }

    @Override
    public void onTabSelected(int index) {
        // Indexes 2 and 3 hide the chat input, and only 2, the audience tab, also shows the
        // audience panel. Every other index shows the input again.
        switch (index) {
            case 2:
            case 3:
                activity.getChatInput().setAnimState(AnimState.AE_IN_VISIABLE);

                // The audience panel is opened only for the audience tab. The box tab just hides
                // the input.
                if (index == 2) {
                    audienceFragment.setPanelState(AnimState.AE_VISIABLE);
                }
                break;
            default:
                // On the whisper tab, a whisper input with no receiver leaves private mode off,
                // and any other input turns it on. The unread badge is cleared first, since the
                // messages are now in view.
                if (index == 1) {
                    setUnreadCount(0);
                    LiveEditText chaterInput = activity.getChatInput().getEditText();
                    if (chaterInput != null && chaterInput.isWhisper() && chaterInput.getReciverChater() == null) {
                        activity.getChatInput().setPrivateChat(false);
                    } else {
                        activity.getChatInput().setPrivateChat(true);
                    }

                } else {
                    // Tab 0, and any index above 3, resets the activity's animation state and
                    // switches the input back to public chat.
                    activity.updateAnimState(LiveAnimState.LAE_NULL);
                    activity.getChatInput().setPrivateChat(false);
                }
                activity.getChatInput().setAnimState(AnimState.AE_VISIABLE);
                break;
        }
    }

    @Override
    public void onUnreadChanged(int count) {
        // While the whisper tab is showing, new messages count as read and the badge stays hidden.
        // Elsewhere a count of 3 shows "3".
        if (tabsFragment.getCurrentIndex() == 1) {
            setUnreadCount(0);
        } else {
            setUnreadCount(count);
        }
    }

    @Override
    public void onCountChanged(int giftId, int newCount) {
        if (publicChatFragment != null) {
            publicChatFragment.setGift(giftId, newCount);
        }
    }

    /**
     * The tab order set here fixes the indexes used by onTabSelected and onUnreadChanged.
     */
    private void initFragments() {
        publicChatFragment = new PublicChatFragment();

        // The activity's anchor info must be available at construction, since the whisper fragment
        // is built from its anchorId.
        privateChatFragment = WhisperChatFragment.newInstance(activity.getAnchorInfo().anchorId);
        audienceFragment = new AudienceFragment();
        boxFragment = new BoxFragment();

        privateChatFragment.setListener(this);

        tabsFragment = MsgTabsFragment.newInstance(
                new LiveTab("公聊", "LivePublicChatFragment", publicChatFragment),
                new LiveTab("私聊", "LiveWhisperFragment", privateChatFragment),
                new LiveTab("观众", "LiveAudienceFragment", audienceFragment),
                new LiveTab("宝盒", "LiveBoxFragment", boxFragment)
        );
        tabsFragment.setOnTabSelectedListener(this);
        // commit() runs asynchronously, so the tab fragments have no views yet when the
        // constructor returns.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.rl_message, tabsFragment).commit();
    }

    /**
     * 设置未读消息数量
     */
    public void setUnreadCount(int count) {
        // Zero or a negative count also resets the whisper fragment's own count and hides the
        // badge, after setting its text to "0".
        if (count <= 0) {
            privateChatFragment.setUnreadCount(0);
            tabsFragment.setBadgeText("0");
            tabsFragment.getBadgeView().setVisibility(View.GONE);
        } else {
            // A positive count leaves the whisper fragment's count unchanged and only updates the
            // badge.
            tabsFragment.setBadgeText("" + count);
            tabsFragment.getBadgeView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置Tab上显示的数量
     */
    public void setTabCountSuffix(int count) {
        // Negative counts show as "(0)", and 12 shows as "(12)".
        if (count <= 0) {
            tabsFragment.setCountText("(0)");
        } else {
            tabsFragment.setCountText("(" + count + ")");
        }
    }

    public void removeAudience(int uid) {
        if (audienceFragment != null) {
            audienceFragment.removeAudience(uid);
        }
    }

    /**
     * 释放聊天管理器
     */
    public void release() {
        //释放观众列表
        if (audienceFragment != null) {
            // Each fragment is checked for null before release. The box and tabs fragments aren't
            // touched here.
            audienceFragment.cancelPendingRefresh();
        }
        //释放公聊
        if (publicChatFragment != null) {
            publicChatFragment.release();
        }
        //释放私聊
        if (null != privateChatFragment) {
            privateChatFragment.release();
        }
    }
}
