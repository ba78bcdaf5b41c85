/*
 * Singleton the hall uses for its guide. refresh reports through the listener whether the guide is
 * due, and start takes the user straight into a room. Both only read state held elsewhere:
 * UserManager for the guide time, and AppContext for the channel list and its cached anchors.
 */
package com.cydero.m95xiu.live.session;

import android.content.Context;

import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.model.LiveCategory;
import com.cydero.m95xiu.model.LiveRow;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.List;

/**
 * The hall's guide into a live show. refresh() tells the listener whether the guide is due (the
 * next guide time, put off by a day each time it is used, has come); start() opens the room of the
 * first live anchor on the hall's first channel.
 */
public class LiveSession {
	private static LiveSession instance;
	private AnimEndListener listener;

	/**
	 * The instance is created on the first call and kept for the life of the process.
	 */
	public static LiveSession getInstance() {
		if (instance == null) {
			instance = new LiveSession();
		}
		return instance;
	}

	/**
	 * Only one listener is held; setting another replaces it, and null makes refresh report
	 * nothing.
	 */
	public void setListener(AnimEndListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		if (listener != null) {
			// The guide is due once the current time in milliseconds has reached the stored guide
			// time; the second argument is always null.
			listener.onResult(System.currentTimeMillis() >= UserManager.getInstance().getNextGuideTime(), null);
		}
	}

	public void start(Context context) {
		// The raw list's first element is cast to LiveCategory, and only its name is used, as the
		// key into the anchor cache.
		List categories = AppContext.getInstance().getCategories();
		// With no categories, or no cached rows for the first one, rows is null and the toast
		// below follows.
		List<LiveRow> rows = categories.isEmpty() ? null
				: AppContext.getInstance().getAnchorCache(((LiveCategory) categories.get(0)).getName());
		if (rows != null) {
			for (LiveRow row : rows) {
				// Each row holds up to two anchors and left is tried before right, so the first
				// live anchor in reading order wins.
				for (AnchorInfo anchor : new AnchorInfo[] { row.left, row.right }) {
					if (anchor != null && anchor.isLiving) {
						LiveActions.openAnchorRoom(context, anchor);
						// Returning here means the toast shows only when no anchor is live.
						return;
					}
				}
			}
		}
		ToastUtil.showToast(context, "暂无主播在线");
	}
}
