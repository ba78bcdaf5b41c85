package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend's endpoints of the mine tab: a user's follows and fans page by page, a
 * user's dynamics, posting one, commenting on one and listing its comments, the notifications by
 * category with their unread counts, a category's notices, and reading a category. Also the mine
 * tab's fields of the user's own object.
 */
class MineApi {
    static final String[] NEWS_TITLES = {"", "系统消息", "活动消息"};

    static void register(final BackendServer server) {
        server.route("/myprofile/follow_list.php", request -> followList(server.store(), request));
        server.route("/circle/person_dynamics.php", request -> personDynamics(server.store(), request));
        server.route("/circle/add_dynamic.php", request -> addDynamic(server.store(), request));
        server.route("/circle/add_comment.php", request -> addComment(server.store(), request));
        server.route("/circle/comment_list.php", request -> commentList(server.store(), request));
        server.route("/myprofile/news_list.php", request -> newsList(server.store(), request));
        server.route("/myprofile/read_news.php", request -> readNews(server.store(), request));
        server.route("/myprofile/news_detail.php", request -> newsDetail(server.store(), request));
    }

    /** Level L is reached at 1000·L² experience, as the room counts an anchor's. */
    static int level(int exp) {
        int level = 0;
        while (1000 * (level + 1) * (level + 1) <= exp) {
            level++;
        }
        return level;
    }

    static int unread(Store.User user, int type) {
        int count = 0;
        for (Store.Notice notice : user.notices) {
            count += !notice.read && (type == 0 || notice.type == type) ? 1 : 0;
        }
        return count;
    }

    /** The user's VIP kind, levels with their experience (the star's is the gifts got), and unread notices. */
    static JSONObject putMine(Store.User user, JSONObject json) throws Exception {
        int star = level(user.giftIncome), wealth = level(user.wealthExp);
        return json.put("vip_type", user.vipType).put("unread_count", unread(user, 0))
                .put("star_exp", user.giftIncome).put("star_level", star).put("star_next_exp", 1000 * (star + 1) * (star + 1))
                .put("wealth_exp", user.wealthExp).put("wealth_level", wealth)
                .put("wealth_next_exp", 1000 * (wealth + 1) * (wealth + 1));
    }

    /** page_index counts from 0; page_size is 5 when not given. */
    static <T> List<T> page(Collection<T> all, BackendServer.Request request) {
        int size = request.getInt("page_size") > 0 ? request.getInt("page_size") : 5;
        List<T> list = new ArrayList<T>(all);
        int from = Math.min(request.getInt("page_index") * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    /** act follow: whom the user follows; act fans: who follows the user. */
    static JSONObject followList(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.user(request.getInt("uid"));
        if (user == null) {
            return BackendServer.result(0, "用户不存在");
        }
        JSONArray list = new JSONArray();
        for (int uid : page("fans".equals(request.get("act")) ? user.fans : user.follows, request)) {
            list.put(store.user(uid).toJson());
        }
        return BackendServer.result(1, "").put("user_info", list);
    }

    static JSONObject dynamicJson(Store store, Store.Dynamic dynamic) throws Exception {
        Store.User user = store.user(dynamic.uid);
        return new JSONObject().put("id", dynamic.id).put("uid", user.uid).put("nickname", user.nickname)
                .put("head_image", user.headImage).put("content", dynamic.content)
                .put("comment_count", dynamic.comments.size())
                .put("praise_count", dynamic.praises.size());
    }

    /** The user's dynamics, the newest first. */
    static JSONObject personDynamics(Store store, BackendServer.Request request) throws Exception {
        List<Store.Dynamic> own = new ArrayList<Store.Dynamic>();
        for (Store.Dynamic dynamic : store.dynamics.values()) {
            if (dynamic.uid == request.getInt("uid")) {
                own.add(0, dynamic);
            }
        }
        JSONArray list = new JSONArray();
        for (Store.Dynamic dynamic : page(own, request)) {
            list.put(dynamicJson(store, dynamic));
        }
        return BackendServer.result(1, "").put("weibo", list);
    }

    static JSONObject addDynamic(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (request.get("content").trim().isEmpty()) {
            return BackendServer.result(0, "内容不能为空");
        }
        store.addDynamic(user.uid, request.get("content").trim());
        return BackendServer.result(1, "发表成功");
    }

    /** A comment on weibo_id, a reply to reply_uid when given; answers the dynamic's new comment count. */
    static JSONObject addComment(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        Store.Dynamic dynamic = store.dynamics.get(request.getInt("weibo_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (dynamic == null) {
            return BackendServer.result(0, "动态已被删除");
        }
        if (request.get("content").trim().isEmpty()) {
            return BackendServer.result(0, "评论不能为空");
        }
        dynamic.comments.add(new Store.Comment(user.uid, request.getInt("reply_uid"), request.get("content").trim()));
        return BackendServer.result(1, "评论成功").put("comment_count", dynamic.comments.size());
    }

    /** The comments on weibo_id, the oldest first: writer, text, and the writer replied to ("" none). */
    static JSONObject commentList(Store store, BackendServer.Request request) throws Exception {
        Store.Dynamic dynamic = store.dynamics.get(request.getInt("weibo_id"));
        if (dynamic == null) {
            return BackendServer.result(0, "动态已被删除");
        }
        JSONArray list = new JSONArray();
        for (Store.Comment comment : dynamic.comments) {
            Store.User reply = store.user(comment.replyUid);
            list.put(new JSONObject().put("uid", comment.uid).put("nickname", store.user(comment.uid).nickname)
                    .put("content", comment.content).put("reply_nickname", reply == null ? "" : reply.nickname));
        }
        return BackendServer.result(1, "").put("comments", list);
    }

    /** One entry per category: its title, latest notice and unread count. */
    static JSONObject newsList(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        JSONArray news = new JSONArray();
        for (int type = 1; type < NEWS_TITLES.length; type++) {
            String latest = "";
            for (Store.Notice notice : user.notices) {
                latest = notice.type == type ? notice.content : latest;
            }
            news.put(new JSONObject().put("type", type).put("title", NEWS_TITLES[type]).put("content", latest)
                    .put("unread_count", unread(user, type)));
        }
        return BackendServer.result(1, "").put("news", news);
    }

    /** The notices of a category (type), the newest first, each with its text and the time it came. */
    static JSONObject newsDetail(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        JSONArray news = new JSONArray();
        for (int i = user.notices.size() - 1; i >= 0; i--) {
            Store.Notice notice = user.notices.get(i);
            if (notice.type == request.getInt("type")) {
                news.put(new JSONObject().put("content", notice.content)
                        .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(notice.time))));
            }
        }
        return BackendServer.result(1, "").put("news", news);
    }

    /** The category's notices are read; answers the unread left. */
    static JSONObject readNews(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        for (Store.Notice notice : user.notices) {
            notice.read |= notice.type == request.getInt("type");
        }
        return BackendServer.result(1, "").put("unread_count", unread(user, 0));
    }
}
