/*
 * Feeds two family rallies into CollectionAnimQueue on an EffectRoom, then advances the main
 * looper's clock with EffectRoom.pass to watch the banner text, the star animation and the order
 * of the queue callbacks.
 */
package com.cydero.m95xiu.live.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.entity.CollectionInfo;

import lib.json.JsonObject;

/** A family's rally shows "<name> 集结成功" for five seconds, then the next family's. */
@RunWith(RobolectricTestRunner.class)
public class CollectionAnimQueueTest {

    /**
     * CollectionInfo is built from JSON, so a family here needs only its name field.
     */
    private static CollectionInfo family(String name) {
        return new CollectionInfo(new JsonObject().put("name", name));
    }

    private static String banner(EffectRoom room) {
        return ((TextView) room.container.findViewById(R.id.tv_collection_name)).getText().toString();
    }

    @Test
    public void eachRallyShowsItsBannerInTurnWithLongNamesCut() {
        EffectRoom room = new EffectRoom();
        CollectionAnimQueue rallies = new CollectionAnimQueue(room.activity, EffectRoom.CONTAINER, "collection", room);
        rallies.enqueueCollection(family("九秀一家"));
        rallies.enqueueCollection(family("天天向上好好学习"));
        // 10 ms is enough for the first rally to inflate its banner; the second waits behind it.
        EffectRoom.pass(10);
        assertEquals("九秀一家 集结成功", banner(room));
        assertTrue(((AnimationDrawable) ((ImageView) room.container.findViewById(R.id.iv_star)).getDrawable())
                .isRunning());

        EffectRoom.pass(2500);
        assertEquals("九秀一家 集结成功", banner(room));
        EffectRoom.pass(5000);
        // At 7510 ms in total, the second banner shows. Its eight-character name is cut to six
        // characters plus "..." before " 集结成功".
        assertEquals("天天向上好好... 集结成功", banner(room));
        EffectRoom.pass(5500);
        // At 13010 ms both five-second rallies are over and the container is empty again.
        assertEquals(0, room.container.getChildCount());
        // The queue reports enqueue once per rally and next once, when it moves to the second;
        // start and finished never reach the callback here.
        assertEquals("enqueue enqueue next ", room.told.toString());
    }
}
