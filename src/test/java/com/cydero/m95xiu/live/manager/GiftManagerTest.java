/*
 * Exercises the GiftManager singleton against BackendServer. Its gift loader reports to a
 * GiftLoadListener and, through setListener, to a panel listener, and both are recorded in told in
 * arrival order. The tests wait with Idle.until because loading runs off the test thread, then
 * read the categories, single-gift lookups, the effect, lucky and guard maps, CarManager's cars
 * and the car images on disk.
 */
package com.cydero.m95xiu.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.callback.GiftLoadListener;
import com.cydero.m95xiu.db.bean.CarInfo;

import standin.BackendServer;

/** The gift catalogue and a gift's animation frames, loaded from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftManagerTest {
    private final List<String> told = new ArrayList<String>();
    private final GiftLoadListener listener = new GiftLoadListener() {
        public void onSuccess() {
            told.add("success");
        }

        public void onFailure() {
            told.add("failure");
        }
    };

    @Before
    public void startServer() throws Exception {
        BackendServer.start();
        // The panel listener receives whether loading succeeded and is recorded as "panel true" or
        // "panel false".
        GiftManager.getInstance().setListener(loaded -> told.add("panel " + loaded));
    }

    @Test
    public void loadsTabsGiftsKindsAndCarsWithTheirImages() throws Exception {
        GiftManager gifts = GiftManager.getInstance();
        gifts.getGiftLoader().load(listener);
        gifts.getGiftLoader().load(listener);
        Idle.until(() -> !told.isEmpty());
        // Although load is called twice, exactly one success and one panel entry are expected.
        assertEquals("[success, panel true]", told.toString());
        assertTrue(LiveConfig.getInstance().isGiftDataReady());

        assertEquals(4, gifts.getCategories().size());
        assertEquals("热门", gifts.getCategories().get(0).getName());
        assertEquals(5, gifts.getCategories().get(0).getGifts().size());
        assertEquals("跑车", gifts.getGift(4).getName());
        assertEquals(2000, gifts.getGift(4).getPrice());
        assertTrue(gifts.getEffectGifts().containsKey(5));
        assertTrue(gifts.getLuckyGifts().containsKey(6));
        assertTrue(gifts.getGuardGifts().containsKey(7));
        assertFalse(gifts.getEffectGifts().containsKey(1));
        // An id the catalogue lacks yields null from getGift.
        assertNull(gifts.getGift(99));

        // No separate car request is made, so loading the gifts is what fills CarManager.
        CarInfo car = CarManager.getInstance().getCarMap().get(2);
        assertEquals("法拉利", car.getName());
        assertEquals("1", car.getType());
        assertEquals("1", car.getVibrate());
        File image = new File(LiveConfig.getInstance().getCarImagePath(car.getImageId()));
        // The car image may be written after the data is ready, so the test waits for the file to
        // appear.
        Idle.until(image::exists);
    }

    @Test
    public void aGiftsFramesArriveDecodedAndAnUnknownGiftHasNone() throws Exception {
        final List<List> frames = new ArrayList<List>();
        // loadGiftResources hands a list of frames to the callback asynchronously; frames collects
        // one list per call, in call order.
        GiftManager.getInstance().loadGiftResources(4, frames::add);
        Idle.until(() -> frames.size() == 1);
        GiftManager.getInstance().loadGiftResources(99, frames::add);
        Idle.until(() -> frames.size() == 2);
        assertEquals(4, frames.get(0).size());
        assertTrue(frames.get(0).get(0) instanceof Bitmap);
        // An unknown gift still gets an answer, an empty list, so a caller waiting on it is not
        // left hanging.
        assertEquals(0, frames.get(1).size());
    }

    @Test
    public void aFailedLoadTellsTheListenersSo() throws Exception {
        // The API property is pointed at port 1 on the local host, so the catalogue request fails.
        System.setProperty("m95xiu.api", "http://127.0.0.1:1");
        GiftManager.getInstance().getGiftLoader().load(listener);
        // Both entries are awaited, and the failure reaches the load listener before the panel
        // hears false.
        Idle.until(() -> told.size() == 2);
        assertEquals("[failure, panel false]", told.toString());
    }
}
