/*
 * Manages the gold egg game for a live room. refreshEggState clears the daily opened and closed
 * user lists when no record exists for today. It then asks the socket client to switch game,
 * unless the current user is in either list. openEgg creates one HitEggController on first use,
 * resets it and logs an analytics event that tells automatic opening from manual opening.
 * updateEgg forwards results only after openEgg has created the controller.
 */
package com.cydero.m95xiu.live;

import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.UserManager;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class GoldEggHelper {
	/**金蛋控制类*/
	private HitEggController eggController;
	private LiveRoomActivity activity;
	public GoldEggHelper(LiveRoomActivity activity){
		this.activity = activity;
	}

	public void refreshEggState() {
		if (!UserManager.getInstance().isEggEnabled()) return;
		if (UserManager.getInstance().isEggRecordToday()) {
			UserInfo userInfo = UserManager.getInstance().getUser();
			// The lists are checked for the uid as text, so the uid is converted to a string
			// first.
			if (!UserManager.getInstance().getOpenedEggUserIds().contains(""+userInfo.getUid())
					&& !UserManager.getInstance().getClosedEggUserIds().contains(""+userInfo.getUid())) {
				if(null != activity && null != activity.getWebSocketClient()){
					activity.getWebSocketClient().switchGame();
				}
			}
		} else {
			// A new day clears both lists and stamps today's date before switching game.
			UserManager.getInstance().setOpenedEggUserIds("");
			UserManager.getInstance().setClosedEggUserIds("");
			UserManager.getInstance().saveEggRecordDate();
			if(null != activity && null != activity.getWebSocketClient()){
				activity.getWebSocketClient().switchGame();
			}
		}
	}

	public void openEgg(boolean autoPop) {
		if(eggController==null){
			eggController = new HitEggController(activity);
		}
		eggController.setAutoPop(autoPop);
		eggController.resetView(0, true);

		Map<String, String> map = new HashMap<String, String>();
		map.put("openUserId", UserManager.getInstance().getUser().getUid()+"");
		if(autoPop){
			TalkingDataGA.onEvent("自动打开砸蛋", map);
		}else {
			TalkingDataGA.onEvent("手动打开砸蛋", map);
		}
	}

	public void updateEgg(GiftBean gift,int count){
		if(eggController!=null){
			eggController.setPendingResult(gift,count);
		}
	}
}
