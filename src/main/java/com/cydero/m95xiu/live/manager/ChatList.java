/*
 * Bundles five effect queues of the live room so the room talks to one object. Each add or count
 * method goes straight to its own queue, while clearMessages, pause, resume and release walk all
 * five in a fixed order. Every queue is built against the activity with its own layout container
 * id, so effects of different kinds draw in separate layers.
 */
package com.cydero.m95xiu.live.manager;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.entity.CollectionInfo;
import com.cydero.m95xiu.live.bean.CarAnimData;
import com.cydero.m95xiu.live.bean.SeatUser;
import com.cydero.m95xiu.live.effect.CarAnimQueue;
import com.cydero.m95xiu.live.effect.ChairAnimQueue;
import com.cydero.m95xiu.live.effect.CollectionAnimQueue;
import com.cydero.m95xiu.live.effect.ExpAnimQueue;
import com.cydero.m95xiu.live.effect.GiftAnimBase;
import com.cydero.m95xiu.live.effect.GiftAnimController;
import com.cydero.m95xiu.live.model.GiftInfo;

/**
 * The room's effects: one queue each for gifts, car entrances, seat grabs, guild rallies and the
 * anchor's experience, each drawing in its own layer of the room's layout. They pause, resume,
 * clear and end together.
 */
public class ChatList {

	private GiftAnimController giftQueue;
	private CarAnimQueue carQueue;
	private ChairAnimQueue chairQueue;
	private CollectionAnimQueue collectionQueue;
	private ExpAnimQueue expQueue;
	/**
	 * Holds the same five queues as the fields, listed once so the bulk calls reach all of them; a
	 * new queue must be added here too, or it will not pause, clear or release with the rest.
	 */
	private GiftAnimBase[] queues;

	public ChatList(LiveRoomActivity activity) {
		giftQueue = new GiftAnimController(activity, R.id.fl_gift_anim, "gift", null);
		carQueue = new CarAnimQueue(activity, R.id.fl_car_anim, "car", null);
		chairQueue = new ChairAnimQueue(activity, R.id.fl_chair_anim, "chair", null);
		collectionQueue = new CollectionAnimQueue(activity, R.id.fl_collection_anim, "collection", null);
		expQueue = new ExpAnimQueue(activity, R.id.fl_exp_anim, "exp", null);
		queues = new GiftAnimBase[] {giftQueue, carQueue, chairQueue, collectionQueue, expQueue};
	}

	public void addGift(GiftInfo gift) {
		giftQueue.enqueueGift(gift);
	}

	/** A user with a car entered. */
	public void addItem(CarAnimData car) {
		// Queues the entrance effect of the car on the car layer.
		carQueue.enqueueCar(car);
	}

	/** A seat changed hands. */
	public void addSeat(SeatUser seat) {
		chairQueue.enqueueGrab(seat);
	}

	/** A guild's rally succeeded. */
	public void addMessage(CollectionInfo collection) {
		collectionQueue.enqueueCollection(collection);
	}

	/** How many experience floats are waiting. */
	public int getCount() {
		// Counts only the experience queue; gift, car, seat and rally items are not included, so 0
		// here does not mean every effect is done.
		return expQueue.pendingCount();
	}

	/** The anchor gained count experience. */
	public void addCount(int count) {
		expQueue.enqueueExp(count);
	}

	public void clearMessages() {
		for (GiftAnimBase queue : queues) {
			queue.clear();
		}
	}

	public void pause() {
		for (GiftAnimBase queue : queues) {
			queue.pause();
		}
	}

	public void resume() {
		for (GiftAnimBase queue : queues) {
			queue.resume();
		}
	}

	/**
	 * Walks the same array as pause; nothing in this class recreates the queues afterwards, so
	 * this object is finished once release has run.
	 */
	public void release() {
		for (GiftAnimBase queue : queues) {
			queue.release();
		}
	}
}
