/*
 * Turns requests into Store reads and writes and answers through BackendServer.result: -1 for an
 * unknown user or session, 1 for success, 2 for a repeat or a taken nickname. Only userInfo and
 * editNickname check the session. editFollow changes fans only when Set.add or Set.remove reports
 * a change, so following twice answers 2 and leaves the fan count as it was.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend's user endpoints: follow, skip to a user's room, the user's fields, the
 * search of users by nickname or ID.
 */
class UserApi {

    static void register(final BackendServer server) {
        server.route("/user/edit_follow.php", request -> editFollow(server.store(), request));
        server.route("/user/skip_room.php", request -> skipRoom(server.store(), request));
        server.route("/user/userinfo.php", request -> userInfo(server.store(), request));
        server.route("/user/edit_nickname.php", request -> editNickname(server.store(), request));
        server.route("/user/search.php", request -> search(server.store(), request));
    }

    /** The users and anchors whose nickname or ID holds the keyword. */
    static JSONObject search(Store store, BackendServer.Request request) throws Exception {
        String keyword = request.get("keyword");
        JSONArray list = new JSONArray();
        for (Store.User user : store.users.values()) {
            if (user.nickname.contains(keyword) || String.valueOf(user.uid).contains(keyword)) {
                list.put(user.toJson());
            }
        }
        return BackendServer.result(1, "").put("user_info", list);
    }

    /** action add or delete; answers the user's new follow list and count. */
    static JSONObject editFollow(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.user(request.getInt("uid"));
        Store.User anchor = store.user(request.getInt("fid"));
        if (user == null || anchor == null) {
            return BackendServer.result(-1, "用户不存在");
        }
        if (user == anchor) {
            return BackendServer.result(3, "不能关注自己");
        }
        boolean add = "add".equals(request.get("action"));
        if (add ? !user.follows.add(anchor.uid) : !user.follows.remove(anchor.uid)) {
            return BackendServer.result(2, add ? "已经关注过了" : "还没有关注");
        }
        if (add) {
            anchor.fans.add(user.uid);
        } else {
            anchor.fans.remove(user.uid);
        }
        return BackendServer.result(1, add ? "关注成功" : "已取消关注")
                .put("follow_list", user.followList())
                .put("follow_num", String.valueOf(user.follows.size()));
    }

    /** The user's live state, to open the room or the profile. */
    static JSONObject skipRoom(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.user(request.getInt("uid"));
        if (user == null) {
            return BackendServer.result(0, "用户不存在");
        }
        return BackendServer.result(1, "").put("user_info", user.toJson());
    }

    static JSONObject userInfo(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        return BackendServer.result(1, "").put("userinfo", user.ownJson());
    }

    /** A nickname of 1 to 10 characters that no other user has. */
    static JSONObject editNickname(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        String nickname = request.get("nickname").trim();
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (nickname.isEmpty() || nickname.length() > 10) {
            return BackendServer.result(0, "昵称为1到10个字");
        }
        for (Store.User other : store.users.values()) {
            if (other != user && other.nickname.equals(nickname)) {
                return BackendServer.result(2, "昵称已被使用");
            }
        }
        user.nickname = nickname;
        return BackendServer.result(1, "修改成功");
    }
}
