/*
 * Drives the room's free apples. requestGift asks the server over the room socket. onAppleUpdate
 * takes the answer, stores the count on the saved user, refreshes the chat bar's apple button and
 * posts the answer to the handler as a message. A daily check runs on the same handler 5 s after
 * construction and again after each update. stop drops every pending task and the handler, after
 * which onAppleUpdate returns early.
 */
package com.cydero.m95xiu.live;

import android.os.Handler;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.live.pomelo.LiveWebSocket;
import com.cydero.m95xiu.bean.FreeGiftInfo;
import com.cydero.m95xiu.util.AppConstants;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.Calendar;

public class FreeGiftManager {

	Handler handler;
	Room activity;

	boolean canRequest = true;
	
	/**
	 * Static, so every manager in the process shares one remembered day of the month, set when the
	 * class loads.
	 */
	private  static int enterDay = Calendar.getInstance().get(Calendar.DATE);

	/**
	 * onAppleUpdate sets this to 5 at the same time as it puts apple05 on the button.
	 */
	int frameIndex = 0;
	// 0: can request, 1: used up today, 2: too many apples
	int appleState = 0;
	/**
	 * Integer division by 5: an IMG_FG_TIME of 1000 gives 200.
	 */
	long frameInterval = AppConstants.IMG_FG_TIME/5;
	private final Runnable dailyCheck = new DailyCheckTask(this);


	/**
	 * What the apples need from their room, the live room or the guess game's.
	 */
	public interface Room {
		LiveWebSocket getWebSocketClient();

		ChatInputController getChatInput();
	}

	public FreeGiftManager(Room activity) {
		LogUtil.debug("rrrr", "IMG_FG_TIME: --- > " + frameInterval);
		this.activity = activity;
		handler = new FreeGiftHandler(this);
		
		// The first daily check runs 5 s after construction.
		handler.postDelayed(dailyCheck, 5000);
	}

	final boolean isNewDay() {
		int date = Calendar.getInstance().get(Calendar.DATE);
		LogUtil.debug("rrrr", "免费礼物日期 APP_ENTER_DATE: " + enterDay + "-- date: " + date);
		// Stores the new day as it reports it, so only the first call on a new day returns true:
		// stored 5 and today 6 gives true, and a second call gives false.
		if(enterDay != date){
			enterDay = date;
			return true;
		}
		return false;
	}

	public void requestGift(int state) {

		// Only state 0 sends; states 1 and 2 just log, so nothing goes out until appleState is 0
		// again.
		switch (appleState) {

		case 0:

			// With no socket yet, nothing is sent and canRequest keeps its value.
			if (null != activity.getWebSocketClient()) {
				LogUtil.debug("fly_apple", "免费礼物请求---");
				canRequest = false;
				// The request travels as a socket heartbeat carrying the caller's state value.
				activity.getWebSocketClient().sendHeartbeat(state);
			}

			break;

		case 1:
			LogUtil.debug("rrrr", "-----今天已积累10个，不再积累");
			break;
		case 2:
			LogUtil.debug("rrrr", "=====用户苹果总数多于10个，不再累积");
			break;

		}

	}

	public void onAppleUpdate(FreeGiftInfo fi) {
		// After stop the handler is null, so answers that arrive late are ignored.
		if (null == fi || null == handler || null == activity) {
			return;
		}
		LogUtil.debug("fly_apple", "免费礼物更新---" + fi.getState() + "-- count:" + fi.getCount());
		frameIndex = 5;		

		// The saved user is written only when the count changed, not on every update.
		if (UserManager.getInstance().getUser().getAppleCount() != fi.getCount()) {
			UserManager.getInstance().getUser().setAppleCount(fi.getCount());
			UserManager.getInstance().saveUser();
		}
		// Clears all pending work on the handler, so only the newest answer's message stays
		// queued.
		handler.removeCallbacksAndMessages(null);
		// The daily check went with the rest; it keeps running.
		handler.postDelayed(dailyCheck, 5000);
		activity.getChatInput().setFreeGiftCount(fi.getCount());
		activity.getChatInput().getFreeGiftView().setImageResource(R.drawable.apple05);
		// The message's what is the answer's state and its obj is the answer itself.
		handler.sendMessage(handler.obtainMessage(fi.getState(), fi));

	}

	/**
	 * After stop, onAppleUpdate returns early, but requestGift still sends because it does not use
	 * the handler.
	 */
	public void stop(){
		if(null != handler){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

}
