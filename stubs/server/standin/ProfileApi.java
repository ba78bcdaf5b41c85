package standin;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend's profile endpoints: a user's page as others see it (the user's fields,
 * levels, cars, family and dynamics count), praising a dynamic (once per user), and the anchors
 * recommended to a user to follow. A user's dynamics and the comments on them are MineApi's.
 */
class ProfileApi {

    static void register(final BackendServer server) {
        server.route("/user/user_profile.php", request -> profile(server.store(), request));
        server.route("/circle/add_praise.php", request -> praise(server.store(), request));
        server.route("/circle/recommend_attens.php", request -> recommend(server.store(), request));
    }

    /** The profile's fields at the answer's top level; cars as ids and end days, comma-separated alike. */
    static JSONObject profile(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.user(request.getInt("uid"));
        if (user == null) {
            return BackendServer.result(0, "用户不存在");
        }
        int dynamics = 0;
        for (Store.Dynamic dynamic : store.dynamics.values()) {
            dynamics += dynamic.uid == user.uid ? 1 : 0;
        }
        StringBuilder cars = new StringBuilder();
        StringBuilder days = new StringBuilder();
        for (Map.Entry<Integer, String> car : user.ownedCars.entrySet()) {
            cars.append(cars.length() == 0 ? "" : ",").append(car.getKey());
            days.append(days.length() == 0 ? "" : ",").append(car.getValue());
        }
        JSONObject json = user.toJson().put("result", 1).put("signature", user.signature)
                .put("star_level", MineApi.level(user.giftIncome)).put("wealth_level", MineApi.level(user.wealthExp))
                .put("vip_type", user.vipType).put("dynamic_count", dynamics)
                .put("all_car", cars.toString()).put("car_time", days.toString());
        Store.Family family = store.families.get(user.familyId);
        return family == null ? json : json.put("family", family(store, family, user));
    }

    /**
     * member_status 2 for a member (1 applied), family_status 1 once the leader founded it; the mark
     * is the name's first two characters at the level of the member count; rank is the user's place
     * among the first five members, 0 below them.
     */
    static JSONObject family(Store store, Store.Family family, Store.User user) throws Exception {
        int place = new ArrayList<Integer>(family.members).indexOf(user.uid) + 1;
        return new JSONObject().put("family_id", family.id + "").put("family_name", family.name)
                .put("icon", ImageApi.url("head", family.leader))
                .put("member_status", user.joinState == 1 ? 2 : user.joinState == 2 ? 1 : 0)
                .put("family_status", store.user(family.leader).createState == 2 ? 1 : 0)
                .put("mark_level", family.members.size()).put("mark_text", family.name.substring(0, 2))
                .put("rank", place <= 5 ? place : 0);
    }

    /** A user praises a dynamic once; answers its praise count. */
    static JSONObject praise(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        Store.Dynamic dynamic = store.dynamics.get(request.getInt("weibo_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (dynamic == null) {
            return BackendServer.result(0, "动态已被删除");
        }
        if (!dynamic.praises.add(user.uid)) {
            return BackendServer.result(2, "已经赞过了").put("praise_count", dynamic.praises.size());
        }
        return BackendServer.result(1, "点赞成功").put("praise_count", dynamic.praises.size());
    }

    /** The anchors the user does not follow yet. */
    static JSONObject recommend(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.user(request.getInt("uid"));
        JSONArray list = new JSONArray();
        for (Store.User anchor : store.users.values()) {
            if (anchor.type == 1 && anchor != user && (user == null || !user.follows.contains(anchor.uid))) {
                list.put(anchor.toJson());
            }
        }
        return BackendServer.result(1, "").put("user_info", list);
    }
}
