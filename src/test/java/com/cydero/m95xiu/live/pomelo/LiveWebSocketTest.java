/*
 * Runs LiveWebSocket end to end against BackendServer and its RoomServer. enter logs a store user
 * into UserManager, opens a socket to AppConfig's host and port with the user's session and the
 * anchor id, and returns only after event -2 has arrived. Each Client records every onEvent with
 * its type, return code and target, plus the routes it sent and got replies for, so tests can
 * fetch the newest target of a type or count them. Tests issue requests, wait with Idle.until for
 * the event types they expect, and cast each target to the model that type carries; closeClients
 * closes every socket afterwards.
 */
package com.cydero.m95xiu.live.pomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.bean.FreeGiftInfo;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.bean.GuildTitleInfo;
import com.cydero.m95xiu.live.bean.HeadlineInfo;
import com.cydero.m95xiu.live.model.BroadcastMessage;
import com.cydero.m95xiu.live.model.FamilyInfo;
import com.cydero.m95xiu.live.model.GiftMessage;
import com.cydero.m95xiu.live.model.GuessGameInfo;
import com.cydero.m95xiu.live.model.GuessResponse;
import com.cydero.m95xiu.live.model.KickOrMuteInfo;
import com.cydero.m95xiu.live.model.PrivateMessage;
import com.cydero.m95xiu.live.model.RedEnvelopeInfo;
import com.cydero.m95xiu.live.model.SeatResponse;
import com.cydero.m95xiu.model.EggResult;
import com.cydero.m95xiu.model.EggSwitchInfo;
import com.cydero.m95xiu.model.ScoreResponse;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.AppConfig;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.RoomServer;
import standin.Store;

/**
 * The room socket session as the live room runs it: LiveWebSocket over LivePomelo through the gate to
 * the room stand-in, with a listener in the room's place.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWebSocketTest {
    /**
     * Every socket joins this anchor's room, and the sendGift calls name it as the receiver.
     */
    private static final int ANCHOR = 20001;
    private Store store;
    /**
     * closeClients closes every client listed here; a test that closes one itself removes it
     * first.
     */
    private final List<Client> clients = new ArrayList<Client>();

    /** A room's listener: what reaches it, in order. */
    static class Client implements LiveWebSocket.LiveWebSocketListener {
        /**
         * Each entry is {eventType, returnCode, target}, with the type boxed as an Integer.
         */
        final List<Object[]> events = new ArrayList<Object[]>();
        final List<String> sent = new ArrayList<String>();
        final List<String> answered = new ArrayList<String>();
        LiveWebSocket socket;

        @Override
        public void onEvent(int eventType, int returnCode, Object target) {
            events.add(new Object[] {eventType, returnCode, target});
        }

        @Override
        public void onRequestSent(String route) {
            sent.add(route);
        }

        @Override
        public void onReplyReceived(String route) {
            answered.add(route);
        }

        /**
         * Scans from the end, so the newest target of that type is returned; null when none
         * arrived, which a cast lets through and instanceof rejects.
         */
        Object last(int eventType) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if ((Integer) events.get(i)[0] == eventType) {
                    return events.get(i)[2];
                }
            }
            return null;
        }

        int count(int eventType) {
            int count = 0;
            for (Object[] event : events) {
                count += (Integer) event[0] == eventType ? 1 : 0;
            }
            return count;
        }

        boolean has(int eventType) {
            return count(eventType) > 0;
        }

        /**
         * has counts every event received so far, so await returns at once if an older event of
         * that type is already recorded; later waits for a repeat type use count instead.
         */
        void await(int eventType) throws InterruptedException {
            Idle.until(() -> has(eventType));
        }
    }

    @Before
    public void startServers() throws Exception {
        store = BackendServer.start().store();
    }

    @After
    public void closeClients() {
        for (Client client : clients) {
            client.socket.close();
        }
    }

    /** Logs the user in, as the room finds them, and opens the room's socket the way it does. */
    private Client enter(int uid) throws Exception {
        Store.User user = store.user(uid);
        // The login is saved and flagged before the socket is built, in the order the room uses.
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(user.ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
        Client client = new Client();
        // The uid and the anchor id are passed as strings; the session comes from the store's
        // record of the user.
        client.socket = new LiveWebSocket(AppConfig.socketHost(), AppConfig.socketPort(), user.session,
                uid + "", ANCHOR + "");
        client.socket.setListener(client);
        clients.add(client);
        client.await(-2);
        return client;
    }

    @Test
    public void enteringTheRoomAnswersItsFirstRequestsWithTheModelsTheRoomCasts() throws Exception {
        Client client = enter(10001);
        LiveWebSocket socket = client.socket;
        // Eight requests go out without waiting, and their replies may arrive in any order, so the
        // wait below names every expected event type.
        socket.getTopThree();
        socket.requestList(1);
        socket.requestList(2);
        socket.grabSeat(1, 0);
        socket.checkUserStatus(10001);
        socket.updateBackpack();
        socket.refreshUserInfo();
        socket.sendHeartbeat(0);
        Idle.until(() -> client.has(17) && client.has(13) && client.has(23) && client.has(8)
                && client.has(-5) && client.has(40) && client.has(33) && client.has(27));

        assertTrue(client.last(17) instanceof String);
        assertEquals(1, ((GuessGameInfo) client.last(13)).getTotal());
        assertTrue(client.last(23) instanceof List);
        assertEquals(4, ((SeatResponse) client.last(8)).getSeats().size());
        // Event 0 is not waited for; it must already have arrived with target 0 by the time the
        // others have.
        assertEquals(Integer.valueOf(0), client.last(0));
        assertEquals(ANCHOR, ((AudienceUser) client.last(-5)).getId());
        assertTrue(client.last(40) instanceof JsonObject);
        // 30000 is this user's balance before any gift is sent.
        assertEquals(30000, ((AudienceUser) client.last(33)).getCoins());
        assertEquals(0, ((FreeGiftInfo) client.last(27)).getState());
        assertTrue(client.sent.contains("chat.chatHandler.onlineList"));
        assertTrue(client.answered.contains("chat.chatHandler.GrabSeat"));
    }

    @Test
    public void chatAndGiftsReachEveryoneInTheRoomAndGiftsSpendTheSendersCoins() throws Exception {
        Client rich = enter(10001);
        // Both users are in the same room, and each broadcast must reach both, so both are
        // awaited.
        Client poor = enter(10002);

        poor.socket.sendChat("大家好", "10002", "");
        rich.await(4);
        poor.await(4);
        assertEquals("大家好", ((PrivateMessage) rich.last(4)).getContent());
        assertEquals(0, ((PrivateMessage) rich.last(4)).getScope());

        // Three of gift 506 take 300 coins: 30000 falls to 29700, both in the pushed sender and in
        // the store.
        rich.socket.sendGift(506, 3, "", ANCHOR);
        rich.await(3);
        poor.await(3);
        GiftMessage gift = (GiftMessage) poor.last(3);
        assertEquals(1, gift.getResult());
        assertEquals(29700, gift.getSender().getCoins());
        assertEquals(29700, store.user(10001).coin);

        poor.socket.sendGift(506, 1, "", ANCHOR);
        // has(3) is already true for the second user, so the wait is for a second event 3; that
        // reply carries result 2.
        Idle.until(() -> poor.count(3) == 2);
        assertEquals(2, ((GiftMessage) poor.last(3)).getResult());
        // A reply to the other client comes after anything pushed to it before.
        rich.socket.refreshUserInfo();
        rich.await(33);
        // Because the reply to refreshUserInfo comes after anything pushed earlier, a count of 1
        // here shows the second gift was not pushed to the first client.
        assertEquals(1, rich.count(3));
    }

    @Test
    public void eachRouteIsAnsweredWithTheEventTheRoomExpects() throws Exception {
        // With liveStatus set, anchor 20002 is the one getRandomAnchors returns, as checked
        // through event 41.
        store.user(20002).liveStatus = 1;
        // User 10002 is already in the room when kickUser and muteUser target it below.
        enter(10002);
        Client client = enter(10001);
        LiveWebSocket socket = client.socket;
        socket.sendGift(701, 1, "", ANCHOR);
        // Gift 701 produces a red envelope as event 29, and its packet id is needed before
        // sendRodRed can be sent.
        client.await(29);
        RedEnvelopeInfo packet = (RedEnvelopeInfo) client.last(29);
        assertEquals(2, packet.getStage());
        // Both ids go as strings; the grab's outcome arrives later as event 30 with an amount of
        // 200.
        socket.sendRodRed(packet.getPacketId() + "", "701");
        socket.sendHeartbeat(1);
        socket.switchGame();
        socket.smashEggs(1, "egg", new HashMap<String, String>());
        socket.grabSeat(2, 1);
        socket.sendShopMessage("月亮代表我的心");
        socket.sendBroadcast("今晚八点");
        socket.requestHeadlinesTop(1);
        socket.getRandomAnchors();
        socket.requestList(3);
        socket.requestGangMass();
        socket.kickUser("10002");
        socket.muteUser("10002");
        // Thirteen requests were fired back to back, so the wait lists every reply type, since
        // they may arrive interleaved.
        Idle.until(() -> client.has(30) && client.has(27) && client.has(38) && client.has(37) && client.has(8)
                && client.has(16) && client.has(12) && client.has(42) && client.has(41) && client.has(32)
                && client.has(34) && client.has(5) && client.has(6));

        assertEquals(200, ((RedEnvelopeInfo) client.last(30)).getAmount());
        assertEquals(1, ((FreeGiftInfo) client.last(27)).getCount());
        assertTrue(((EggSwitchInfo) client.last(38)).isShow());
        assertEquals(2, ((SeatResponse) client.last(8)).getResult());
        assertEquals(1, ((GuessResponse) client.last(16)).getResult());
        assertEquals(1, ((BroadcastMessage) client.last(12)).getResult());
        assertEquals(1, ((HeadlineInfo) client.last(42)).getType());
        assertEquals(20002, ((AnchorInfo) ((List) client.last(41)).get(0)).anchorId);
        assertTrue(client.last(32) instanceof GuildTitleInfo);
        assertEquals(0, ((FamilyInfo) client.last(34)).getResult());
        assertEquals(1, ((KickOrMuteInfo) client.last(5)).getResult());
        assertEquals(1, ((KickOrMuteInfo) client.last(6)).getResult());

        // The egg result's gift id is used by sendBackpackGift, so this second round can only
        // start after event 37 has arrived.
        EggResult egg = (EggResult) client.last(37);
        assertEquals(1, egg.getResult());
        socket.sendFreeGift(1);
        socket.sendBackpackGift(egg.getGiftId(), 1, "", ANCHOR);
        Idle.until(() -> client.has(26) && client.has(28));
        assertEquals(1, ((GiftMessage) client.last(26)).getResult());
        assertEquals(0, ((ScoreResponse) client.last(28)).getScore());
    }

    @Test
    public void aBatchIsDispatchedMessageByMessageAndABrokenMessageIsDropped() throws Exception {
        Client client = enter(10001);
        // onMessage is called directly, without the network. A msgType 24 body wraps a list whose
        // entries are dispatched one by one.
        client.socket.onMessage(new JsonObject("{\"body\":{\"msgType\":24,\"msg\":["
                + "{\"msgType\":3,\"msg\":{\"result\":1,\"giftId\":103}},{\"msgType\":9,\"msg\":{}},"
                + "{\"msgType\":4,\"msg\":{\"content\":\"晚上好\"}}]}}"));
        // A type 3 body with no msg must be dropped without an event, so count(3) stays at 1, from
        // the batch.
        client.socket.onMessage(new JsonObject("{\"body\":{\"msgType\":3}}"));
        // Dispatch is in order, so waiting for this last message, seen as event 40, means the
        // earlier ones have been handled.
        client.socket.onMessage(new JsonObject("{\"body\":{\"msgType\":39,\"msg\":{\"mStatus\":1}}}"));
        client.await(40);

        assertEquals(1, client.count(3));
        assertEquals(103, ((GiftMessage) client.last(3)).getGiftId());
        assertEquals("晚上好", ((PrivateMessage) client.last(4)).getContent());
        // The batch's type 9 entry with an empty msg yields no event 9.
        assertFalse(client.has(9));
    }

    @Test
    public void aRequestAfterCloseIsDroppedWithoutAnError() throws Exception {
        Client client = enter(10001);
        // The send after close is checked by waiting until ToastUtil.executor has completed every
        // task queued so far.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ToastUtil.executor;
        List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions that escape pool threads go to the default uncaught handler, so collecting
        // them here lets the assertion see a failure from the send.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            client.socket.close();
            client.socket.sendChat("晚安", "10001", "");
            long queued = pool.getTaskCount();
            Idle.until(() -> pool.getCompletedTaskCount() >= queued);
            Thread.sleep(100);
        } finally {
            // The previous handler is restored even if the wait throws, so later tests keep the
            // usual behaviour.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals("[]", thrown.toString());
    }

    @Test
    public void aDroppedConnectionPostsMinusOneAndTheRoomEntersAgain() throws Exception {
        Client client = enter(10001);
        // RoomServer drops every open connection from its side; the socket reports this as event
        // -1, and isConnected turns false.
        RoomServer.get().dropConnections();
        client.await(-1);
        assertFalse(client.socket.isConnected());

        // The client is closed and unlisted so closeClients does not close it twice; entering
        // again must open a new working session for the same user.
        client.socket.close();
        clients.remove(client);
        assertNotNull(enter(10001));
    }
}
