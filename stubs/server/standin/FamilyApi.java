package standin;

import org.json.JSONObject;

/**
 * Stand-in for the backend's family endpoints of util/FamilyManager: apply to or leave a family,
 * and pay for founding one.
 */
class FamilyApi {
    static final int CREATE_PRICE = 24999;

    static void register(final BackendServer server) {
        server.route("/family/join_family.php", request -> join(server.store(), request));
        server.route("/app/family/familycreate.php", request -> create(server.store(), request));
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
        if (user.joinState != 0 || user.leaderFlag == 1) {
            return BackendServer.result(0, "一个用户只能加入一个帮会");
        }
        if (user.coin < CREATE_PRICE) {
            return BackendServer.result(2, "秀币不足");
        }
        user.coin -= CREATE_PRICE;
        user.leaderFlag = 1;
        return BackendServer.result(1, "支付成功，请填写帮会资料").put("userinfo", user.ownJson());
    }
}
