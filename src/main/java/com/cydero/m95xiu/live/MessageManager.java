/*
 * Builds the game room's four message fragments and places them in a tab fragment under
 * R.id.rl_message. It then reacts to tab selection, to the private chat's unread count and to the
 * gift panel's count. The chat input and the room's animation state are reached through
 * LiveGGActivity, whose anchor info must be ready at construction. release cancels the audience
 * refresh and releases both chats.
 */
package com.cydero.m95xiu.live;

import android.view.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveGGActivity;
import com.cydero.m95xiu.View.LiveEditText;
import com.cydero.m95xiu.live.chat2.AudienceFragment;
import com.cydero.m95xiu.live.chat2.BoxFragment;
import com.cydero.m95xiu.live.chat2.MsgTabsFragment;
import com.cydero.m95xiu.live.chat2.GgPublicChatFragment;
import com.cydero.m95xiu.live.chat2.WhisperChatFragment;
import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.live.helper.anim.LiveAnimState;
import com.cydero.m95xiu.model.LiveTab;

/**
 * The game room's twin of LiveChatController: the four message tabs (public chat, private chat,
 * audience, box), with the chat input and the unread badge kept in step with the selected tab, and
 * the gift panel's selection shown on the public chat's shortcut gift.
 */
public class MessageManager implements GiftPanelController.OnCountChangedListener, MsgTabsFragment.OnTabSelectedListener, WhisperChatFragment.OnUnreadChangeListener {
    private LiveGGActivity activity;
    private GgPublicChatFragment publicChat;
    private WhisperChatFragment privateChat;
    private AudienceFragment audienceFragment;
    private BoxFragment boxFragment;
    private MsgTabsFragment tabView;

    public MessageManager(LiveGGActivity activity) {
        this.activity = activity;
        // Read once; both chat fragments are created for this anchor.
        int anchorId = activity.getAnchorInfo().anchorId;
        publicChat = GgPublicChatFragment.newInstance(anchorId);
        privateChat = WhisperChatFragment.newInstance(anchorId);
        audienceFragment = new AudienceFragment();
        boxFragment = new BoxFragment();
        // Registered here so the private chat's unread changes reach onUnreadChanged.
        privateChat.setListener(this);
        // The order of these tabs fixes the indexes that onTabSelected and onUnreadChanged test: 0
        // public, 1 private, 2 audience, 3 box.
        tabView = MsgTabsFragment.newInstance(
                new LiveTab("公聊", "LivePublicChatFragment", publicChat),
                new LiveTab("私聊", "LiveWhisperFragment", privateChat),
                new LiveTab("观众", "LiveAudienceFragment", audienceFragment),
                new LiveTab("宝盒", "LiveBoxFragment", boxFragment));
        tabView.setOnTabSelectedListener(this);
        // replace drops any fragment already in rl_message; commit is asynchronous, so the tab
        // view is not attached yet when the constructor returns.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.rl_message, tabView).commit();
    }

    public GgPublicChatFragment getPublicChat() {
        return publicChat;
    }

    public WhisperChatFragment getPrivateChat() {
        return privateChat;
    }

    public AudienceFragment getAudienceFragment() {
        return audienceFragment;
    }

    public BoxFragment getBoxFragment() {
        return boxFragment;
    }

    public MsgTabsFragment getTabView() {
        return tabView;
    }

    /**
     * The audience and box tabs hide the chat input; the private tab clears the badge and writes
     * privately unless no receiver is chosen; the public tab closes the room's panels.
     */
    @Override
    public void onTabSelected(int index) {
        ChatInputController input = activity.getChatInput();
        // The audience and box tabs return early, so the chat input keeps its private or public
        // mode and the room's animation state stays as it is.
        if (index == 2 || index == 3) {
            input.setAnimState(AnimState.AE_IN_VISIABLE);
            if (index == 2) {
                // Only the audience tab opens its panel; the box tab just hides the input.
                audienceFragment.setPanelState(AnimState.AE_VISIABLE);
            }
            return;
        }
        if (index == 1) {
            setUnreadCount(0);
            LiveEditText edit = input.getEditText();
            // Whisper on with no receiver gives setPrivateChat(false); every other case, a null
            // edit text included, gives setPrivateChat(true).
            input.setPrivateChat(!(edit != null && edit.isWhisper() && edit.getReciverChater() == null));
        } else {
            // The public tab resets the room's animation state to LAE_NULL and always writes
            // publicly.
            activity.updateAnimState(LiveAnimState.LAE_NULL);
            input.setPrivateChat(false);
        }
        // Reached for tabs 0 and 1 only; it shows the bar again after the audience or box tab hid
        // it.
        input.setAnimState(AnimState.AE_VISIABLE);
    }

    @Override
    public void onUnreadChanged(int count) {
        // While the private tab is selected the badge stays cleared: 3 unread on tab 0 shows 3,
        // while on tab 1 it shows nothing and resets the private chat's count.
        setUnreadCount(tabView.getCurrentIndex() == 1 ? 0 : count);
    }

    @Override
    public void onCountChanged(int giftId, int count) {
        publicChat.showGiftPreview(giftId, count);
    }

    private void setUnreadCount(int count) {
        // Zero or less also resets the private chat's own count; a negative count is written as 0,
        // but the badge is hidden.
        if (count <= 0) {
            privateChat.setUnreadCount(0);
        }
        tabView.setBadgeText(Math.max(count, 0) + "");
        tabView.getBadgeView().setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The number of people in the room, on the audience tab.
     */
    public void setTotal(int count) {
        // A negative count shows as (0), and 25 shows as (25).
        tabView.setCountText("(" + Math.max(count, 0) + ")");
    }

    public void removeUser(int uid) {
        audienceFragment.removeAudience(uid);
    }

    /**
     * Cleanup covers only the audience fragment and the two chats; tabView and boxFragment get no
     * call here.
     */
    public void release() {
        audienceFragment.cancelPendingRefresh();
        publicChat.release();
        privateChat.release();
    }
}
