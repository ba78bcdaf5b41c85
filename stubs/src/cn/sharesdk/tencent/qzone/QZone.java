/*
 * account is ignored here, unlike ShareSDK, which looks up a named account; the open id depends
 * only on ANDROID_ID, so each device always gets the same one.
 */
package cn.sharesdk.tencent.qzone;

import java.util.HashMap;

import android.content.Context;
import android.provider.Settings;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stand-in for ShareSDK's QQ sign-in platform (cn.sharesdk.tencent.qzone.QZone). No QQ app or
 * server is asked: showUser reports this device's own local identity to the listener at once, an
 * open id made from the device id, with a fixed nickname and gender.
 */
public class QZone {
    /** The action of a user-info request. */
    public static final int ACTION_USER_INFOR = 8;
    private final Context context;
    private PlatformActionListener listener;

    public QZone(Context context) {
        this.context = context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** account null asks for the signed-in user. */
    public void showUser(String account) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("openid", "qq" + Integer.toHexString(String.valueOf(device).hashCode()));
        res.put("nickname", "QQ用户");
        res.put("gender", "男");
        res.put("figureurl_qq_2", "");
        listener.onComplete(ACTION_USER_INFOR, res);
    }
}
