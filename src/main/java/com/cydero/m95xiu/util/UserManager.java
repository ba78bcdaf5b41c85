/*
 * A singleton over the "user" SharedPreferences file. It keeps the current UserInfo as JSON under
 * "user", along with the login flag, the display switches, daily markers and recently opened
 * rooms. The user is loaded once when the instance is built and written back by saveUser after
 * changes. The login state lives only in the "login" flag, apart from the user object. Server
 * calls go through HttpClient, and NicknameCallback and UserInfoCallback feed the replies back
 * into the stored user.
 */
package com.cydero.m95xiu.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import lib.json.JsonArray;
import lib.json.JsonObject;

import com.loopj.android.http.RequestParams;
import com.cydero.m95xiu.application.LokApp;
import com.cydero.m95xiu.callback.RequestListener;
import com.cydero.m95xiu.listener.CoinListener;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.model.AnchorInfo;

/**
 * The logged-in user and the app's per-user settings, kept in SharedPreferences across starts.
 */
public class UserManager {
    public enum LoginType {
        pt_normalLogin, pt_oneKeyReg, pt_phoneReg
    }

    /**
     * Rebuilt by getInstance whenever LokApp.getInstance() returns a different application object.
     */
    private static UserManager instance;
    private final LokApp app;
    private final SharedPreferences prefs;
    /**
     * Read before the launched flag is set, so it is true for the whole first run and false on
     * every later start.
     */
    private final boolean firstLaunch;
    private UserInfo user;
    private boolean roomClosed = true;

    private UserManager(LokApp app) {
        this.app = app;
        prefs = app.getSharedPreferences("user", Context.MODE_PRIVATE);
        String saved = prefs.getString("user", null);
        // With no saved user the field starts as an empty UserInfo rather than null. Saved text
        // that is not a JSON object throws JsonParseException here.
        user = saved == null ? new UserInfo() : new UserInfo(new JsonObject(saved));
        firstLaunch = !prefs.getBoolean("launched", false);
        // apply writes in the background, and firstLaunch already holds the old value.
        prefs.edit().putBoolean("launched", true).apply();
    }

    /** One per application start. */
    public static UserManager getInstance() {
        // Comparing against the current application object gives a new application instance a
        // fresh manager that reads its own preferences.
        if (instance == null || instance.app != LokApp.getInstance()) {
            instance = new UserManager(LokApp.getInstance());
        }
        return instance;
    }

    public static boolean isSelf(int uid) {
        UserManager manager = getInstance();
        // A logged-out user matches no uid, even when the stored user still has that uid.
        return manager.isLogin() && manager.user.getUid() == uid;
    }

    /** Takes the user object of a login reply as the current user. */
    public static void parseUserInfo(JsonObject json) {
        // The round trip through text builds a new object, so later changes to the reply do not
        // reach the user. Nothing is saved here; saveLoginInfo does that.
        getInstance().user = new UserInfo(new JsonObject(json.toString()));
    }

    /** Tells the open room that the login changed, so it shows the user's own data. */
    public static void notifyLoginChanged(Context context, boolean login) {
        // Only a room activity that implements CoinListener is told. With no room open, instanceof
        // is false and nothing happens.
        Activity room = LokApp.getInstance().getLiveRoom();
        if (room instanceof CoinListener) {
            ((CoinListener) room).onLoginChanged(login, getInstance().user.getAccount());
        }
    }

    /** After a login by account the open room is told of it, as after a sign-up. */
    public static void syncPlatformInfo(Activity activity, boolean register) {
        notifyLoginChanged(activity, true);
    }

    /** Asks for a new nickname and sends it; the listener hears the server's answer. */
    public static void showModifyNicknameDialog(Activity activity, final RequestListener listener) {
        final EditText input = new EditText(activity);
        // The field starts out holding the current nickname.
        input.setText(getInstance().user.getNickName());
        new AlertDialog.Builder(activity).setTitle("修改昵称").setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed, but no other check is made, so an empty
                        // name is sent too.
                        String nickname = input.getText().toString().trim();
                        RequestParams params = new RequestParams();
                        params.put("uid", getInstance().user.getUid());
                        params.put("session_id", getInstance().user.getSessionId());
                        params.put("nickname", nickname);
                        // NicknameCallback keeps the name only once the server accepts it.
                        HttpClient.post("/user/edit_nickname.php", params,
                                new NicknameCallback(nickname, listener));
                    }
                }).show();
    }

    public UserInfo getUser() {
        return user;
    }

    public boolean isLogin() {
        // The login state is this flag alone; a stored user object does not by itself mean the
        // user is logged in.
        return prefs.getBoolean("login", false);
    }

    public void setLoggedIn(boolean login) {
        prefs.edit().putBoolean("login", login).apply();
    }

    /**
     * Replaces the user with the login reply and writes it out. The login flag must be set
     * separately with setLoggedIn.
     */
    public void saveLoginInfo(LoginType type, JsonObject json) {
        parseUserInfo(json);
        saveUser();
    }

    public void saveUser() {
        // The whole user is written as one JSON text under "user", which the constructor reads
        // back on the next start.
        prefs.edit().putString("user", user.toJson().toString()).apply();
    }

    /** Fresh user fields from the server replace the ones kept. */
    public void updateUserInfo(JsonObject json) {
        if (json == null) {
            return;
        }
        try {
            // Copied into org.json objects so the keys can be iterated and merged.
            JSONObject fresh = new JSONObject(json.toString());
            JSONObject data = new JSONObject(user.toJson().toString());
            // Each key in the fresh reply overwrites the stored one, and stored keys that the
            // reply lacks are kept. Example: stored {"uid":5,"coin":10} merged with {"coin":12}
            // becomes {"uid":5,"coin":12}.
            for (Iterator<String> keys = fresh.keys(); keys.hasNext();) {
                String key = keys.next();
                data.put(key, fresh.get(key));
            }
            user = new UserInfo(new JsonObject(data));
        } catch (JSONException e) {
            // On a JSON error the user is left unchanged and nothing is saved.
            return;
        }
        saveUser();
    }

    /** Fetches the user's fields again. */
    public void updateUserInfo() {
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("session_id", user.getSessionId());
        // UserInfoCallback merges the reply on the main thread, some time after this call returns.
        HttpClient.post("/user/userinfo.php", params, new UserInfoCallback(this));
    }

    /** Runs once a login is stored: the user's counts are fetched. */
    public void onLogin(Activity activity) {
        updateUserInfo();
    }

    public void setRoomClosed(boolean closed) {
        roomClosed = closed;
    }

    /** Drops what belonged to the room the user was in. */
    public void clearRoomData() {
        // Only the in-memory user changes here; the cleared guard mark reaches preferences with
        // the next saveUser.
        user.setGuard(false);
    }

    public String getVipConfig() {
        // Empty text until a price config has been stored.
        return prefs.getString("vip_price", "");
    }

    public void setVipPrice(String config) {
        prefs.edit().putString("vip_price", config).apply();
    }

    public boolean isShowGuide() {
        // Defaults to true, so the guide shows until setShowGuide(false) is called.
        return prefs.getBoolean("show_guide", true);
    }

    public void setShowGuide(boolean show) {
        prefs.edit().putBoolean("show_guide", show).apply();
    }

    public long getNextPopupTime() {
        // Both popup and guide times read 0 when they were never set.
        return prefs.getLong("next_popup", 0);
    }

    public void setNextPopupTime(long time) {
        prefs.edit().putLong("next_popup", time).apply();
    }

    public long getNextGuideTime() {
        return prefs.getLong("next_guide", 0);
    }

    public void setNextGuideTime(long time) {
        prefs.edit().putLong("next_guide", time).apply();
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public boolean isHeadlinesGiftAvailable() {
        // Compares today's local date, as yyyyMMdd, with the day the gift was last claimed. A day
        // that was never stored matches no date, so the gift shows as available.
        return !today().equals(prefs.getString("headlines_day", ""));
    }

    /** Today's headline gift is got. */
    public void setHeadlinesGiftClaimed() {
        prefs.edit().putString("headlines_day", today()).apply();
    }

    public void setRefreshFlag(boolean refresh) {
        prefs.edit().putBoolean("refresh", refresh).apply();
    }

    /** Users for whom the room's egg was opened today. */
    public List<String> getOpenedEggUserIds() {
        // The ids are stored as one comma-separated text. A key that was never set gives a list
        // with one empty entry.
        return ids("opened_egg");
    }

    public void setOpenedEggUserIds(String ids) {
        prefs.edit().putString("opened_egg", ids).apply();
    }

    public void addFirstEnterId(String uid) {
        // Appends with a leading comma, so starting from nothing the text becomes ",5" and reads
        // back as ["", "5"]. Duplicates are not checked.
        setOpenedEggUserIds(prefs.getString("opened_egg", "") + "," + uid);
    }

    /** Users who closed the room's egg today. */
    public List<String> getClosedEggUserIds() {
        return ids("closed_egg");
    }

    public void setClosedEggUserIds(String ids) {
        prefs.edit().putString("closed_egg", ids).apply();
    }

    public boolean isEggRecordToday() {
        // True only once saveEggRecordDate has run on today's local date.
        return today().equals(prefs.getString("egg_day", ""));
    }

    public void saveEggRecordDate() {
        prefs.edit().putString("egg_day", today()).apply();
    }

    public boolean isEggEnabled() {
        // The egg, effect, animation and shake switches all default to on.
        return prefs.getBoolean("egg", true);
    }

    public void setEggEnabled(boolean enabled) {
        prefs.edit().putBoolean("egg", enabled).apply();
    }

    public boolean isMediaEffectEnabled() {
        return prefs.getBoolean("media_effect", true);
    }

    public void setMediaEffectEnabled(boolean enabled) {
        prefs.edit().putBoolean("media_effect", enabled).apply();
    }

    public boolean isGiftEffectEnabled() {
        return prefs.getBoolean("gift_effect", true);
    }

    public void setGiftEffectEnabled(boolean enabled) {
        prefs.edit().putBoolean("gift_effect", enabled).apply();
    }

    public boolean isCarAnimEnabled() {
        return prefs.getBoolean("car_anim", true);
    }

    public void setCarAnimEnabled(boolean enabled) {
        prefs.edit().putBoolean("car_anim", enabled).apply();
    }

    public boolean isShakeEnabled() {
        return prefs.getBoolean("shake", true);
    }

    public void setShakeEnabled(boolean enabled) {
        prefs.edit().putBoolean("shake", enabled).apply();
    }

    /** The rooms opened on this device (their anchor_msg), newest first, each once. */
    public List<AnchorInfo> getLastSeen() {
        List<AnchorInfo> rooms = new ArrayList<AnchorInfo>();
        // Stored as a JSON array of the rooms' anchor_msg objects; when nothing is stored it reads
        // as an empty array.
        JsonArray seen = new JsonArray(prefs.getString("last_see", "[]"));
        for (int i = 0; i < seen.length(); i++) {
            rooms.add(new AnchorInfo(seen.getJsonObject(i)));
        }
        return rooms;
    }

    public void addLastSeen(AnchorInfo room) {
        // The new room goes first, followed by the earlier list without any entry of the same
        // anchorId. Opening a room again therefore moves it to the front instead of adding a copy.
        // The list has no length limit.
        JsonArray seen = new JsonArray().put(new JsonObject(room.anchorMsg));
        for (AnchorInfo other : getLastSeen()) {
            if (other.anchorId != room.anchorId) {
                seen.put(new JsonObject(other.anchorMsg));
            }
        }
        prefs.edit().putString("last_see", seen.toString()).apply();
    }

    private List<String> ids(String key) {
        // String.split drops trailing empty entries but keeps leading ones. Copying into an
        // ArrayList makes the list changeable, which the fixed-size Arrays.asList is not.
        return new ArrayList<String>(Arrays.asList(prefs.getString(key, "").split(",")));
    }

    private static String today() {
        // Uses the device's default time zone, so the day changes at local midnight.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
