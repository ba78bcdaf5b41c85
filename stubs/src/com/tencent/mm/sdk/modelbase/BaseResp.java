package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's answer from the WeChat app: errCode 0 done, -1 failed, -2 cancelled. */
public abstract class BaseResp {

	/**
	 * The real class also has errStr, transaction and openId.
	 */
	public int errCode;

	/** The kind of request answered; 5 is a payment. */
	public abstract int getType();
}
