package com.snowfish.cn.ganga.offline.helper;

import android.app.Activity;

/** Stand-in for the Snowfish (YiJie) SDK's entry: init succeeds at once, music is on. */
public class SFCommonSDKInterface {

	public static void onInit(Activity activity, SFOfflineInitListener listener) {
		listener.onResponse("success", "");
	}

	public static boolean isMusicEnabled(Activity activity) {
		return true;
	}
}
