package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's link to the WeChat app. */
public interface IWXAPI {

	/**
	 * The real interface has more members, such as registerApp and isWXAppInstalled.
	 */
	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
