/*
 * Queues gift events and plays one animation per queued item, choosing the style from the gift's
 * price and count. enqueueGift splits counts of costly gifts into single items. It sends message 2
 * to the inherited handler at once only when the queue was empty and ready is set. play leads to
 * playGiftObject and runGiftAnim. Each run method reports onAnimStart and hands a loader callback
 * that builds the views later. The failure paths here end in playNext, which sets ready, reports
 * onAnimFinished once the queue is empty, and sends message 2 again after 500 ms.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydero.m95xiu.application.LokApp;
import com.cydero.m95xiu.callback.AnimQueueCallback;
import com.cydero.m95xiu.callback.GiftLoadListener;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.live.gift.effect.tween.GiftAnimUtils;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.manager.LiveConfig;
import com.cydero.m95xiu.live.model.GiftInfo;
import com.cydero.m95xiu.media.MediaEffect;
import com.cydero.m95xiu.util.DeviceUtil;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.UserManager;

/**
 * 送礼动画
 */
public class GiftAnimController extends GiftAnimBase{


	/**
	 * isReady passes this listener to the gift loader; on success it calls playNext, so playback
	 * starts without a new enqueue.
	 */
	private GiftLoadListener listener = new GiftAnimListener(this);

	public GiftAnimController(Activity context, int containerId,
			String tag, AnimQueueCallback callback) {
		super(context, containerId, tag, callback);
	}

	@Override
	protected void playNext() {
		// Marks the controller idle; enqueueGift sends message 2 straight away only while this is
		// true.
		ready = true;

		// onAnimFinished fires only when nothing is left queued; a null queue counts as empty.
		if (callback != null && (queue ==null || queue.isEmpty())) {
			callback.onAnimFinished();
			LogUtil.info("anima", "------礼物动画播放完毕------");
		}
		// The delayed message is sent whether or not items remain.
		if(handler!=null)handler.sendEmptyMessageDelayed(2, 500);
	}

	protected void playGiftObject(GiftInfo info) {
		// A missing activity, container or info skips this item by advancing the queue.
		if (activity == null || container == null || info == null ) {
			playNext();
			return;
		}

		// Clears the previous animation's views and resets the media manager before the new
		// animation starts.
		container.removeAllViews();
		LokApp.getInstance().getMediaManager().reset();
		runGiftAnim(activity, info, container);
	}

	
	@Override
	public boolean isReady() {
		// When gift data is not ready, a load is requested and false is returned; the listener's
		// onSuccess later calls playNext.
		if(LiveConfig.getInstance().isGiftDataReady()){
			return true;
		}else{
			//先获取一次数据
			GiftManager.getInstance().getGiftLoader().load(listener);
			return false;
		}
	}

	public void enqueueGift(GiftInfo info) {
		// The gift is dropped when there is no queue, gift effects are off in the user's settings,
		// the device counts as low-end, or info is null.
		if (queue == null || !UserManager.getInstance().isGiftEffectEnabled() || DeviceUtil.isLowEndDevice()
				|| info == null)
			return;

		// Both branches queue items the same way; only this empty-queue branch also sends message
		// 2 when ready.
		if (queue.isEmpty()) {
			GiftInfo giftInfo;
			// Example: count 5 of a gift priced 2000 or more queues five copies with count 1, so
			// each plays the single animation. Priced lower, info is queued as is. An unknown gift
			// with count above 1 queues nothing.
			if (info.count > 1) {
				GiftBean giftBean = GiftManager.getInstance()
						.getGift(info.giftId);
				if (giftBean != null) {
					if (giftBean.getPrice() >= 2000) {
						for (int i = 0; i < info.count; i++) {
							giftInfo = new GiftInfo();
							giftInfo.count = 1;
							giftInfo.giftId = info.giftId;
							giftInfo.giftName = info.giftName;
							giftInfo.anchorId = info.anchorId;
							giftInfo.userId = info.userId;
							giftInfo.userName = info.userName;
							giftInfo.time = info.time;
							giftInfo.anchorName = info.anchorName;
							giftInfo.replay = info.replay;
							// Each copy takes the fields listed; text is left for runGiftAnim to
							// build.
							queue.offer(giftInfo);
						}
					} else {
						queue.offer(info);
					}
				}
			} else {
				queue.offer(info);
			}
			LogUtil.debug("ffff", ">>>> 开始礼物动画 》》》》  __misCurAnimEnd:" + ready);
			if(handler!=null&&ready)handler.sendEmptyMessage(2);
		} else {
			GiftInfo giftInfo;
			if (info.count > 1) {
				GiftBean giftBean = GiftManager.getInstance()
						.getGift(info.giftId);
				if (giftBean != null) {
					if (giftBean.getPrice() >= 2000) {
						for (int i = 0; i < info.count; i++) {
							giftInfo = new GiftInfo();
							giftInfo.count = 1;
							giftInfo.giftId = info.giftId;
							giftInfo.giftName = info.giftName;
							giftInfo.anchorId = info.anchorId;
							giftInfo.userId = info.userId;
							giftInfo.userName = info.userName;
							giftInfo.time = info.time;
							giftInfo.anchorName = info.anchorName;
							giftInfo.replay = info.replay;
							queue.offer(giftInfo);
						}
					} else {
						queue.offer(info);
					}
				}
			} else {
				queue.offer(info);
			}
		}
		// This is logged even when an unknown gift queued nothing.
		LogUtil.info("ffff", ">>>> 添加礼物动画 》》》》" + info.giftId);
	}

	protected void runGiftAnim(final Activity activity, GiftInfo info, ViewGroup container) {
		// An unknown gift id plays nothing and advances the queue.
		GiftBean bean = GiftManager.getInstance().getGift(info.giftId);
		if (bean == null) {
			playNext();
			return;
		}
		// The scenes' caption, as the chat words a gift.
		if (info.text == null) {
			// A caller-supplied text is kept; the built caption uses this item's count, which is 1
			// for split copies.
			info.text = info.userName + " 送给 " + info.anchorName + " " + bean.getName() + " x" + info.count;
		}
		try {
			// Below price 2000 the count picks the style: under 5 is batch, or nothing if the
			// price is under 50; 5 to 19 batch; 20 to 49 image; 50 to 98 url; 99 to 519 named; 520
			// to 998 large; 999 and up huge. From 5 up, the gs_03 effect also plays at 100 when
			// media effects are on. Example: price 100 with count 30 runs runImageGiftAnim.
			if (bean.getPrice() < 2000) {
				if (info.count < 5) {
					if (bean.getPrice() < 50) {
						// Cheap gifts sent fewer than five at a time get no animation and advance
						// at once.
						playNext();
					} else {
						runBatchGiftAnim(activity, info, container);
						// Within this method, only this band records the gift; runSingleGiftAnim
						// records it unless it is a replay.
						GiftAnimUtils.recordGift(info.giftId);
					}
				} else if (info.count < 10) {
					runBatchGiftAnim(activity, info, container);
					if (UserManager.getInstance().isMediaEffectEnabled()) {
						MediaEffect ta = LokApp.getInstance().getMediaManager().getEffects().get("gs_03");
						if (ta != null)
							ta.play(100f);
					}
				} else if (info.count < 20) {
					runBatchGiftAnim(activity, info, container);
					if (UserManager.getInstance().isMediaEffectEnabled()) {
						MediaEffect ta = LokApp.getInstance().getMediaManager().getEffects().get("gs_03");
						if (ta != null)
							ta.play(100f);
					}
				} else if (info.count < 50) {
					runImageGiftAnim(activity, bean.getImageUrl(), info, container);
					if (UserManager.getInstance().isMediaEffectEnabled()) {
						MediaEffect ta = LokApp.getInstance().getMediaManager().getEffects().get("gs_03");
						if (ta != null)
							ta.play(100f);
					}
				} else if (info.count < 99) {
					runUrlGiftAnim(activity, bean.getImageUrl(), info, container);
					if (UserManager.getInstance().isMediaEffectEnabled()) {
						MediaEffect ta = LokApp.getInstance().getMediaManager().getEffects().get("gs_03");
						if (ta != null)
							ta.play(100f);
					}
				} else if (info.count < 520) {
					runNamedGiftAnim(activity, bean.getImageUrl(), info, container);
					if (UserManager.getInstance().isMediaEffectEnabled()) {
						MediaEffect ta = LokApp.getInstance().getMediaManager().getEffects().get("gs_03");
						if (ta != null)
							ta.play(100f);
					}
				} else if (info.count < 999) {
					runLargeGiftAnim(activity, bean.getImageUrl(), info, container);
					if (UserManager.getInstance().isMediaEffectEnabled()) {
						MediaEffect ta = LokApp.getInstance().getMediaManager().getEffects().get("gs_03");
						if (ta != null)
							ta.play(100f);
					}
				} else if (info.count >= 999) {
					runHugeGiftAnim(activity, bean.getImageUrl(), info, container);
					if (UserManager.getInstance().isMediaEffectEnabled()) {
						MediaEffect ta = LokApp.getInstance().getMediaManager().getEffects().get("gs_03");
						if (ta != null)
							ta.play(100f);
					}
				}

			} else {
				runSingleGiftAnim(activity, info, container);
			}
		} catch (Exception e) {
			// Any exception while starting an animation is logged and the queue advances, so
			// playback does not stall.
			LogUtil.error("Exception", "runSendOrOtherSendGitf()-->"
					+ e.getMessage());
			e.printStackTrace();
			playNext();
		}
	}
	
	/**
	 * 单价不低于 2000 的礼物动画
	 */
	private void runSingleGiftAnim(Activity activity, GiftInfo info, ViewGroup container) {
		// onAnimStart is reported before the resources load; GiftDataCallback carries on once
		// GiftManager supplies them.
		if (callback != null) callback.onAnimStart();
		int giftId = info.giftId;
		LogUtil.info("ffff", "------礼物id" + giftId);
		// Replayed gifts are not recorded again.
		if (!info.replay) GiftAnimUtils.recordGift(giftId);

		GiftManager.getInstance().loadGiftResources(giftId, new GiftDataCallback(this, activity, container, info));
	}

	/**
	 * 数量 20 到 49 的礼物动画
	 */
	private void runImageGiftAnim(Activity activity, String urls, GiftInfo info, ViewGroup container) {
		if (callback != null) callback.onAnimStart();

		// PierceBitmapCallback builds the views once the image loads, or clears the container and
		// advances if no bitmap arrives.
		GiftAnimUtils.loadImage(urls, new PierceBitmapCallback(this,
						activity, container, info));
	}

	/**
	 * 数量 50 到 98 的礼物动画
	 */
	private void runUrlGiftAnim(Activity activity, String urls, GiftInfo info, ViewGroup container) {
		if (callback != null) callback.onAnimStart();
		GiftAnimUtils.loadImage(urls, new HeartGiftLoadCallback(this,
						activity, container, info));
	}

	/**
	 * 数量 99 到 519 的礼物动画
	 */
	private void runNamedGiftAnim(Activity activity, final String urls, GiftInfo info, ViewGroup container) {
		if (callback != null) callback.onAnimStart();
		GiftAnimUtils.loadImage(urls, new TenGiftLoadCallback(this,
						activity, container, info));
	}

	/**
	 * 批量发送的礼物的动画效果
	 */
	private void runBatchGiftAnim(Activity activity, final GiftInfo info, ViewGroup container) {
		if (callback != null) callback.onAnimStart();
		final int mgiftId = info.giftId;
		GiftManager.getInstance().loadGiftResources(mgiftId, new GiftListCallback(this,
						activity, info, container, mgiftId));
	}



	/**
	 * 数量 520 到 998 的礼物动画
	 */
	private void runLargeGiftAnim(Activity activity, final String urls, GiftInfo info, ViewGroup container) {
		if (callback != null) callback.onAnimStart();

		GiftAnimUtils.loadImage(urls, new Gift520LoadCallback(this,
						activity, container, info));
	}

	/**
	 * 数量不少于 999 的礼物动画
	 */
	private void runHugeGiftAnim(Activity activity, final String urls, GiftInfo info, ViewGroup container) {
		if (callback != null) callback.onAnimStart();

		GiftAnimUtils.loadImage(urls, new Gift999LoadCallback(this,
						activity, container, info));
	}

	/**
	 * Implemented by ImageReadyHandler, which gets the finished image view and starts its fade.
	 */
	public interface GiftImageCallback {
		void onImageReady(ImageView iv);
	}

	
	@Override
	protected void show(Activity activity, Object info, ViewGroup container) {
		// Items must be GiftInfo; any other object throws ClassCastException at the cast.
		runGiftAnim(activity,(GiftInfo) info, container);
	}

	@Override
	protected void play(Object info) {
		playGiftObject((GiftInfo)info);
	}
	
}
