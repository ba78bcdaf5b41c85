package standin;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Stand-in for the pay server's endpoints. A request counts only when its code is the md5 of the sign key
 * (m95xiu.pay.key, shared with the app's CpParamBuilder), imsi, iccid and ctime: with no key set, none does.
 */
class PayApi {

    /** Gift bag 9 holds this many coins. */
    static final int BAG_COINS = 1000;

    static void register(final BackendServer server) {
        server.route("/pay2/httpspay/gifts_payv3.php", request -> buyGiftBag(server.store(), request));
    }

    /** Grants gift bag 9, paid (pay_type of the channel) or free (pay_type 47, money 0). */
    static JSONObject buyGiftBag(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        String key = System.getProperty("m95xiu.pay.key", "");
        String signed = md5(key + request.get("imsi") + request.get("iccid") + request.get("ctime"));
        if (key.isEmpty() || !signed.equals(request.get("code"))) {
            return BackendServer.result(0, "签名错误");
        }
        if (request.getInt("gifts_id") != 9) {
            return BackendServer.result(0, "礼包不存在");
        }
        user.coin += BAG_COINS;
        (request.getInt("money") == 0 ? store.bagOwners : store.bagBuyers).add(user.uid);
        return BackendServer.result(1, "").put("userinfo", user.ownJson());
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
