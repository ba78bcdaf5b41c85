/*
 * Turns a list of chat message objects into styled rows for a list view. getView reuses a row
 * holding one TextView and passes each ChatMessage to appendChatMessage, which picks a builder
 * method by the message's numeric type code. Each builder appends plain text, coloured spans,
 * image spans and clickable names into one SpannableStringBuilder, mostly through
 * appendUserMessage, which puts the badges from buildBadges before each name. The result is set on
 * the TextView with LinkMovementMethod so the clickable spans get taps, which go to a
 * UserMenuClickListener built from this adapter. The anchor id given to the constructor decides
 * which users get anchor styling, and the paths that cast the activity to LiveRoomActivity need it
 * to be one.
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
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.application.LokApp;
import com.cydero.m95xiu.db.bean.CarInfo;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.live.manager.CarManager;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.model.BroadcastMessage;
import com.cydero.m95xiu.live.model.ChatMessage;
import com.cydero.m95xiu.live.model.ChatMessageTypes;
import com.cydero.m95xiu.live.model.ChatSender;
import com.cydero.m95xiu.live.model.FamilyInfo;
import com.cydero.m95xiu.live.model.GiftMessage;
import com.cydero.m95xiu.live.model.GuardInfo;
import com.cydero.m95xiu.live.model.GuessResponse;
import com.cydero.m95xiu.live.model.KickOrMuteInfo;
import com.cydero.m95xiu.live.model.PrivateMessage;
import com.cydero.m95xiu.live.model.RedEnvelopeInfo;
import com.cydero.m95xiu.live.model.SeatMessage;
import com.cydero.m95xiu.live.model.SunlightInfo;
import com.cydero.m95xiu.live.util.BadgeResolver;
import com.cydero.m95xiu.live.util.SpanUtils;
import com.cydero.m95xiu.util.AppConstants;
import com.cydero.m95xiu.util.ChatBadgeUtil;
import com.cydero.m95xiu.util.ExpressionUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Used as the context for every image and coloured span and for string resources. It is cast
	 * to LiveRoomActivity for the rank lookup in buildBadges and for the anchor nickname in the
	 * private-chat hint.
	 */
	Activity activity;
	/**
	 * Raw list kept by reference from the constructor, so later changes the caller makes to it are
	 * seen by getCount and getView. getView casts every element to ChatMessage, so only
	 * ChatMessage items may be stored here.
	 */
	private List messages;
	/**
	 * Taken from the constructor's roomId, so the room id is treated as the anchor's user id. Any
	 * user whose id equals it gets the anchor badge and the anchor name colour.
	 */
	private int anchorId;

	/**
	 * Overwritten on every getView call with the holder of the row being bound, so it is only
	 * meaningful during that call.
	 */
	private ViewHolder holder;

	/**
	 * The constructor stores references only; nothing is built until the list asks for rows.
	 */
	public ChatMessageAdapter(Activity activity, int roomId, List messagelist) {
		this.activity = activity;
		this.messages = messagelist;
		this.anchorId = roomId;
	}

	@Override
	public int getCount() {
		// The row count follows the shared list directly, so an empty list shows no rows.
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids are not stable when items are inserted before
		// existing ones.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. The holder stored in the tag
		// lets recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(LokApp.getInstance()).inflate(
					R.layout.item_chat_msg, null);
			holder = new ViewHolder();
			holder.chatText = (TextView) convertView.findViewById(R.id.tv_chat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is rebuilt on every bind, because a recycled row still carries the spans of the
		// message it showed before. A fresh click listener is made for each bind.
		appendChatMessage(activity, (ChatMessage) messages.get(position),
				holder.chatText, new UserMenuClickListener(this));

		return convertView;
	}

	/*
	 * 用户消息中徽章部分的构造
	 */
	private SpannableStringBuilder buildBadges(final TextView chatText,
			AudienceUser user) {
		// Stays null only when user is null. appendUserMessage returns before calling here on a
		// null user, so its caller always gets a builder back.
		SpannableStringBuilder builder = null;
		if (null != user) {
			builder = new SpannableStringBuilder();
			// The anchor check comes first, so the anchor gets only the anchor badge: no rank,
			// sale, wealth, guard or seat badge, whatever its role. Role 2 is checked next and
			// likewise gets one badge only.
			if (user.getId() == anchorId) {
				// 主播
				builder.append(SpanUtils
						.imageSpan(activity, R.drawable.level_chat_anchor,
								AppConstants.BADGE_WIDTH, AppConstants.BADGE_HEIGHT));
			} else if (user.getRole() == 2) {
				// 管理员
				builder.append(SpanUtils.imageSpan(activity, R.drawable.level_manager,
						AppConstants.BADGE_WIDTH, AppConstants.BADGE_HEIGHT));
			} else {

				// Looks up the user's rank by the id turned into a string. The lookup needs the
				// activity to be a LiveRoomActivity.
				ChatMessageTypes.GreetingType type = ((LiveRoomActivity) (this.activity))
						.getMessageTypes().getGreetingType(user.getId() + "");

				switch (type) {

				// The three rank badges use the RANK_BADGE size rather than BADGE_WIDTH/HEIGHT.
				// They are appended before any role or wealth badge, so a ranked user shows the
				// rank icon first.
				case GRE_ONE:
					builder.append(SpanUtils.imageSpan(activity,
							R.drawable.chat_list_number_one, AppConstants.RANK_BADGE_WIDTH,
							AppConstants.RANK_BADGE_HEIGHT));
					break;

				case GRE_TWO:
					builder.append(SpanUtils.imageSpan(activity,
							R.drawable.chat_list_number_two, AppConstants.RANK_BADGE_WIDTH,
							AppConstants.RANK_BADGE_HEIGHT));
					break;

				case GRE_THREE:
					builder.append(SpanUtils.imageSpan(activity,
							R.drawable.chat_list_number_three, AppConstants.RANK_BADGE_WIDTH,
							AppConstants.RANK_BADGE_HEIGHT));
					break;

				default:
					// Users without one of the three rank types get no rank icon and go straight
					// on to the role checks.
					break;
				}

				// 非主播、管理员
				if (user.getRole() == 3) {
					// 销售
					builder.append(SpanUtils.imageSpan(activity, R.drawable.level_sale,
							AppConstants.BADGE_WIDTH, AppConstants.BADGE_HEIGHT));
				} else {

					// 财富等级
					SpannableString badge = null;
					// A wealth badge is added only from level 9 upward. For example, level 8 gives
					// no badge; levels 9 and 10 give the badge and also log the level; level 12
					// gives the badge without logging. The icon comes from BadgeResolver for the
					// exact level.
					if (user.getWealthLevel() >= 9) {
						if (user.getWealthLevel() > 10) {
							badge = SpanUtils.imageSpan(activity, BadgeResolver
									.getWealthBadge(user.getWealthLevel()).iconRes,
									AppConstants.BADGE_WIDTH,
									AppConstants.BADGE_HEIGHT);
						} else {

							badge = SpanUtils.imageSpan(activity, BadgeResolver
									.getWealthBadge(user.getWealthLevel()).iconRes,
									AppConstants.BADGE_WIDTH,
									AppConstants.BADGE_HEIGHT);

							Log.i("wealth", "" + user.getWealthLevel());
						}
					}

					// badge is still null below level 9, so nothing is appended for lower levels.
					if (null != badge)
					{
						builder.append(badge);
					}
					// 守护
					if (user.isGuard()) {
						// The guard badge and then the seat badge come after the wealth badge, so
						// a guard sitting in a seat shows both, in that order.
						builder.append(SpanUtils.imageSpan(activity,
								R.drawable.level_guard, AppConstants.BADGE_WIDTH,
								AppConstants.BADGE_HEIGHT));
					}
					// 坐席里
					if (user.isInSeat()) {
						builder.append(SpanUtils.imageSpan(activity,
								R.drawable.level_chat_seat, AppConstants.BADGE_WIDTH,
								AppConstants.BADGE_HEIGHT));
					}
				}

			}

		}
		// Returns the badges joined in order. For an ordinary user with no rank and no wealth
		// badge the builder can be empty.
		return builder;
	}

	private void appendChatMessage(Activity context, ChatMessage message,
			TextView chatText, View.OnClickListener listener) {
		// A null message returns before setText, so the TextView keeps whatever text it already
		// had.
		if (null == message) {
			return;
		}

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		// Each case passes its own type code on as msgType. buildUserName uses it: only code 2
		// keeps the real nickname for the current user. Types 3 and 28 share the gift layout and
		// both pass 3. A type with no case gets an empty text.
		switch (message.getType()) {
		case -4:
			appendSenderMessage(-4, chatText, stringBuilder,
					(ChatSender) message.getData(), listener);
			break;
		case 1:
			appendPlaceholder(stringBuilder);
			break;
		case 2:
			appendEnterMessage(2, chatText, stringBuilder,
					(AudienceUser) (message.getData()), listener);
			break;
		case 3:
		case 28:
			appendGiftMessage(3, chatText, stringBuilder,
					(GiftMessage) (message.getData()), listener);
			break;
		case 4:
			appendPrivateMessage(4, chatText,
					stringBuilder, (PrivateMessage) (message.getData()), listener);
			break;
		case 5:
			appendKickMessage(5, chatText,
					stringBuilder, (KickOrMuteInfo) (message.getData()), listener);
			break;
		case 6:
			appendMuteMessage(6, chatText,
					stringBuilder, (KickOrMuteInfo) (message.getData()), listener);
			break;
		case 7:
			appendUnmuteMessage(7, chatText,
					stringBuilder, (KickOrMuteInfo) (message.getData()), listener);
			break;
		case 8:
			appendSeatMessage(8, chatText,
					stringBuilder, (SeatMessage) (message.getData()), listener);
			break;
		case 9:
			appendGuardMessage(9, chatText,
					stringBuilder, (GuardInfo) (message.getData()), listener);
			break;
		case 10:
			appendGuardRemoveMessage(10, chatText,
					stringBuilder, (GuardInfo) (message.getData()), listener);
			break;
		case 11:
			// Type 11 passes the whole ChatMessage rather than its data, and appendJumpMessage
			// casts the data to BroadcastMessage itself.
			appendJumpMessage(stringBuilder, message, listener);
			break;
		case 14:
			appendSunlightMessage(14, chatText,
					stringBuilder, (SunlightInfo) message.getData(), listener);
			break;
		case 16:
			appendSongMessage(16, chatText,
					stringBuilder, (GuessResponse) message.getData(), listener);
			break;
		case 26:
			appendFreeGiftMessage(26, chatText,
					stringBuilder, (GiftMessage) message.getData(), listener);
			break;
		case 29:
			appendRedEnvelopeTip(29, chatText,
					stringBuilder, (RedEnvelopeInfo) message.getData(), listener);
			break;
		case 30:
			appendRedEnvelopeOpen(30, chatText,
					stringBuilder, (RedEnvelopeInfo) message.getData(), listener);
			break;
		case 31:
			appendBroadcastGiftMessage(31,
					chatText, stringBuilder, (GiftMessage) message.getData(), listener);
			break;
		case 34:
			appendFamilyMessage(34,
					chatText, stringBuilder, (FamilyInfo) message.getData(), listener);
			break;
		default:
			break;
		}

		// SPANNABLE keeps the spans editable on the view. The movement method is what makes
		// ClickableSpan regions respond to taps; without it the names and links would show but do
		// nothing.
		chatText.setText(stringBuilder, TextView.BufferType.SPANNABLE);
		chatText.setMovementMethod(LinkMovementMethod.getInstance());

	}

	private void appendJumpMessage(SpannableStringBuilder stringBuilder,
			ChatMessage message, View.OnClickListener listener) {
		BroadcastMessage jumpInfo = (BroadcastMessage) message.getData();
		if (jumpInfo != null) {
			// Only a sender who is not the anchor turns the content into a link. With no sender,
			// or with the anchor as sender, the content is shown as plain coloured text.
			if (jumpInfo.getSender() != null && jumpInfo.getSender().getId() != anchorId) {
				// Sets the link action on the sender object held in the message, so the change
				// stays with the list item for later binds and for the click listener.
				jumpInfo.getSender().setLinkAction("95xiu_jum_to_room");

				stringBuilder.append(SpanUtils.clickableText(activity, jumpInfo.getContent(),
						R.color.live_chat_can_click, listener, jumpInfo
								.getSender(), false));
			} else {
				// Reads the content through message.getData() again; this is the same
				// BroadcastMessage as jumpInfo.
				stringBuilder.append(SpanUtils.coloredText(activity,
						((BroadcastMessage) message.getData()).getContent(),
						R.color.live_chat_app_auto));
			}
		}
	}

	/**
	 * 空消息占位
	 */
	private void appendPlaceholder(SpannableStringBuilder stringBuilder) {
	}

	/**
	 * 进房间提醒
	 */
	private void appendEnterMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, AudienceUser user,
			View.OnClickListener listener) {
		// A missing user gives an empty row.
		if (null == user) {
			appendPlaceholder(stringBuilder);
			return;
		}

		// When the user has a car but the id is not in CarManager's map, carInfo is null and
		// nothing at all is appended, not even the welcome text.
		if (user.getCarId() > 0) {
			CarInfo carInfo = CarManager.getInstance().getCarMap()
					.get(user.getCarId());
			if (carInfo != null) {
				// Car types 2 and 3 get the louder greeting; every other type gets the default
				// wording.
				switch (Integer.valueOf(carInfo.getType())) {
				case 3:
				case 2:
					stringBuilder.append("平地一声雷，欢迎");
					appendUserMessage(msgType, chatText, stringBuilder, user,
							listener);
					stringBuilder.append("坐着 ");
					stringBuilder.append(SpanUtils.coloredText(activity,
							carInfo.getName(), R.color.live_chat_good_color));
					// A separate AudienceUser carrying only the car id and the car link action, so
					// a tap on the car icon reaches the listener with car details instead of the
					// entering user.
					AudienceUser carUser = new AudienceUser();
					carUser.setCarId(user.getCarId());
					carUser.setLinkAction("95xiu_car");
					stringBuilder.append(SpanUtils.carSpan(activity, user.getCarId(),
							AppConstants.CAR_WIDTH, AppConstants.CAR_HEIGHT, listener, carUser));
					stringBuilder.append("霸气登场！");
					break;
				default:
					stringBuilder.append("欢迎");
					appendUserMessage(msgType, chatText, stringBuilder, user,
							listener);
					stringBuilder.append("坐着 ");
					stringBuilder.append(SpanUtils.coloredText(activity,
							carInfo.getName(), R.color.live_chat_good_color));
					AudienceUser carUser2 = new AudienceUser();
					carUser2.setCarId(user.getCarId());
					carUser2.setLinkAction("95xiu_car");
					stringBuilder.append(SpanUtils.carSpan(activity, user.getCarId(),
							AppConstants.CAR_WIDTH, AppConstants.CAR_HEIGHT, listener, carUser2));

					stringBuilder.append("闪亮登场");

					break;
				}

			}

		} else {
			// Users without a car (car id 0 or below) get the plain welcome-and-enter sentence.
			stringBuilder.append("欢迎");
			appendUserMessage(msgType, chatText, stringBuilder, user, listener);
			stringBuilder.append("进入房间");

		}

	}

	/**
	 * 送礼消息
	 */
	private void appendGiftMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, GiftMessage giftInfo,
			View.OnClickListener listener) {
		// giftInfo itself must not be null; only a missing sender is handled, and it gives an
		// empty row.
		if (null == giftInfo.getSender()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder, giftInfo.getSender(),
				listener);
		// Gift ids 701 and 702 use a different verb before the receiver; all other ids use the
		// "give to" wording.
		if (701 == giftInfo.getGiftId()
				|| 702 == giftInfo.getGiftId()) {
			stringBuilder.append("派发 ");
		} else {
			stringBuilder.append("送给 ");
		}
		// A null receiver appends nothing here, so the sentence runs straight from the verb to the
		// gift name.
		appendUserMessage(msgType, chatText, stringBuilder, giftInfo.getReceiver(),
				listener);

		// gift type
		stringBuilder.append(SpanUtils.coloredText(activity, giftInfo.getGiftName(),
				R.color.live_chat_good_color));

		// With no local GiftBean for the id, no icon or fallback is added, only the name and
		// count.
		GiftBean bean = GiftManager.getInstance().getGift(giftInfo.getGiftId());

		if (null != bean) {
			SpannableString placehold = SpanUtils.giftSpan(activity, bean.getImageUrl(),
					bean.getImageName(), AppConstants.GIFT_ICON_SIZE);
			// When giftSpan returns null, a coloured placeholder such as "[gift:15]" is shown
			// instead. The builder and the TextView are then passed to
			// ChatBadgeUtil.loadPendingImages with the icon size.
			if (placehold == null) {
				stringBuilder.append(SpanUtils.coloredText(activity, "[gift:"
						+ giftInfo.getGiftId() + "]", R.color.live_chat_good_color));
			} else {
				stringBuilder.append(placehold);
			}
			if (placehold == null)
				ChatBadgeUtil.loadPendingImages(activity, chatText, stringBuilder,
						AppConstants.GIFT_ICON_SIZE);
		}
		// gift times
		stringBuilder.append(SpanUtils.coloredText(activity, "x" + giftInfo.getCount() + " ",
				R.color.live_chat_good_color));
	}

	/**
	 * Used for type 31. The layout matches appendGiftMessage except that the sentence places the
	 * gift in the receiver's room, and there is no special verb for gift ids 701 and 702.
	 */
	private void appendBroadcastGiftMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, GiftMessage giftInfo,
			View.OnClickListener listener) {
		if (null == giftInfo.getSender()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder, giftInfo.getSender(),
				listener);
		stringBuilder.append("在");

		appendUserMessage(msgType, chatText, stringBuilder, giftInfo.getReceiver(),
				listener);

		stringBuilder.append("的直播间送出 ");

		// gift type
		stringBuilder.append(SpanUtils.coloredText(activity, giftInfo.getGiftName(),
				R.color.live_chat_good_color));

		GiftBean bean = GiftManager.getInstance().getGift(giftInfo.getGiftId());

		// As in appendGiftMessage, a missing GiftBean drops the icon, and a null span falls back
		// to the "[gift:id]" text plus a pending-image load.
		if (null != bean) {
			SpannableString placehold = SpanUtils.giftSpan(activity, bean.getImageUrl(),
					bean.getImageName(), AppConstants.GIFT_ICON_SIZE);
			if (placehold == null) {
				stringBuilder.append(SpanUtils.coloredText(activity, "[gift:"
						+ giftInfo.getGiftId() + "]", R.color.live_chat_good_color));
			} else {
				stringBuilder.append(placehold);
			}
			if (placehold == null)
				ChatBadgeUtil.loadPendingImages(activity, chatText, stringBuilder,
						AppConstants.GIFT_ICON_SIZE);
		}
		// gift times
		stringBuilder.append(SpanUtils.coloredText(activity, "x" + giftInfo.getCount() + " ",
				R.color.live_chat_good_color));
	}

	private void appendRedEnvelopeTip(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, RedEnvelopeInfo envelopeInfo,
			View.OnClickListener listener) {

		// This is the only envelope method that checks envelopeInfo itself. A null object, null
		// text or empty text leaves the row empty.
		if (null == envelopeInfo || null == envelopeInfo.getText()
				|| envelopeInfo.getText().equals("")) {
			return;
		}

		stringBuilder.append(SpanUtils.coloredText(activity, envelopeInfo.getText(),
				R.color.live_chat_app_auto));

	}

	private void appendRedEnvelopeOpen(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, RedEnvelopeInfo envelopeInfo,
			View.OnClickListener listener) {
		// envelopeInfo must not be null; only a missing user is handled.
		if (null == envelopeInfo.getUser()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		stringBuilder.append("恭喜");

		appendUserMessage(msgType, chatText, stringBuilder, envelopeInfo.getUser(),
				listener);

		stringBuilder.append("拆中红包");
		// The amount is turned into text by string concatenation and coloured, between the fixed
		// phrase and the currency word.
		stringBuilder.append(SpanUtils.coloredText(activity, envelopeInfo.getAmount() + "",
				R.color.live_chat_good_color));
		stringBuilder.append("秀币");

	}

	private void appendFamilyMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, FamilyInfo familyInfo,
			View.OnClickListener listener) {
		// Any of the three being null leaves the row empty. Both sender and anchor names become
		// clickable user spans.
		if (null == familyInfo || null == familyInfo.getSender()
				|| null == familyInfo.getAnchor())
			return;
		appendUserMessage(msgType, chatText, stringBuilder, familyInfo.getSender(),
				listener);
		stringBuilder.append(" 在 ");
		appendUserMessage(msgType, chatText, stringBuilder, familyInfo.getAnchor(),
				listener);
		stringBuilder.append("的直播间发起帮会集结令，马上集结获取奖励");

	}

	/**
	 * Used for type 26. The gift name and icon are fixed, with a local drawable, so there is no
	 * GiftManager lookup and no pending image load; only the count comes from the message.
	 */
	private void appendFreeGiftMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, GiftMessage giftInfo,
			View.OnClickListener listener) {
		if (null == giftInfo.getSender()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder, giftInfo.getSender(),
				listener);
		stringBuilder.append("送出 ");

		// gift type
		stringBuilder.append(SpanUtils.coloredText(activity, "小苹果",
				R.color.live_chat_good_color));
		stringBuilder.append(SpanUtils.imageSpan(activity,
				R.drawable.ic_live_free_gift, AppConstants.GIFT_ICON_SIZE,
				AppConstants.GIFT_ICON_SIZE));
		// gift times
		stringBuilder.append(SpanUtils.coloredText(activity, "x" + giftInfo.getCount() + " ",
				R.color.live_chat_good_color));

	}

	/**
	 * Used for type 14. sunInfo must not be null. The count shown comes from the sender's own
	 * sunlight count, not from a field of the message.
	 */
	private void appendSunlightMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, SunlightInfo sunInfo,
			View.OnClickListener listener) {
		if (null == sunInfo.getSender()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder, sunInfo.getSender(),
				listener);
		stringBuilder.append("送出 ");

		// gift type
		stringBuilder.append(SpanUtils.coloredText(activity, "阳光",
				R.color.live_chat_good_color));
		// gift times
		stringBuilder.append(SpanUtils.coloredText(activity, "x" + sunInfo.getSender().getSunlightCount() + " ",
				R.color.live_chat_good_color));

	}

	/**
	 * 私聊
	 */
	private void appendPrivateMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder,
			PrivateMessage privateMessageInfo, View.OnClickListener listener) {
		// privateMessageInfo must not be null; a missing sender gives an empty row.
		if (null == privateMessageInfo.getSender()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder,
				privateMessageInfo.getSender(), listener);

		// The target is optional. Without it the row reads as the sender speaking, with no "to"
		// part.
		if (null != privateMessageInfo.getTarget()) {
			stringBuilder.append("对 ");
			appendUserMessage(msgType, chatText, stringBuilder,
					privateMessageInfo.getTarget(), listener);
		}

		stringBuilder.append("说：");
		// The content goes through ExpressionUtil, which is given the TextView as well as the
		// text.
		stringBuilder.append(ExpressionUtil.buildExpressionText(activity,
				chatText, privateMessageInfo.getContent()));
	}

	/**
	 * 踢人
	 */
	private void appendKickMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, KickOrMuteInfo kickInfo,
			View.OnClickListener listener) {
		// The operator is required, but the target is optional. With no target, only the
		// operator's badges and name are shown.
		if (null == kickInfo.getOperator()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder,
				kickInfo.getOperator(), listener);
		if (null != kickInfo.getTarget()) {
			stringBuilder.append(SpanUtils.coloredText(activity, "将",
					R.color.live_chat_app_auto));
			appendUserMessage(msgType, chatText, stringBuilder,
					kickInfo.getTarget(), listener);
			stringBuilder.append(SpanUtils.coloredText(activity, "踢出房间半小时",
					R.color.live_chat_app_auto));
		}
	}

	/**
	 * 禁言
	 */
	private void appendMuteMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, KickOrMuteInfo muteInfo,
			View.OnClickListener listener) {
		// Same shape as appendKickMessage: the operator is required, and the action wording
		// appears only when a target exists.
		if (null == muteInfo.getOperator()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder,
				muteInfo.getOperator(), listener);
		if (null != muteInfo.getTarget()) {
			stringBuilder.append(SpanUtils.coloredText(activity, "将",
					R.color.live_chat_app_auto));
			appendUserMessage(msgType, chatText, stringBuilder,
					muteInfo.getTarget(), listener);
			stringBuilder.append(SpanUtils.coloredText(activity, "禁言半小时",
					R.color.live_chat_app_auto));
		}
	}

	/**
	 * 解除禁言
	 */
	private void appendUnmuteMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, KickOrMuteInfo muteInfo,
			View.OnClickListener listener) {
		// Same shape as the mute message; only the wording around the target differs.
		if (null == muteInfo.getOperator()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder,
				muteInfo.getOperator(), listener);
		if (null != muteInfo.getTarget()) {
			stringBuilder.append(SpanUtils.coloredText(activity, "解除对",
					R.color.live_chat_app_auto));
			appendUserMessage(msgType, chatText, stringBuilder,
					muteInfo.getTarget(), listener);
			stringBuilder.append(SpanUtils.coloredText(activity, "的禁言",
					R.color.live_chat_app_auto));
		}
	}

	/**
	 * 抢座
	 */
	private void appendSeatMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, SeatMessage seatInfo,
			View.OnClickListener listener) {
		if (null == seatInfo.getUser()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder,
				seatInfo.getUser(), listener);
		// Seat type 1 builds the "took the seat from someone for a price" sentence only when a
		// previous owner exists. Type 1 without one leaves just the user's name. Any other type
		// gets the plain "got a seat" wording.
		if (seatInfo.getType() == 1) {
			// 从他人手中抢下座位
			if (null != seatInfo.getPreviousOwner()) {
				stringBuilder.append("用");
				// The price is turned into text by concatenation. For example, price 500 gives
				// "用500秀币抢下了" followed by the previous owner's name.
				stringBuilder.append(SpanUtils.coloredText(activity, "" + seatInfo.getPrice(),
						R.color.live_chat_good_color));
				stringBuilder.append(SpanUtils.coloredText(activity, "秀币",
						R.color.live_chat_good_color));
				stringBuilder.append("抢下了");
				appendUserMessage(msgType, chatText, stringBuilder,
						seatInfo.getPreviousOwner(), listener);
				stringBuilder.append("的座位");
			}
		} else {
			stringBuilder.append("抢到一个座位");
		}
	}

	/**
	 * 指定守护
	 */
	private void appendGuardMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, GuardInfo guardInfo,
			View.OnClickListener listener) {
		// The operator is required, and the target part is optional. The extra note below is added
		// only when the target is the current user.
		if (null == guardInfo.getOperator()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder,
				guardInfo.getOperator(), listener);
		if (null != guardInfo.getTarget()) {
			stringBuilder.append(SpanUtils.coloredText(activity, "将",
					R.color.live_chat_app_auto));
			appendUserMessage(msgType, chatText, stringBuilder,
					guardInfo.getTarget(), listener);
			stringBuilder.append(SpanUtils.coloredText(activity, "指定为守护",
					R.color.live_chat_app_auto));
			// 被指定的是自己时附加权限说明
			if (UserManager.isSelf(guardInfo.getTarget().getId())) {
				stringBuilder.append(SpanUtils.coloredText(activity,
						"(守护拥有踢人/禁言权限，让心爱的主播免受骚扰)",
						R.color.red));
			}
		}
	}

	/**
	 * 解除守护
	 */
	private void appendGuardRemoveMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, GuardInfo guardInfo,
			View.OnClickListener listener) {
		// Mirrors appendGuardMessage without the note for the current user.
		if (null == guardInfo.getOperator()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder,
				guardInfo.getOperator(), listener);
		if (null != guardInfo.getTarget()) {
			stringBuilder.append(SpanUtils.coloredText(activity, "解除",
					R.color.live_chat_app_auto));
			appendUserMessage(msgType, chatText, stringBuilder,
					guardInfo.getTarget(), listener);
			stringBuilder.append(SpanUtils.coloredText(activity, "的守护身份",
					R.color.live_chat_app_auto));
		}
	}

	/**
	 * 点歌
	 */
	private void appendSongMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, GuessResponse songInfo,
			View.OnClickListener listener) {
		// songInfo must not be null; a missing requesting user gives an empty row.
		if (null == songInfo.getFromUser()) {
			appendPlaceholder(stringBuilder);
			return;
		}

		appendUserMessage(msgType, chatText, stringBuilder,
				songInfo.getFromUser(), listener);
		switch (songInfo.getResult()) {
		// 1：点歌
		case 1:
			stringBuilder.append("点了一首");
			stringBuilder.append(SpanUtils.coloredText(activity, "<" + songInfo.getSongName() + ">",
					R.color.live_chat_click));
			break;

		// 2：接受点歌
		case 2:
			stringBuilder.append(SpanUtils.coloredText(activity, "接受了",
					R.color.live_chat_app_auto));
			// For accept and reject the other user is optional. Without it only the verb follows
			// the name.
			if (null != songInfo.getToUser()) {
				appendUserMessage(msgType, chatText, stringBuilder,
						songInfo.getToUser(), listener);
				stringBuilder.append(SpanUtils.coloredText(activity, "的点歌请求",
						R.color.live_chat_app_auto));
			}
			break;

		// 3：拒绝点歌
		case 3:
			stringBuilder.append(SpanUtils.coloredText(activity, "拒绝了",
					R.color.live_chat_app_auto));
			if (null != songInfo.getToUser()) {
				appendUserMessage(msgType, chatText, stringBuilder,
						songInfo.getToUser(), listener);
				stringBuilder.append(SpanUtils.coloredText(activity, "的点歌请求",
						R.color.live_chat_app_auto));
			}
			break;

		// Any other result code leaves just the user's name.
		default:
			break;
		}
	}

	/**
	 * Handles the type -4 hint rows. Category 0 and category 1 each build a fixed hint; any other
	 * category appends nothing.
	 */
	public void appendSenderMessage(int msgType, TextView chatText,
			SpannableStringBuilder stringBuilder, ChatSender senderInfo,
			View.OnClickListener listener) {
		if (null == senderInfo) {
			return;
		}

		switch (senderInfo.category) {
		// 公聊提示
		case 0:
			// A logged-in user gets a charge link between two string resources and then a newline.
			// Others get a login link instead.
			if (senderInfo.loggedIn) {
				stringBuilder
						.append(SpanUtils
								.coloredText(activity,
										activity.getString(R.string.public_chat__unlogin_one),
										R.color.live_chat_app_auto));
				AudienceUser audienceUser = new AudienceUser();
				// A throwaway AudienceUser whose only job is to carry the link action to the click
				// listener.
				audienceUser.setLinkAction("95xiu_charge");
				stringBuilder
						.append(SpanUtils
								.clickableText(activity, " 充值", R.color.live_chat_click,
										listener, audienceUser, true));
				stringBuilder
						.append(SpanUtils
								.coloredText(activity,
										activity.getString(R.string.public_chat__unlogin_two),
										R.color.live_chat_app_auto));
				stringBuilder.append("\n");
			} else {
				stringBuilder.append(SpanUtils.coloredText(activity,
						activity.getString(R.string.public_chat_one),
						R.color.live_chat_app_auto));
				AudienceUser audienceUser = new AudienceUser();
				audienceUser.setLinkAction("95xiu_login");
				stringBuilder
						.append(SpanUtils.clickableText(activity, " 登录或注册",
								R.color.live_chat_click, listener, audienceUser,
								true));
				stringBuilder.append(SpanUtils.coloredText(activity,
						activity.getString(R.string.public_chat_two),
						R.color.live_chat_app_auto));
			}

			// The PC tip and its link-coloured text are added only when the app config enables it.
			// The final string below is added either way.
			if (LokApp.getInstance().getConfig().isPcTipEnabled()) {
				stringBuilder.append(SpanUtils.coloredText(activity,
						activity.getString(R.string.chat_pc),
						R.color.live_chat_app_auto));
				stringBuilder.append(SpanUtils.coloredText(activity,
						activity.getString(R.string.chat_pc_http),
						R.color.live_chat_click));
			}

			stringBuilder.append(SpanUtils.coloredText(activity,
					activity.getString(R.string.chat_error),
					R.color.live_chat_app_auto));

			break;
		// 私聊提示
		case 1:
			// Replaces the sender's user object on every bind, so the link action or anchor
			// details set below live on the message data itself.
			senderInfo.user = new AudienceUser();
			if (senderInfo.loggedIn) {
				// When logged in, the hint is shown as the anchor speaking to the current user. It
				// uses anchorId and the nickname from LiveRoomActivity, with the anchor badge and
				// anchor colour added by hand rather than through appendUserMessage.
				senderInfo.user.setId(anchorId);
				senderInfo.user.setNickname(((LiveRoomActivity) activity).getAnchorInfo().nickName);
				stringBuilder
						.append(SpanUtils
								.imageSpan(activity, R.drawable.level_chat_anchor,
										AppConstants.BADGE_WIDTH, AppConstants.BADGE_HEIGHT));
				stringBuilder.append(SpanUtils.coloredText(activity, senderInfo.user.getNickname(),
						R.color.live_chat_anchor_color));
				stringBuilder.append(" ");
				stringBuilder.append(SpanUtils.coloredText(activity, "对",
						R.color.live_chat_app_auto));
				// Every gender value ends up with the same "me" text and colour.
				if (UserManager.getInstance().getUser().getGender() == 1) {
					stringBuilder.append(SpanUtils.coloredText(activity, " 我 ",
							R.color.live_chat_me));
				} else if (UserManager.getInstance().getUser().getGender() == 2) {
					stringBuilder.append(SpanUtils.coloredText(activity, " 我 ",
							R.color.live_chat_me));
				} else {
					stringBuilder.append(SpanUtils.coloredText(activity, " 我 ",
							R.color.live_chat_me));
				}
				stringBuilder
						.append(SpanUtils
								.coloredText(activity,
										activity.getString(R.string.whisper_chat_login_one),
										R.color.live_chat_app_auto));
			} else {
				stringBuilder
						.append(SpanUtils
								.coloredText(activity,
										activity.getString(R.string.whisper_chat_unlogin_one),
										R.color.live_chat_app_auto));
				// When not logged in, the login link goes onto the new user object, so the
				// listener gets that object on tap.
				senderInfo.user.setLinkAction("95xiu_login");
				stringBuilder
						.append(SpanUtils
								.clickableText(activity, " 登录或注册",
										R.color.live_chat_click, listener,
										senderInfo.user, true));
				stringBuilder
						.append(SpanUtils
								.coloredText(activity,
										activity.getString(R.string.whisper_chat_unlogin_two),
										R.color.live_chat_app_auto));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * A null user appends nothing. Otherwise it appends the badges, a space and the clickable
	 * name, in that order, and the whole user object is passed on as the click payload.
	 */
	public void appendUserMessage(int msgType, final TextView chatText,
			SpannableStringBuilder stringBuilder, AudienceUser user,
			View.OnClickListener listener) {
		if (null == user) {
			return;
		}
		stringBuilder.append(buildBadges(chatText, user));

		stringBuilder.append(" ");

		// Non-anchor names go through buildUserName and get their colour from the VIP type. The
		// anchor's nickname is used as is, so the anchor is never shown as "me".
		if (user.getId() != anchorId) {
			buildUserName(msgType, user);
			switch (user.getVipType()) {
			// 1：VIP用户
			case 1:
				stringBuilder
						.append(SpanUtils.clickableText(LokApp.getInstance(), buildUserName(msgType,
								user), R.color.live_chat_vip_user_color,
								listener, user, false));
				break;

			// 2：SVIP用户
			case 2:
				stringBuilder
						.append(SpanUtils
								.clickableText(LokApp.getInstance(), buildUserName(msgType, user),
										R.color.live_chat_svip_user_color,
										listener, user, false));
				break;

			default:
				stringBuilder
						.append(SpanUtils.clickableText(LokApp.getInstance(), buildUserName(msgType,
								user), R.color.live_chat_normal_user_color,
								listener, user, false));
				break;
			}
		} else {
			stringBuilder
					.append(SpanUtils.clickableText(LokApp.getInstance(), user.getNickname(),
							R.color.live_chat_anchor_color, listener, user,
							false));
		}

	}

	/**
	 * A null user gives the empty string. The current user's name becomes "我" except in type 2
	 * enter messages. For example, the current user sending a gift (type 3) shows as "我", while
	 * the same user entering the room (type 2) shows their nickname.
	 */
	private String buildUserName(int msgType, AudienceUser user) {
		String userName = "";
		if (null != user) {
			userName = user.getNickname();

			// 进房间提醒之外，自己的名字显示为“我”
			if (msgType != 2) {

				if (UserManager.isSelf(user.getId())) {
					userName = "我";
				}
			}

		}

		return userName;
	}

	/**
	 * 封装控件ID
	 * 
	 */
	public class ViewHolder {
		/**
		 * The only view the row layout needs. It is looked up once per inflated row and reused
		 * through the view's tag.
		 */
		public TextView chatText;
	}

}
