/*
 * Renders a live room's chat list by turning each ChatMessage in the caller's list into one row of
 * rich, clickable text. getView reuses or inflates a row that holds a single TextView, then calls
 * appendMessage, which builds a fresh SpannableStringBuilder and picks a helper by the message's
 * type code: room entry, gift, free gift, sunlight, directed speech, kick, mute, unmute, seat
 * grab, guard change, song request, broadcast or login hint. Most helpers call appendUserMessage
 * for each user they mention; it prefixes badges from buildBadges and appends a colour-coded
 * clickable nickname from resolveDisplayName. The anchorId decides who gets anchor styling. Some
 * badge and whisper paths cast the activity to LiveGGActivity to read greeting types and anchor
 * info.
 */
package com.cydero.m95xiu.live.chat;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveGGActivity;
import com.cydero.m95xiu.application.LokApp;
import com.cydero.m95xiu.db.bean.CarInfo;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.model.BroadcastMessage;
import com.cydero.m95xiu.live.model.ChatMessage;
import com.cydero.m95xiu.live.model.ChatMessageTypes;
import com.cydero.m95xiu.live.model.ChatSender;
import com.cydero.m95xiu.live.model.GiftMessage;
import com.cydero.m95xiu.live.model.GuardInfo;
import com.cydero.m95xiu.live.model.GuessResponse;
import com.cydero.m95xiu.live.model.KickOrMuteInfo;
import com.cydero.m95xiu.live.model.PrivateMessage;
import com.cydero.m95xiu.live.model.SeatMessage;
import com.cydero.m95xiu.live.model.SunlightInfo;
import com.cydero.m95xiu.live.manager.CarManager;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.util.BadgeResolver;
import com.cydero.m95xiu.live.util.SpanUtils;
import com.cydero.m95xiu.util.AppConstants;
import com.cydero.m95xiu.util.ChatBadgeUtil;
import com.cydero.m95xiu.util.ExpressionUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.List;

/**
 * [聊天消息列表,支持富文本]<br>
 */
public class ChatListAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so changes to it show up on the next getCount and
     * getView; getView casts each entry to ChatMessage.
     */
    private List items;// ChatMessage
    /**
     * Serves as the context for most spans and string resources. The rank-badge path and the
     * logged-in private hint cast it to LiveGGActivity.
     */
    Activity activity;
    /**
     * User id that gets the anchor badge and anchor colour instead of role, rank and wealth
     * badges. It is also the id given to the anchor user built for private-chat hints.
     */
    private int anchorId;

    public ChatListAdapter(Activity activity, int anchorId, List items) {
        this.activity = activity;
        this.items = items;
        this.anchorId = anchorId;
    }

    @Override
    public int getCount() {
        // Reads the list size on every call, so the count always matches the list's current
        // contents.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular message.
        return position;
    }

    /**
     * One holder field is shared by all getView calls. Each call overwrites it before use and
     * reads it only within that call.
     */
    private ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates item_chat_msg with the application context and no parent, and stores
        // its TextView in a ViewHolder set as the view tag. A recycled row gets that holder back
        // from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(LokApp.getInstance()).inflate(R.layout.item_chat_msg, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_chat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is rebuilt on every bind because a recycled row still shows its previous
        // message. A new GgUserClickListener is created for each bind and handed to every
        // clickable span built for this row.
        appendMessage(activity, (ChatMessage) items.get(position), holder.text, new GgUserClickListener(this));
        return convertView;
    }

    /**
     * Caches the row's only TextView so rebinding skips the view lookup.
     */
    public class ViewHolder {
        public TextView text;
    }

    /**
     * [构建用户前面的徽章:主播,管理,排名,总代,财富等级,守护,座位的小图标]<br>
     *
     * @return 用户为空时返回null
     */
    private SpannableStringBuilder buildBadges(TextView theTextView, AudienceUser user) {
        // The result stays null only for a null user; appendUserMessage calls this only with a
        // non-null user, so it always gets a builder back.
        SpannableStringBuilder result = null;
        if (user != null) {
            result = new SpannableStringBuilder();
            // The anchor check comes first, so the anchor shows only the anchor badge whatever
            // their role, rank or wealth.
            if (user.getId() == anchorId) {
                result.append(SpanUtils.imageSpan(activity, R.drawable.level_chat_anchor, AppConstants.BADGE_WIDTH,
                        AppConstants.BADGE_HEIGHT));
            } else {
                // Role 2 gets only the manager badge and skips the rank, wealth, guard and seat
                // badges. Example: a role-2 user who is also a guard shows just the manager icon.
                if (user.getRole() == 2) {
                    result.append(SpanUtils.imageSpan(activity, R.drawable.level_manager, AppConstants.BADGE_WIDTH,
                            AppConstants.BADGE_HEIGHT));
                } else {

                    // 排行前三标识
                    ChatMessageTypes.GreetingType greetingType = ((LiveGGActivity) activity).getMessageTypes()
                            .getGreetingType(user.getId() + "");
                    // The greeting type is looked up with the user id as a string. GRE_ONE to
                    // GRE_THREE add the matching rank image at the rank badge size, and any other
                    // type adds no rank badge.
                    switch (greetingType) {
                        case GRE_ONE:
                            result.append(SpanUtils.imageSpan(activity, R.drawable.chat_list_number_one,
                                    AppConstants.RANK_BADGE_WIDTH, AppConstants.RANK_BADGE_HEIGHT));
                            break;
                        case GRE_TWO:
                            result.append(SpanUtils.imageSpan(activity, R.drawable.chat_list_number_two,
                                    AppConstants.RANK_BADGE_WIDTH, AppConstants.RANK_BADGE_HEIGHT));
                            break;
                        case GRE_THREE:
                            result.append(SpanUtils.imageSpan(activity, R.drawable.chat_list_number_three,
                                    AppConstants.RANK_BADGE_WIDTH, AppConstants.RANK_BADGE_HEIGHT));
                            break;
                        default:
                            break;
                    }

                    // 总代标识
                    if (user.getRole() == 3) {
                        // Role 3 shows the sale badge after any rank badge. It replaces the
                        // wealth, guard and seat badges, which are reached only when the role is
                        // not 3.
                        result.append(SpanUtils.imageSpan(activity, R.drawable.level_sale, AppConstants.BADGE_WIDTH,
                                AppConstants.BADGE_HEIGHT));
                    } else {
                        // 显示财富等级
                        SpannableString wealthBadge = null;
                        // No wealth badge below level 9. From level 9 up, both branches take the
                        // icon from BadgeResolver.getWealthBadge at badge size, and levels 9 and
                        // 10 also log the level. Example: level 8 adds nothing, 9 adds a badge
                        // plus a log line, 15 adds a badge.
                        if (user.getWealthLevel() >= 9) {
                            if (user.getWealthLevel() > 10) {
                                wealthBadge = SpanUtils.imageSpan(
                                        activity,
                                        BadgeResolver.getWealthBadge(user.getWealthLevel()).iconRes,
                                        AppConstants.BADGE_WIDTH, AppConstants.BADGE_HEIGHT);
                            } else {
                                wealthBadge = SpanUtils.imageSpan(activity,
                                        BadgeResolver.getWealthBadge(user.getWealthLevel()).iconRes,
                                        AppConstants.BADGE_WIDTH, AppConstants.BADGE_HEIGHT);
                                Log.i("wealth", user.getWealthLevel() + "");
                            }
                        }
                        // wealthBadge is still null below level 9. Badges that follow, if their
                        // flags are set, are guard and then seat. Example: a user with rank two,
                        // wealth 12, guard and seat gets rank, wealth, guard and seat icons in
                        // that order.
                        if (wealthBadge != null)
                            result.append(wealthBadge);
                        // 增加守护标识
                        if (user.isGuard()) {
                            result.append(SpanUtils.imageSpan(activity, R.drawable.level_guard,
                                    AppConstants.BADGE_WIDTH, AppConstants.BADGE_HEIGHT));
                        }
                        // The seat badge comes last and can appear together with the guard badge.
                        if (user.isInSeat()) {
                            result.append(SpanUtils.imageSpan(activity, R.drawable.level_chat_seat,
                                    AppConstants.BADGE_WIDTH, AppConstants.BADGE_HEIGHT));
                        }
                    }
                }
            }
        }
        // The builder holds zero or more image spans in the order they were appended.
        return result;
    }

    /**
     * [添加单条聊天消息到富文本]<br>
     *
     * @param theActivity
     * @param chatMsg
     * @param theTextView
     * @param clickListener
     */
    private void appendMessage(Activity theActivity, ChatMessage chatMsg, TextView theTextView,
                               View.OnClickListener clickListener) {
        if (chatMsg != null) {
            // A fresh builder is used for each message, so nothing carries over from the text the
            // recycled row showed before.
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // Dispatch by type code. Each helper receives a type it passes on to
            // resolveDisplayName, and only type 2 (room entry) keeps the viewer's own nickname;
            // every other type shows the viewer as "我". Any code not listed falls to default and
            // leaves the builder empty.
            switch (chatMsg.getType()) {
                // Type -10 casts the data to a String and appends it with no styling.
                case -10:
                    // 系统消息
                    appendText(theTextView, ssb, (String) chatMsg.getData());
                    break;
                case -4:
                    // Type -4 expects a ChatSender and renders either the public or the private
                    // login/share hint.
                    appendWhisperHint(-4, theTextView, ssb, (ChatSender) chatMsg.getData(), clickListener);
                    break;
                case 1:
                    // Type 1 appends nothing, so the row ends up empty.
                    appendEmpty(ssb);
                    break;
                case 2:
                    appendEnterRoom(2, theTextView, ssb,
                            (AudienceUser) chatMsg.getData(), clickListener);
                    break;
                case 3:
                // Type 28 goes through the same gift rendering as 3, and 3 is passed down, so
                // nicknames follow the non-entry rule.
                case 28:
                    appendGiftSend(3, theTextView, ssb,
                            (GiftMessage) chatMsg.getData(), clickListener);
                    break;
                case 4:
                    appendDirectedSpeech(4, theTextView, ssb,
                            (PrivateMessage) chatMsg.getData(), clickListener);
                    break;
                case 5:
                    appendKickOut(5, theTextView, ssb,
                            (KickOrMuteInfo) chatMsg.getData(), clickListener);
                    break;
                case 6:
                    appendMute(6, theTextView, ssb,
                            (KickOrMuteInfo) chatMsg.getData(), clickListener);
                    break;
                case 7:
                    appendUnmute(7, theTextView, ssb,
                            (KickOrMuteInfo) chatMsg.getData(), clickListener);
                    break;
                case 8:
                    appendSeatGrab(8, theTextView, ssb,
                            (SeatMessage) chatMsg.getData(), clickListener);
                    break;
                case 9:
                    appendGuardAssign(9, theTextView, ssb,
                            (GuardInfo) chatMsg.getData(), clickListener);
                    break;
                case 10:
                    appendGuardRemove(10, theTextView, ssb,
                            (GuardInfo) chatMsg.getData(), clickListener);
                    break;
                case 11:
                    // Type 11 expects BroadcastMessage data and shows its content in the app-auto
                    // colour.
                    appendTextContent(ssb, chatMsg);
                    break;
                case 14:
                    appendSunlightGift(14, theTextView, ssb,
                            (SunlightInfo) chatMsg.getData(), clickListener);
                    break;
                case 16:
                    appendSongRequest(16, theTextView, ssb,
                            (GuessResponse) chatMsg.getData(), clickListener);
                    break;
                case 26:
                    appendFreeGift(26, theTextView, ssb,
                            (GiftMessage) chatMsg.getData(), clickListener);
                    break;
                default:
                    break;
            }

            // Set even when the builder is empty, so an empty or unknown message type clears the
            // row's previous text.
            theTextView.setText(ssb, TextView.BufferType.SPANNABLE);
            theTextView.setMovementMethod(LinkMovementMethod.getInstance());// 使文本中的可点击span可以响应点击事件
        }
    }

    /**
     * [追加系统提示文字]<br>
     *
     * @param ssb
     * @param chatMsg
     */
    private void appendTextContent(SpannableStringBuilder ssb, ChatMessage chatMsg) {
        // Casts the message data to BroadcastMessage and appends its content as one coloured span.
        ssb.append(SpanUtils.coloredText(activity, ((BroadcastMessage) chatMsg.getData()).getContent(),
                R.color.live_chat_app_auto));
    }

    /**
     * [空消息,什么都不显示]<br>
     *
     * @param ssb
     */
    private void appendEmpty(SpannableStringBuilder ssb) {

    }

    /**
     * [追加进入房间消息,有座驾时显示座驾]<br>
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param user
     * @param clickListener
     */
    private void appendEnterRoom(int msgType, TextView theTextView, SpannableStringBuilder ssb,
                                 AudienceUser user, View.OnClickListener clickListener) {
        // A null user falls to appendEmpty and nothing is appended.
        if (user != null) {
            // Users with a positive car id get a car greeting when the car is found in
            // CarManager's map. If the id is missing from the map, nothing at all is appended for
            // this entry, not even the plain welcome.
            if (user.getCarId() > 0) {
                CarInfo carInfo = CarManager.getInstance().getCarMap().get(user.getCarId());
                if (carInfo != null) {
                    // Car types 2 and 3 get the stronger opening and closing lines; every other
                    // type gets the plain welcome and closing line. In both layouts the car name
                    // and car image sit between the user and the closing text.
                    switch (Integer.valueOf(carInfo.getType())) {
                        case 2:
                        case 3:
                            ssb.append("平地一声雷，欢迎");
                            appendUserMessage(msgType, theTextView, ssb, user, clickListener);
                            ssb.append("开着 ");
                            ssb.append(SpanUtils.coloredText(activity, carInfo.getName(),
                                    R.color.live_chat_good_color));
                            // A separate AudienceUser carrying only the car id and a car link
                            // action is given to carSpan along with clickListener, instead of the
                            // entering user.
                            AudienceUser carUser = new AudienceUser();
                            carUser.setCarId(user.getCarId());
                            carUser.setLinkAction("95xiu_car");
                            ssb.append(SpanUtils.carSpan(activity, user.getCarId(), AppConstants.CAR_WIDTH,
                                    AppConstants.CAR_HEIGHT, clickListener, carUser));
                            ssb.append("霸气登场！");
                            break;
                        default:
                            ssb.append("欢迎");
                            appendUserMessage(msgType, theTextView, ssb, user, clickListener);
                            ssb.append("开着 ");
                            ssb.append(SpanUtils.coloredText(activity, carInfo.getName(),
                                    R.color.live_chat_good_color));
                            AudienceUser carUser2 = new AudienceUser();
                            carUser2.setCarId(user.getCarId());
                            carUser2.setLinkAction("95xiu_car");
                            ssb.append(SpanUtils.carSpan(activity, user.getCarId(), AppConstants.CAR_WIDTH,
                                    AppConstants.CAR_HEIGHT, clickListener, carUser2));
                            ssb.append("闪亮登场");
                            break;
                    }
                }
            } else {
                // Without a car the line is simply welcome, badges and name, then entering the
                // room.
                ssb.append("欢迎");
                appendUserMessage(msgType, theTextView, ssb, user, clickListener);
                ssb.append("进入房间");
            }
        } else {
            appendEmpty(ssb);
        }

    }

    /**
     * [追加送礼消息]<br>
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param giftInfo
     * @param clickListener
     */
    private void appendGiftSend(int msgType, TextView theTextView, SpannableStringBuilder ssb,
                                GiftMessage giftInfo, View.OnClickListener clickListener) {
        // Only the sender is checked. A null receiver is skipped inside appendUserMessage, leaving
        // the verb followed directly by the gift name.
        if (giftInfo.getSender() != null) {
            appendUserMessage(msgType, theTextView, ssb, giftInfo.getSender(), clickListener);
            // 礼物701/702显示为派发
            if (giftInfo.getGiftId() == 701 || giftInfo.getGiftId() == 702) {
                // Gift ids 701 and 702 use the distribute verb; all other ids use the give-to
                // verb.
                ssb.append("派发 ");
            } else {
                ssb.append("送给 ");
            }
            appendUserMessage(msgType, theTextView, ssb, giftInfo.getReceiver(), clickListener);
            ssb.append(SpanUtils.coloredText(activity, giftInfo.getGiftName(), R.color.live_chat_good_color));
            // A gift id not known to GiftManager adds neither icon nor placeholder, only the name
            // and count.
            GiftBean giftBean = GiftManager.getInstance().getGift(giftInfo.getGiftId());
            if (giftBean != null) {
                SpannableString emojiString = SpanUtils.giftSpan(activity, giftBean.getImageUrl(),
                        giftBean.getImageName(), AppConstants.GIFT_ICON_SIZE);
                // When giftSpan returns null, a coloured placeholder with the id is appended, for
                // example [gift:305]. ChatBadgeUtil.loadPendingImages is then called with the
                // TextView, the builder and the icon size.
                if (emojiString == null) {
                    ssb.append(SpanUtils.coloredText(activity, "[gift:" + giftInfo.getGiftId() + "]",
                            R.color.live_chat_good_color));
                } else {
                    ssb.append(emojiString);
                }
                if (emojiString == null)
                    ChatBadgeUtil.loadPendingImages(activity, theTextView, ssb, AppConstants.GIFT_ICON_SIZE);
            }
            // The count suffix always follows, for example x5 for a count of 5, with a trailing
            // space.
            ssb.append(SpanUtils.coloredText(activity, "x" + giftInfo.getCount() + " ",
                    R.color.live_chat_good_color));
        } else {
            appendEmpty(ssb);
        }
    }

    /**
     * 追加免费礼物消息,显示免费礼物图标
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param giftInfo
     * @param clickListener
     */
    private void appendFreeGift(int msgType, TextView theTextView, SpannableStringBuilder ssb,
                                GiftMessage giftInfo, View.OnClickListener clickListener) {
        // Free gifts always show the same fixed name and free-gift drawable, whatever the gift id.
        // Only the sender and count come from the message.
        if (giftInfo.getSender() != null) {
            appendUserMessage(msgType, theTextView, ssb, giftInfo.getSender(), clickListener);
            ssb.append("送出 ");
            ssb.append(SpanUtils.coloredText(activity, "小苹果", R.color.live_chat_good_color));

            SpannableString emojiString = SpanUtils.imageSpan(activity, R.drawable.ic_live_free_gift,
                    AppConstants.GIFT_ICON_SIZE, AppConstants.GIFT_ICON_SIZE);
            ssb.append(emojiString);

            ssb.append(SpanUtils.coloredText(activity, "x" + giftInfo.getCount() + " ",
                    R.color.live_chat_good_color));
        } else {
            appendEmpty(ssb);
        }
    }

    /**
     * [追加阳光送出消息]<br>
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param sunlightInfo
     * @param clickListener
     */
    private void appendSunlightGift(int msgType, TextView theTextView, SpannableStringBuilder ssb,
                                    SunlightInfo sunlightInfo, View.OnClickListener clickListener) {
        // Only the sender is required, because the message names nobody else.
        if (sunlightInfo.getSender() != null) {
            appendUserMessage(msgType, theTextView, ssb, sunlightInfo.getSender(), clickListener);
            ssb.append("送出 ");
            ssb.append(SpanUtils.coloredText(activity, "阳光", R.color.live_chat_good_color));
            // The count is read from the sender's getSunlightCount, not from SunlightInfo itself.
            ssb.append(SpanUtils.coloredText(activity, "x" + sunlightInfo.getSender().getSunlightCount() + " ",
                    R.color.live_chat_good_color));
        } else {
            appendEmpty(ssb);
        }
    }

    /**
     * [追加对某人说话的消息]<br>
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param whisperBody
     * @param clickListener
     */
    private void appendDirectedSpeech(int msgType, TextView theTextView,
                                      SpannableStringBuilder ssb, PrivateMessage whisperBody,
                                      View.OnClickListener clickListener) {
        // A missing sender appends nothing. A missing target drops only the "to" part, so the line
        // reads sender, then said, then the content.
        if (whisperBody.getSender() != null) {
            appendUserMessage(msgType, theTextView, ssb, whisperBody.getSender(), clickListener);
            if (whisperBody.getTarget() != null) {
                ssb.append("对 ");
                appendUserMessage(msgType, theTextView, ssb, whisperBody.getTarget(), clickListener);
            }

            ssb.append("说：");

            // ExpressionUtil.buildExpressionText turns the content into spans and receives the
            // TextView as well as the text.
            ssb.append(ExpressionUtil.buildExpressionText(activity, theTextView,
                    whisperBody.getContent()));
        } else {
            appendEmpty(ssb);
        }
    }

    /**
     * [追加踢出房间显示]<br>
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param kickBody
     * @param clickListener
     */
    private void appendKickOut(int msgType, TextView theTextView, SpannableStringBuilder ssb,
                               KickOrMuteInfo kickBody, View.OnClickListener clickListener) {
        // The operator is required. If the target is missing, only the operator's badges and name
        // appear, with no action text.
        if (kickBody.getOperator() != null) {
            appendUserMessage(msgType, theTextView, ssb, kickBody.getOperator(), clickListener);
            if (kickBody.getTarget() != null) {
                ssb.append(SpanUtils.coloredText(activity, "将", R.color.live_chat_app_auto));
                appendUserMessage(msgType, theTextView, ssb, kickBody.getTarget(), clickListener);
                // The half-hour duration is fixed text and is not read from the message.
                ssb.append(SpanUtils.coloredText(activity, "踢出房间半小时", R.color.live_chat_app_auto));
            }
        } else {
            appendEmpty(ssb);
        }
    }

    /**
     * [追加禁言显示]<br>
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param kickBody
     * @param clickListener
     */
    private void appendMute(int msgType, TextView theTextView, SpannableStringBuilder ssb,
                            KickOrMuteInfo kickBody, View.OnClickListener clickListener) {
        // Same layout as the kick line: operator, then the target when present, then a fixed
        // half-hour mute text in the app-auto colour.
        if (kickBody.getOperator() != null) {
            appendUserMessage(msgType, theTextView, ssb, kickBody.getOperator(), clickListener);
            if (kickBody.getTarget() != null) {
                ssb.append(SpanUtils.coloredText(activity, "将", R.color.live_chat_app_auto));
                appendUserMessage(msgType, theTextView, ssb, kickBody.getTarget(), clickListener);
                ssb.append(SpanUtils.coloredText(activity, "禁言半小时", R.color.live_chat_app_auto));
            }
        } else {
            appendEmpty(ssb);
        }
    }

    /**
     * [追加取消禁言显示]<br>
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param kickBody
     * @param clickListener
     */
    private void appendUnmute(int msgType, TextView theTextView, SpannableStringBuilder ssb,
                              KickOrMuteInfo kickBody, View.OnClickListener clickListener) {

        // The operator is required; the lift-mute wording wraps the target's name and appears only
        // when a target exists.
        if (kickBody.getOperator() != null) {
            appendUserMessage(msgType, theTextView, ssb, kickBody.getOperator(), clickListener);
            if (kickBody.getTarget() != null) {
                ssb.append(SpanUtils.coloredText(activity, "解除对", R.color.live_chat_app_auto));
                appendUserMessage(msgType, theTextView, ssb, kickBody.getTarget(), clickListener);
                ssb.append(SpanUtils.coloredText(activity, "的禁言", R.color.live_chat_app_auto));
            }
        } else {
            appendEmpty(ssb);
        }
    }

    /**
     * [追加抢座显示]<br>
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param seatInfo
     * @param clickListener
     */
    private void appendSeatGrab(int msgType, TextView theTextView, SpannableStringBuilder ssb,
                                SeatMessage seatInfo, View.OnClickListener clickListener) {

        // Type 1 is a grab from a previous owner and shows the price in coins followed by that
        // owner's name. Under type 1 with no previous owner, only the grabbing user's badges and
        // name appear. Any other type says a seat was taken.
        if (seatInfo.getUser() != null) {
            appendUserMessage(msgType, theTextView, ssb, seatInfo.getUser(), clickListener);
            if (seatInfo.getType() == 1) {
                if (seatInfo.getPreviousOwner() != null) {
                    ssb.append("用");
                    // The price becomes text by concatenation with an empty string, so 500 shows
                    // as "500".
                    ssb.append(SpanUtils.coloredText(activity, seatInfo.getPrice() + "",
                            R.color.live_chat_good_color));
                    ssb.append(SpanUtils.coloredText(activity, "秀币", R.color.live_chat_good_color));
                    ssb.append("抢下了");
                    appendUserMessage(msgType, theTextView, ssb, seatInfo.getPreviousOwner(), clickListener);
                    ssb.append("的座位");
                }
            } else {
                ssb.append("抢到一个座位");
            }
        } else {
            appendEmpty(ssb);
        }
    }

    /**
     * [追加任命守护显示]<br>
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param guardInfo
     * @param clickListener
     */
    private void appendGuardAssign(int msgType, TextView theTextView, SpannableStringBuilder ssb,
                                   GuardInfo guardInfo, View.OnClickListener clickListener) {
        // The operator is required and the target is optional; without a target only the operator
        // is shown.
        if (guardInfo.getOperator() != null) {
            appendUserMessage(msgType, theTextView, ssb, guardInfo.getOperator(), clickListener);
            if (guardInfo.getTarget() != null) {
                ssb.append(SpanUtils.coloredText(activity, "将", R.color.live_chat_app_auto));

                appendUserMessage(msgType, theTextView, ssb, guardInfo.getTarget(), clickListener);

                // If the target is the current user, checked with UserManager.isSelf, a red hint
                // about the guard's kick and mute powers follows.
                ssb.append(SpanUtils.coloredText(activity, "指定为守护", R.color.live_chat_app_auto));

                // 被指定为守护的是自己时提示守护权限
                if (UserManager.isSelf(guardInfo.getTarget().getId())) {
                    ssb.append(SpanUtils.coloredText(activity, "(守护拥有踢人/禁言权限，让心爱的主播免受骚扰)",
                            R.color.red));

                }
            }
        } else {
            appendEmpty(ssb);
        }

    }

    /**
     * 追加取消守护显示
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param guardInfo
     * @param clickListener
     */
    private void appendGuardRemove(int msgType, TextView theTextView, SpannableStringBuilder ssb,
                                   GuardInfo guardInfo, View.OnClickListener clickListener) {
        // Mirrors guard assignment without the self hint: the operator, then the remove wording
        // around the target when present.
        if (guardInfo.getOperator() != null) {
            appendUserMessage(msgType, theTextView, ssb, guardInfo.getOperator(), clickListener);
            if (guardInfo.getTarget() != null) {
                ssb.append(SpanUtils.coloredText(activity, "解除", R.color.live_chat_app_auto));

                appendUserMessage(msgType, theTextView, ssb, guardInfo.getTarget(), clickListener);

                ssb.append(SpanUtils.coloredText(activity, "的守护身份", R.color.live_chat_app_auto));
            }
        } else {
            appendEmpty(ssb);
        }
    }

    /**
     * 追加点歌请求及接受/拒绝显示
     *
     * @param msgType
     * @param theTextView
     * @param ssb
     * @param guessReturn
     * @param clickListener
     */
    private void appendSongRequest(int msgType, TextView theTextView, SpannableStringBuilder ssb,
                                   GuessResponse guessReturn, View.OnClickListener clickListener) {
        // getResult 1 shows the song name in angle brackets, for example <Song>. Results 2 and 3
        // show accepted or rejected, and then toUser's request when toUser is not null. Any other
        // result leaves only the fromUser's badges and name.
        if (guessReturn.getFromUser() != null) {
            appendUserMessage(msgType, theTextView, ssb, guessReturn.getFromUser(), clickListener);

            switch (guessReturn.getResult()) {
                case 1:
                    ssb.append("点了一首");
                    ssb.append(SpanUtils.coloredText(activity, "<" + guessReturn.getSongName() + ">",
                            R.color.live_chat_click));
                    break;
                case 2:
                    ssb.append(SpanUtils.coloredText(activity, "接受了", R.color.live_chat_app_auto));
                    if (guessReturn.getToUser() != null) {
                        appendUserMessage(msgType, theTextView, ssb, guessReturn.getToUser(), clickListener);
                        ssb.append(SpanUtils.coloredText(activity, "的点歌请求", R.color.live_chat_app_auto));
                    }
                    break;
                case 3:
                    ssb.append(SpanUtils.coloredText(activity, "拒绝了", R.color.live_chat_app_auto));
                    if (guessReturn.getToUser() != null) {
                        appendUserMessage(msgType, theTextView, ssb, guessReturn.getToUser(), clickListener);
                        ssb.append(SpanUtils.coloredText(activity, "的点歌请求", R.color.live_chat_app_auto));
                    }
                    break;
                default:
                    break;
            }
        } else {
            appendEmpty(ssb);
        }
    }

    /**
     * [追加文本内容]<br>
     *
     * @param theTextView
     * @param ssb
     * @param strMsg
     */
    private void appendText(TextView theTextView, SpannableStringBuilder ssb, String strMsg) {
        // A null string appends nothing, so a type -10 message with null data produces an empty
        // row.
        if (strMsg != null) {
            ssb.append(strMsg);
        }
    }

    /**
     * [富文本追加公聊/私聊的登录提示内容]<br>
     *
     * @param chatMsgType
     * @param theTextView
     * @param ssb
     * @param body
     * @param clickListener
     */
    public void appendWhisperHint(int chatMsgType, TextView theTextView, SpannableStringBuilder ssb,
                                  ChatSender body, View.OnClickListener clickListener) {
        // A null body appends nothing. Category 0 is the public-chat hint and 1 the private-chat
        // hint; any other category appends nothing.
        if (body != null) {
            switch (body.category) {

                case 0:
                    // Logged-in users get recharge and share links; others get login-or-register
                    // and share links. Each link is a clickable span whose tag is a new
                    // AudienceUser carrying only the link action that names it.
                    if (body.loggedIn) {
                        ssb.append(SpanUtils.coloredText(activity,
                                activity.getString(R.string.public_chat__unlogin_one),
                                R.color.live_chat_app_auto));
                        AudienceUser chargeUser = new AudienceUser();// 充值
                        chargeUser.setLinkAction("95xiu_charge");
                        ssb.append(SpanUtils.clickableText(activity, " 充值", R.color.live_chat_click,
                                clickListener, chargeUser, true));
                        ssb.append(SpanUtils.coloredText(activity,
                                activity.getString(R.string.public_chat__unlogin_two),
                                R.color.live_chat_app_auto));
                        AudienceUser shareUser = new AudienceUser();// 分享
                        shareUser.setLinkAction("95xiu_share");
                        ssb.append(SpanUtils.clickableText(activity, " 分享", R.color.live_chat_click,
                                clickListener, shareUser, true));
                        ssb.append(SpanUtils.coloredText(activity, activity.getString(R.string.chat_share_four),
                                R.color.live_chat_app_auto));

                    } else {
                        ssb.append(SpanUtils.coloredText(activity, activity.getString(R.string.public_chat_one),
                                R.color.live_chat_app_auto));
                        AudienceUser loginUser = new AudienceUser();
                        loginUser.setLinkAction("95xiu_login");
                        ssb.append(SpanUtils.clickableText(activity, " 登录或注册", R.color.live_chat_click,
                                clickListener, loginUser, true));
                        ssb.append(SpanUtils.coloredText(activity, activity.getString(R.string.public_chat_two),
                                R.color.live_chat_app_auto));

                        AudienceUser shareUser = new AudienceUser();// 分享
                        shareUser.setLinkAction("95xiu_share");
                        ssb.append(SpanUtils.clickableText(activity, " 分享", R.color.live_chat_click,
                                clickListener, shareUser, true));
                        ssb.append(SpanUtils.coloredText(activity, activity.getString(R.string.chat_share_four),
                                R.color.live_chat_app_auto));
                    }
                    // Both public branches end with a line break and the same three lines of
                    // PC-related text.
                    ssb.append("\n");
                    ssb.append(SpanUtils.coloredText(activity, activity.getString(R.string.chat_pc),
                            R.color.live_chat_app_auto));
                    ssb.append(SpanUtils.coloredText(activity, activity.getString(R.string.chat_pc_http),
                            R.color.live_chat_click));
                    ssb.append(SpanUtils.coloredText(activity, activity.getString(R.string.chat_error),
                            R.color.live_chat_app_auto));
                    break;
                case 1:
                    // 私聊:已登录时显示 主播 对 我 说,未登录时提示登录
                    body.user = new AudienceUser();

                    if (body.loggedIn) {
                        // When logged in, an anchor identity is built from anchorId and the
                        // activity's anchor nickname. The anchor badge is drawn directly rather
                        // than through buildBadges, and the nickname is plain coloured text, not a
                        // clickable span.
                        body.user.setId(anchorId);
                        body.user.setNickname(((LiveGGActivity) activity).getAnchorInfo().nickName);
                        ssb.append(SpanUtils.imageSpan(activity, R.drawable.level_chat_anchor,
                                AppConstants.BADGE_WIDTH, AppConstants.BADGE_HEIGHT));
                        ssb.append(SpanUtils.coloredText(activity, body.user.getNickname(),
                                R.color.live_chat_anchor_color));
                        ssb.append(" ");
                        ssb.append(SpanUtils.coloredText(activity, "对", R.color.live_chat_app_auto));
                        if (UserManager.getInstance().getUser().getType() == 1) {
                            ssb.append(SpanUtils.coloredText(activity, " 我 ", R.color.live_chat_me));
                        } else if (UserManager.getInstance().getUser().getType() == 2) {
                            ssb.append(SpanUtils.coloredText(activity, " 我 ", R.color.live_chat_me));
                        } else {
                            ssb.append(SpanUtils.coloredText(activity, " 我 ", R.color.live_chat_me));
                        }
                        ssb.append(SpanUtils.coloredText(activity,
                                activity.getString(R.string.whisper_chat_login_one),
                                R.color.live_chat_app_auto));
                    } else {
                        ssb.append(SpanUtils.coloredText(activity,
                                activity.getString(R.string.whisper_chat_unlogin_one),
                                R.color.live_chat_app_auto));

                        // When not logged in, the same new user gets the login link action and
                        // becomes the tag of the login span.
                        body.user.setLinkAction("95xiu_login");
                        ssb.append(SpanUtils.clickableText(activity, " 登录或注册", R.color.live_chat_click,
                                clickListener, body.user, true));

                        ssb.append(SpanUtils.coloredText(activity,
                                activity.getString(R.string.whisper_chat_unlogin_two),
                                R.color.live_chat_app_auto));
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * [富文本追加用户徽章和可点击的昵称]<br>
     *
     * @param chatMsgType
     * @param theTextView
     * @param ssb
     * @param user
     * @param clickListener
     */
    public void appendUserMessage(int chatMsgType, TextView theTextView,
                                  SpannableStringBuilder ssb, AudienceUser user,
                                  View.OnClickListener clickListener) {
        // A null user appends nothing, so callers can pass optional targets without checking them.
        if (user != null) {
            // buildBadges returns a builder here because user is not null; a space always
            // separates the badges from the name.
            SpannableStringBuilder badges = buildBadges(theTextView, user);
            ssb.append(badges);
            ssb.append(" ");
            // Non-anchor names are coloured by vip type: 1 vip, 2 svip, anything else normal. The
            // anchor's name is always the raw nickname in the anchor colour, so the anchor is
            // never shown as "我".
            if (user.getId() != anchorId) {// 非主播
                resolveDisplayName(chatMsgType, user);
                switch (user.getVipType()) {
                    case 1:// vip
                        // Name spans use the application context from LokApp rather than the
                        // activity. The user object itself is the span's tag, so the click
                        // listener receives this user.
                        ssb.append(SpanUtils.clickableText(LokApp.getInstance(),
                                resolveDisplayName(chatMsgType, user),
                                R.color.live_chat_vip_user_color, clickListener, user, false));
                        break;
                    case 2:// svip
                        ssb.append(SpanUtils.clickableText(LokApp.getInstance(),
                                resolveDisplayName(chatMsgType, user),
                                R.color.live_chat_svip_user_color, clickListener, user, false));
                        break;
                    default:
                        ssb.append(SpanUtils.clickableText(LokApp.getInstance(),
                                resolveDisplayName(chatMsgType, user),
                                R.color.live_chat_normal_user_color, clickListener, user, false));
                        break;

                }
            } else {
                ssb.append(SpanUtils.clickableText(LokApp.getInstance(), user.getNickname(),
                        R.color.live_chat_anchor_color, clickListener, user, false));
            }
        }
    }

    /**
     * [昵称的显示控制,进入房间以外的消息中自己显示为"我"]<br>
     *
     * @param displayType
     * @param user
     * @return
     */
    private String resolveDisplayName(int displayType, AudienceUser user) {
        // Returns an empty string for a null user and otherwise the nickname.
        String result = "";
        if (user != null) {
            result = user.getNickname();
            // Only the room-entry type 2 keeps the viewer's own nickname. Example: the viewer
            // entering shows their nickname, while the same viewer sending a gift (type 3, or 28
            // passed as 3) shows "我".
            if (displayType != 2
                    && UserManager.isSelf(user.getId())) {
                result = "我";
            }

        }
        return result;
    }
}
