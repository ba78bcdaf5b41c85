/*
 * Floats "+N" experience labels upward from the anchor level view's upgrade text, one at a time.
 * enqueueExp stores the increments, and showExpFloat runs a combined move, grow and fade. Its
 * ExpAnimListener clears the view and calls playNext, which marks the queue ready and re-sends
 * message 2 after 100 ms.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.callback.AnimQueueCallback;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

import java.util.LinkedList;

public class ExpAnimQueue extends GiftAnimBase {
	/**
	 * Static, so the location found once is shared by all instances of this class.
	 */
	private static Point origin;

	@Override
	protected void show(Activity activity, Object obj, ViewGroup container) {
		this.showExpFloat(activity, (Integer) obj, container);
	}

	
	public ExpAnimQueue(Activity activity, int containerId, String tag,
			AnimQueueCallback callback) {
		super(activity, containerId, tag, callback);
	}

	
	public void enqueueExp(Integer expIncremented) {
		// Unlike the other queues, there is no AnimSwitch check and no enqueue callback.
		if (queue == null || paused) {
			return;
		}
		if (queue.isEmpty()) {
			queue.offer(expIncremented);
			LogUtil.debug("ffff", ">>>> 添加了经验值动画 并开始执行》》》》");
			if (handler != null && ready) {
				handler.sendEmptyMessage(2);
			}
		} else {
			queue.offer(expIncremented);
		}
	}

	
	@Override
	protected void playNext() {
		// Setting ready here lets the next message 1 play, since AnimHandler clears ready at each
		// start.
		ready = true;
		if (handler != null) {
			handler.sendEmptyMessageDelayed(2, 100);
		}
	}

	
	protected void showExpFloat(Activity activity, Integer expIncremented,
			ViewGroup container) {
		// Zero or negative increments show nothing and add no listener.
		if (expIncremented > 0) {
			// origin is filled only the first time it is needed, and only if the level view exists
			// at that moment.
			if (origin == null && ((LiveRoomActivity) activity).getAnchorLevelView() != null) {
				origin = ((LiveRoomActivity) activity).getAnchorLevelView().getUpgradeTextLocation();
			}
			AnimationSet set = new AnimationSet(activity, null);
			// The label moves 15 dp right, and from 55 dp to 145 dp above origin, over one second.
			TranslateAnimation translate = new TranslateAnimation(origin.x,
					origin.x + ToastUtil.dpToPx(15.0F),
					origin.y - ToastUtil.dpToPx(55.0F),
					origin.y - ToastUtil.dpToPx(145.0F));
			translate.setInterpolator(new LinearInterpolator());
			translate.setDuration(1000);
			translate.setFillAfter(true);

			// Grows from 1.1 to 1.5 around the pivot (0.5, 0.5), which this constructor reads as
			// absolute pixels rather than as a fraction of the view.
			ScaleAnimation scale = new ScaleAnimation(1.1f, 1.5f, 1.1f, 1.5f,
					0.5f, 0.5f);
			scale.setDuration(1000);
			scale.setFillAfter(true);

			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			// The fade starts when the move and scale end, so the whole set lasts 1300 ms.
			alpha.setStartOffset(1000);
			alpha.setDuration(300);
			alpha.setFillAfter(true);

			set.addAnimation(translate);
			set.addAnimation(scale);
			set.addAnimation(alpha);

			TextView tv = new TextView(activity);
			tv.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.CENTER);
			tv.setText(" + " + expIncremented);
			tv.setTextColor(activity.getResources().getColor(R.color.white));
			tv.setBackgroundResource(R.drawable.bg_live_text);
			set.setAnimationListener(new ExpAnimListener(this, activity, container));

			if (container != null) {
				container.addView(tv);
				tv.startAnimation(set);
			}
		}
	}

	
	/**
	 * Creates an empty queue if none exists, so the count is 0.
	 */
	public int pendingCount() {
		if (queue == null) {
			queue = new LinkedList<Object>();
		}
		return queue.size();
	}
}
