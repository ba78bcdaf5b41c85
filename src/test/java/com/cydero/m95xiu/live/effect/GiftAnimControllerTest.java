/*
 * Plays gifts through GiftAnimController on an EffectRoom after BackendServer has served the gift
 * catalogue to GiftManager. Each test enqueues gifts, waits with Idle.until for the container to
 * reach a given child count, then advances the clock with EffectRoom.pass and checks the views and
 * the callback trail in room.told.
 */
package com.cydero.m95xiu.live.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.model.GiftInfo;

import standin.BackendServer;

/** Gifts sent in the room play their scene by price and count, one after the other. */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimControllerTest {
    private EffectRoom room;
    private GiftAnimController gifts;

    @Before
    public void openRoom() throws Exception {
        BackendServer.start();
        // The room has the catalogue before gifts arrive; a gift of several the catalogue does not
        // know is dropped.
        GiftManager.getInstance().requestGifts();
        // requestGifts loads in the background, so setup blocks until isLoaded before any
        // controller is created.
        Idle.until(() -> GiftManager.getInstance().isLoaded());
        room = new EffectRoom();
        gifts = new GiftAnimController(room.activity, EffectRoom.CONTAINER, "gift", room);
    }

    private static GiftInfo gift(int giftId, int count) {
        GiftInfo info = new GiftInfo();
        info.giftId = giftId;
        info.count = count;
        info.userName = "小明";
        info.anchorName = "甜甜";
        return info;
    }

    @Test
    public void aBatchOfFivePlaysItsFramesThenTheNextGiftsHearts() throws Exception {
        gifts.enqueueGift(gift(506, 5));
        gifts.enqueueGift(gift(2, 50));
        // Gift 506 sent as a batch of five plays in one LinearLayout column: the frame animation
        // is child 0, the badge child 1 and the caption child 2.
        Idle.until(() -> room.container.getChildCount() == 1);
        LinearLayout column = (LinearLayout) room.container.getChildAt(0);
        assertTrue(((AnimationDrawable) ((ImageView) column.getChildAt(0)).getDrawable()).isRunning());
        assertEquals("小明 送给 甜甜 么么哒 x5", ((TextView) column.getChildAt(2)).getText().toString());

        EffectRoom.pass(4000);
        // After 4 s the second gift takes over with sixteen views, the first of them a
        // RelativeLayout, and a second start has been told.
        Idle.until(() -> room.container.getChildCount() == 16);
        assertTrue(room.container.getChildAt(0) instanceof RelativeLayout);
        assertEquals("start start ", room.told.toString());

        // finished is told only once, after the whole queue has drained, not after each gift.
        EffectRoom.pass(9000);
        assertEquals(0, room.container.getChildCount());
        assertEquals("start start finished ", room.told.toString());
    }

    @Test
    public void aCheapSingleGiftIsSkippedAndABatchOfSevenPlaysWithAnEmptyBadge() throws Exception {
        // Gift 103 sent singly shows nothing: only one start is told, for the batch of seven, and
        // the container holds just its column.
        gifts.enqueueGift(gift(103, 1));
        gifts.enqueueGift(gift(506, 7));
        EffectRoom.pass(1000);
        Idle.until(() -> room.container.getChildCount() == 1);
        LinearLayout column = (LinearLayout) room.container.getChildAt(0);
        // With a count of seven, the badge view is left with no background.
        assertNull(column.getChildAt(1).getBackground());
        assertEquals("小明 送给 甜甜 么么哒 x7", ((TextView) column.getChildAt(2)).getText().toString());

        EffectRoom.pass(3500);
        // 1000 ms plus 3500 ms of clock time is enough for the batch of seven to clear.
        assertEquals(0, room.container.getChildCount());
        assertEquals("start finished ", room.told.toString());
    }

    @Test
    public void aBigGiftSentTwicePlaysFullScreenTwice() throws Exception {
        gifts.enqueueGift(gift(4, 2));
        Idle.until(() -> room.container.getChildCount() == 1);
        ImageView screen = (ImageView) room.container.getChildAt(0);
        // The full-screen scene is a single ImageView whose AnimationDrawable holds the four
        // frames served for gift 4.
        assertEquals(4, ((AnimationDrawable) screen.getDrawable()).getNumberOfFrames());

        EffectRoom.pass(4500);
        // A count of two plays the scene twice; the second play is checked by reference to be a
        // new ImageView, not the first one reused.
        Idle.until(() -> room.container.getChildCount() == 1 && room.container.getChildAt(0) != screen);
        assertEquals("start start ", room.told.toString());
        EffectRoom.pass(4500);
        assertEquals(0, room.container.getChildCount());
        assertEquals("start start finished ", room.told.toString());
    }
}
