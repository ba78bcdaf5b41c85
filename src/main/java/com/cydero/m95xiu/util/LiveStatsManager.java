/*
 * Sends a live_speed analytics event with uid, anchor and speed whenever the download speed of the
 * current room's video changes. init sets the room and must be called before reportSpeed. Reports
 * for another anchor, or with an unchanged speed, are dropped.
 */
package com.cydero.m95xiu.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.tendcloud.tenddata.TalkingDataGA;

/**
 * The video statistics of the room being watched: the player's download speed is reported to the
 * analytics service when it changes.
 */
public class LiveStatsManager {
	private static LiveStatsManager instance;
	private int uid;
	private int anchorId;
	/**
	 * The value -1 matches no real speed, so the first report after init is always sent.
	 */
	private int lastSpeed = -1;

	public static LiveStatsManager getInstance() {
		if (instance == null) {
			instance = new LiveStatsManager();
		}
		return instance;
	}

	public void init(Context context, int uid, int anchorId) {
		this.uid = uid;
		this.anchorId = anchorId;
		lastSpeed = -1;
	}

	/** The speed in KB/s of the room's video. */
	public void reportSpeed(int anchorId, int kbps) {
		// Example: after init(ctx, 7, 42), reportSpeed(42, 300) sends an event, a second
		// reportSpeed(42, 300) is dropped, and reportSpeed(43, 500) is ignored.
		if (anchorId != this.anchorId || kbps == lastSpeed) {
			return;
		}
		lastSpeed = kbps;
		Map<String, String> event = new HashMap<String, String>();
		event.put("uid", uid + "");
		event.put("anchor", anchorId + "");
		event.put("speed", kbps + "");
		TalkingDataGA.onEvent("live_speed", event);
	}
}
