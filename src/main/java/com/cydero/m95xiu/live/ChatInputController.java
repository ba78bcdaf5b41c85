/*
 * Inflates the room's bottom chat bar, lays it over the activity's content and wires its buttons,
 * emoticon grid, length limit and keyboard tracking to this object. The activity must implement
 * Room, because the constructor casts it; login checks, the socket and the VIP dialog go through
 * it. Helper listeners are handed this controller, which keeps its bar state in package-visible
 * fields for them. The receiver and the whisper flag live on the LiveEditText, and updateTarget
 * runs after each change to them so the target line matches.
 */
package com.cydero.m95xiu.live;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.ExpressionView;
import com.cydero.m95xiu.View.LengthLimitWatcher;
import com.cydero.m95xiu.View.LiveEditText;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.live.helper.anim.LiveAnimState;
import com.cydero.m95xiu.live.pomelo.LiveWebSocket;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * The room's chat input bar, added at the bottom of the room screen: the emoticon button, the text,
 * the send button and the apple (free gift) button with its count. While the keyboard is up a line
 * above the bar tells to whom the text goes. A line goes out as a whisper when whisper mode has a
 * receiver, else as a public line, said to the receiver if there is one. The room that builds it is
 * an Activity and a Room.
 */
public class ChatInputController implements View.OnClickListener {

    /** What the bar needs from its room. */
    public interface Room {
        boolean checkLogin();

        LiveWebSocket getWebSocketClient();

        void showVipDialog(int type);
    }

    /**
     * Text limit handed to WordLimitWatcher; what it counts is decided there.
     */
    private static final int MAX_LENGTH = 50;

    final Activity activity;
    private final Room room;
    View inputLayout;
    View panelView;
    View emoticonPanel;
    ImageView speakerButton;
    TextView sendButton;
    LengthLimitWatcher chatInput;
    /**
     * Read once at construction, so a later change of screen size does not update it.
     */
    int screenHeight;
    boolean keyboardVisible;
    /**
     * toggleEmoticonPanel flips this flag together with the grid's visibility; closing states
     * reset it to false so the next toggle opens the grid.
     */
    boolean emoticonVisible;

    private final View barView;
    private final LiveEditText editText;
    private final ExpressionView expressionView;
    private final TextView targetView;
    private final ImageView freeGiftView;
    private final TextView freeGiftCountView;
    private int freeGiftCount;
    /**
     * Starts at AE_INIT, so the first updatePanelState call with any other state animates.
     */
    private AnimState panelState = AnimState.AE_INIT;

    public ChatInputController(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException at construction when the activity is not a Room.
        this.room = (Room) activity;
        // Inflated with no parent and added through addContentView, so the bar floats over the
        // activity's content at the bottom instead of joining its layout.
        barView = LayoutInflater.from(activity).inflate(R.layout.chat_input_controller, null);
        activity.addContentView(barView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        inputLayout = barView.findViewById(R.id.ll_chat_bar);
        targetView = (TextView) barView.findViewById(R.id.tv_chat_target);
        // panelView and targetView are the same TextView, so the fades in updatePanelState and the
        // texts from updateTarget act on one view.
        panelView = targetView;
        emoticonPanel = barView.findViewById(R.id.fl_chat_emoticon);
        expressionView = (ExpressionView) barView.findViewById(R.id.ev_chat_emoticon);
        speakerButton = (ImageView) barView.findViewById(R.id.iv_chat_emoticon);
        editText = (LiveEditText) barView.findViewById(R.id.et_chat_input);
        sendButton = (TextView) barView.findViewById(R.id.tv_chat_send);
        freeGiftView = (ImageView) barView.findViewById(R.id.iv_free_gift);
        freeGiftCountView = (TextView) barView.findViewById(R.id.tv_free_gift_count);
        screenHeight = ToastUtil.getScreenHeight(activity);

        // The same watcher object is kept in chatInput and attached as the text listener.
        chatInput = new WordLimitWatcher(this, editText, MAX_LENGTH);
        editText.addTextChangedListener(chatInput);
        expressionView.setOnEmoticonClickListener(new EmoticonClickListener(this));
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        speakerButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        freeGiftView.setOnClickListener(this);
        // Sets the first line, which reads "to everyone" unless the edit text already has a
        // receiver.
        updateTarget();
    }

    public LiveEditText getEditText() {
        return editText;
    }

    public ImageView getFreeGiftView() {
        return freeGiftView;
    }

    /**
     * The stored count gates the apple button in onClick: 0 or less shows the "no apples yet"
     * toast instead of sending.
     */
    public void setFreeGiftCount(int count) {
        freeGiftCount = count;
        freeGiftCountView.setText(String.valueOf(count));
    }

    /**
     * Both setters change the edit text's state first and then refresh the target line, so the
     * line follows the last call.
     */
    public void setPrivateChat(boolean privateChat) {
        editText.setWhisper(privateChat);
        updateTarget();
    }

    public void setTargetUser(AudienceUser user) {
        editText.setReciverChater(user);
        updateTarget();
    }

    /** The bar shows on the chat tabs only. */
    public void setAnimState(AnimState state) {
        // Only AE_IN_VISIABLE hides the bar, as GONE; every other state, AE_INIT included, shows
        // it.
        barView.setVisibility(state == AnimState.AE_IN_VISIABLE ? View.GONE : View.VISIBLE);
    }

    /** The room's input states open the keyboard on the text; every other state closes it and the emoticons. */
    public void setAnimState(LiveAnimState state) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (state) {
        case LAE_INPUT_TEXT:
        case LAE_INPUT_TEXT_V2:
        case LAE_TALK_OTHERS:
        case LAE_EXPRESSION:
            // Focus comes first because showSoftInput opens the keyboard only for the view that
            // has input focus.
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
            break;
        default:
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // Reset together with the grid, so the next tap on the emoticon button opens the grid
            // instead of toggling it shut.
            emoticonVisible = false;
            hideEmoticonPanel();
            break;
        }
    }

    /**
     * Leaves emoticonVisible untouched; callers that close the grid for good reset the flag
     * themselves, as setAnimState does.
     */
    void hideEmoticonPanel() {
        expressionView.setVisibility(View.GONE);
    }

    void toggleEmoticonPanel() {
        emoticonVisible = !emoticonVisible;
        expressionView.setVisibility(emoticonVisible ? View.VISIBLE : View.GONE);
    }

    void doEmoticonInsert(String tag) {
        // Inserts at the cursor; getSelectionStart gives -1 when there is no cursor, and max turns
        // that into position 0.
        editText.getText().insert(Math.max(editText.getSelectionStart(), 0), tag);
    }

    /** The line that tells to whom the text goes fades in with the keyboard and out after it. */
    void updatePanelState(AnimState state) {
        // Repeated calls with the same state do nothing, so layout callbacks that fire many times
        // start only one fade.
        if (panelState != state) {
            panelState = state;
            Animation fade;
            // A fade-in makes the line VISIBLE first; a fade-out leaves it visible until
            // TargetLineHideListener hides it at the end, so the fade can be seen.
            if (state == AnimState.AE_VISIABLE) {
                panelView.setVisibility(View.VISIBLE);
                fade = new AlphaAnimation(0.0F, 1.0F);
            } else {
                fade = new AlphaAnimation(1.0F, 0.0F);
                fade.setAnimationListener(new TargetLineHideListener(this, panelView));
            }
            // Each fade lasts 500 ms; a state change during a fade replaces the running animation
            // through startAnimation.
            fade.setDuration(500);
            panelView.startAnimation(fade);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_chat_emoticon:
            toggleEmoticonPanel();
            break;
        case R.id.tv_chat_send:
            sendChat();
            break;
        case R.id.iv_free_gift:
            // All the apples held go to the anchor at once.
            if (room.checkLogin() && room.getWebSocketClient() != null) {
                // Reached only after the login and socket checks pass; otherwise nothing happens,
                // not even a toast.
                if (freeGiftCount > 0) {
                    // Sends the last count given to setFreeGiftCount, without asking the server
                    // again.
                    room.getWebSocketClient().sendFreeGift(freeGiftCount);
                } else {
                    ToastUtil.showToast(activity, "还没有小苹果哦");
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Sends the text as {content, uid, target}: a whisper goes to the receiver's id as target, a
     * public line names its receiver's id (or 0) as uid.
     */
    private void sendChat() {
        // Trimmed before the check, so a line of spaces counts as empty and shows the toast.
        String content = editText.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.showToast(activity, "内容不能为空");
            return;
        }
        // On a failed login or a missing socket the method returns quietly and the text stays in
        // the box.
        if (!room.checkLogin() || room.getWebSocketClient() == null) {
            return;
        }
        AudienceUser receiver = editText.getReciverChater();
        // Whisper mode without a receiver falls back to a public line to everyone.
        boolean whisper = editText.isWhisper() && receiver != null;
        String receiverId = receiver == null ? "0" : receiver.getId() + "";
        // With receiver 123: whispering sends (content, "0", "123"), a public line sends (content,
        // "123", "0"), and no receiver sends (content, "0", "0").
        room.getWebSocketClient().sendChat(content, whisper ? "0" : receiverId, whisper ? receiverId : "0");
        // Cleared only after a send; the toast and the early return above leave the text in place.
        editText.setText("");
    }

    private void updateTarget() {
        AudienceUser receiver = editText.getReciverChater();
        if (receiver == null) {
            targetView.setText("对 所有人 说：");
        } else {
            // With nickname X the line reads 悄悄对 X 说： in whisper mode and 对 X 说： otherwise.
            targetView.setText((editText.isWhisper() ? "悄悄对 " : "对 ") + receiver.getNickname() + " 说：");
        }
    }
}
