/*
 * Plays free-gift fly animations. enqueueFreeGift keeps at most five strings waiting, and show
 * hands each one to showFreeGift, which posts a GiftFlyRunnable. playNext marks the queue ready
 * and rechecks after 100 ms.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.cydero.m95xiu.callback.AnimQueueCallback;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.UserManager;

public class FreeGiftAnimQueue extends GiftAnimBase {

	int[] seatIds, giftIds, startPoint, endPoint;

	
	@Override
	protected void show(Activity activity, Object obj,
			ViewGroup container) {
		this.showFreeGift(activity, (String) obj, container);
	}

	
	public FreeGiftAnimQueue(Activity activity, int containerId,
			String tag, AnimQueueCallback callback) {
		super(activity, containerId, tag, callback);
	}

	
	protected void showFreeGift(Activity activity,
			String freeGift, ViewGroup container) {

		// Without the gift-effect setting, or without the seat and gift id arrays, the item is
		// skipped: the container is cleared and the queue advances.
		if (!UserManager.getInstance().isGiftEffectEnabled()
				|| seatIds == null || giftIds == null) {
			if (container != null) {
				container.removeAllViews();
			}
			this.playNext();
			return;
		}

		if (handler == null) {
			handler = new Handler();
		}

		handler.post(new GiftFlyRunnable(this, activity, container));
	}

	
	public void enqueueFreeGift(String data) {
		if (queue == null || paused) {
			return;
		}

		if (queue.isEmpty()) {
			queue.offer(data);
			LogUtil.debug("ffff", "开始免费动画");
			if (handler != null && ready) {
				handler.sendEmptyMessage(2);
			}
		} else if (queue.size() < 5) {
			queue.offer(data);
			LogUtil.debug("ffff", "添加免费礼物动画");
		}
	}

	
	@Override
	protected void playNext() {
		ready = true;
		if (handler != null) {
			handler.sendEmptyMessageDelayed(2, 100);
		}
	}
}
