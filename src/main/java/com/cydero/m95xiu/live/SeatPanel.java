/*
 * Drives the live room's top bar and four-seat panel inside a LiveRoomActivity, whose views it
 * looks up once on construction. Top bar taps go back, open the anchor's profile, or clear the
 * chat and then hide the clear button 100 ms later through ClearHideTask. applyAnimState slides
 * the anchor head and seat layouts in or out, with SlideOutEndListener hiding both once the seat
 * layout's slide-out ends. setSeatUsers feeds seat data into SeatHolder objects, which show each
 * occupant, warn when the user's own seat is taken, and send grab requests over the activity's web
 * socket client.
 */
package com.cydero.m95xiu.live;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.live.bean.SeatUser;
import com.cydero.m95xiu.live.util.BadgeResolver;
import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.List;

public class SeatPanel implements View.OnClickListener {

    private LiveRoomActivity activity;//上下文

    private View seatLayout;
    /**
     * Package-visible so SlideOutEndListener can hide it after the slide-out.
     */
    RelativeLayout anchorHeadLayout;
    LinearLayout anchorSeatLayout;
    private TextView backButton;
    private TextView titleView;
    private TextView personInfoButton;
    /**
     * Package-visible so ClearHideTask can hide it.
     */
    TextView clearButton;

    /**
     * Four holders for seats 1 to 4, in seat order.
     */
    private SeatHolder[] seatHolders;

    /**
     * Last applied state; it starts at AE_INIT, so the first change to any other state is applied.
     */
    private AnimState animState;

    /**
     * The activity's layout must already be set and its anchor info must be non-null, because
     * initViews looks up views and reads the title from it.
     */
    public SeatPanel(LiveRoomActivity activity){
        this.activity = activity;
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back_tv:
                activity.backToWelcome();
                break;
            case R.id.tv_person_info:
                // Anchor info is read again at tap time, so the current anchor id is used.
                LiveActions.openUserProfile(activity, activity.getAnchorInfo().anchorId);
                break;
            case R.id.tv_clear:
                // The button is hidden only after the chat is cleared, and only when the activity
                // has a handler to post the delayed task to.
                if (activity != null && activity.getChatList() != null){
                    activity.getChatList().clearMessages();
                    if (activity.getHandler() != null){
                        activity.getHandler().postDelayed(new ClearHideTask(this), 100);
                    }
                }
                break;
        }
    }

    private void initViews() {
        seatLayout = activity.findViewById(R.id.rl_chair);
        anchorHeadLayout = (RelativeLayout) activity.findViewById(R.id.rl_anchor_head);
        anchorSeatLayout = (LinearLayout) activity.findViewById(R.id.ll_anchor_seat);
        backButton = (TextView) activity.findViewById(R.id.tv_back_tv);
        titleView = (TextView) activity.findViewById(R.id.tv_topbar_title);
        personInfoButton = (TextView) activity.findViewById(R.id.tv_person_info);
        clearButton = (TextView) activity.findViewById(R.id.tv_clear);

        // The index passed to each holder is 1-based and is the value sent when grabbing that
        // seat.
        seatHolders = new SeatHolder[4];
        seatHolders[0] = new SeatHolder(1, seatLayout.findViewById(R.id.seat1));
        seatHolders[1] = new SeatHolder(2, seatLayout.findViewById(R.id.seat2));
        seatHolders[2] = new SeatHolder(3, seatLayout.findViewById(R.id.seat3));
        seatHolders[3] = new SeatHolder(4, seatLayout.findViewById(R.id.seat4));

        backButton.setOnClickListener(this);
        personInfoButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        titleView.setText(activity.getAnchorInfo().title);
        animState = AnimState.AE_INIT;
    }

    /**
     * A call with the current state does nothing, so slides do not restart. AE_VISIABLE makes both
     * layouts visible before sliding them in; AE_IN_VISIABLE slides them out, and only the seat
     * layout's listener hides both at the end; AE_INIT records the state without touching views.
     */
    public void applyAnimState(AnimState state){
        if (animState != state){
            animState = state;
            switch (animState){
                case AE_INIT:
                    break;
                case AE_VISIABLE:
                    anchorHeadLayout.setVisibility(View.VISIBLE);
                    anchorSeatLayout.setVisibility(View.VISIBLE);
                    LiveActions.slideInFromTop(anchorHeadLayout, new BadgeResolver.LevelAnimListener(anchorHeadLayout));
                    LiveActions.slideInFromBottom(anchorSeatLayout, new BadgeResolver.LevelAnimListener(anchorSeatLayout));
                    break;
                case AE_IN_VISIABLE:
                    LiveActions.slideOutToTop(anchorHeadLayout, new BadgeResolver.LevelAnimListener(anchorHeadLayout));
                    LiveActions.slideOutToBottom(anchorSeatLayout, new SlideOutEndListener(this, anchorSeatLayout));
                    break;
            }
        }
    }

    public AnimState getAnimState() {
        return animState;
    }

    public TextView getClearButton() {
        return clearButton;
    }

    /**
     * Entries map by position to the holders, index 0 to seat 1, and seats past the list's end
     * keep their previous binding. A null list empties all four seats.
     */
    public void setSeatUsers(List seatUsers) {
        if (seatUsers != null){
            for (int i = 0; i < seatUsers.size(); i++){
                seatHolders[i].bindUser((SeatUser) seatUsers.get(i));
            }
        }else {
            for (int i = 0; i < 4; i++){
                seatHolders[i].bindUser(null);
            }
        }


    }

    /**
     * Holds one seat's views and current occupant, and turns a tap on its button into a grab
     * request for its 1-based index.
     */
    private class SeatHolder implements View.OnClickListener{

        private int seatIndex;

        /**
         * Previous occupant, kept so bindUser can tell when the user's own seat was taken by
         * someone else.
         */
        private SeatUser seatUser;

        private View seatView;
        private Button lootButton;
        private TextView userNameView;
        private ImageView wealthIcon;
        private ImageView seatBgView;
        private ImageView userImageView;
        private TextView coinView;

        @SuppressLint("ResourceAsColor")
        public SeatHolder(int seatIndex, View seatView) {
            this.seatIndex = seatIndex;
            this.seatView = seatView;

            lootButton = (Button) this.seatView.findViewById(R.id.tv_loot_seat);
            userNameView = (TextView) this.seatView.findViewById(R.id.tv_user_name);
            wealthIcon = (ImageView) this.seatView.findViewById(R.id.iv_wealth_icon);
            seatBgView = (ImageView) this.seatView.findViewById(R.id.iv_seat_bg);
            userImageView = (ImageView) this.seatView.findViewById(R.id.iv_user_img);
            coinView = (TextView) this.seatView.findViewById(R.id.tv_live_user_coin);

            userNameView.setText("");
            userImageView.setImageResource(R.drawable.ic_app);
            coinView.setText("0");

            userNameView.setVisibility(View.INVISIBLE);
            wealthIcon.setVisibility(View.INVISIBLE);
            userImageView.setVisibility(View.INVISIBLE);

            lootButton.setOnClickListener(this);
        }

        /**
         * Every call first resets the button to 抢座 (grab seat) with the default background; only a
         * seat the user occupies turns gray with 已坐下 (seated). The seat-taken toast shows only
         * when the old occupant was the user and the new one is another known user. An occupant
         * with no user info is still stored, so a tap passes the occupant check, but the seat
         * shows as empty.
         */
        public void bindUser(SeatUser user){
            lootButton.setText("抢座");
            lootButton.setBackgroundResource(R.drawable.live_attend_selector);
            if (user != null){//当前位置有人
                if (seatUser != null && seatUser.getUser() != null && UserManager.isSelf(seatUser.getUser().getId())){//如果之前的用户正好是我
                    if (user.getUser() != null && !UserManager.isSelf(user.getUser().getId()))
                        ToastUtil.showToast(activity, "您的座位被 " + user.getUser().getNickname() + " 抢下");
                } else {//之前没人在这个位置，或者之前的人不是我
                    lootButton.setBackgroundResource(R.drawable.live_attend_selector);
                }
                seatUser = user;
                if (seatUser.getUser() != null){
                    userNameView.setText(seatUser.getUser().getNickname());
                    // The badge icon comes from the occupant's wealth level, and the coin view
                    // shows the seat price.
                    wealthIcon.setImageResource(BadgeResolver.getWealthBadge(seatUser.getUser().getWealthLevel()).iconRes);
                    wealthIcon.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(activity, seatUser.getUser().getAvatarUrl(), userImageView, R.drawable.img_user_icon);
                    coinView.setText(seatUser.getPrice() + "");

                    if (UserManager.isSelf(seatUser.getUser().getId())){
                        lootButton.setBackgroundResource(R.drawable.live_gray_selector);
                        lootButton.setText("已坐下");
                    }

                    userNameView.setVisibility(View.VISIBLE);
                    userImageView.setVisibility(View.VISIBLE);
                }else{//但是用户信息为空
                    userNameView.setText("");
                    userImageView.setImageResource(R.drawable.ic_app);
                    coinView.setText("0");

                    userNameView.setVisibility(View.INVISIBLE);
                    wealthIcon.setVisibility(View.INVISIBLE);
                    userImageView.setVisibility(View.INVISIBLE);
                }
            }else{//当前位置没人
                // With no occupant stored, taps on this seat's button send nothing.
                seatUser = null;

                userNameView.setText("");
                userImageView.setImageResource(R.drawable.ic_app);
                coinView.setText("0");

                userNameView.setVisibility(View.INVISIBLE);
                wealthIcon.setVisibility(View.INVISIBLE);
                userImageView.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_loot_seat:
                    // Looting needs a known occupant on this seat and a passing checkSeatCost.
                    // Request type 2 carries the 1-based seat index; with a socket client, a loading
                    // dialog is shown before it is sent.
                    if (seatUser != null && activity.checkSeatCost(seatUser)){
                        if (activity != null && activity.getWebSocketClient() != null){
                            LoadingDialog.show(activity, "", "", true, null);
                            activity.getWebSocketClient().grabSeat(2, seatIndex);
                        }
                    }
                    break;

            }
        }
    }

}
