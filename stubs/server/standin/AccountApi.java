package standin;

import java.util.Random;

import org.json.JSONObject;

/**
 * Stand-in for the backend's account endpoints: log in, QQ, one-key and phone sign-up, SMS codes,
 * forgotten, changed and set passwords, phone binding, and the profile edits.
 */
class AccountApi {
    /** What each SMS code is for, as the sendsms "type". */
    static final String SIGN_UP = "1", FIND_PASSWORD = "2", BIND = "3", UNBIND = "4";
    private static final Random random = new Random();

    static void register(final BackendServer server) {
        server.route("/user2/loginv2.php", request -> login(server.store(), request));
        server.route("/user2/registerv2.php", request -> registerQq(server.store(), request));
        server.route("/user2/onekeyinfo.php", request -> oneKeyInfo(server.store(), request));
        server.route("/user2/onekeyregister.php", request -> oneKeyRegister(server.store(), request));
        server.route("/user2/phoneregister.php", request -> phoneRegister(server.store(), request));
        server.route("/myprofile/sendsms.php", request -> sendSms(server.store(), request));
        server.route("/myprofile/findpassword.php", request -> findPassword(server.store(), request));
        server.route("/myprofile/modifypassword.php", request -> modifyPassword(server.store(), request));
        server.route("/myprofile/setpassword.php", request -> setPassword(server.store(), request));
        server.route("/myprofile/bindphone.php", request -> bindPhone(server.store(), request));
        server.route("/myprofile/unbin.php", request -> unbind(server.store(), request));
        server.route("/myprofile/editinfo.php", request -> editInfo(server, request));
        server.route("/user/edit_signature.php", request -> editSignature(server.store(), request));
        server.route("/user/alter_info.php", request -> alterInfo(server.store(), request));
    }

    /** The user's own object with the answer's result and msg, as the login replies give it. */
    static JSONObject loggedIn(Store.User user, String msg) throws Exception {
        return user.ownJson().put("result", 1).put("msg", msg);
    }

    /** By account, or by the bound phone. */
    static Store.User byAccount(Store store, String account) {
        for (Store.User user : store.users.values()) {
            if (account.equals(user.account) || user.phoneBound && account.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    static Store.User byBoundPhone(Store store, String phone) {
        for (Store.User user : store.users.values()) {
            if (user.phoneBound && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** The code sent to the phone for this use is used up by a right guess. */
    static boolean takeCode(Store store, String phone, String type, String code) {
        return !code.isEmpty() && store.smsCodes.remove(phone + "/" + type, code);
    }

    static boolean validPassword(String password) {
        return password.matches("\\w{6,20}");
    }

    static JSONObject login(Store store, BackendServer.Request request) throws Exception {
        Store.User user = byAccount(store, request.get("user"));
        if (user == null || user.password == null || !user.password.equals(request.get("pass"))) {
            return BackendServer.result(-1, "密码错误");
        }
        return loggedIn(user, "登录成功");
    }

    /** Finds the QQ user's account by open id, or makes it. */
    static JSONObject registerQq(Store store, BackendServer.Request request) throws Exception {
        String openId = request.get("open_id");
        if (openId.isEmpty()) {
            return BackendServer.result(0, "QQ授权失败");
        }
        for (Store.User user : store.users.values()) {
            if (openId.equals(user.openId)) {
                return loggedIn(user, "登录成功");
            }
        }
        Store.User user = store.newUser("", null, request.get("nickname"));
        user.openId = openId;
        user.gender = request.getInt("sex");
        user.registerType = request.getInt("register_type");
        user.headImage = request.get("head_image");
        return loggedIn(user, "注册成功");
    }

    /** Proposes an account nobody has. */
    static JSONObject oneKeyInfo(Store store, BackendServer.Request request) throws Exception {
        String account;
        for (int n = store.users.size();; n++) {
            account = "jx" + (100000 + n);
            if (byAccount(store, account) == null) {
                break;
            }
        }
        return BackendServer.result(1, "").put("temp_user_id", account);
    }

    /** Makes the account with a password of its own, which the reply tells. */
    static JSONObject oneKeyRegister(Store store, BackendServer.Request request) throws Exception {
        String account = request.get("user");
        if (!account.matches("[A-Za-z]\\w{5,11}")) {
            return BackendServer.result(0, "账号为6-12位字母或数字");
        }
        if (byAccount(store, account) != null) {
            return BackendServer.result(2, "该账号已注册");
        }
        Store.User user = store.newUser(account, String.format("%06d", random.nextInt(1000000)), account);
        user.phone = request.get("phone");
        return loggedIn(user, "注册成功").put("password", user.password);
    }

    static JSONObject phoneRegister(Store store, BackendServer.Request request) throws Exception {
        String phone = request.get("phone");
        if (byBoundPhone(store, phone) != null) {
            return BackendServer.result(0, "该手机号已注册");
        }
        if (!takeCode(store, phone, SIGN_UP, request.get("code"))) {
            return BackendServer.result(0, "验证码错误");
        }
        if (!validPassword(request.get("password"))) {
            return BackendServer.result(0, "密码为6-20位字母或数字");
        }
        Store.User user = store.newUser(phone, request.get("password"), "手机用户" + phone.substring(7));
        user.phone = phone;
        user.phoneBound = true;
        return loggedIn(user, "注册成功");
    }

    /** Keeps a new code for the phone and the use, if the use fits the phone. */
    static JSONObject sendSms(Store store, BackendServer.Request request) throws Exception {
        String phone = request.get("phone");
        String type = request.get("type");
        if (!phone.matches("1\\d{10}")) {
            return BackendServer.result(0, "手机号格式不正确");
        }
        boolean bound = byBoundPhone(store, phone) != null;
        if (bound && (type.equals(SIGN_UP) || type.equals(BIND))) {
            return BackendServer.result(0, "该手机号已被绑定");
        }
        if (!bound && (type.equals(FIND_PASSWORD) || type.equals(UNBIND))) {
            return BackendServer.result(0, "该手机号未绑定账号");
        }
        store.smsCodes.put(phone + "/" + type, String.format("%06d", random.nextInt(1000000)));
        return BackendServer.result(1, "验证码已发送");
    }

    static JSONObject findPassword(Store store, BackendServer.Request request) throws Exception {
        String phone = request.get("phone");
        Store.User user = byBoundPhone(store, phone);
        if (user == null || !takeCode(store, phone, FIND_PASSWORD, request.get("code"))) {
            return BackendServer.result(0, "验证码错误");
        }
        if (!validPassword(request.get("password"))) {
            return BackendServer.result(0, "密码为6-20位字母或数字");
        }
        user.password = request.get("password");
        return BackendServer.result(1, "密码修改成功");
    }

    static JSONObject modifyPassword(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (user.password == null || !user.password.equals(request.get("old_pass"))) {
            return BackendServer.result(0, "原密码错误");
        }
        if (!validPassword(request.get("new_pass"))) {
            return BackendServer.result(0, "密码为6-20位字母或数字");
        }
        user.password = request.get("new_pass");
        return BackendServer.result(1, "修改成功");
    }

    /** For a QQ sign-up's account, which QQ lets in without a password. */
    static JSONObject setPassword(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (user.openId.isEmpty()) {
            return BackendServer.result(0, "请输入原密码修改");
        }
        if (!validPassword(request.get("password"))) {
            return BackendServer.result(0, "密码为6-20位字母或数字");
        }
        user.password = request.get("password");
        return BackendServer.result(1, "保存成功");
    }

    static JSONObject bindPhone(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.session(request.getInt("uid"), request.get("session_id"));
        String phone = request.get("phone");
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        if (!takeCode(store, phone, BIND, request.get("code"))) {
            return BackendServer.result(0, "验证码错误");
        }
        user.phone = phone;
        user.phoneBound = true;
        return BackendServer.result(1, "手机绑定成功");
    }

    static JSONObject unbind(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.user(request.getInt("uid"));
        String phone = request.get("phone");
        if (user == null || !user.phoneBound || !phone.equals(user.phone)) {
            return BackendServer.result(0, "未绑定该手机");
        }
        if (!takeCode(store, phone, UNBIND, request.get("code"))) {
            return BackendServer.result(0, "验证码错误");
        }
        user.phoneBound = false;
        return BackendServer.result(1, "解绑成功");
    }

    /**
     * Each field that is sent; a new phone keeps the binding as it is, as the app keeps it, and the
     * avatar is kept and answered with its new address, where the image server serves it.
     */
    static JSONObject editInfo(BackendServer server, BackendServer.Request request) throws Exception {
        Store.User user = server.store().session(request.getInt("uid"), request.get("session_id"));
        if (user == null) {
            return BackendServer.result(-1, "请重新登录");
        }
        String qq = request.params.get("qq");
        String phone = request.params.get("phone");
        if (qq != null && !qq.isEmpty() && !qq.matches("[1-9]\\d{4,10}")) {
            return BackendServer.result(0, "QQ号格式不正确");
        }
        if (phone != null && !phone.isEmpty() && !phone.matches("1\\d{10}")) {
            return BackendServer.result(0, "手机号格式不正确");
        }
        JSONObject answer = BackendServer.result(1, "保存成功");
        if (qq != null) {
            user.qq = qq;
        }
        if (phone != null) {
            user.phone = phone;
        }
        if (request.params.containsKey("gender")) {
            user.gender = request.getInt("gender");
        }
        byte[] image = request.files.get("image");
        if (image != null) {
            user.avatar = image;
            user.headImage = ImageApi.url("head", user.uid) + "&len=" + image.length;
            answer.put("head_image", user.headImage);
        }
        return answer;
    }

    static JSONObject editSignature(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.user(request.getInt("uid"));
        String signature = request.get("sig_data");
        if (user == null) {
            return BackendServer.result(0, "用户不存在");
        }
        if (signature.codePointCount(0, signature.length()) > 50) {
            return BackendServer.result(0, "签名不能超过50个字");
        }
        user.signature = signature;
        return BackendServer.result(1, "提交成功");
    }

    /** Gives the account a name and a password of the user's choice; msg is the user. */
    static JSONObject alterInfo(Store store, BackendServer.Request request) throws Exception {
        Store.User user = store.user(request.getInt("uid"));
        String account = request.get("username");
        Store.User owner = byAccount(store, account);
        if (user == null) {
            return BackendServer.result(0, "用户不存在");
        }
        if (owner != null && owner != user) {
            return BackendServer.result(0, "该账号已存在");
        }
        if (!account.matches("[A-Za-z]\\w{5,11}") || !validPassword(request.get("password"))) {
            return BackendServer.result(0, "账号或密码格式不正确");
        }
        user.account = account;
        user.password = request.get("password");
        user.nickname = request.get("nickname");
        return new JSONObject().put("result", 1).put("msg", user.ownJson().put("password", user.password));
    }
}
