/*
 * action carries the platform's action code, such as QZone.ACTION_USER_INFOR.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's PlatformActionListener: told how a sign-in platform's request ended.
 * A completed request hands over the user's fields under the platform's keys.
 */
public interface PlatformActionListener {

    void onComplete(int action, HashMap<String, Object> res);

    void onError(int action, Throwable t);

    void onCancel(int action);
}
