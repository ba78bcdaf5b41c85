package com.snowfish.cn.ganga.offline.helper;

/** Stand-in for the Snowfish (YiJie) SDK's init listener: status is "success" or "fail". */
public interface SFOfflineInitListener {

	void onResponse(String status, String msg);
}
