/*
 * Drives the public chat tab of the guess-game room. newInstance puts the anchor id in the
 * arguments, and onCreate reads it and lets loadAnchorInfo override it from the activity.
 * onActivityCreated then builds the chat list, the gift shortcut and the broadcast bar in
 * initViews. Chat goes through addMessage into a 50-entry list that backs ChatListAdapter.
 * Broadcasts go through showGiftPanel to a BroadcastMarquee, which reports back through
 * onQueueEmpty. A tap on the gift count view sends the selected gift over the activity's socket
 * client.
 */
package com.cydero.m95xiu.live.chat2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveGGActivity;
import com.cydero.m95xiu.fragment.BaseFragment;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.BroadcastMarquee;
import com.cydero.m95xiu.live.GiftPanelController;
import com.cydero.m95xiu.live.chat.ChatListAdapter;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.model.BroadcastMessage;
import com.cydero.m95xiu.live.model.ChatMessage;
import com.cydero.m95xiu.live.model.ChatSender;
import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Public chat tab of the guess game's room (LiveGGActivity); PublicChatFragment is the live
 * room's. It shows the last 50 chat messages, a shortcut button that sends the selected gift, and
 * a broadcast bar that fades in while marquee messages are queued.
 */
public class GgPublicChatFragment extends BaseFragment implements OnClickListener, GiftPanelController.OnGiftSelectedListener, BroadcastMarquee.MarqueeCallback {
	private ListView chatList ;
	private ChatListAdapter chatAdapter ;
	private ImageView broadcastButton ;
	private HorizontalScrollView giftScroll ;
	private BroadcastMarquee marquee ;
	/**
	 * Also serves as the send button: a tap sends giftCount of giftId, and its left drawable shows
	 * the gift icon.
	 */
	TextView giftCountView ;
	RelativeLayout broadcastBar ;
	/**
	 * The last state requested of setPanelState, compared there so that repeated requests are
	 * ignored.
	 */
	private AnimState animState ;
	/**
	 * The same instance is read by chatAdapter, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private List messages ;
	/**
	 * Created at construction and again in initViews. loadAnchorInfo in onCreate posts to the
	 * first instance, and release() clears and nulls whichever instance is current.
	 */
	Handler handler = new Handler() ;
	private int anchorId ;
	/**
	 * The receiver of every gift sent from here. It is replaced by onReceiverSelected.
	 */
	private AudienceUser anchorInfo ;
	/**
	 * Time of the last accepted gift send, read and written by checkClickInterval.
	 */
	private long lastClickTime ;
	private int giftId ;
	int giftCount ;
	float giftScale = 0.0f ;
	private boolean isEnabled ;
	/**
	 * The next id addMessage assigns.
	 */
	private int messageCount ;
	/**
	 * Set by addMessage and read by PeriodicRefreshTask to tell when the chat has been idle long
	 * enough.
	 */
	long lastMessageTime ;


	/**
	 * The id travels in the arguments bundle, so it is still there when the system recreates the
	 * fragment through the no-argument constructor.
	 */
	public static GgPublicChatFragment newInstance(int anchorId){
		Bundle bundle = new Bundle();
		bundle.putInt("anchor_id", anchorId);

		GgPublicChatFragment mFragment = new GgPublicChatFragment();
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		title = "公聊";
		// This is the anchor id from the arguments. loadAnchorInfo below replaces it when the
		// activity already knows the anchor.
		anchorId = getArguments().getInt("anchor_id");
		isEnabled = false ; messageCount = 0;
		super.onCreate(savedInstanceState);
		setShowTitle(true);

		// If activity is still null here, anchorInfo stays an empty AudienceUser and anchorId
		// keeps the argument value.
		loadAnchorInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_live_public_chat, null);
		return rootView ;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews needs both rootView and the activity, and both exist at this point.
		initViews() ;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_gift_count:
			// A result of 0 stops here without sending. A result of 1 sends a normal gift, and any
			// other value sends the gift from the bag.
			int checkRes = ((LiveGGActivity)activity).checkGiftCost(false, giftId, giftCount) ;
			if(checkRes == 0)
				break ;

			// The interval check only runs after checkGiftCost passes, so a rejected send does not
			// start a new 500 ms window.
			if(!checkClickInterval()){
				ToastUtil.showToast(activity, "哥哥你送礼太快啦...");
				return ;
			}

			if(checkRes == 1){
				// When there is no socket client nothing is sent, but the click interval has
				// already been used up.
				if(((LiveGGActivity)activity).getWebSocketClient() != null)
					((LiveGGActivity)activity).getWebSocketClient().sendGift(giftId, giftCount, UserManager.getInstance().getUser().getSessionId(), anchorInfo.getId());
			}
			else{
				if(((LiveGGActivity)activity).getWebSocketClient() != null)
					((LiveGGActivity)activity).getWebSocketClient().sendBackpackGift(giftId, giftCount, UserManager.getInstance().getUser().getSessionId(), anchorInfo.getId());
			}
			break ;
		}
	}

	public void showGiftPanel(BroadcastMessage message){
		// A null message is ignored. The marquee is created on the first message and calls
		// onQueueEmpty when it runs dry.
		if(message == null)
			return ;

		// The bar only fades in when the state actually changes, so a burst of messages does not
		// restart the animation.
		setPanelState(AnimState.AE_VISIABLE) ;
		if(marquee == null){
			marquee = new BroadcastMarquee(activity, giftScroll) ;
			marquee.setCallback(this);
		}

		// The bar stays visible until the marquee calls onQueueEmpty.
		marquee.enqueue(message);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		// Tasks already posted to the earlier handler, such as ChatBindTask from onCreate, stay on
		// that instance. release() only clears this one.
		handler = new Handler() ;

		messages = new ArrayList<ChatMessage>() ;
		// The adapter gets anchorId as it stands after loadAnchorInfo.
		chatAdapter = new ChatListAdapter(activity, anchorId, messages) ;
		chatList = (ListView) rootView.findViewById(R.id.list_live_public_chat) ;
		// New rows keep the list scrolled to the newest message.
		chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		chatList.setAdapter(chatAdapter);

		broadcastBar = (RelativeLayout) rootView.findViewById(R.id.rl_broatcast) ;
		broadcastButton = (ImageView) rootView.findViewById(R.id.iv_send_broatcast) ;
		giftCountView = (TextView) rootView.findViewById(R.id.tv_gift_count) ;
		giftScroll = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView) ;
		giftScroll.setEnabled(false) ;

		giftCountView.setOnClickListener(this);
		broadcastButton.setOnClickListener(this);
		broadcastButton.setOnClickListener(this);

		// The bar starts hidden and only appears through setPanelState(AE_VISIABLE).
		broadcastBar.setVisibility(View.GONE);
		broadcastBar.setEnabled(false) ;
		// Starting in AE_INIT means the first AE_VISIABLE request differs from the current state
		// and shows the bar.
		animState = AnimState.AE_INIT ;

		// The integer resource is in tenths. For example, a value of 8 gives 0.8, which
		// GiftImageCallback uses to scale the loaded gift icon.
		giftScale = getResources().getInteger(R.integer.shortcut_send_gift) / 10f ;
		giftId = 103 ;
		giftCount = 1 ;
		// Default shortcut gift, shown until the gift panel reports a selection.
		showGiftPreview(giftId, giftCount);

		// With 0 here, the first PeriodicRefreshTask run sees at least 180 s elapsed and posts a
		// system message straight away.
		lastMessageTime = 0 ;
		// post runs the first refresh on a later pass of the message loop, not inside initViews.
		handler.post(new PeriodicRefreshTask(this));
	}

	/**
	 * 读取当前主播的信息
	 */
	private void loadAnchorInfo(){
		// anchorInfo is never null after this, even when the activity is not a LiveGGActivity.
		anchorInfo = new AudienceUser() ;
		if(activity != null && activity instanceof LiveGGActivity){
			AnchorInfo info = ((LiveGGActivity)activity).getAnchorInfo() ;
			//以便于后期主播信息进行绑定
			if(handler != null){
				// The bind task is posted 100 ms later even when info turns out to be null.
				handler.postDelayed(new ChatBindTask(this), 100) ;
			}

			if(info != null){
				anchorId = info.anchorId ;
				anchorInfo.setId(info.anchorId) ;
				anchorInfo.setNickname(info.nickName);
			}
		}
	}

	/**
	 * 发送礼物按钮的点击的限制
	 * @return true-符合标准 false-太快了
	 */
	private boolean checkClickInterval(){
			// The check passes when clicks are at least 500 ms apart in either direction.
			// lastClickTime starts at 0, so the first click passes. The time is only stored on
			// success.
			long current = System.currentTimeMillis() ;
			if(Math.abs(current - lastClickTime) >= 500){
				lastClickTime = current ;
				return true ;
			}

		return false ;
	}

	/**
	 * 显示当前选中的礼物显示
	 * @param id 礼物ID
	 * @param count 礼物数量
	 */
	public void showGiftPreview(int id, int count){
		// giftId and giftCount set here are exactly what the next tap on giftCountView sends.
		giftId = id ;
		// Counts below 1 are raised to 1.
		giftCount = count < 1 ? 1 : count ;

		// A placeholder icon at 80% size is shown until the real gift icon loads.
		Drawable drawable = activity.getResources().getDrawable(R.drawable.show_gift_normal);
		// For example, a drawable with a minimum size of 50 x 40 gets bounds 40 x 32.
		drawable.setBounds(0, 0, (int)(drawable.getMinimumWidth() * 0.8), (int)(drawable.getMinimumHeight() * 0.8));
		giftCountView.setCompoundDrawables(drawable, null, null, null);

		GiftBean beanItem = GiftManager.getInstance().getGift(id) ;
		// When GiftManager does not know the id, giftCountView is hidden, so there is nothing to
		// tap.
		if(beanItem != null)
			ImageLoader.loadAsync(beanItem.getImageUrl(), new GiftImageCallback(this)) ;
		else
			giftCountView.setVisibility(View.GONE);
	}

	private void setPanelState(AnimState state){
		// Requests for the current state do nothing.
		if(animState != state){
			animState = state ;

			switch(animState){
			case AE_VISIABLE:
				broadcastBar.setVisibility(View.VISIBLE) ;
				LiveActions.fadeView(broadcastBar, 0, 1f, true, null);
				break ;

			case AE_IN_VISIABLE:
				// Fades from alpha 1 to 0. The listener's methods are empty, so nothing else runs
				// when the fade ends.
				LiveActions.fadeView(broadcastBar, 1f, 0, true, new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				break ;
			}
		}
	}

	/**
	 * Clearing the handler also stops PeriodicRefreshTask, which only reschedules while handler is
	 * non-null.
	 */
	public void release(){
		if(marquee != null)
			marquee.release();
		// Nulling marquee means a later showGiftPanel builds a new one.
		marquee = null ;

		if(handler != null)
			handler.removeCallbacksAndMessages(null);
		handler = null ;

		if(chatAdapter != null)
			chatAdapter.notifyDataSetChanged();
	}

	@Override
	public void onQueueEmpty() {
		//礼物展示队列为空时则进行隐藏
		setPanelState(AnimState.AE_IN_VISIABLE) ;
	}

	/**
	 * 主播的信息更新
	 * @param anchorInfo
	 */
	@Override
	public void onReceiverSelected(AudienceUser anchorInfo) {
		// A null value keeps the current anchor.
		if(anchorInfo != null)
			this.anchorInfo = anchorInfo ;
	}

	public void sendSystemMessage(){
		// Type -4 message: the public-chat tip (category 0), worded for a logged-in user or not. It
		// goes through addMessage, so it counts toward the 50-message cap.
		ChatMessage message = new ChatMessage() ;
		message.setType(-4);
		
		ChatSender sender = new ChatSender();
		sender.category = 0 ;
		sender.loggedIn = UserManager.getInstance().isLogin();
		
		message.setSender(sender) ;
		addMessage(message);
	}

	/**
	 * 公聊消息发送
	 * @param message
	 */
	public void addMessage(ChatMessage message){
		// messages is only created in initViews, so messages that arrive before the view exists
		// are dropped.
		if(message == null || messages == null)
			return ;

		// Ids count up from 0 per fragment. Private chat ids start at 1000000.
		message.setId(messageCount ++);

		// Every added message, system messages included, restarts the 180 s idle timer.
		lastMessageTime = System.currentTimeMillis() ;
		// The list is capped at 50. When it already holds 50, the oldest entry is removed before
		// the add, so the size stays 50.
		if(messages.size() >= 50){
			chatAdapter.notifyDataSetChanged();
			messages.remove(0) ;
		}

		messages.add(message) ;
		chatAdapter.notifyDataSetChanged();
	}

}
