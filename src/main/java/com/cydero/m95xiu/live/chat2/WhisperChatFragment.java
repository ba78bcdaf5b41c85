/*
 * Holds one room's private-chat messages in a capped list, drawn by an adapter that depends on the
 * host activity type, and counts each incoming message as unread. Create it with newInstance,
 * because onCreate reads the anchor id from its arguments. The list and adapter exist only after
 * onActivityCreated, so addMessage must not run before then. Each added message gets a rising id,
 * pushes out the oldest once 50 are held, and reports the new unread count to the listener;
 * setUnreadCount lets the owner reset that count.
 */
package com.cydero.m95xiu.live.chat2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.fragment.BaseFragment;
import com.cydero.m95xiu.live.chat.ChatListAdapter;
import com.cydero.m95xiu.live.chat.ChatMessageAdapter;
import com.cydero.m95xiu.live.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
* <dl>
* <dt>PackageName:</dt>
* <dd>com.cydero.m95xiu.live.chat2</dd>
* </dl>
* <dl>
* <dt>FileName:</dt>
* <dd>WhisperChatFragment.java</dd>
* </dl>
*/
public class WhisperChatFragment extends BaseFragment {
	private ListView listView ;
	private BaseAdapter adapter ;
	private List messages ;

	private int anchorId ;
	/**
	 * Ids start at 1000000 and rise by one for each added message.
	 */
	private int nextMessageId ;
	private int unreadCount = 0 ;//私聊未读的消息

	public static WhisperChatFragment newInstance(int anchorId){
		Bundle bundle = new Bundle();
		bundle.putInt("anchor_id", anchorId);

		WhisperChatFragment mFragment = new WhisperChatFragment();
		mFragment.setArguments(bundle);
		return mFragment;
	}

	private OnUnreadChangeListener listener ;
	public void setListener(OnUnreadChangeListener listener){
		this.listener = listener ;
	}

	public void setUnreadCount(int count){
		this.unreadCount = count ;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		title = "私聊";
		nextMessageId = 1000000;
		// getArguments is null unless the fragment came from newInstance.
		anchorId = getArguments().getInt("anchor_id");
		super.onCreate(savedInstanceState);
		setShowTitle(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_live_whisper_chat, null);
		return rootView ;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initList() ;
	}

	/**
	 * 初始化列表
	 */
	private void initList(){
		messages = new ArrayList<ChatMessage>() ;
		// Each room renders with its own chat adapter.
		if(activity instanceof LiveRoomActivity)
			adapter = new ChatMessageAdapter(activity, anchorId, messages) ;
		else
			adapter = new ChatListAdapter(activity, anchorId, messages) ;
		listView = (ListView) rootView.findViewById(R.id.list_live_whisper_chat) ;
		// Keeps the newest message in view as rows are appended.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setAdapter(adapter);
	}

	public void refreshList(){
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void addMessage(ChatMessage message){
		if(message == null)
			return ;

		message.setId(nextMessageId ++) ;
		// At 50 messages the oldest is dropped before the new one is added, so the list never
		// grows past 50.
		if(messages.size() >= 50){
			adapter.notifyDataSetChanged();
			messages.remove(0) ;
		}

		messages.add(message) ;
		adapter.notifyDataSetChanged();

		// Every added message counts as unread until the owner calls setUnreadCount.
		unreadCount ++ ;
		if(listener != null)
			listener.onUnreadChanged(unreadCount);
	}

	/**
	 * Empties the list when the room closes.
	 */
	public void release(){
		// The unread count is left as it is.
		if(messages != null)
			messages.clear();
		refreshList();
	}

	public interface OnUnreadChangeListener{
		void onUnreadChanged(int count) ;
	}
}
