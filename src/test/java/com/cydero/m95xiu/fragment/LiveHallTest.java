/*
 * Tests the hall's channel pages, LiveListFragment, against the store's anchors. seedAnchors adds
 * anchors before each test. The tests cover paging by pull-up, restarting by pull-down, cover
 * images loaded and then reused from the cache, the empty-channel tip, a failed load, and the
 * banner header on the first channel. They wait with Idle.until because loading is asynchronous.
 */
package com.cydero.m95xiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.model.LiveRow;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** The live hall: a channel's anchors, two a row, page by page; a tap opens the anchor's room. */
@RunWith(RobolectricTestRunner.class)
public class LiveHallTest {
    private BackendServer server;

    @Before
    public void seedAnchors() throws Exception {
        server = BackendServer.start();
        // 2 seeded anchors and 23 more: three pages on 人气, the last one of 5 anchors.
        for (int i = 0; i < 23; i++) {
            Store.User anchor = server.store().addUser(21000 + i, "anchor" + i, "123456", "主播" + i);
            anchor.type = 1;
            anchor.channel = "3";
        }
    }

    private static int rows(LiveListFragment page) {
        // dataList holds LiveRow entries of two anchors each, so this counts rows, not anchors.
        return page.dataList.size();
    }

    private static void pullUp(LiveListFragment page) throws InterruptedException {
        // Clearing the last toast lets the wait tell a new "no more" or error toast from one left
        // over earlier.
        ShadowToast.reset();
        int before = rows(page);
        page.onPullUpToRefresh(page.listView);
        // Pulling up ends the wait either when rows are added or when a toast reports the end or
        // an error.
        Idle.until(() -> rows(page) > before || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void theFirstChannelListsItsFirstPageAndATapOpensTheRoom() throws Exception {
        MainActivity main = Hall.start();
        LiveListFragment page = Hall.page(main, 0);
        Idle.until(() -> rows(page) > 0);
        // Five rows are the first page of 10 anchors.
        assertEquals(5, rows(page));
        assertEquals("[人气, 美女, 好声音, 新秀]", Hall.tabs(main).toString());

        ListView list = (ListView) page.listView.getRefreshableView();
        // Picks the first data row: header count minus first visible position, as in the other
        // hall tests.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals("甜甜", ((TextView) row.findViewById(R.id.live_item_1).findViewById(R.id.tv_anchor_name)).getText().toString());
        row.findViewById(R.id.live_item_1).findViewById(R.id.iv_coverage).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals("com.cydero.m95xiu.LiveRoomActivity", room.getComponent().getClassName());
        assertEquals(20001, new JsonObject(room.getStringExtra("anchor_msg")).optInt("uid"));
    }

    /** The cover an anchor slot of a page's first row shows, once the served picture is in it. */
    private static Bitmap firstCover(LiveListFragment page, int slot) throws Exception {
        Idle.until(() -> rows(page) > 0);
        ListView list = (ListView) page.listView.getRefreshableView();
        ImageView cover = (ImageView) list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition())
                .findViewById(slot).findViewById(R.id.iv_anchor_img);
        Idle.until(() -> cover.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) cover.getDrawable()).getBitmap();
    }

    @Test
    public void theCoversComeFromTheImageServerAndAnotherChannelShowsThemFromTheCache() throws Exception {
        MainActivity main = Hall.start();
        // 阿杰, second on 人气, leads 好声音, whose page is made when its tab is near.
        Bitmap cover = firstCover(Hall.page(main, 0), R.id.live_item_2);
        // 4 × height = 3 × width means the served cover is 3:4 portrait.
        assertEquals(4 * cover.getHeight(), 3 * cover.getWidth());
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator_live_main)).getChildAt(0)).getChildAt(2).performClick();
        Idle.until(() -> Hall.page(main, 2) != null && Hall.page(main, 2).listView != null);
        // assertSame requires the very same Bitmap instance, so the second channel reused the
        // cached image instead of loading it again.
        assertSame(cover, firstCover(Hall.page(main, 2), R.id.live_item_1));
    }

    @Test
    public void pullingUpLoadsTheNextPagesAndPastTheLastSaysSoAndPullingDownStartsAgain() throws Exception {
        LiveListFragment page = Hall.page(Hall.start(), 0);
        Idle.until(() -> rows(page) > 0);
        pullUp(page);
        assertEquals(10, rows(page));
        pullUp(page);
        // All 25 anchors: 12 full rows plus one row holding the 25th anchor alone.
        assertEquals(13, rows(page));
        // The odd last anchor leaves the right slot of row 12 null.
        assertNull(((LiveRow) page.dataList.get(12)).right);
        pullUp(page);
        assertEquals("没有更多", ShadowToast.getTextOfLatestToast());
        // Past the last page the rows stay at 13, and only the 没有更多 toast appears.
        assertEquals(13, rows(page));

        // Pull-down replaces the list with page one (5 rows), and the next pull-up gives 10 rows
        // again, so the page counter has restarted.
        page.onPullDownToRefresh(page.listView);
        Idle.until(() -> rows(page) == 5);
        pullUp(page);
        assertEquals(10, rows(page));
    }

    @Test
    public void aChannelWithNoAnchorsShowsItsEmptyTip() throws Exception {
        MainActivity main = Hall.start();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator_live_main)).getChildAt(0)).getChildAt(3).performClick();
        // The wait needs the page, its loadingView and a visible loading_view, because the tab's
        // page is created and loaded asynchronously.
        Idle.until(() -> Hall.page(main, 3) != null && Hall.page(main, 3).loadingView != null
                && Hall.page(main, 3).rootView.findViewById(R.id.loading_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无主播在线，去别的分类看看吧", Hall.page(main, 3).loadingView.getTipView().getText().toString());
        assertEquals(0, rows(Hall.page(main, 3)));
    }

    /** A finger drawn down the list's top. */
    private static void pullDown(LiveListFragment page) {
        // A real 300-pixel downward drag from y 100 to 400 exercises the pull-to-refresh gesture
        // instead of calling onPullDownToRefresh directly.
        page.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        page.listView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        page.listView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void aFailedLoadSaysSoKeepsTheRowsAndEndsTheRefresh() throws Exception {
        LiveListFragment page = Hall.page(Hall.start(), 0);
        Idle.until(() -> rows(page) > 0);
        // The list's child 0 is the refresh header, captured before the pull so its visibility can
        // be checked during and after the refresh.
        View refreshing = page.listView.getChildAt(0);
        // Appending /gone to the API base sends the refresh to a path the server does not serve.
        System.setProperty("m95xiu.api", System.getProperty("m95xiu.api") + "/gone");
        pullDown(page);
        assertEquals(View.VISIBLE, refreshing.getVisibility());
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        // The failure keeps the 5 loaded rows, does not cover them with the full-page loading
        // view, and hides the refresh header.
        assertEquals(5, rows(page));
        assertEquals(View.GONE, page.rootView.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, refreshing.getVisibility());
    }

    @Test
    public void theFirstChannelHasTheBannerUntilItIsClosed() throws Exception {
        MainActivity main = Hall.start();
        LiveListFragment first = Hall.page(main, 0);
        Idle.until(() -> Hall.page(main, 1) != null && Hall.page(main, 1).listView != null);
        // Each list has its own header row, as in the pull-to-refresh library; the banner is one more.
        ListView list = (ListView) first.listView.getRefreshableView();
        // With the banner, the first channel's list has 2 header views, while page 1 has only the
        // pull-to-refresh header.
        assertEquals(2, list.getHeaderViewsCount());
        assertEquals(1, ((ListView) Hall.page(main, 1).listView.getRefreshableView()).getHeaderViewsCount());

        first.banner.performClick();
        assertEquals(1, list.getHeaderViewsCount());
        // Closing the banner removes its header and sets the static flag that Hall.start resets
        // for the next test.
        assertTrue(LiveListFragment.bannerClosed);
    }
}
