package standin;

import org.json.JSONObject;

/**
 * Stand-in for the game server's side of the backend: the games' settings with the VIP prices, the pages of the guess
 * game and of the niu game, and the exchange of 秀钻 for 秀币 (one for one). The guess game itself runs on the room
 * socket (RoomServer.guessGame).
 */
class GameApi {

    static void register(final BackendServer server) {
        server.route("/user/exchange_coin.php", request -> exchange(server.store(), request));
        server.route("/app/config.php", request -> config(server.store()));
        server.page("/game/guess_egg.html", GUESS_PAGE);
        server.page("/game/niu.html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>欢乐牛牛</title></head>"
                + "<body><h3>欢乐牛牛</h3><p>牌局准备中</p></body></html>");
    }

    /** The games that are on, each shown, with the level it asks for; the VIP and SVIP terms and their prices. */
    static JSONObject config(Store store) throws Exception {
        JSONObject games = new JSONObject();
        for (java.util.Map.Entry<String, Integer> game : store.gameLevels.entrySet()) {
            games.put(game.getKey(), new JSONObject().put("enabled", true).put("visible", true).put("min_level", game.getValue()));
        }
        JSONObject vipPrice = new JSONObject().put("vip", terms(30, 80)).put("svip", terms(100, 280));
        return BackendServer.result(1, "").put("games", games).put("vip_price", vipPrice);
    }

    /** One month and three months, at these prices. */
    private static org.json.JSONArray terms(int oneMonth, int threeMonths) throws Exception {
        return new org.json.JSONArray()
                .put(new JSONObject().put("months", "1").put("final_price", oneMonth))
                .put(new JSONObject().put("months", "3").put("final_price", threeMonths));
    }

    /** Answers the user's object after the exchange, or result 2 when the 秀钻 are not enough. */
    static JSONObject exchange(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        int diamond = request.getInt("diamond");
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (diamond <= 0 || diamond > user.diamond) {
            return BackendServer.result(2, "秀钻不足");
        }
        user.diamond -= diamond;
        user.coin += diamond;
        return BackendServer.result(1, "兑换成功").put("userinfo", user.ownJson());
    }

    /**
     * The guess game's page: the player picks one of three eggs and a stake; the room's app carries
     * the request to the game and calls ggInit, ggResponse, ggCoins and ggExchange back.
     */
    static final String GUESS_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>幸运猜蛋</title></head><body>"
            + "<h3>幸运猜蛋</h3><p id=\"coins\">等待连接…</p><p id=\"rule\"></p>"
            + "<p>押注 <input id=\"bet\" type=\"number\" value=\"10\"> 秀币</p>"
            + "<button onclick=\"guess(1)\">一号蛋</button> <button onclick=\"guess(2)\">二号蛋</button> "
            + "<button onclick=\"guess(3)\">三号蛋</button> <button onclick=\"gg.exchange()\">兑换秀币</button>"
            + "<p id=\"result\"></p><script>"
            + "function show(id,text){document.getElementById(id).innerHTML=text;}"
            + "function ggInit(u){show('coins',u.nickname+' 秀币：'+u.coins);gg.request(JSON.stringify({action:'info'}));}"
            + "function ggCoins(n){show('coins','秀币：'+n);}"
            + "function ggExchange(money,coins){ggCoins(coins);}"
            + "function ggResponse(d){if(d.action=='info'){show('rule','猜中得'+d.odds+'倍，每次至少'+d.min_bet+'秀币');}"
            + "else if(d.msg){show('result',d.msg);}"
            + "else{show('result','幸运蛋是'+d.lucky+'号，'+(d.win?'猜中了，得'+d.prize+'秀币':'没猜中'));}}"
            + "function guess(egg){gg.request(JSON.stringify({action:'guess',egg:egg,bet:+document.getElementById('bet').value}));}"
            + "</script></body></html>";
}
