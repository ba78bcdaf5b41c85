package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend's live hall and discovery endpoints: the hall's channels, the anchors of
 * a channel page by page, the discovery page and its gift ranking, the daily headline gift, the gift
 * bag on offer and the version check.
 */
class HallApi {

    /** Anchors on one page of a channel. */
    static final int PAGE_SIZE = 10;

    static void register(final BackendServer server) {
        server.route("/show/anchor_category.php", request -> categories(server.store()));
        server.route("/show/anchor_list_v3.php", request -> anchorList(server.store(), request));
        server.route("/discovery/index.php", request -> discovery(server.store(), request));
        server.route("/discovery/gif_topanchor.php", request -> new JSONObject().put("result", 1)
                .put("gift_anchors", ranking(server.store(), true, 3)));
        server.route("/app/user/get_headlines_gift.php", request -> headlinesGift(server.store(), request));
        server.route("/app/user/get_pack.php", request -> pack(server.store(), request));
        server.route("/app/version/check_update.php", request -> checkVersion(server, request));
    }

    static JSONObject categories(Store store) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> channel : store.channels.entrySet()) {
            list.put(new JSONObject().put("type", channel.getKey()).put("name", channel.getValue()));
        }
        return BackendServer.result(1, "").put("category", list);
    }

    /** A page of the channel's anchors, the live ones first; area_id "0" is every city. */
    static JSONObject anchorList(Store store, BackendServer.Request request) throws Exception {
        String type = request.get("type");
        String area = request.get("area_id");
        if (!store.channels.containsKey(type)) {
            return BackendServer.result(0, "没有这个分类");
        }
        List<Store.User> anchors = new ArrayList<Store.User>();
        for (Store.User user : store.users.values()) {
            if (user.type == 1 && ("1".equals(type) || type.equals(user.channel))
                    && ("0".equals(area) || area.equals(user.city))) {
                anchors.add(user);
            }
        }
        Collections.sort(anchors, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return b.liveStatus - a.liveStatus;
            }
        });
        JSONArray page = new JSONArray();
        int from = request.getInt("page_index") * PAGE_SIZE;
        for (int i = from; i < anchors.size() && i < from + PAGE_SIZE; i++) {
            page.put(anchors.get(i).toJson().put("gift_count", anchors.get(i).giftIncome));
        }
        return BackendServer.result(1, "").put("user_info", page);
    }

    /** Anchors by the gifts they got, or the other users by level, the first count of them. */
    static JSONArray ranking(Store store, final boolean anchors, int count) throws Exception {
        List<Store.User> users = new ArrayList<Store.User>();
        for (Store.User user : store.users.values()) {
            if ((user.type == 1) == anchors) {
                users.add(user);
            }
        }
        Collections.sort(users, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return anchors ? b.giftIncome - a.giftIncome : b.level - a.level;
            }
        });
        JSONArray list = new JSONArray();
        for (int i = 0; i < users.size() && i < count; i++) {
            list.put(users.get(i).toJson().put("gift_count", users.get(i).giftIncome));
        }
        return list;
    }

    /** The gift ranking's top three, the star and wealth tops, and the user's city. */
    static JSONObject discovery(Store store, BackendServer.Request request) throws Exception {
        JSONObject answer = BackendServer.result(1, "").put("gift_anchors", ranking(store, true, 3))
                .put("star_anchors", ranking(store, true, 20)).put("rich_anchors", ranking(store, false, 20));
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user != null && !user.city.isEmpty()) {
            answer.put("city", new JSONObject().put("city_name", user.city));
        }
        return answer;
    }

    /** Once a day per user. */
    static JSONObject headlinesGift(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (!store.headlineClaims.add(user.uid + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()))) {
            return BackendServer.result(2, "今天已经领取过了");
        }
        return BackendServer.result(1, "领取成功");
    }

    /** The gift bag is on offer: free to a user who has not had it, then at the Store's price until bought. */
    static JSONObject pack(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        JSONObject answer = BackendServer.result(1, "");
        int price = store.bagOwners.contains(user.uid) ? store.bagPrice : 0;
        return store.bagBuyers.contains(user.uid) ? answer : answer.put("pack", new JSONObject().put("price", price));
    }

    /** A version below the latest gets the latest's download address. */
    static JSONObject checkVersion(BackendServer server, BackendServer.Request request) throws Exception {
        int latest = server.store().latestVersion;
        if (request.getInt("version_code") >= latest) {
            return BackendServer.result(0, "已是最新版本");
        }
        return BackendServer.result(1, "发现新版本").put("data", server.baseUrl() + "/download/m95xiu_" + latest + ".apk");
    }
}
