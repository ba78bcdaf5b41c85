/*
 * Queues collection-success banners. Unlike the other queues, the constructor inflates one view
 * and finds its icons and text once. Each showCollection re-adds that same view, restarts its
 * drawables, sets the text and pops the view in with a scale animation. A CollectionClearTask then
 * empties the container five seconds later and calls playNext.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.callback.AnimQueueCallback;
import com.cydero.m95xiu.entity.CollectionInfo;
import com.cydero.m95xiu.util.AnimSwitch;

public class CollectionAnimQueue extends GiftAnimBase {

	/**
	 * This view is created once and reused for every item, so it must leave its parent before the
	 * next show adds it again; CollectionClearTask does this by clearing the container.
	 */
	private View view;

	private ImageView successIcon, starIcon;

	private TextView nameText;

	@Override
	protected void show(Activity activity, Object obj, ViewGroup container) {
		this.showCollection(activity, (CollectionInfo) obj, container);
	}

	public CollectionAnimQueue(Activity activity, int containerId,
			String tag, AnimQueueCallback callback) {
		super(activity, containerId, tag, callback);

		view = LayoutInflater.from(activity).inflate(
				R.layout.anima_collection, null);
		successIcon = (ImageView) view.findViewById(R.id.iv_collection_success);
		starIcon = (ImageView) view.findViewById(R.id.iv_star);
		nameText = (TextView) view.findViewById(R.id.tv_collection_name);
	}

	protected void showCollection(Activity activity,
			CollectionInfo collectionInfo, ViewGroup container) {
		// Adds the view to the container field, not to the container argument.
		this.container.addView(view);

		((AnimationDrawable)starIcon.getDrawable()).start();
		((AnimationDrawable)successIcon.getDrawable()).start();

		String nickname = collectionInfo.getName();
		// Names of eight or more characters become six plus "...", while a seven-character name is
		// kept whole.
		if (nickname.length() > 7) {
			nickname = nickname.substring(0, 6) + "...";
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(nickname);
		ForegroundColorSpan whiteSpan = new ForegroundColorSpan(this.activity
				.getResources().getColor(R.color.white));
		// Only the name is white: the suffix appended after this span keeps the TextView's own
		// color, because an exclusive span does not grow over appended text.
		ssb.setSpan(whiteSpan, 0, ssb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(" 集结成功");
		nameText.setText(ssb, TextView.BufferType.SPANNABLE);

		ScaleAnimation anima = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anima.setDuration(200);
		view.startAnimation(anima);

		if (handler != null) {
			handler.postDelayed(new CollectionClearTask(this), 5000);
		}
	}

	
	public void enqueueCollection(CollectionInfo collectionInfo) {
		if (queue == null || paused||AnimSwitch.isOff()) {
			return;
		}
		if (callback != null) {
			callback.onEnqueue();
		}
		if (queue.isEmpty()) {
			queue.offer(collectionInfo);
			if (handler != null && ready) {
				handler.sendEmptyMessage(2);
			}
		} else {
			queue.offer(collectionInfo);
		}
	}
}
