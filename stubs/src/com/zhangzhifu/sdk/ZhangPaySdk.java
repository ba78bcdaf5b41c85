package com.zhangzhifu.sdk;

import android.content.Context;

/** Stand-in for the ZhangZhiFu pay SDK: it is set up with the app's ids and does nothing else here. */
public class ZhangPaySdk {

	private static final ZhangPaySdk INSTANCE = new ZhangPaySdk();

	public static ZhangPaySdk getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String channelId, String appId, String qd) {
	}
}
