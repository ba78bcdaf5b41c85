package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend's family endpoints: apply to or leave a family, pay for founding one and
 * hand in its name for review (util/FamilyManager, FamilyCreateActivity), a family's page and the
 * members' daily sign-in (FamilyFragment, FamilyHeadView).
 */
class FamilyApi {
    static final int CREATE_PRICE = 24999;

    static void register(final BackendServer server) {
        server.route("/family/join_family.php", request -> join(server.store(), request));
        server.route("/app/family/familycreate.php", request -> create(server.store(), request));
        server.route("/app/family/familyapply.php", request -> apply(server.store(), request));
        server.route("/app/family/familyinfo.php", request -> detail(server.store(), request));
        server.route("/app/family/familysign.php", request -> sign(server.store(), request));
    }

    /** action insert applies (moving an earlier application), delete leaves or withdraws. */
    static JSONObject join(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.user(request.getInt("uid"));
        Store.Family family = store.families.get(request.getInt("family_id"));
        if (user == null || family == null) {
            return BackendServer.result(0, "帮会不存在");
        }
        if ("insert".equals(request.get("action"))) {
            if (user.joinState == 1) {
                return BackendServer.result(0, "您已经加入其他帮会了");
            }
            Store.Family earlier = store.families.get(user.familyId);
            if (earlier != null) {
                earlier.applicants.remove(user.uid);
            }
            family.applicants.add(user.uid);
            user.familyId = family.id;
            user.joinState = 2;
            return BackendServer.result(1, "申请已提交，请等待审核");
        }
        if (user.familyId != family.id) {
            return BackendServer.result(0, "您不在该帮会");
        }
        if (family.leader == user.uid) {
            return BackendServer.result(0, "帮主不能退出帮会");
        }
        String msg = user.joinState == 1 ? "已退出帮会" : "已撤销申请";
        family.members.remove(user.uid);
        family.applicants.remove(user.uid);
        family.signedOn.remove(user.uid);
        user.familyId = 0;
        user.joinState = 0;
        return BackendServer.result(1, msg);
    }

    /** Founding costs CREATE_PRICE coins; the leader then fills in the family and waits for review. */
    static JSONObject create(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (user.joinState == 1 || user.leaderFlag == 1) {
            return BackendServer.result(0, "一个用户只能加入一个帮会");
        }
        if (user.coin < CREATE_PRICE) {
            return BackendServer.result(2, "秀币不足");
        }
        // Founding withdraws an application to another family.
        Store.Family applied = store.families.get(user.familyId);
        if (applied != null) {
            applied.applicants.remove(user.uid);
        }
        user.familyId = 0;
        user.joinState = 0;
        user.coin -= CREATE_PRICE;
        user.leaderFlag = 1;
        return BackendServer.result(1, "支付成功，请填写帮会资料").put("userinfo", user.ownJson());
    }

    /** The founder's family name, after paying: the family is made and waits for review. */
    static JSONObject apply(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (user.leaderFlag != 1 || (user.createState != 0 && user.createState != 3)) {
            return BackendServer.result(0, "请先支付创建帮会的秀币");
        }
        String name = request.get("family_name").trim();
        if (name.isEmpty()) {
            return BackendServer.result(0, "请填写帮会名称");
        }
        for (Store.Family family : store.families.values()) {
            if (family.name.equals(name) && family.leader != user.uid) {
                return BackendServer.result(0, "帮会名称已存在");
            }
        }
        store.families.remove(user.familyId);
        user.familyId = store.newFamily(name, user.uid).id;
        user.joinState = 1;
        user.createState = 1;
        return BackendServer.result(1, "资料已提交，请等待审核").put("userinfo", user.ownJson());
    }

    /** The family, its leader and members by what they gave, and the asking user's sign-in today. */
    static JSONObject detail(Store store, BackendServer.Request request) throws Exception {
        Store.Family family = store.families.get(request.getInt("family_id"));
        if (family == null) {
            return BackendServer.result(0, "帮会不存在");
        }
        long[] ever = ChartsApi.period("");
        List<Integer> byGifts = new ArrayList<Integer>(family.members);
        byGifts.sort((a, b) -> given(store, b, ever) - given(store, a, ever));
        JSONArray members = new JSONArray();
        for (int uid : byGifts) {
            members.put(store.user(uid).toJson().put("reputation", given(store, uid, ever)));
        }
        int rank = 1;
        int reputation = reputation(store, family, ever);
        for (Store.Family other : store.families.values()) {
            if (store.user(other.leader).createState == 2 && reputation(store, other, ever) > reputation) {
                rank++;
            }
        }
        String today = Store.day(System.currentTimeMillis());
        return BackendServer.result(1, "")
                .put("family_info", familyJson(store, family).put("reputation", reputation))
                .put("elite", new JSONArray().put(store.user(family.leader).toJson()))
                .put("reputation", members)
                .put("others", new JSONObject().put("order_count", rank).put("sign_count", signedToday(family))
                        .put("hassign_today", today.equals(family.signedOn.get(request.getInt("uid"))) ? 1 : 0));
    }

    /** A member signs in once a day: 1 signed, 2 already today; with the count signed today. */
    static JSONObject sign(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        Store.Family family = store.families.get(request.getInt("family_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (family == null || !family.members.contains(user.uid)) {
            return BackendServer.result(0, "只有帮会成员才能签到");
        }
        String today = Store.day(System.currentTimeMillis());
        if (today.equals(family.signedOn.get(user.uid))) {
            return BackendServer.result(2, "今天已经签到过了").put("signed_count", signedToday(family));
        }
        family.signedOn.put(user.uid, today);
        return BackendServer.result(1, "签到成功").put("signed_count", signedToday(family));
    }

    static int signedToday(Store.Family family) {
        return Collections.frequency(family.signedOn.values(), Store.day(System.currentTimeMillis()));
    }

    /** The coins a user gave in the period. */
    static int given(Store store, int uid, long[] period) {
        int coins = 0;
        for (Store.Given given : store.given) {
            if (given.from == uid && ChartsApi.within(given, period)) {
                coins += given.coins;
            }
        }
        return coins;
    }

    /** A family's reputation: the coins its members gave in the period. */
    static int reputation(Store store, Store.Family family, long[] period) {
        int coins = 0;
        for (int uid : family.members) {
            coins += given(store, uid, period);
        }
        return coins;
    }

    static JSONObject familyJson(Store store, Store.Family family) throws Exception {
        return new JSONObject().put("family_id", family.id + "").put("family_name", family.name)
                .put("leader", store.user(family.leader).nickname).put("member_count", family.members.size());
    }
}
