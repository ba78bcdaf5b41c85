/*
 * Follows and unfollows anchors through LiveActions.editFollow as logged-in user 10001, and checks
 * what FollowListener receives and the follow count and list that UserManager's user keeps
 * afterwards. Every answer is recorded as "follow/success" in results, and each call waits for its
 * own entry, so the calls run strictly one after another. Other tests cover keeping the login
 * across a new LokApp start, a request that fails, and a reply without a follow count given
 * straight to FollowResultCallback. The last test samples LiveActions' bounce animation.
 */
package com.cydero.m95xiu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.application.LokApp;
import com.cydero.m95xiu.listener.FollowListener;

import lib.json.JsonObject;
import standin.BackendServer;

/**
 * Follow and unfollow an anchor: the server's answer becomes the user's follow list and count. Also
 * LiveActions' bounce.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    /**
     * Appended in arrival order by the listener, so the joined string in the assertions traces
     * every call.
     */
    private final List<String> results = new ArrayList<String>();
    private final FollowListener listener = (follow, success) -> results.add(follow + "/" + success);

    @Before
    public void logIn() throws Exception {
        BackendServer server = BackendServer.start();
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(server.store().user(10001).ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
    }

    /** Follows (or unfollows) fid as the app's follow buttons do, and waits for the answer. */
    private void editFollow(boolean follow, int fid) throws InterruptedException {
        // Taking the size before the call lets the wait end only when this call's answer is added.
        int before = results.size();
        LiveActions.editFollow(follow, UserManager.getInstance().getUser().getUid() + "", fid + "", listener);
        Idle.until(() -> results.size() > before);
    }

    @Test
    public void followUpdatesCountAndListAndASecondFollowIsRefused() throws Exception {
        editFollow(true, 20001);
        editFollow(true, 20002);
        assertEquals(2, UserManager.getInstance().getUser().getFollowNum());
        assertTrue(UserManager.getInstance().getUser().isFollowing("20001"));

        // Following 20001 again is refused (true/false), the first unfollow succeeds (false/true)
        // and the second is refused (false/false). The count goes 2 to 1, and only 20002 stays in
        // the list.
        editFollow(true, 20001);
        editFollow(false, 20001);
        editFollow(false, 20001);
        assertEquals("[true/true, true/true, true/false, false/true, false/false]", results.toString());
        assertEquals(1, UserManager.getInstance().getUser().getFollowNum());
        assertFalse(UserManager.getInstance().getUser().isFollowing("20001"));
        assertTrue(UserManager.getInstance().getUser().isFollowing("20002"));
    }

    @Test
    public void theUserAndTheFollowsAreKeptAcrossAStart() throws Exception {
        editFollow(true, 20001);
        // attachBaseContext is protected, so reflection attaches the new LokApp to the Robolectric
        // application's base context before onCreate. UserManager is then read again after that
        // start.
        LokApp restarted = new LokApp();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        restarted.onCreate();

        UserManager kept = UserManager.getInstance();
        assertTrue(kept.isLogin());
        assertEquals(10001, kept.getUser().getUid());
        assertEquals(1, kept.getUser().getFollowNum());
        assertTrue(kept.getUser().isFollowing("20001"));
    }

    @Test
    public void aFailedRequestReportsFailureAndKeepsTheCachedList() throws Exception {
        // Appending "/gone" to the API base sends the request to a path the server does not serve.
        // The listener gets true/false, and the count stays at 0.
        System.setProperty("m95xiu.api", System.getProperty("m95xiu.api") + "/gone");
        editFollow(true, 20001);
        assertEquals("[true/false]", results.toString());
        assertEquals(0, UserManager.getInstance().getUser().getFollowNum());
    }

    @Test
    public void anAnswerWithoutAFollowCountKeepsTheCountAndStillReportsSuccess() throws Exception {
        editFollow(true, 20001);
        // Fed directly with follow=false and a reply that has a result but no follow count: the
        // listener still gets false/true. The count stays 1 from the earlier follow, but the empty
        // follow_list clears 20001 from the list.
        new FollowResultCallback(listener, false).onResult(true, new JsonObject("{\"result\":1,\"follow_list\":\"\"}"));
        assertEquals("[true/true, false/true]", results.toString());
        assertEquals(1, UserManager.getInstance().getUser().getFollowNum());
        assertFalse(UserManager.getInstance().getUser().isFollowing("20001"));
    }

    /** LiveActions' bounce: 1 to 2, to 0.6, back to 1, a stage each 100 ms. */
    @Test
    public void theBounceScalesUpThenDownThenBack() {
        AnimationSet bounce = LiveActions.createBounceAnimation(RuntimeEnvironment.getApplication());
        // The animation needs a size before it can be sampled, and a start time of 0 makes the
        // sample times 0, 100, 200 and 300 ms fall at the stage boundaries.
        bounce.initialize(10, 10, 10, 10);
        bounce.setStartTime(0);
        List<String> scales = new ArrayList<String>();
        float[] values = new float[9];
        for (int time = 0; time <= 300; time += 100) {
            Transformation t = new Transformation();
            bounce.getTransformation(time, t);
            t.getMatrix().getValues(values);
            // values[0] is the x scale of the 3x3 matrix, printed to one decimal place.
            scales.add(String.format("%.1f", values[0]));
        }
        assertEquals("[1.0, 2.0, 0.6, 1.0]", scales.toString());
    }
}
