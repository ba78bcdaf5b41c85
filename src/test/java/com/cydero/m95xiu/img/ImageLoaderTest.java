/*
 * Exercises ImageLoader's view binding, its memory and disk caches and its displayImage path
 * against images served by the BackendServer's ImageApi. setUp starts the server and a bare
 * Activity that hosts the ImageViews. waitFor lets background loads finish and their main-thread
 * deliveries run. bitmapOf and resourceOf read back what a view shows, either the loaded bitmap or
 * the resource it came from. Tests that must miss every cache build unique URLs with url.
 */
package com.cydero.m95xiu.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.AppConstants;

import standin.BackendServer;
import standin.ImageApi;

/**
 * Each test loads its own URLs: the loader's memory cache lives as long as the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // This allows at most 200 rounds of 10 ms real time, about two seconds, and advances the
        // looper 50 ms each round. The assert after the loop reports a timeout if the condition
        // still fails.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", condition.call());
    }

    static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        // This returns null for any drawable that is not a BitmapDrawable.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    static int resourceOf(ImageView view) {
        // The resource ID the drawable was created from tells a default drawable apart from a
        // loaded image.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A user's picture at an address of this test's own: the screens' tests load the same pictures. */
    private static String url(String kind, int uid) {
        // System.nanoTime makes each URL unique, so neither cache already holds it.
        return ImageApi.url(kind, uid) + "&t=" + System.nanoTime();
    }

    @Test
    public void coverLoadsIntoTheViewAndTheSecondLoadComesFromMemory() throws Exception {
        String url = url("cover", 20001);
        final ImageView view = new ImageView(activity);
        // As the anchor list does it.
        ImageLoader.loadIntoView(url, view, true, AppConstants.liveImageWidth, AppConstants.liveImageHeight,
                R.drawable.live_icon_default);
        // The default drawable shows at once, before the load returns.
        assertEquals(R.drawable.live_icon_default, resourceOf(view));
        waitFor(() -> resourceOf(view) != R.drawable.live_icon_default);
        Bitmap cover = bitmapOf(view);
        // The cover comes back at 4:3 width to height. For example, 400 by 300 gives 4·300 = 3·400
        // = 1200.
        assertEquals(4 * cover.getHeight(), 3 * cover.getWidth());

        final Bitmap[] again = new Bitmap[1];
        // The callback keeps the bitmap only when it reports a memory hit. assertSame right after
        // the call checks that it ran before returning and handed over the very same object.
        ImageLoader.loadAsync(url, (isInMemory, imageUrl, bitmap) -> again[0] = isInMemory ? bitmap : null);
        // Answered at once, without the server.
        assertSame(cover, again[0]);
    }

    @Test
    public void picassoShowsTheServedImageAndTheErrorImageForABrokenUrl() throws Exception {
        final ImageView head = new ImageView(activity);
        final ImageView broken = new ImageView(activity);
        ImageLoader.displayImage(activity, ImageApi.url("head", 20001), head, R.drawable.img_user_icon);
        // In this five-argument form, the first drawable is shown on failure and the second while
        // loading. User 99999 has no head, so broken ends on the first.
        ImageLoader.displayImage(activity, ImageApi.url("head", 99999), broken, R.drawable.show_result_gift_default,
                R.drawable.img_user_icon);
        assertEquals(R.drawable.img_user_icon, resourceOf(broken));
        // The served head is 96 pixels wide.
        waitFor(() -> bitmapOf(head) != null && bitmapOf(head).getWidth() == 96
                && resourceOf(broken) == R.drawable.show_result_gift_default);
    }

    @Test
    public void diskCacheKeepsALoadedImageUntilCleared() throws Exception {
        final String url = url("head", 10002);
        final Bitmap[] loaded = new Bitmap[1];
        ImageLoader.loadAsync(url, (isInMemory, imageUrl, bitmap) -> loaded[0] = bitmap);
        waitFor(() -> loaded[0] != null);
        // The server no longer has it; the loader's pool step still finds it on disk.
        server.store().users.remove(10002);
        // Called directly, loadBitmap returns the bitmap or null instead of calling back.
        Bitmap fromDisk = ImageLoader.loadBitmap(url, 0, 0, false, null);
        assertNotNull(fromDisk);
        assertEquals(96, fromDisk.getWidth());
        // In colour, as loaded.
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
        assertEquals(Bitmap.Config.ARGB_8888, fromDisk.getConfig());

        ImageLoader.clearDiskCache();
        // The clear runs in the background, so the test polls until the same URL no longer loads.
        waitFor(() -> ImageLoader.loadBitmap(url, 0, 0, false, null) == null);
        // The pool deletes the files one by one, then the folder, which the next look makes again.
        waitFor(() -> {
            String[] left = new java.io.File(ImageLoader.getCacheDirectory()).list();
            // list returns null while the folder is missing, so only an existing, empty folder
            // ends the wait.
            return left != null && left.length == 0;
        });
    }

    @Test
    public void aBrokenUrlKeepsTheDefaultImage() throws Exception {
        ImageView view = new ImageView(activity);
        // Not an anchor, so the server has no cover for it.
        ImageLoader.loadIntoView(ImageApi.url("cover", 10001), view, true, 0, 0, R.drawable.live_icon_default);
        // A failed load never calls back: the view is watched for a while instead.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            assertEquals(R.drawable.live_icon_default, resourceOf(view));
        }
    }

    @Test
    public void aReusedViewIgnoresTheResultOfItsOlderUrl() throws Exception {
        final String older = ImageApi.url("cover", 20002);
        // The two URLs point at different pictures, so their bitmaps can be told apart: the head
        // is 96 px wide.
        final String newer = ImageApi.url("head", 10003);
        ImageLoader.loadAsync(newer, null);
        // Preloading newer into memory makes its later bind answer without a fetch.
        waitFor(() -> ImageLoader.getCachedBitmap(newer) != null);

        final ImageView row = new ImageView(activity);
        ImageLoader.loadIntoView(older, row, true, 0, 0, R.drawable.live_icon_default);
        // The older result is fetched and waits on the main looper ...
        for (int i = 0; i < 200 && ImageLoader.getCachedBitmap(older) == null; i++) {
            Thread.sleep(10);
        }
        // ... while the row is bound to the newer URL, which memory answers at once.
        ImageLoader.loadIntoView(newer, row, true, 0, 0, R.drawable.live_icon_default);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Running the queued delivery must not overwrite the newer head, so the row still shows
        // the 96-px bitmap.
        assertEquals(96, bitmapOf(row).getWidth());
    }
}
