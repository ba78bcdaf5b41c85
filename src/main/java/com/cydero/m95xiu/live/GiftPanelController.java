/*
 * Builds and drives the gift-sending panel of a room screen. The constructor finds the panel views
 * in the activity and seeds the receiver list with the anchor. It then loads gift categories from
 * GiftManager, or asks GiftManager to fetch them. Taps on the number label or the receiver row
 * open popups, and the send button sends a gift through the room's web socket once
 * room.checkGiftCost returns nonzero. The chosen gift, count and backpack mode live in static
 * fields shared with the helper listeners of this package; setViewState slides the panel in or
 * out, and release tears down the handler and popups.
 */
package com.cydero.m95xiu.live;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import android.app.Activity;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.img.RoundedBitmapDrawable;
import com.cydero.m95xiu.listener.CoinListener;
import com.cydero.m95xiu.listener.GiftSelectListener;
import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.live.helper.anim.LiveAnimState;
import com.cydero.m95xiu.live.chat.GiftGridAdapter;
import com.cydero.m95xiu.live.chat.ReceiverAdapter;
import com.cydero.m95xiu.live.chat.TalkerAdapter;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.pomelo.LiveWebSocket;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.view.gift.GiftContainerView;
import com.cydero.m95xiu.live.view.gift.GiftTypeContainerView;
import com.cydero.m95xiu.util.AppConstants;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GiftPanelController implements android.view.View.OnClickListener, CoinListener, GiftSelectListener, GiftManager.GiftManagerListener
{
    /**
     * Receives the normal-mode giftId and giftCount each time setViewState switches the panel in
     * or out.
     */
    public static interface OnCountChangedListener
    {

        public abstract void onCountChanged(int i, int j);
    }


    /**
     * Receives the reset receiver when hiding the panel puts selectedUser back to selfUser.
     */
    public static interface OnGiftSelectedListener
    {

        public abstract void onReceiverSelected(AudienceUser audienceuser);
    }

    /**
     * What the panel needs from its room, the live room or the guess game's.
     */
    public interface Room
    {
        AnchorInfo getAnchorInfo();

        boolean updateAnimState(LiveAnimState state);

        /**
         * A return of 0 makes onClick send nothing, and any other value lets the gift go out; for
         * backpack sends backpack is true and giftId carries bagGiftType.
         */
        int checkGiftCost(boolean backpack, int giftId, int count);

        LiveWebSocket getWebSocketClient();
    }


    /**
     * These selection fields are static, so every panel instance shares them and
     * NumberItemClickListener writes them directly; initViews resets them each time a panel is
     * built.
     */
    public static int bagGiftCount;
    public static int bagGiftType;
    public static int giftCount;
    public static int giftId;
    /**
     * numberLabels and numberOptions are parallel arrays: the popup list shows a label, and a
     * click reads the option at the same position, so position 6 yields a count of 520.
     */
    public static final String numberLabels[] = {
        "1 (\u666E\u901A)", "5 (\u666E\u901A)", "10 (\u666E\u901A)", "30 (\u7BAD\u5FC3)", "50 (\u7B11\u8138)", "99 (LOVE)", "520 (\u6211\u7231\u4F60)", "999 (\u5FC3\u5FC3\u76F8\u5370)"
    };
    public static final String numberOptions[] = {
        "1", "5", "10", "30", "50", "99", "520", "999"
    };
    public static int quantity;
    /**
     * Decides whether sending and count picks use bagGiftType and bagGiftCount, or giftId and
     * giftCount.
     */
    public static boolean bagMode = false;
    private OnCountChangedListener countListener;
    /**
     * The current gift target; it starts as selfUser and falls back to it when the panel hides or
     * when gift 701 or 702 is chosen.
     */
    AudienceUser selectedUser;
    Activity activity;
    private Room room;
    RelativeLayout giftTabsLayout;
    private GiftContainerView giftView;
    private Handler handler;
    private ImageView receiverHead;
    private RelativeLayout receiverLayout;
    ImageView receiverSpinner;
    private TextView receiverNameView;
    private OnGiftSelectedListener selectListener;
    ImageView numberSpinner;
    Button sendButton;
    TextView numberView;
    /**
     * The room's anchor, built from room.getAnchorInfo(). It is the first entry of receivers and
     * addRecentReceiver never evicts it.
     */
    AudienceUser selfUser;
    TextView userCoinsView;
    private AnimState viewState;
    private RoundedBitmapDrawable defaultAvatar;
    private View dividerView;
    /**
     * Each popup field is rebuilt on every open; onClick checks for null and isShowing to decide
     * whether a tap closes the popup or opens a new one.
     */
    PopupWindow numberPopup;
    PopupWindow receiverPopup;
    private PopupWindow extraPopup;
    /**
     * A raw list of AudienceUser with the anchor first; addRecentReceiver keeps it at no more than
     * five entries.
     */
    List receivers;

    /**
     * The activity must also implement Room. The order matters: the handler exists before any
     * callback, and initReceivers sets selectedUser before initViews calls updateHeader, which
     * reads it.
     */
    public <T extends Activity & Room> GiftPanelController(T liveroomactivity)
    {
        handler = new GiftHandler(this);
        activity = liveroomactivity;
        room = liveroomactivity;
        initReceivers();
        initViews();
        loadGifts();
    }

    private void initViews()
    {
        // Resets the shared static selection to its defaults, with every count field starting at
        // 1.
        giftId = 506;
        giftCount = 1;
        bagGiftCount = 1;
        bagGiftType = 0;
        quantity = 1;
        giftTabsLayout = (RelativeLayout)activity.findViewById(R.id.rl_gift_tabs);
        userCoinsView = (TextView)giftTabsLayout.findViewById(R.id.tv_user_coins);
        receiverNameView = (TextView)giftTabsLayout.findViewById(R.id.tv_give_name);
        numberView = (TextView)giftTabsLayout.findViewById(R.id.tv_pop_number);
        receiverSpinner = (ImageView)giftTabsLayout.findViewById(R.id.iv_name_spinner);
        receiverHead = (ImageView)giftTabsLayout.findViewById(R.id.iv_receiver_head);
        receiverLayout = (RelativeLayout)giftTabsLayout.findViewById(R.id.rl_receiver);
        numberSpinner = (ImageView)giftTabsLayout.findViewById(R.id.iv_num_spinner);
        sendButton = (Button)giftTabsLayout.findViewById(R.id.btn_sned_gift);
        dividerView = giftTabsLayout.findViewById(R.id.line_divider);
        sendButton.setOnClickListener(this);
        numberView.setOnClickListener(this);
        receiverLayout.setOnClickListener(this);
        GiftGridAdapter.setSelectListener(this);
        giftView = new GiftContainerView(activity);
        // A fixed id lets the divider be placed below the gift grid through a RelativeLayout rule.
        giftView.setId(875);
        giftView.setBackgroundColor(activity.getResources().getColor(R.color.live_room_bg));
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppConstants.GIFT_PANEL_HEIGHT);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, giftTabsLayout.getId());
        giftView.setLayoutParams(layoutparams);
        giftTabsLayout.addView(giftView);
        android.widget.RelativeLayout.LayoutParams dividerParams = (android.widget.RelativeLayout.LayoutParams)dividerView.getLayoutParams();
        dividerParams.addRule(RelativeLayout.BELOW, giftView.getId());
        dividerView.setLayoutParams(dividerParams);
        // updateHeader needs the views found above and the selectedUser set by initReceivers.
        updateHeader();
        // The panel starts marked hidden, so the first setViewState(AE_VISIABLE) runs the show
        // path.
        viewState = AnimState.AE_IN_VISIABLE;
    }

    /**
     * When GiftManager already holds categories, copies them, appends a backpack tab of type 10001
     * and hands the list to the grid. Otherwise it makes this panel GiftManager's listener,
     * requests the list and leaves the view untouched.
     */
    final void loadGifts()
    {
        if (GiftManager.getInstance().isLoaded())
        {
            List list = new ArrayList();
            int size = GiftManager.getInstance().getCategories().size();
            for (int i = 0; i < size; i++)
                list.add(GiftManager.getInstance().getCategories().get(i));
            // backpack category appended after the loaded ones
            GiftManager.GiftCategory backpack = new GiftManager.GiftCategory();
            backpack.setType(10001);
            backpack.setName("\u80cc\u5305");
            list.add(backpack);
            List names = new ArrayList();
            for (GiftManager.GiftCategory category : (List<GiftManager.GiftCategory>)list)
                names.add(category.getName());
            if (giftView != null)
                giftView.setGiftCategories(list, true);
            return;
        }
        GiftManager.getInstance().setListener(this);
        GiftManager.getInstance().requestGifts();
    }

    private void initReceivers()
    {
        // activity was assigned just before, so this is normally true; if it were null, selfUser
        // would stay null and a null entry would go into receivers.
        if (activity != null)
        {
            selfUser = new AudienceUser();
            selfUser.setId(room.getAnchorInfo().anchorId);
            selfUser.setNickname(room.getAnchorInfo().nickName);
            selfUser.setAvatar(room.getAnchorInfo().headUrl);
        }
        selectedUser = selfUser;
        receivers = new ArrayList();
        receivers.add(selfUser);
    }

    /**
     * Builds a fresh popup on every open and places it at the bottom-right of the window, with
     * offsets taken from integer resources; NumberDismissListener turns the arrow back when it
     * closes.
     */
    private void showNumberPopup(View view)
    {
        View view1 = LayoutInflater.from(activity).inflate(R.layout.item_popup_list, null);
        ListView listview = (ListView)view1.findViewById(R.id.list_pop);
        listview.setBackgroundResource(R.drawable.bg_main_corners);
        listview.setAdapter(new TalkerAdapter(activity, Arrays.asList(numberLabels)));
        listview.setOnItemClickListener(new NumberItemClickListener(this));
        int i = (int)activity.getResources().getDimension(R.dimen.popuWindownWidth);
        numberPopup = new PopupWindow(view1, i, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberPopup.setOnDismissListener(new NumberDismissListener(this));
        numberPopup.setFocusable(true);
        numberPopup.setTouchable(true);
        numberPopup.setOutsideTouchable(true);
        // With a background drawable set, touches outside the popup can dismiss it.
        numberPopup.setBackgroundDrawable(new BitmapDrawable());
        numberPopup.getContentView().setClickable(true);
        numberPopup.getContentView().setOnKeyListener(new NumberKeyListener(this));
        int j = activity.getResources().getInteger(R.integer.popupOffsetX);
        int k = activity.getResources().getInteger(R.integer.popupOffsetY);
        numberPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, j, k);
    }

    /**
     * Works like showNumberPopup but lists receivers and is anchored bottom-left; the adapter also
     * gets the anchor's id.
     */
    private void showReceiverPopup(View view)
    {
        View view1 = LayoutInflater.from(activity).inflate(R.layout.item_popup_list, null);
        ListView listview = (ListView)view1.findViewById(R.id.list_pop);
        listview.setAdapter(new ReceiverAdapter(activity, receivers, selfUser.getId()));
        listview.setBackgroundResource(R.drawable.bg_main_corners);
        listview.setOnItemClickListener(new ReceiverItemClickListener(this));
        int i = (int)activity.getResources().getDimension(R.dimen.popuWindownReceiverWidth);
        receiverPopup = new PopupWindow(view1, i, ViewGroup.LayoutParams.WRAP_CONTENT);
        receiverPopup.setFocusable(true);
        receiverPopup.setTouchable(true);
        receiverPopup.setOutsideTouchable(true);
        receiverPopup.setBackgroundDrawable(new BitmapDrawable());
        receiverPopup.getContentView().setClickable(true);
        receiverPopup.getContentView().setOnKeyListener(new ReceiverKeyListener(this));
        receiverPopup.setOnDismissListener(new ReceiverDismissListener(this));
        int j = activity.getResources().getInteger(R.integer.popup_receiver_OffsetX);
        int k = activity.getResources().getInteger(R.integer.popup_receiver_OffsetY);
        receiverPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, j, k);
    }

    /**
     * Redraws the receiver avatar, the receiver name and the coin balance. The avatar first shows
     * a cached rounded default image, and ImageLoader then loads the selected user's picture into
     * the same view. The balance digits are colored main_color after the fixed prefix.
     */
    public void updateHeader()
    {
        if (defaultAvatar == null)
            defaultAvatar = new RoundedBitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_user_icon));
        receiverHead.setImageDrawable(defaultAvatar);
        ImageLoader.loadIntoViewWithContext(activity, selectedUser.getAvatarUrl(), receiverHead, true, "", 0, 0);
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder("\u79C0\u5E01\u4F59\u989D\uFF1A");
        // The coins are turned into a string so the span covers exactly the digits; a balance of
        // 1200 gives a span over characters 0 to 4.
        SpannableString spannablestring = new SpannableString((new StringBuilder()).append(UserManager.getInstance().getUser().getCoins()).append("").toString());
        spannablestring.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.main_color)), 0, spannablestring.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablestringbuilder.append(spannablestring);
        SpannableStringBuilder receiverName;
        if (selectedUser == null)
            receiverName = new SpannableStringBuilder("");
        else
            receiverName = new SpannableStringBuilder(selectedUser.getNickname());
        receiverName.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.title_color)), 0, receiverName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userCoinsView.setText(spannablestringbuilder, android.widget.TextView.BufferType.SPANNABLE);
        receiverNameView.setText(receiverName, android.widget.TextView.BufferType.SPANNABLE);
    }

    /**
     * Appends the user and deletes the first earlier entry with the same id, so a repeat moves to
     * the end. It then selects the user and, past five entries, evicts the oldest entry that is
     * neither the anchor nor this user. For example, [anchor, A, B, C, D] plus E gives six
     * entries, so A is removed. Finally it asks the room for the gift animation state.
     */
    public void addRecentReceiver(AudienceUser audienceuser)
    {
        if (audienceuser == null)
            return;
        if (receivers == null)
            receivers = new ArrayList();
        receivers.add(audienceuser);
        // The loop bound stops before the entry just added, so only the older copy is removed.
        for (int i = 0; i < -1 + receivers.size(); i++)
        {
            if (audienceuser.getId() == ((AudienceUser)receivers.get(i)).getId())
            {
                receivers.remove(i);
                break;
            }
        }
        selectedUser = audienceuser;
        // keep at most five recent receivers, never dropping the anchor or the current one
        if (receivers.size() > 5)
        {
            int j = 0;
            while (j < receivers.size()) 
                if (((AudienceUser)receivers.get(j)).getId() != selfUser.getId() && ((AudienceUser)receivers.get(j)).getId() != audienceuser.getId())
                {
                    receivers.remove(j);
                    break;
                } else
                {
                    j++;
                }
        }
        room.updateAnimState(LiveAnimState.LAE_GIFT);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.tv_pop_number:
            // red packet gifts can only be sent one at a time
            if (giftId == 701 || giftId == 702)
            {
                ToastUtil.showToast(activity, "\u4E00\u6B21\u53EA\u80FD\u9001\u4E00\u4E2A\u7EA2\u5305");
                break;
            }
            // A second tap on the number label closes the open popup instead of stacking another
            // one.
            if (numberPopup != null && numberPopup.isShowing())
            {
                numberPopup.dismiss();
                numberPopup = null;
                break;
            }
            // The arrow turns before the popup opens, and NumberDismissListener turns it back.
            setViewAnimated(true, numberSpinner);
            showNumberPopup(numberView);
            break;

        case R.id.rl_receiver:
            if (receiverPopup != null && receiverPopup.isShowing())
            {
                receiverPopup.dismiss();
                receiverPopup = null;
                break;
            }
            setViewAnimated(true, receiverSpinner);
            showReceiverPopup(receiverLayout);
            break;

        case R.id.btn_sned_gift:
            if (bagMode)
            {
                // Backpack sends use bagGiftType and bagGiftCount; the room's animation state
                // changes only when the room accepts the cost.
                if (room.checkGiftCost(true, bagGiftType, bagGiftCount) != 0)
                {
                    room.getWebSocketClient().sendBackpackGift(bagGiftType, bagGiftCount, UserManager.getInstance().getUser().getSessionId(), selectedUser.getId());
                    room.updateAnimState(LiveAnimState.LAE_NULL);
                }
                break;
            }
            if (room.checkGiftCost(false, giftId, giftCount) != 0)
            {
                room.getWebSocketClient().sendGift(giftId, giftCount, UserManager.getInstance().getUser().getSessionId(), selectedUser.getId());
                room.updateAnimState(LiveAnimState.LAE_NULL);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Resets the count of the active mode to 1 and sets the label to match. For gifts 701 and 702
     * it also forces the receiver back to the anchor and redraws the header.
     */
    @Override
    public void onGiftIdChanged(int i)
    {
        if (bagMode)
            bagGiftCount = 1;
        else
            giftCount = 1;
        if (i == 701 || i == 702)
        {
            numberView.setText("1");
            selectedUser = selfUser;
            updateHeader();
            return;
        } else
        {
            numberView.setText(numberOptions[0]);
            return;
        }
    }

    /**
     * Posts to GiftHandler instead of touching views, which moves the work onto the handler's
     * thread: true queues code 2 to redraw the balance, and false queues code 3 with s attached.
     */
    @Override
    public void onLoginChanged(boolean flag, String s)
    {
        // After release the handler is null, so later calls are dropped.
        if (handler != null)
            if (flag)
            {
                handler.sendEmptyMessage(2);
            } else
            {
                Message message = handler.obtainMessage();
                message.what = 3;
                message.obj = s;
                handler.sendMessage(message);
            }
    }

    /**
     * Showing reloads the categories at once; hiding schedules RefreshTask to call loadGifts after
     * one second, unless release has already cleared the handler.
     */
    @Override
    public void onVisibilityChanged(boolean flag)
    {
        if (flag)
            loadGifts();
        else
        if (handler != null)
            handler.postDelayed(new RefreshTask(this), 1000L);
    }

    /**
     * Acts only when the grid's backpack container is the tab of type 10001: it refreshes that
     * container, shows the tips view when the user has at least one backpack gift, and hides it
     * for a null or empty list.
     */
    public void refreshBackpackTips()
    {
        GiftTypeContainerView gifttypecontainerview;
// The labeled block returns early when any piece is missing; breaking out of it is the only path
// to the refresh.
findBackpackTab:
        {
            if (giftView != null)
            {
                gifttypecontainerview = giftView.getBkgGiftTypeContainerView();
                if (gifttypecontainerview != null && gifttypecontainerview.getGiftType() == 10001)
                    break findBackpackTab;
            }
            return;
        }
        gifttypecontainerview.refreshBackpack();
        if (giftView.getLiveGiftCategoryScrollView() != null && giftView.getLiveGiftCategoryScrollView().getTipsView() != null)
            if (UserManager.getInstance().getUser().getBagGifts() == null || UserManager.getInstance().getUser().getBagGifts().size() < 1)
                giftView.getLiveGiftCategoryScrollView().getTipsView().setVisibility(View.GONE);
            else
                giftView.getLiveGiftCategoryScrollView().getTipsView().setVisibility(View.VISIBLE);
    }

    /**
     * Drops queued messages and any pending RefreshTask, dismisses every popup, and nulls handler
     * so later onLoginChanged and onVisibilityChanged calls do nothing.
     */
    public void release()
    {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (numberPopup != null)
            numberPopup.dismiss();
        if (receiverPopup != null)
            receiverPopup.dismiss();
        if (extraPopup != null)
            extraPopup.dismiss();
        extraPopup = null;
        receiverPopup = null;
        numberPopup = null;
        handler = null;
    }

    public void setCountListener(OnCountChangedListener oncountchangedlistener)
    {
        countListener = oncountchangedlistener;
    }

    public void setSelectListener(OnGiftSelectedListener ongiftselectedlistener)
    {
        selectListener = ongiftselectedlistener;
    }

    /**
     * A repeat of the current state does nothing. AE_IN_VISIABLE runs slideOutToBottom with
     * HideAnimationListener, resets the receiver to selfUser and notifies selectListener.
     * AE_VISIABLE shows the panel, runs slideInFromBottom and refreshes the header.
     */
    public void setViewState(AnimState animstate)
    {
        if (viewState != animstate)
        {
            viewState = animstate;
            switch (viewState)
            {
            default:
                return;

            case AE_IN_VISIABLE: 
                // The listener gets the normal-mode gift id and count, even in backpack mode.
                if (countListener != null)
                    countListener.onCountChanged(giftId, giftCount);
                LiveActions.slideOutToBottom(giftTabsLayout, new HideAnimationListener(this, giftTabsLayout));
                // The receiver is reset as the slide starts, not when HideAnimationListener
                // finishes it.
                selectedUser = selfUser;
                if (selectListener != null)
                    selectListener.onReceiverSelected(selectedUser);
                return;

            case AE_VISIABLE: 
                if (countListener != null)
                    countListener.onCountChanged(giftId, giftCount);
                // A hidden panel is GONE and a GONE view draws no animation, so it is shown first.
                giftTabsLayout.setVisibility(View.VISIBLE);
                LiveActions.slideInFromBottom(giftTabsLayout, new ShowAnimationListener(this, giftTabsLayout));
                updateHeader();
                return;
            }
        }
    }

    /**
     * Clears any running rotation first so the new one starts cleanly. True turns the arrow 180
     * degrees and false turns it back, both with no listener.
     */
    void setViewAnimated(boolean flag, View view)
    {
        android.view.animation.Animation.AnimationListener animationlistener = null;
        view.clearAnimation();
        if (flag)
            LiveActions.rotate180(view, true, animationlistener);
        else
            LiveActions.rotateBack(view, true, animationlistener);
    }

}
