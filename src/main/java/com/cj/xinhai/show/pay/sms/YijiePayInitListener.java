/*
 * Receives the outcome of the Snowfish initialisation started in SmsPayLauncher.initSdk and only
 * logs it. status is compared ignoring case, and any value other than success or fail logs
 * nothing.
 */
package com.cj.xinhai.show.pay.sms;

import com.cj.xinhai.show.pay.aa.util.Logger;
import com.snowfish.cn.ganga.offline.helper.SFOfflineInitListener;

class YijiePayInitListener implements SFOfflineInitListener {

	@Override
	public void onResponse(String status, String msg)
	  {
	    if (status.equalsIgnoreCase("success"))
	    {
	      Logger.log(" --- YijiePay init success");
	    } else if (status.equalsIgnoreCase("fail"))
	    {
	    	Logger.log(" --- YijiePay init fail");
	    }
	  }

}
