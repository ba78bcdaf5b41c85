/*
 * Tests ChatInputController, the room's chat bar, against live socket connections to the
 * BackendServer's room for anchor 20001. enter logs a user in through UserManager, opens a
 * LiveWebSocket into that room and registers a Member as its listener. bar builds a Room activity
 * holding that socket and wraps it in the controller, and type sets the text and clicks send.
 * UserManager is global, so the member entered last is the logged-in sender, and the tests enter
 * the sender last. Every socket opened is kept in members and closed after each test.
 */
package com.cydero.m95xiu.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.model.PrivateMessage;
import com.cydero.m95xiu.live.pomelo.LiveWebSocket;
import com.cydero.m95xiu.util.AppConfig;
import com.cydero.m95xiu.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** Typing in the room's chat bar and sending: the line reaches the room stand-in and comes back to the members. */
@RunWith(RobolectricTestRunner.class)
public class ChatInputControllerTest {
    private static final int ANCHOR = 20001;
    private Store store;
    private final List<Member> members = new ArrayList<Member>();

    /** The room the bar sits in, as the bar sees it. */
    public static class Room extends Activity implements ChatInputController.Room {
        /**
         * Set by bar after setup and handed to the controller through getWebSocketClient.
         */
        LiveWebSocket socket;

        public boolean checkLogin() {
            // The bar's login check follows UserManager, so calling setLoggedIn(false) in a test
            // changes what the bar does.
            return UserManager.getInstance().isLogin();
        }

        public LiveWebSocket getWebSocketClient() {
            return socket;
        }

        public void showVipDialog(int type) {
        }
    }

    /** One member's socket and the chat lines and sent routes that reach it. */
    static class Member implements LiveWebSocket.LiveWebSocketListener {
        /**
         * Chat lines pushed to this member, in arrival order.
         */
        final List<PrivateMessage> lines = new ArrayList<PrivateMessage>();
        /**
         * Routes this member's socket has sent, so a test can see that a send never happened.
         */
        final List<String> sent = new ArrayList<String>();
        boolean entered;
        boolean answered;
        LiveWebSocket socket;

        public void onEvent(int eventType, int returnCode, Object target) {
            // The flags use |=, so once set they stay true for the member's lifetime.
            entered |= eventType == -2;
            answered |= eventType == 33;
            // Only events of type 4 are collected, each cast to a PrivateMessage.
            if (eventType == 4) {
                lines.add((PrivateMessage) target);
            }
        }

        public void onRequestSent(String route) {
            sent.add(route);
        }

        public void onReplyReceived(String route) {
        }
    }

    @Before
    public void startServers() throws Exception {
        store = BackendServer.start().store();
    }

    @After
    public void leave() {
        for (Member member : members) {
            member.socket.close();
        }
    }

    /** Logs the user in and enters the anchor's room as the room does; the last one entered is the user. */
    private Member enter(int uid) throws Exception {
        Store.User user = store.user(uid);
        // The login JSON is parsed from the user's ownJson string.
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(user.ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
        final Member member = new Member();
        member.socket = new LiveWebSocket(AppConfig.socketHost(), AppConfig.socketPort(), user.session, uid + "",
                ANCHOR + "");
        member.socket.setListener(member);
        members.add(member);
        // Waiting for entry keeps the test from sending before the member is in the room.
        Idle.until(() -> member.entered);
        return member;
    }

    private ChatInputController bar(Member me) {
        Room room = Robolectric.buildActivity(Room.class).setup().get();
        // The bar sends through this member's socket.
        room.socket = me.socket;
        return new ChatInputController(room);
    }

    private void type(ChatInputController bar, String text) {
        bar.getEditText().setText(text);
        bar.sendButton.performClick();
    }

    private static AudienceUser user(int uid, String nickname) {
        AudienceUser user = new AudienceUser();
        user.setId(uid);
        user.setNickname(nickname);
        return user;
    }

    @Test
    public void aLineTypedAndSentReachesEveryMemberAndTheTextIsCleared() throws Exception {
        final Member other = enter(10002);
        // me is entered last, so it is the logged-in sender.
        Member me = enter(10001);
        ChatInputController bar = bar(me);

        type(bar, "大家好");
        Idle.until(() -> other.lines.size() == 1);
        PrivateMessage line = other.lines.get(0);
        assertEquals("大家好", line.getContent());
        // A line to the whole room has scope 0, the sender's ID and no target.
        assertEquals(0, line.getScope());
        assertEquals(10001, line.getSender().getId());
        assertNull(line.getTarget());
        assertEquals("", bar.getEditText().getText().toString());
    }

    @Test
    public void aWhisperReachesOnlyItsReceiverWhileALineToSomeoneReachesEveryone() throws Exception {
        final Member third = enter(10003);
        final Member other = enter(10002);
        final Member me = enter(10001);
        ChatInputController bar = bar(me);
        bar.setTargetUser(user(10002, "小红"));
        // With a target and private on, the line is a whisper: scope 1, delivered to the receiver
        // and echoed back to the sender.
        bar.setPrivateChat(true);

        type(bar, "悄悄话");
        // The wait needs both the receiver's copy and the sender's echo.
        Idle.until(() -> other.lines.size() == 1 && me.lines.size() == 1);
        assertEquals(1, other.lines.get(0).getScope());
        assertEquals(10002, other.lines.get(0).getTarget().getId());
        // Anything pushed to the third member came before this reply.
        third.socket.refreshUserInfo();
        Idle.until(() -> third.answered);
        // refreshUserInfo is answered on the same socket, so no whisper reached third before that
        // reply.
        assertTrue(third.lines.isEmpty());

        // The target stays set with private off. The line goes to everyone with scope 0 but still
        // names 10002.
        bar.setPrivateChat(false);
        type(bar, "欢迎小红");
        Idle.until(() -> third.lines.size() == 1);
        assertEquals(0, third.lines.get(0).getScope());
        assertEquals(10002, third.lines.get(0).getTarget().getId());
    }

    @Test
    public void emptyTextAndALoggedOutUserSendNothing() throws Exception {
        Member me = enter(10001);
        ChatInputController bar = bar(me);

        type(bar, "   ");
        // Blank text is refused with a toast, so nothing is sent.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        UserManager.getInstance().setLoggedIn(false);
        type(bar, "你好");
        // getTopThree is sent as a marker after the logged-out send.
        me.socket.getTopThree();
        Idle.until(() -> me.sent.size() == 1);
        // Once the marker shows, the list must hold only it, which proves the logged-out send put
        // no chat route on the socket.
        assertEquals("[chat.chatHandler.getTopThree]", me.sent.toString());
    }
}
