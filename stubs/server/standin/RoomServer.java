package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the room socket server: the pomelo gate and connector on one loopback port, in the
 * backend stand-in's process and over its {@link Store}. Frames are JSON, one per line: a request
 * {"id","route","body"} is answered {"id","body"}, and what a room's members all see is pushed to
 * them as {"route","body"}. The gate names the connector; entering resolves the session through the
 * Store (token → user; no token is a guest) and joins the anchor's room, among its admins when the
 * user manages it (Store.User.manages). Each route is answered from
 * the request and the state: chat reaches the room, gifts, seats, songs and broadcasts move coins
 * from the sender to the anchor, kicks and mutes change the room's sets. What the anchor does
 * outside the app, naming a guard or ending the show, tests do through setGuard and endLive.
 */
public class RoomServer {
    static final int SEAT_PRICE = 100;
    static final int SEAT_GUARD_SECONDS = 10;
    static final int SONG_PRICE = 500;
    static final int BROADCAST_PRICE = 500;
    static final int DAILY_APPLES = 10;
    static final int[] EGG_PRICES = {0, 100, 250, 500};

    private static RoomServer running;
    private final BackendServer backend;
    private final ServerSocket server;
    private final List<Session> sessions = new ArrayList<Session>();
    private final Map<Integer, Room> rooms = new HashMap<Integer, Room>();
    private final Map<Integer, Integer> apples = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> applesToday = new HashMap<Integer, Integer>();
    private final Map<Integer, Map<Integer, Integer>> backpacks = new HashMap<Integer, Map<Integer, Integer>>();
    private int lastPacketId;

    /** One room: the anchor's, with who is in it and what they did there. */
    static class Room {
        final int anchorId;
        final List<Session> members = new ArrayList<Session>();
        final Set<Integer> admins = new HashSet<Integer>();
        final Set<Integer> guards = new HashSet<Integer>();
        final Set<Integer> muted = new HashSet<Integer>();
        final Set<Integer> kicked = new HashSet<Integer>();
        final Seat[] seats = {new Seat(1), new Seat(2), new Seat(3), new Seat(4)};
        /** Coins each user gave here. */
        final Map<Integer, Integer> given = new HashMap<Integer, Integer>();
        final Map<Integer, Packet> packets = new HashMap<Integer, Packet>();
        int anchorExp;
        int anchorApples;
        int lastGiver;
        int lastGift;
        int combo;

        Room(int anchorId) {
            this.anchorId = anchorId;
        }
    }

    static class Seat {
        final int index;
        Store.User owner;
        int price = SEAT_PRICE;
        long guardedUntil;

        Seat(int index) {
            this.index = index;
        }
    }

    /** A red packet: its coins are shared among the first who grab it. */
    static class Packet {
        final int id;
        final int giftId;
        final Set<Integer> grabbed = new HashSet<Integer>();
        int left;

        Packet(int id, int giftId, int coins) {
            this.id = id;
            this.giftId = giftId;
            this.left = coins;
        }
    }

    private RoomServer(BackendServer backend) throws IOException {
        this.backend = backend;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "room server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server once; each call drops the connections and rooms and points the app at it. */
    static synchronized RoomServer start(BackendServer backend) throws IOException {
        if (running == null) {
            running = new RoomServer(backend);
        }
        synchronized (backend) {
            running.dropConnections();
            running.rooms.clear();
            running.apples.clear();
            running.applesToday.clear();
            running.backpacks.clear();
        }
        System.setProperty("m95xiu.socket.host", "127.0.0.1");
        System.setProperty("m95xiu.socket.port", String.valueOf(running.server.getLocalPort()));
        return running;
    }

    public static RoomServer get() {
        return running;
    }

    /** Ends every connection, as a server restart would. */
    public void dropConnections() {
        synchronized (backend) {
            for (Session session : new ArrayList<Session>(sessions)) {
                session.close();
            }
        }
    }

    /**
     * The anchor names a user a guard of their room, or takes it back, as the anchor's console
     * does; the room hears of it (onSetGuard 9, onUnsetGuard 10).
     */
    public void setGuard(int anchorId, int uid, boolean guard) throws Exception {
        synchronized (backend) {
            Room room = rooms.get(anchorId);
            if (room != null && (guard ? room.guards.add(uid) : room.guards.remove(uid))) {
                push(room, guard ? "onSetGuard" : "onUnsetGuard", guard ? 9 : 10, new JSONObject()
                        .put("operator", user(store().user(anchorId), room))
                        .put("target", user(store().user(uid), room)));
            }
        }
    }

    /** The anchor's live show ends: the store has them off the air and their room is told (onCloseAnchor 21). */
    public void endLive(int anchorId) throws Exception {
        synchronized (backend) {
            store().user(anchorId).liveStatus = 0;
            Room room = rooms.get(anchorId);
            if (room != null) {
                push(room, "onCloseAnchor", 21, new JSONObject().put("uid", anchorId));
            }
        }
    }

    private void accept() {
        while (true) {
            try {
                final Session session = new Session(server.accept());
                synchronized (backend) {
                    sessions.add(session);
                }
                Thread reader = new Thread(session, "room session");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection; user is null for a guest, room null until it enters. */
    class Session implements Runnable {
        final Socket socket;
        final Writer out;
        Store.User user;
        Room room;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        }

        int uid() {
            return user == null ? 0 : user.uid;
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    JSONObject frame = new JSONObject(line);
                    JSONObject reply;
                    synchronized (backend) {
                        reply = handle(this, frame.optString("route"), frame.optJSONObject("body"));
                    }
                    send(new JSONObject().put("id", frame.optInt("id")).put("body", reply));
                }
            } catch (Exception e) {
                // the connection ended
            }
            synchronized (backend) {
                close();
            }
        }

        void send(JSONObject frame) {
            try {
                synchronized (out) {
                    out.write(frame + "\n");
                    out.flush();
                }
            } catch (IOException e) {
                // the reader ends this session
            }
        }

        void close() {
            sessions.remove(this);
            leave(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private Store store() {
        return backend.store();
    }

    /** The reply body of one request. */
    JSONObject handle(Session s, String route, JSONObject body) throws Exception {
        if (body == null) {
            body = new JSONObject();
        }
        if (route.equals("gate.gateHandler.queryEntry")) {
            return new JSONObject().put("code", 200).put("host", "127.0.0.1").put("port", server.getLocalPort());
        }
        if (route.equals("sioconnector.entryHandler.enter")) {
            return enter(s, body);
        }
        Room room = s.room;
        if (room == null) {
            return new JSONObject().put("code", 500).put("error", true);
        }
        Store.User me = s.user;
        String name = route.substring(route.lastIndexOf('.') + 1);
        switch (name) {
            case "send":
                return chat(s, body);
            case "kicking":
                return manage(s, 5, "onKicking", room.kicked, store().user(intOf(body, "kuid")));
            case "NoTalking":
                return manage(s, 6, "onNoTalking", room.muted, store().user(intOf(body, "guid")));
            case "sendGift":
                return sendGift(s, intOf(body, "gift_id"), intOf(body, "acount"), intOf(body, "touid"), false);
            case "sendBackpackGift":
                return sendGift(s, intOf(body, "gift_id"), intOf(body, "acount"), intOf(body, "touid"), true);
            case "sendFreeGift":
                return sendApples(s, intOf(body, "acount"));
            case "onlineList":
                return reply(13, new JSONObject().put("mAudienceBean", audience(room, 1)));
            case "threeList":
                return reply(23, new JSONObject().put("groups", new JSONArray().put(
                        new JSONObject().put("title", "本场贡献").put("fans", fans(room)))));
            case "GangList":
                return reply(32, families(room));
            case "checkUserStatus":
                int uid = intOf(body, "uid");
                int status = room.kicked.contains(uid) ? 1 : room.muted.contains(uid) ? 2 : 0;
                return reply(0, new JSONObject().put("status", status)
                        .put("mReciever", user(store().user(room.anchorId), room))
                        .put("mAnchorFreeAcount", room.anchorApples));
            case "freeGiftTime":
                return reply(27, freeApples(me, intOf(body, "heart")));
            case "Gangmass":
                return rally(s);
            case "BroadcastGold":
                return broadcast(s, body.optString("content"));
            case "GrabSeat":
                return grabSeat(s, intOf(body, "type"), intOf(body, "number"));
            case "shopMsg":
                return buySong(s, body.optString("pay_id"));
            case "rodRed":
                return grabPacket(s, intOf(body, "redid"));
            case "refreshUserinfo":
                return me == null ? new JSONObject() : reply(33, new JSONObject().put("mSender", user(me, room)));
            case "updateBackpackGift":
                JSONArray backpack = new JSONArray();
                for (Map.Entry<Integer, Integer> item : backpack(me).entrySet()) {
                    backpack.put(new JSONObject().put("gift_id", item.getKey()).put("count", item.getValue()));
                }
                return reply(40, new JSONObject().put("backpack", backpack));
            case "getTopThree":
                JSONArray top = new JSONArray();
                for (Store.User giver : givers(room)) {
                    if (top.length() < 3) {
                        top.put(giver.uid);
                    }
                }
                return reply(17, new JSONObject().put("uids", top));
            case "gameSwitch":
                return reply(38, new JSONObject().put("show", true).put("delay", 1));
            case "getRandomAnchors":
                JSONArray anchors = new JSONArray();
                for (Store.User anchor : store().users.values()) {
                    if (anchor.type == 1 && anchor.liveStatus == 1 && anchor.uid != room.anchorId) {
                        anchors.put(anchor.toJson());
                    }
                }
                return reply(41, new JSONObject().put("anchors", anchors));
            case "smashingEggs":
                return smashEgg(s, intOf(body, "egg_type"));
            case "guessGame":
                return guessGame(s, body);
            case "headlinesTop":
                return reply(42, headline(room, intOf(body, "status")));
            default:
                return new JSONObject();
        }
    }

    /** Strings and numbers alike, as the client sends both. */
    private static int intOf(JSONObject body, String key) {
        try {
            return Integer.parseInt(body.optString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject event(int msgType, Object msg) throws Exception {
        return new JSONObject().put("msgType", msgType).put("msg", msg);
    }

    /** A reply that LiveWebSocket reads like a push. */
    private static JSONObject reply(int msgType, Object msg) throws Exception {
        return new JSONObject().put("body", event(msgType, msg));
    }

    private void push(Room room, String name, int msgType, Object msg) throws Exception {
        JSONObject frame = new JSONObject().put("route", name).put("body", event(msgType, msg));
        for (Session member : new ArrayList<Session>(room.members)) {
            member.send(frame);
        }
    }

    private JSONObject enter(Session s, JSONObject body) throws Exception {
        String sid = body.optString("sid");
        Store.User user = sid.isEmpty() ? null : store().session(intOf(body, "userid"), sid);
        Store.User anchor = host(intOf(body, "rid"));
        if ((user == null && !sid.isEmpty()) || anchor == null || anchor.type != 1) {
            return new JSONObject().put("code", 500).put("error", true);
        }
        leave(s);
        s.user = user;
        Room room = rooms.get(anchor.uid);
        if (room == null) {
            room = new Room(anchor.uid);
            rooms.put(anchor.uid, room);
        }
        s.room = room;
        room.members.add(s);
        if (user != null && user.manages == anchor.uid) {
            room.admins.add(user.uid);
        }
        if (user != null) {
            push(room, "onWelcome", 2, new JSONObject().put("mSender", user(user, room)));
        }
        push(room, "onAudienceList", 22, new JSONObject().put("mAudienceBean", audience(room, 1)));
        return new JSONObject().put("code", 200);
    }

    private void leave(Session s) {
        Room room = s.room;
        s.room = null;
        if (room != null && room.members.remove(s)) {
            try {
                push(room, "onAudienceList", 22, new JSONObject().put("mAudienceBean", audience(room, 1)));
            } catch (Exception e) {
                // nothing to tell
            }
        }
    }

    /** The user as the room shows them, under the server's user keys. */
    JSONObject user(Store.User user, Room room) throws Exception {
        if (user == null) {
            return new JSONObject().put("uid", 0).put("nickname", "游客");
        }
        JSONObject json = user.toJson().put("coin", user.coin).put("apple_count", applesOf(user))
                .put("role", room.admins.contains(user.uid) ? 2 : 0).put("guard", room.guards.contains(user.uid))
                .put("car_id", user.car);
        for (Seat seat : room.seats) {
            json.put("in_seat", json.optBoolean("in_seat") || seat.owner == user);
        }
        Store.Family family = user.joinState == 1 ? store().families.get(user.familyId) : null;
        if (family != null) {
            json.put("family_name", family.name).put("family_position", family.leader == user.uid ? 1 : 5);
        }
        if (user.uid == room.anchorId) {
            json.put("exp", room.anchorExp).put("level_start_exp", levelExp(user.level))
                    .put("next_level_exp", levelExp(user.level + 1));
        }
        return json;
    }

    /** Experience at which an anchor reaches a level. */
    private static int levelExp(int level) {
        return 1000 * level * level;
    }

    /** Coins given to the anchor raise their experience and, past the next step, their level. */
    private void credit(Room room, Store.User receiver, int coins) {
        receiver.coin += coins;
        if (receiver.uid == room.anchorId) {
            room.anchorExp += coins;
            while (room.anchorExp >= levelExp(receiver.level + 1)) {
                receiver.level++;
            }
        }
    }

    private JSONObject audience(Room room, int tab) throws Exception {
        JSONArray list = new JSONArray();
        Set<Store.User> listed = new HashSet<Store.User>();
        int guests = 0;
        for (Session member : room.members) {
            if (member.user == null) {
                guests++;
            } else if (listed.add(member.user)) {
                list.put(user(member.user, room));
            }
        }
        return new JSONObject().put("tab", tab).put("total", listed.size() + guests).put("audiences", list);
    }

    /** Who gave in this room, most first. */
    private List<Store.User> givers(final Room room) {
        List<Store.User> givers = new ArrayList<Store.User>();
        for (int uid : room.given.keySet()) {
            givers.add(store().user(uid));
        }
        Collections.sort(givers, (a, b) -> room.given.get(b.uid) - room.given.get(a.uid));
        return givers;
    }

    private JSONArray fans(Room room) throws Exception {
        JSONArray fans = new JSONArray();
        for (Store.User giver : givers(room)) {
            fans.put(new JSONObject().put("userId", giver.uid).put("nickname", giver.nickname)
                    .put("avatar", giver.headImage).put("contribution", room.given.get(giver.uid)));
        }
        return fans;
    }

    /** The families of the givers, by what their members gave here; the first names the room. */
    private JSONObject families(Room room) throws Exception {
        Map<Store.Family, Integer> sums = new LinkedHashMap<Store.Family, Integer>();
        for (Store.User giver : givers(room)) {
            Store.Family family = giver.joinState == 1 ? store().families.get(giver.familyId) : null;
            if (family != null) {
                Integer sum = sums.get(family);
                sums.put(family, (sum == null ? 0 : sum) + room.given.get(giver.uid));
            }
        }
        JSONArray members = new JSONArray();
        for (Map.Entry<Store.Family, Integer> sum : sums.entrySet()) {
            Store.Family family = sum.getKey();
            members.put(new JSONObject().put("familyId", family.id + "").put("name", family.name)
                    .put("leaderName", store().user(family.leader).nickname).put("markName", family.name)
                    .put("contribution", sum.getValue()));
        }
        JSONArray headers = new JSONArray();
        if (members.length() > 0) {
            headers.put(members.get(0));
        }
        return new JSONObject().put("headers", headers).put("members", members);
    }

    private Session sessionOf(Room room, int uid) {
        for (Session member : room.members) {
            if (member.uid() == uid && uid != 0) {
                return member;
            }
        }
        return null;
    }

    /** Public (no target) to the room, a whisper to its two ends; muted and kicked users are not heard. */
    private JSONObject chat(Session s, JSONObject body) throws Exception {
        Room room = s.room;
        if (s.user == null || room.muted.contains(s.uid()) || room.kicked.contains(s.uid())) {
            return new JSONObject();
        }
        int target = intOf(body, "target");
        JSONObject msg = new JSONObject().put("type", 0).put("scope", target == 0 ? 0 : 1)
                .put("sender", user(s.user, room)).put("content", body.optString("content"));
        if (target == 0) {
            // A public line may be said to someone: uid names them.
            Store.User to = store().user(intOf(body, "uid"));
            if (to != null) {
                msg.put("target", user(to, room));
            }
            push(room, "onChat", 4, msg);
            return new JSONObject();
        }
        Session to = sessionOf(room, target);
        msg.put("target", user(store().user(target), room));
        if (to == null) {
            return reply(4, msg.put("type", 3));
        }
        JSONObject frame = new JSONObject().put("route", "onChat").put("body", event(4, msg));
        to.send(frame);
        if (to != s) {
            s.send(frame);
        }
        return new JSONObject();
    }

    /** A kick or mute: the anchor, admins and users of level 9 up may act on users below them. */
    private JSONObject manage(Session s, int msgType, String name, Set<Integer> set, Store.User target)
            throws Exception {
        Room room = s.room;
        Store.User me = s.user;
        JSONObject msg = new JSONObject().put("operator", user(me, room)).put("target", user(target, room));
        boolean may = me != null && target != null && (me.uid == room.anchorId || room.admins.contains(me.uid)
                || (me.level >= 9 && me.level > target.level));
        if (!may || target.uid == room.anchorId || room.admins.contains(target.uid)
                || room.guards.contains(target.uid)) {
            return reply(msgType, msg.put("result", 2));
        }
        if (!set.add(target.uid)) {
            return reply(msgType, msg.put("result", 4));
        }
        push(room, name, msgType, msg.put("result", 1));
        if (set == room.kicked) {
            for (Session member : new ArrayList<Session>(room.members)) {
                if (member.user == target) {
                    leave(member);
                }
            }
        }
        return new JSONObject();
    }

    private Map<Integer, Integer> backpack(Store.User user) {
        int uid = user == null ? 0 : user.uid;
        Map<Integer, Integer> backpack = backpacks.get(uid);
        if (backpack == null) {
            backpack = new LinkedHashMap<Integer, Integer>();
            backpacks.put(uid, backpack);
        }
        return backpack;
    }

    /** Result 1 sent, 2 too few coins (or backpack gifts), 5 no such gift. */
    private JSONObject sendGift(Session s, int giftId, int count, int touid, boolean fromBackpack)
            throws Exception {
        Room room = s.room;
        Store.User me = s.user;
        int msgType = fromBackpack ? 28 : 3;
        Store.Gift gift = store().gifts.get(giftId);
        Store.User receiver = store().user(touid);
        if (receiver == null) {
            receiver = host(room.anchorId);
        }
        JSONObject msg = new JSONObject().put("sender", user(me, room)).put("giftId", giftId).put("count", count);
        if (gift == null) {
            return reply(msgType, msg.put("result", 5));
        }
        int value = gift.price * count;
        Map<Integer, Integer> backpack = backpack(me);
        Integer kept = backpack.get(giftId);
        if (me == null || count < 1 || (fromBackpack ? kept == null || kept < count : me.coin < value)) {
            return reply(msgType, msg.put("result", 2));
        }
        if (fromBackpack) {
            backpack.put(giftId, kept - count);
            msg.put("score", kept - count);
        } else {
            me.coin -= value;
        }
        credit(room, receiver, value);
        store().give(me.uid, receiver.uid, giftId, count, value);
        Integer given = room.given.get(me.uid);
        room.given.put(me.uid, (given == null ? 0 : given) + value);
        room.combo = room.lastGiver == me.uid && room.lastGift == giftId ? room.combo + 1 : 1;
        room.lastGiver = me.uid;
        room.lastGift = giftId;
        msg.put("result", 1).put("sender", user(me, room)).put("receiver", user(receiver, room))
                .put("giftName", gift.name).put("combo", room.combo).put("value", value);
        push(room, "onSendGift", msgType, msg);
        if (giftId == 701 || giftId == 702) {
            Packet packet = new Packet(++lastPacketId, giftId, value);
            room.packets.put(packet.id, packet);
            push(room, "onSystemRodRed", 29, new JSONArray().put(new JSONObject().put("stage", 2)
                    .put("seconds", 30).put("giftId", giftId).put("packetId", packet.id)
                    .put("anchor", user(store().user(room.anchorId), room)).put("user", user(me, room))
                    .put("text", me.nickname + "发了一个红包")));
        }
        return new JSONObject();
    }

    private int applesOf(Store.User user) {
        Integer count = apples.get(user.uid);
        return count == null ? 0 : count;
    }

    /**
     * Each heart (1) after the apple animation earns an apple, up to ten a day and while the user
     * has fewer than ten. State 0 keeps collecting, 1 has the day's ten, 2 has ten or more.
     */
    private JSONObject freeApples(Store.User me, int heart) throws Exception {
        if (me == null) {
            return new JSONObject().put("state", 2).put("count", 0);
        }
        Integer today = applesToday.get(me.uid);
        int earned = today == null ? 0 : today;
        if (heart == 1 && earned < DAILY_APPLES && applesOf(me) < DAILY_APPLES) {
            apples.put(me.uid, applesOf(me) + 1);
            applesToday.put(me.uid, ++earned);
        }
        int state = applesOf(me) >= DAILY_APPLES ? 2 : earned >= DAILY_APPLES ? 1 : 0;
        return new JSONObject().put("state", state).put("count", applesOf(me));
    }

    private JSONObject sendApples(Session s, int count) throws Exception {
        Room room = s.room;
        Store.User me = s.user;
        JSONObject msg = new JSONObject().put("giftName", "小苹果").put("count", count);
        if (me == null || count < 1 || applesOf(me) < count) {
            return reply(26, msg.put("result", 2).put("sender", user(me, room)));
        }
        apples.put(me.uid, applesOf(me) - count);
        room.anchorApples += count;
        store().give(me.uid, room.anchorId, 0, count, 0);
        push(room, "onSendFreeGift", 26, msg.put("result", 1).put("sender", user(me, room))
                .put("receiver", user(store().user(room.anchorId), room)));
        return new JSONObject();
    }

    /** Result 1 calls the sender's family to the room; two members here make the rally a success. */
    private JSONObject rally(Session s) throws Exception {
        Room room = s.room;
        Store.User me = s.user;
        Store.Family family = me != null && me.joinState == 1 ? store().families.get(me.familyId) : null;
        if (family == null) {
            return reply(34, new JSONObject().put("result", 0));
        }
        push(room, "onGangmass", 34, new JSONObject().put("result", 1).put("familyId", family.id)
                .put("message", family.name + "集结令").put("sender", user(me, room))
                .put("anchor", user(store().user(room.anchorId), room)));
        int here = 0;
        for (Session member : room.members) {
            here += member.user != null && family.members.contains(member.uid()) ? 1 : 0;
        }
        if (here >= 2) {
            push(room, "onFamilyMass", 35, new JSONObject().put("name", family.name));
        }
        return new JSONObject();
    }

    /** Result 1 sent to every room, naming the anchor whose room it came from; 3 too few coins, 4 muted, 5 a guest. */
    private JSONObject broadcast(Session s, String content) throws Exception {
        Room room = s.room;
        Store.User me = s.user;
        JSONObject msg = new JSONObject().put("content", content).put("sender", user(me, room))
                .put("receiver", user(store().user(room.anchorId), room));
        int result = me == null ? 5 : room.muted.contains(me.uid) ? 4 : me.coin < BROADCAST_PRICE ? 3 : 1;
        if (result != 1) {
            return reply(12, msg.put("result", result));
        }
        me.coin -= BROADCAST_PRICE;
        msg.put("result", 1).put("sender", user(me, room));
        for (Room each : rooms.values()) {
            push(each, "onBroadcast", 12, msg);
        }
        return new JSONObject();
    }

    private JSONArray seats(Room room) throws Exception {
        JSONArray seats = new JSONArray();
        for (Seat seat : room.seats) {
            JSONObject json = new JSONObject().put("index", seat.index).put("price", seat.price);
            seats.put(seat.owner == null ? json : json.put("user", user(seat.owner, room)));
        }
        return seats;
    }

    /**
     * Type 1 lists the seats (result 0). Type 2 takes seat number for its price, which goes to the
     * anchor and rises for the next taker (result 2); 3 too few coins, 4 the seat was just taken.
     */
    private JSONObject grabSeat(Session s, int type, int number) throws Exception {
        Room room = s.room;
        Store.User me = s.user;
        if (type != 2 || number < 1 || number > room.seats.length) {
            return reply(8, new JSONObject().put("result", 0).put("seats", seats(room)));
        }
        Seat seat = room.seats[number - 1];
        long wait = (seat.guardedUntil - System.currentTimeMillis() + 999) / 1000;
        JSONObject msg = new JSONObject().put("user", user(me, room));
        if (wait > 0 && seat.owner != me) {
            return reply(8, msg.put("result", 4).put("waitSeconds", wait));
        }
        if (me == null || seat.owner == me || me.coin < seat.price) {
            return reply(8, msg.put("result", 3).put("seats", seats(room)));
        }
        Store.User anchor = store().user(room.anchorId);
        Store.User before = seat.owner;
        int price = seat.price;
        me.coin -= price;
        credit(room, anchor, price);
        seat.owner = me;
        seat.price += SEAT_PRICE;
        seat.guardedUntil = System.currentTimeMillis() + SEAT_GUARD_SECONDS * 1000L;
        msg.put("result", 2).put("user", user(me, room)).put("price", price)
                .put("anchor", user(anchor, room)).put("seats", seats(room));
        push(room, "onGrabSeat", 8, before == null ? msg : msg.put("previousOwner", user(before, room)));
        return new JSONObject();
    }

    /** Result 1 the song is bought from the anchor; too few coins is answered 0. */
    private JSONObject buySong(Session s, String song) throws Exception {
        Room room = s.room;
        Store.User me = s.user;
        Store.User anchor = store().user(room.anchorId);
        if (me == null || me.coin < SONG_PRICE) {
            return reply(16, new JSONObject().put("result", 0).put("fromUser", user(me, room)));
        }
        me.coin -= SONG_PRICE;
        credit(room, anchor, SONG_PRICE);
        push(room, "OnShopMsg", 16, new JSONObject().put("result", 1).put("fromUser", user(me, room))
                .put("toUser", user(anchor, room)).put("songName", song).put("value", SONG_PRICE));
        return new JSONObject();
    }

    /**
     * Result 1 wins a fifth of the packet (the rest when less is left), told to the room; 2 none
     * left or already grabbed; 6 gift 702's packets are for guards.
     */
    private JSONObject grabPacket(Session s, int packetId) throws Exception {
        Room room = s.room;
        Store.User me = s.user;
        Packet packet = room.packets.get(packetId);
        JSONObject msg = new JSONObject().put("user", user(me, room))
                .put("anchor", user(store().user(room.anchorId), room));
        if (packet == null || me == null) {
            return reply(30, msg.put("result", 2));
        }
        msg.put("giftId", packet.giftId);
        if (packet.giftId == 702 && !room.guards.contains(me.uid)) {
            return reply(30, msg.put("result", 6));
        }
        if (packet.left == 0 || !packet.grabbed.add(me.uid)) {
            return reply(30, msg.put("result", 2));
        }
        Store.Gift gift = store().gifts.get(packet.giftId);
        int amount = Math.min(packet.left, Math.max(1, gift.price / 5));
        packet.left -= amount;
        me.coin += amount;
        push(room, "onRodRed", 30, msg.put("result", 1).put("amount", amount).put("user", user(me, room)));
        return new JSONObject();
    }

    /**
     * An egg of type 1 to 3 costs its price and gives one gift of the catalogue into the backpack
     * (result 1); result 2 when the user cannot pay for it.
     */
    private JSONObject smashEgg(Session s, int type) throws Exception {
        Room room = s.room;
        Store.User me = s.user;
        JSONObject msg = new JSONObject().put("user", user(me, room));
        if (me == null || type < 1 || type >= EGG_PRICES.length || me.coin < EGG_PRICES[type]) {
            return reply(37, msg.put("result", 2));
        }
        me.coin -= EGG_PRICES[type];
        List<Store.Gift> prizes = new ArrayList<Store.Gift>();
        for (Store.Gift gift : store().gifts.values()) {
            if (gift.id != 701 && gift.id != 702 && gift.price <= EGG_PRICES[type]) {
                prizes.add(gift);
            }
        }
        Store.Gift prize = prizes.get((int) (Math.random() * prizes.size()));
        Map<Integer, Integer> backpack = backpack(me);
        Integer kept = backpack.get(prize.id);
        backpack.put(prize.id, (kept == null ? 0 : kept) + 1);
        return reply(37, msg.put("result", 1).put("user", user(me, room)).put("giftId", prize.id).put("count", 1));
    }

    /** The anchor's place among the live anchors by experience, and what the one above has more. */
    private JSONObject headline(Room room, int status) throws Exception {
        int rank = 1;
        int gap = 0;
        for (Room other : rooms.values()) {
            if (other != room && other.anchorExp > room.anchorExp) {
                rank++;
                gap = gap == 0 ? other.anchorExp - room.anchorExp : Math.min(gap, other.anchorExp - room.anchorExp);
            }
        }
        long now = System.currentTimeMillis();
        return new JSONObject().put("type", status).put("rank", rank).put("heat", room.anchorExp)
                .put("heatGap", gap).put("remainSeconds", 3600 - (now / 1000) % 3600);
    }

    /** The guess game's room, whose host is no anchor of the Store's lists. */
    static final int GUESS_ROOM = 10415094;
    static final int GUESS_EGGS = 3;
    static final int GUESS_ODDS = 3;
    static final int GUESS_MIN_BET = 10;
    private final java.util.Random luck = new java.util.Random();
    private final Store.User guessHost = new Store.User(GUESS_ROOM, "caidan", "", "猜蛋达人");

    {
        guessHost.type = 1;
    }

    /** A room's host: the anchor, or the guess game's host. */
    private Store.User host(int uid) {
        return uid == GUESS_ROOM ? guessHost : store().user(uid);
    }

    /**
     * The guess game (route guessGame). "guess" stakes bet coins on egg 1 to 3: one egg is lucky,
     * and the right guess gets the stake times GUESS_ODDS. The player hears the result and the
     * coins held after it (-9), the room hears of a win (-10). Any other action asks for the
     * rules (-8).
     */
    private JSONObject guessGame(Session s, JSONObject body) throws Exception {
        if (!"guess".equals(body.optString("action"))) {
            return reply(-8, new JSONObject().put("action", "info").put("eggs", GUESS_EGGS)
                    .put("odds", GUESS_ODDS).put("min_bet", GUESS_MIN_BET));
        }
        Store.User me = s.user;
        int egg = intOf(body, "egg");
        int bet = intOf(body, "bet");
        JSONObject data = new JSONObject().put("action", "guess").put("egg", egg).put("bet", bet);
        String refused = me == null ? "请先登录" : egg < 1 || egg > GUESS_EGGS || bet < GUESS_MIN_BET
                ? "每次至少押注" + GUESS_MIN_BET + "秀币" : bet > me.coin ? "秀币不足" : null;
        if (refused != null) {
            return reply(-9, new JSONObject().put("status", 0).put("coins", me == null ? 0 : me.coin)
                    .put("data", data.put("msg", refused)));
        }
        int lucky = 1 + luck.nextInt(GUESS_EGGS);
        int prize = lucky == egg ? bet * GUESS_ODDS : 0;
        me.coin += prize - bet;
        if (prize > 0) {
            push(s.room, "onGuessGameResponse", -10, new JSONObject().put("content",
                    "恭喜" + me.nickname + "猜中幸运蛋，赢得" + prize + "秀币"));
        }
        return reply(-9, new JSONObject().put("status", 1).put("coins", me.coin)
                .put("data", data.put("lucky", lucky).put("win", prize > 0).put("prize", prize)));
    }
}
