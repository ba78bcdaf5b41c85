/*
 * Tests a user's page opened through LiveActions.openUserProfile: the header, cars and family from
 * the store, paged dynamics, following, praise, comments, the live mark and a failed load. open
 * builds the screen from the recorded intent and waits for the list, and row asks the adapter for
 * a new row view at a position. Tests that skip logIn run logged out. Waits use Idle.until on
 * visible state, because every server reply arrives after the call that asked for it.
 */
package com.cydero.m95xiu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.DynamicDetailActivity;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.View.NormalInputView;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** A user's page as the app opens it (LiveActions.openUserProfile), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
    }

    /**
     * Same as Screens.logIn, but looked up by uid in this test's server.
     */
    private void logIn(int uid) throws Exception {
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(server.store().user(uid).ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
    }

    /** Opened as the lists and the chat open a user, and run until the profile is shown. */
    private UserActivityV2 open(int uid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveActions.openUserProfile(app, uid);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final UserActivityV2 activity = Robolectric.buildActivity(UserActivityV2.class, intent).setup().get();
        // The refresh list becoming visible is taken as the sign that the profile has loaded.
        Idle.until(() -> activity.refreshListView.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** The dynamic at a position of the list, as the list makes its row. */
    private static DynamicView row(UserActivityV2 activity, int position) {
        // getView gets no recycled view, so each call makes a new row from the current data; a
        // DynamicView made earlier keeps the state it was made with.
        ListView list = (ListView) activity.refreshListView.getRefreshableView();
        return (DynamicView) activity.adapter.getView(position, null, list);
    }

    @Test
    public void anAnchorsPageShowsWhatTheStoreHolds() throws Exception {
        logIn(10001);
        // User 20001 is a seeded anchor with two dynamics and two cars, live now.
        final UserActivityV2 activity = open(20001);
        View head = activity.headView;
        assertEquals("甜甜", text(head, R.id.tv_user_name));
        assertEquals("ID:20001", text(head, R.id.tv_user_id));
        assertEquals("每晚八点，不见不散", text(head, R.id.tv_signature));
        assertEquals("直播中", text(head, R.id.tv_living));
        assertEquals("关注", text(head, R.id.tv_attend));
        assertEquals("Ta的动态（2）", text(head, R.id.id_stickynavlayout_indicator));
        assertEquals(View.GONE, shown(head, R.id.tv_have_family));
        final View firstCar = head.findViewById(R.id.car_item1);
        // Car names fill in after the header text, so the test waits for the first one.
        Idle.until(() -> text(firstCar, R.id.tv_car_name).length() > 0);
        assertEquals("法拉利", text(firstCar, R.id.tv_car_name));
        assertEquals("直升机", text(head.findViewById(R.id.car_item2), R.id.tv_car_name));
        // With only two cars, the third slot is hidden.
        assertEquals(View.GONE, shown(head, R.id.car_item3));
        Idle.until(() -> activity.dynamicList.size() == 2);
        assertEquals("谢谢大家的礼物", text(row(activity, 0), R.id.tv_dynamic_content));
        assertEquals("今晚八点准时开播", text(row(activity, 1), R.id.tv_dynamic_content));
    }

    @Test
    public void theDynamicsComePageByPage() throws Exception {
        // Seven dynamics are added in order, so the newest one, 第7条, comes first.
        for (int i = 1; i <= 7; i++) {
            server.store().addDynamic(20002, "第" + i + "条");
        }
        final UserActivityV2 activity = open(20002);
        // The first page holds 5; pulling up loads the other 2, making 7 with the oldest last;
        // pulling down puts page back to 1 and the list back to 5.
        Idle.until(() -> activity.dynamicList.size() == 5);
        assertEquals("第7条", text(row(activity, 0), R.id.tv_dynamic_content));
        activity.onPullUpToRefresh(activity.refreshListView);
        Idle.until(() -> activity.dynamicList.size() == 7);
        assertEquals("第1条", text(row(activity, 6), R.id.tv_dynamic_content));
        assertEquals("加载成功", ShadowToast.getTextOfLatestToast());
        activity.onPullDownToRefresh(activity.refreshListView);
        Idle.until(() -> activity.page == 1);
        assertEquals(5, activity.dynamicList.size());
    }

    @Test
    public void followAndUnfollowFromTheHeaderTakeTheServersCount() throws Exception {
        logIn(10001);
        final UserActivityV2 activity = open(20002);
        final TextView attend = (TextView) activity.headView.findViewById(R.id.tv_attend);
        attend.performClick();
        Idle.until(() -> "已关注".equals(attend.getText().toString()));
        Store.User me = server.store().user(10001);
        assertTrue(me.follows.contains(20002));
        assertTrue(server.store().user(20002).fans.contains(10001));
        // The cached follow count must equal the size of the follows set the server holds for user
        // 10001.
        assertEquals(me.follows.size(), UserManager.getInstance().getUser().getFollowNum());
        assertTrue(UserManager.getInstance().getUser().isFollowing("20002"));

        attend.performClick();
        Idle.until(() -> "关注".equals(attend.getText().toString()));
        // User 10001 followed no one else, so unfollowing brings the store and the cached count to
        // zero.
        assertEquals(0, me.follows.size());
        assertEquals(0, UserManager.getInstance().getUser().getFollowNum());
    }

    @Test
    public void aPraiseCountsOnceAndStaysWhenTheListIsShownAgain() throws Exception {
        logIn(10001);
        final UserActivityV2 activity = open(20001);
        Idle.until(() -> activity.dynamicList.size() == 2);
        final DynamicView first = row(activity, 0);
        // The first tap raises the count to 1; the second tap is refused with the already-praised
        // toast and the count stays. A newly made row still reads 1, so the praise is kept in the
        // list data.
        first.praiseText.performClick();
        Idle.until(() -> "1".equals(first.praiseText.getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        first.praiseText.performClick();
        Idle.until(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", first.praiseText.getText().toString());
        assertEquals(1, server.store().dynamics.get(first.dynamic.getId()).praises.size());
        assertEquals("1", row(activity, 0).praiseText.getText().toString());
    }

    @Test
    public void aCommentOnTheDynamicsPageShowsInTheListOnReturn() throws Exception {
        logIn(10001);
        final UserActivityV2 activity = open(20001);
        Idle.until(() -> activity.dynamicList.size() == 2);
        DynamicView first = row(activity, 0);
        first.findViewById(R.id.tv_comment).performClick();
        // The comment button opens the detail screen for a result, and its intent is used to build
        // that screen.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        final DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, opened.intent)
                .setup().get();
        ((NormalInputView) detail.findViewById(R.id.niv_comment)).getInput().setText("好听");
        // onClick with null submits the typed comment; the detail screen sets RESULT_OK once it is
        // stored.
        detail.onClick(null);
        Idle.until(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        assertEquals(1, server.store().dynamics.get(first.dynamic.getId()).comments.size());

        // The result is passed back by hand; the page reloads, and the new first row shows one
        // comment as " 1 ", with spaces.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        Idle.until(() -> activity.dynamicList.size() == 2);
        assertEquals(" 1 ", text(row(activity, 0), R.id.tv_comment));
    }

    @Test
    public void aMembersPageShowsTheFamilyAndAnEmptyPageItsPlaceholders() throws Exception {
        // Opened while logged out: user 10003's page shows the family block, and hides both the
        // follow button and the dynamics tab label.
        View leader = open(10003).headView;
        assertEquals(View.VISIBLE, shown(leader, R.id.tv_have_family));
        assertEquals("九秀一家", text(leader, R.id.tv_name_bqt));
        assertEquals("九秀", text(leader, R.id.view_mark_bqt));
        assertEquals(View.VISIBLE, shown(leader, R.id.iv_family_position));
        assertEquals(View.GONE, shown(leader, R.id.tv_attend));
        assertEquals(View.GONE, shown(leader, R.id.id_stickynavlayout_indicator));

        Store.User applicant = server.store().user(10002);
        // With familyId 501 but joinState 2, user 10002's page shows the no-family line, and the
        // empty signature, car and family placeholders.
        applicant.familyId = 501;
        applicant.joinState = 2;
        View page = open(10002).headView;
        assertEquals(View.GONE, shown(page, R.id.tv_have_family));
        assertEquals(View.VISIBLE, shown(page, R.id.tv_no_family));
        assertEquals("还没设置个性签名", text(page, R.id.tv_signature));
        assertEquals(View.VISIBLE, shown(page, R.id.tv_no_car));
        assertEquals(View.GONE, shown(page, R.id.ll_car));
        assertEquals(View.GONE, shown(page, R.id.tv_more_car));
    }

    @Test
    public void followingWhileLoggedOutOpensTheLogin() throws Exception {
        UserActivityV2 activity = open(20002);
        // The fan count is taken before the tap so the test can show it is unchanged afterwards.
        int fans = server.store().user(20002).fans.size();
        activity.headView.findViewById(R.id.tv_attend).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(fans, server.store().user(20002).fans.size());
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndNoUser() throws Exception {
        // The m95xiu.api property points to a path under baseUrl that the server does not answer,
        // so the profile load fails with the unknown-error toast, a hidden loading view and no
        // user name.
        System.setProperty("m95xiu.api", server.baseUrl() + "/gone");
        UserActivityV2 activity = open(20001);
        assertTrue(ShadowToast.showedToast("未知错误"));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, shown(activity.headView, R.id.tv_user_name));
    }

    @Test
    public void theWriterIsFollowedAndUnfollowedFromADynamic() throws Exception {
        logIn(10001);
        final UserActivityV2 activity = open(20001);
        Idle.until(() -> activity.dynamicList.size() == 2);
        final TextView header = (TextView) activity.headView.findViewById(R.id.tv_attend);
        DynamicView first = row(activity, 0);
        // The writer is not followed yet, so the row offers +关注.
        assertEquals("+关注", text(first, R.id.tv_dynamic_attend));
        first.findViewById(R.id.tv_dynamic_attend).performClick();
        Idle.until(() -> "已关注".equals(header.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // A row made after the follow shows the followed state; rows made earlier are not rebuilt.
        DynamicView again = row(activity, 1);
        assertEquals("已关注", text(again, R.id.tv_dynamic_attend));

        again.findViewById(R.id.tv_dynamic_attend).performClick();
        Idle.until(() -> "关注".equals(header.getText().toString()));
        assertTrue(server.store().user(10001).follows.isEmpty());
        // A newly made first row offers +关注 again once the server's follows set is empty.
        assertEquals("+关注", text(row(activity, 0), R.id.tv_dynamic_attend));
    }

    /** Taps the page's live mark, which asks the server where the user is, and returns the screen that opens. */
    private static Intent skip(UserActivityV2 activity) throws Exception {
        activity.headView.findViewById(R.id.tv_living).performClick();
        // The server is asked first, so the test waits until some start is recorded before taking
        // it.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theLiveMarkSkipsToALiveAnchorsRoomAndToAnOfflineAnchorsPage() throws Exception {
        logIn(10001);
        Intent room = skip(open(20001));
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room intent carries the anchor as JSON under anchor_msg, with uid 20001.
        assertEquals(20001, new JsonObject(room.getStringExtra("anchor_msg")).getInt("uid"));

        // Anchor 20002 is offline; the mark reads 休息中 and leads to that user's page, with the uid
        // passed as a string.
        UserActivityV2 resting = open(20002);
        assertEquals("休息中", text(resting.headView, R.id.tv_living));
        Intent page = skip(resting);
        assertEquals(UserActivityV2.class.getName(), page.getComponent().getClassName());
        assertEquals("20002", page.getStringExtra("uid"));
    }
}
