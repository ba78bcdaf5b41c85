package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend's live room endpoints: an anchor's songs to request, and reports of users.
 */
class RoomApi {

    /** What a song costs; the room socket charges it when the song is bought. */
    static final int SONG_PRICE = 500;

    static void register(final BackendServer server) {
        server.route("/live/song_list.php", request -> songList(server.store(), request));
        server.route("/user/report.php", request -> report(server.store(), request));
    }

    static JSONObject songList(Store store, BackendServer.Request request) throws Exception {
        Store.User anchor = store.user(request.getInt("anchor_id"));
        if (anchor == null || anchor.type != 1) {
            return BackendServer.result(0, "主播不存在");
        }
        JSONArray songs = new JSONArray();
        for (String song : store.songs) {
            songs.put(new JSONObject().put("id", song).put("name", song).put("price", SONG_PRICE));
        }
        return BackendServer.result(1, "").put("songs", songs);
    }

    /** A logged-in user reports another, with a reason. */
    static JSONObject report(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        Store.User reported = store.user(request.getInt("rid"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (reported == null || reported == user || request.get("reason").trim().isEmpty()) {
            return BackendServer.result(0, "举报失败");
        }
        store.reports.add(user.uid + "->" + reported.uid + ": " + request.get("reason"));
        return BackendServer.result(1, "举报成功");
    }
}
