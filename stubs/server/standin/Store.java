/*
 * Keeps one shared graph of users, families, posts, gifts, cars and gifts given, which the
 * endpoints read and change in place. Follows and fans are kept in pairs: the seed adds each
 * follow to both sides, and UserApi.editFollow does the same. A session is "s", the uid, "x" and
 * the hex hash of the account, fixed at creation, and session() matches it exactly. New uids count
 * up from 30001 and new families from 503, above the seeded 501 and 502. Dynamics are numbered
 * size plus one, so the two seeded posts are 1 and 2. Heads are assigned last, so every seeded
 * user gets one.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the backend's database: the one in-memory store that every endpoint of the
 * backend stand-in reads and changes, seeded with a few users (their heads and the anchors' covers
 * drawn by ImageApi), anchors with their rooms' titles and a room's manager, a family, gifts and cars.
 */
public class Store {

    public static class User {
        public final int uid;
        public String account;
        public String password;
        public String nickname;
        public String session;
        public String headImage = "";
        public String phone = "";
        /** The phone is bound: it logs in and gets the codes for a forgotten password. */
        public boolean phoneBound;
        public String qq = "";
        public String signature = "";
        /** The QQ user of a QQ sign-up, "" for others. */
        public String openId = "";
        public int registerType;
        /** The avatar's uploaded bytes. */
        public byte[] avatar;
        public int gender;
        public int level;
        public int coin;
        /** 秀钻, which the user may exchange for coins. */
        public int diamond;
        /** 1 for an anchor. */
        public int type;
        public int liveStatus;
        public final Set<Integer> follows = new LinkedHashSet<Integer>();
        public final Set<Integer> fans = new LinkedHashSet<Integer>();
        /** The family the user is in or has applied to, 0 for none. */
        public int familyId;
        /** 0 none, 1 member, 2 applied. */
        public int joinState;
        public int leaderFlag;
        /** A leader's family: 0 to fill in, 1 in review, 2 founded. */
        public int createState;
        /** The mine tab's: 1 VIP, 2 SVIP; the wealth experience (coins spent); notices. */
        public int vipType;
        public int wealthExp;
        public final List<Notice> notices = new ArrayList<Notice>();
        /** The live hall's: the anchor's channel (a type of Store.channels), the city, and the coins' worth of gifts received. */
        public String channel = "";
        public String city = "";
        public int giftIncome;
        /** The profile's cars: car id to the day it runs out, in the order they were got. */
        public final Map<Integer, String> ownedCars = new LinkedHashMap<Integer, String>();
        /** The car the user drives into rooms (a key of Store.cars), 0 none. */
        public int car;
        /** An anchor's: the title of their room. */
        public String title = "";
        /** The anchor whose room the user manages (role 2 there), 0 none. */
        public int manages;

        User(int uid, String account, String password, String nickname) {
            this.uid = uid;
            this.account = account;
            this.password = password;
            this.nickname = nickname;
            this.session = "s" + uid + "x" + Integer.toHexString(account.hashCode());
        }

        public String followList() {
            StringBuilder list = new StringBuilder();
            for (int id : follows) {
                list.append(list.length() == 0 ? "" : ",").append(id);
            }
            return list.toString();
        }

        /** The user as lists and rooms show it (AnchorInfo). */
        public JSONObject toJson() throws Exception {
            return new JSONObject().put("uid", uid).put("nickname", nickname).put("head_image", headImage)
                    .put("gender", gender).put("level", level).put("type", type).put("anchor_flag", type)
                    .put("live_status", liveStatus).put("room_id", uid).put("fans_num", fans.size()).put("title", title);
        }

        /** The user's own object (UserInfo), with the session and the private fields. */
        public JSONObject ownJson() throws Exception {
            JSONObject json = toJson().put("account", account).put("session_id", session)
                    .put("token", session).put("phone", phone).put("coin", coin).put("diamond", diamond)
                    .put("follow_num", follows.size()).put("follow_list", followList())
                    .put("phone_bound", phoneBound ? 1 : 0).put("qq", qq).put("signature", signature)
                    .put("open_id", openId).put("register_type", registerType).put("role", manages == 0 ? 0 : 2);
            if (familyId != 0 || leaderFlag == 1) {
                json.put("family", new JSONObject().put("family_id", familyId == 0 ? "" : familyId + "")
                        .put("join_state", joinState).put("leader_flag", leaderFlag)
                        .put("create_state", createState));
            }
            return MineApi.putMine(this, json);
        }
    }

    public static class Family {
        public final int id;
        public final String name;
        public final int leader;
        public final Set<Integer> members = new LinkedHashSet<Integer>();
        public final Set<Integer> applicants = new LinkedHashSet<Integer>();
        /** The day (yyyyMMdd) each member last signed in. */
        public final Map<Integer, String> signedOn = new HashMap<Integer, String>();

        Family(int id, String name, int leader) {
            this.id = id;
            this.name = name;
            this.leader = leader;
            members.add(leader);
        }
    }

    /** A notice to a user: type 1 system, 2 party; read once its category is opened; when it came. */
    public static class Notice {
        public final int type;
        public final String content;
        public boolean read;
        public final long time = System.currentTimeMillis();

        public Notice(int type, String content) {
            this.type = type;
            this.content = content;
        }
    }

    /** A user's post (动态), the comments on it, and who praised it, once each. */
    public static class Dynamic {
        public final int id;
        public final int uid;
        public final String content;
        public final List<Comment> comments = new ArrayList<Comment>();
        public final Set<Integer> praises = new LinkedHashSet<Integer>();

        Dynamic(int id, int uid, String content) {
            this.id = id;
            this.uid = uid;
            this.content = content;
        }
    }

    /** A comment on a dynamic: its writer, the writer it replies to (0 none), its text. */
    public static class Comment {
        public final int uid;
        public final int replyUid;
        public final String content;

        public Comment(int uid, int replyUid, String content) {
            this.uid = uid;
            this.replyUid = replyUid;
            this.content = content;
        }
    }

    /** A gift of the catalogue; category is the gift panel tab it is in, frames its animation's length. */
    public static class Gift {
        public final int id;
        public final String name;
        public final int price;
        public final int category;
        public final int frames;

        Gift(int id, String name, int price, int category, int frames) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.category = category;
            this.frames = frames;
        }
    }

    /** A car of the catalogue; type picks its entrance animation. */
    public static class Car {
        public final int id;
        public final String name;
        public final int type;
        public final boolean vibrate;

        Car(int id, String name, int type, boolean vibrate) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.vibrate = vibrate;
        }
    }

    /** A gift given: by whom, to whom, which (0 the free apple), how many, worth how many coins, when. */
    public static class Given {
        public final int from;
        public final int to;
        public final int giftId;
        public final int count;
        public final int coins;
        public final long time;

        Given(int from, int to, int giftId, int count, int coins, long time) {
            this.from = from;
            this.to = to;
            this.giftId = giftId;
            this.count = count;
            this.coins = coins;
            this.time = time;
        }
    }

    /** Every gift given, oldest first; the charts are counted from it. */
    public final List<Given> given = new ArrayList<Given>();
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** The gift panel's tabs by type: 2 light, 3 effect, 4 lucky and 5 guard gifts. */
    public final Map<Integer, String> giftCategories = new LinkedHashMap<Integer, String>();
    public final Map<Integer, Gift> gifts = new LinkedHashMap<Integer, Gift>();
    public final Map<Integer, Car> cars = new LinkedHashMap<Integer, Car>();
    public final Map<Integer, Family> families = new LinkedHashMap<Integer, Family>();
    private int nextFamilyId = 503;
    public final Map<Integer, Dynamic> dynamics = new LinkedHashMap<Integer, Dynamic>();
    /** The live hall's channels, type to name; type "1" (人气) lists every anchor, the others their own. */
    public final Map<String, String> channels = new LinkedHashMap<String, String>();
    /** The app's latest version code. */
    public int latestVersion = 1;
    /** The headline gift's claims, "uid/day". */
    public final Set<String> headlineClaims = new LinkedHashSet<String>();
    /** The users who got the gift bag free, and those who then bought it at its price in yuan. */
    public final Set<Integer> bagOwners = new LinkedHashSet<Integer>();
    public final Set<Integer> bagBuyers = new LinkedHashSet<Integer>();
    public int bagPrice = 10;
    /** The SMS codes sent, by phone and type ("13800138000/2"): what the phone would read. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    private int nextUid = 30001;
    /** The games that are on, with the level each asks for: "gg" the guess game, "niu". */
    public final Map<String, Integer> gameLevels = new LinkedHashMap<String, Integer>();

    public Store() {
        User viewer = addUser(10001, "xiaoming", "123456", "小明");
        viewer.level = 12;
        viewer.coin = 30000;
        viewer.diamond = 800;
        addUser(10002, "xiaohong", "654321", "小红").level = 3;
        User live = addUser(20001, "tiantian", "111111", "甜甜");
        live.type = 1;
        live.liveStatus = 1;
        live.channel = "2";
        live.city = "深圳";
        live.giftIncome = 5200;
        live.signature = "每晚八点，不见不散";
        live.title = "甜甜的直播间";
        live.ownedCars.put(2, "2027-06-30");
        live.ownedCars.put(3, "2027-01-31");
        User offline = addUser(20002, "ajie", "222222", "阿杰");
        offline.type = 1;
        User fan = user(10002);
        fan.vipType = 1;
        fan.wealthExp = 2500;
        fan.notices.add(new Notice(1, "欢迎来到九秀直播"));
        fan.notices.add(new Notice(1, "您的账号已绑定手机"));
        fan.notices.add(new Notice(2, "周末派对今晚八点开始"));
        for (User anchor : new User[] {live, offline}) {
            fan.follows.add(anchor.uid);
            anchor.fans.add(fan.uid);
        }
        addDynamic(live.uid, "今晚八点准时开播");
        addDynamic(live.uid, "谢谢大家的礼物");
        offline.channel = "3";
        offline.title = "阿杰的歌房";
        offline.giftIncome = 1300;
        viewer.city = "深圳";
        channels.put("1", "人气");
        channels.put("2", "美女");
        channels.put("3", "好声音");
        channels.put("4", "新秀");
        User leader = addUser(10003, "laoda", "333333", "老大");
        leader.level = 20;
        Family family = new Family(501, "九秀一家", leader.uid);
        families.put(family.id, family);
        leader.familyId = family.id;
        leader.joinState = 1;
        leader.leaderFlag = 1;
        leader.createState = 2;
        leader.manages = live.uid;
        User star = addUser(10004, "axing", "444444", "阿星");
        star.level = 15;
        star.car = 2;
        Family second = new Family(502, "星光帮", star.uid);
        families.put(second.id, second);
        star.familyId = second.id;
        star.joinState = 1;
        star.leaderFlag = 1;
        star.createState = 2;
        giftCategories.put(1, "热门");
        giftCategories.put(3, "特效");
        giftCategories.put(4, "幸运");
        giftCategories.put(5, "守护");
        addGift(new Gift(103, "玫瑰", 10, 1, 2));
        addGift(new Gift(2, "棒棒糖", 50, 1, 3));
        addGift(new Gift(506, "么么哒", 100, 1, 3));
        addGift(new Gift(701, "红包", 1000, 1, 0));
        addGift(new Gift(702, "小红包", 500, 1, 0));
        addGift(new Gift(4, "跑车", 2000, 3, 4));
        addGift(new Gift(5, "城堡", 5000, 3, 4));
        addGift(new Gift(6, "幸运星", 20, 4, 2));
        addGift(new Gift(7, "守护之翼", 500, 5, 3));
        cars.put(2, new Car(2, "法拉利", 1, true));
        cars.put(3, new Car(3, "直升机", 4, false));
        cars.put(4, new Car(4, "坦克", 2, false));
        long now = System.currentTimeMillis();
        long longAgo = now - 400L * 24 * 3600 * 1000;
        given.add(new Given(10004, 20001, 701, 5, 5000, longAgo));
        given.add(new Given(10002, 20001, 0, 30, 0, longAgo));
        given.add(new Given(10001, 20001, 103, 10, 100, now));
        given.add(new Given(10003, 20002, 506, 20, 2000, now));
        given.add(new Given(10004, 20002, 702, 1, 500, now));
        given.add(new Given(10001, 20002, 0, 8, 0, now));
        given.add(new Given(10002, 20001, 0, 3, 0, now));
        gameLevels.put("gg", 5);
        gameLevels.put("niu", 10);
        for (User user : users.values()) {
            user.headImage = ImageApi.url(user.type == 1 ? "cover" : "head", user.uid);
        }
    }

    /** Keeps a gift given now. */
    public void give(int from, int to, int giftId, int count, int coins) {
        given.add(new Given(from, to, giftId, count, coins, System.currentTimeMillis()));
    }

    /** The day a time falls on, as yyyyMMdd. */
    public static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    private void addGift(Gift gift) {
        gifts.put(gift.id, gift);
    }

    public User addUser(int uid, String account, String password, String nickname) {
        User user = new User(uid, account, password, nickname);
        users.put(uid, user);
        return user;
    }

    public User newUser(String account, String password, String nickname) {
        return addUser(nextUid++, account, password, nickname);
    }

    public User user(int uid) {
        return users.get(uid);
    }

    /** The user whose session this is, or null. */
    public User session(int uid, String session) {
        User user = users.get(uid);
        return user != null && user.session.equals(session) ? user : null;
    }

    public Dynamic addDynamic(int uid, String content) {
        Dynamic dynamic = new Dynamic(dynamics.size() + 1, uid, content);
        dynamics.put(dynamic.id, dynamic);
        return dynamic;
    }

    public Family newFamily(String name, int leader) {
        Family family = new Family(nextFamilyId++, name, leader);
        families.put(family.id, family);
        return family;
    }

    /** The songs anchors sing on request. */
    public final List<String> songs = new ArrayList<String>(Arrays.asList("月亮代表我的心", "甜蜜蜜", "童话"));
    /** Reports of users: who reported whom, and why. */
    public final List<String> reports = new ArrayList<String>();
}
