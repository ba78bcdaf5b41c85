/*
 * Runs on each player status message. It reads the packed status from livestream, reports the
 * speed, and writes playerState, statusText and speedText into the owning LivePlayerPanel,
 * switching its loading view on or off. It also measures connect time across messages, from the
 * first state 2 (connecting) to state 6 (playing).
 */
package com.cydero.m95xiu.live;

import android.os.Handler;
import android.os.Message;

import com.example.liveview.livestream;
import com.cydero.m95xiu.util.LiveStatsManager;
import com.cydero.m95xiu.util.LogUtil;

class PlayerStateHandler extends Handler {

	private long connectStartTime = 0;
	private boolean connecting = false;
	
	final LivePlayerPanel owner;
	PlayerStateHandler(LivePlayerPanel owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		// high 16 bits: speed in KB/s, low 12 bits: player state
		int liveState = livestream.getLiveViewStatus2();
		// Example: status 0x00320006 gives speed 50 and state 6.
		int speed = (liveState >> 16) & 0xffff;
		LiveStatsManager.getInstance().reportSpeed(owner.anchorId, speed);

		owner.speedText = speed + " KB/S";

		owner.statusText = "";
		owner.playerState = liveState & 0xfff;
		switch (owner.playerState) {
		case 0:
			owner.statusText = "NULL ";
			owner.setLoading(true);
			break;
		case 1:
			owner.statusText = "initted ";

			owner.speedText = "";
			owner.setLoading(true);
			break;
		case 2:
			owner.statusText = "connecting ";

			owner.speedText = "";
			owner.setLoading(true);
			break;
		case 3:
			owner.statusText = "connected ";
			owner.setLoading(true);
			break;
		case 6:
			owner.statusText = "playing ";
			owner.setLoading(false);
			if(owner.offLineView != null){
				owner.offLineView.hide();
			}
			break;
		case 7:
			owner.statusText = "disconnected";

			owner.speedText = "";
			break;
		case 8:
			owner.statusText = "stopping";

			owner.speedText = "";
			owner.setLoading(true);
			break;
		case 9:
			owner.statusText = "stopped ";
			owner.speedText = "";
			connecting = false;
			owner.setLoading(true);
			break;
		case 10:
			owner.statusText = "freed ";
			owner.speedText = "";
			break;

		case 11:
			owner.statusText = "empty data";
			break;
		default:
			owner.statusText = "";
			owner.speedText = "";
			break;
		}

		// A reference comparison that holds here: speedText is either the literal "" assigned
		// above or a newly built non-empty string.
		if (owner.speedText != "") {
			owner.statusText += "    speed: " + owner.speedText;
		}

		// The connecting flag keeps later state-2 messages from resetting the start time; state 9
		// clears it and drops a pending measurement.
		if (owner.playerState == 2 && !connecting) {
			connectStartTime = System.currentTimeMillis();
			connecting = true;
		}
		if (connecting && owner.playerState == 6) {
			connecting = false;
			// connectStartTime now holds elapsed milliseconds, e.g. 1500 when playing arrives 1.5
			// s after connecting.
			connectStartTime = System.currentTimeMillis() - connectStartTime;
			owner.statusText += "   连接时间（ms）： " + connectStartTime;
			LogUtil.info("ffff", "   连接时间（ms）： " + connectStartTime);
		}
		LogUtil.debug("ffff", "--------视频状态-----" + owner.playerState);
	}
}
