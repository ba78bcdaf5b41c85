/*
 * Queues seat-grab notices. enqueueGrab stores SeatUser entries, and show inflates a chair view
 * with the holder's nickname and avatar. A ChairClearTask removes the view four seconds later and
 * calls playNext. Tapping the chair opens a grab dialog unless the person tapping already holds
 * the seat.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.callback.AnimQueueCallback;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.bean.SeatUser;
import com.cydero.m95xiu.util.AnimSwitch;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.View.NormalDialog;

public class ChairAnimQueue extends GiftAnimBase {

	
	@Override
	protected void show(Activity activity, Object obj,
			ViewGroup container) {
		this.showChairView(activity, (SeatUser) obj, container);
	}

	
	public ChairAnimQueue(Activity activity, int containerId, String tag,
			AnimQueueCallback callback) {
		super(activity, containerId, tag, callback);
	}

	
	public void enqueueGrab(SeatUser seatInfo) {
		// Entries are dropped while the queue is missing or paused, or while AnimSwitch is off;
		// unlike the car queue, there is no per-user setting.
		if (queue == null || paused||AnimSwitch.isOff()) {
			return;
		}
		if (callback != null) {
			callback.onEnqueue();
		}
		// Message 2 is sent only for the first entry into an empty queue, and only when ready.
		if (queue.isEmpty()) {
			queue.offer(seatInfo);
			LogUtil.debug("ffff", "--->开始抢座动画. . .");
			if (handler != null && ready) {
				handler.sendEmptyMessage(2);
			}
		} else {
			queue.offer(seatInfo);
		}

		LogUtil.debug("ffff", ">>>> 添加抢座动画 》》》》" + seatInfo.getUser().getNickname());
	}

	
	protected void showChairView(Activity activity, SeatUser seatInfo,
			ViewGroup container) {
		View v = LayoutInflater.from(activity).inflate(R.layout.chair_layout,
				null);

		TextView tvNickName = (TextView) v.findViewById(R.id.tv_chair_nickname);
		ImageView iv_chair_bg = (ImageView) v.findViewById(R.id.iv_chair_bg);
		ImageView iv_user_icon = (ImageView) v.findViewById(R.id.iv_user_icon);

		String nickname = seatInfo.getUser().getNickname();
		// Nicknames over six characters are cut to six plus "...".
		if (nickname.length() > 6) {
			nickname = nickname.substring(0, 6) + "...";
		}
		tvNickName.setText(nickname);

		// The chair background must be an AnimationDrawable, or this cast fails.
		final AnimationDrawable anima = (AnimationDrawable) iv_chair_bg
				.getBackground();
		anima.start();

		container.addView(v);

		ImageLoader.displayImage(activity, seatInfo.getUser().getAvatarUrl(),
				iv_user_icon, 80, 80, R.drawable.img_user_icon);

		iv_chair_bg.setOnClickListener(new ChairClickListener(this, seatInfo, activity));

		if (handler != null) {
			// This delay sets how long each seat notice stays up before the container is cleared.
			handler.postDelayed(new ChairClearTask(this, container), 4 * 1000);
		}
	}

	
	/**
	 * Fills in the title, a message that carries the seat price and the ok label, then shows the
	 * dialog; the activity serves both as the dialog context and as the route for sending the
	 * grab.
	 */
	final void showGrabDialog(Activity activity, SeatUser seatInfo) {
        NormalDialog dialog = new GrabSeatDialog(this, activity, seatInfo, activity);
        dialog.getTitleText().setText("温馨提示");
        dialog.getExplainText().setText(seatInfo.getPrice()+"秀币抢座位");
        dialog.getOkButton().setText("抢座");
        dialog.show();
    }
}
