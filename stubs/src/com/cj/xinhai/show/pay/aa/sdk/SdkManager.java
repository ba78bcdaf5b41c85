/*
 * One shared instance whose init ignores its context.
 */
package com.cj.xinhai.show.pay.aa.sdk;

import android.content.Context;

/** Stand-in for the pay SDK's manager: the SDK has nothing to set up here. */
public class SdkManager {

	private static final SdkManager INSTANCE = new SdkManager();

	public static SdkManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}
}
