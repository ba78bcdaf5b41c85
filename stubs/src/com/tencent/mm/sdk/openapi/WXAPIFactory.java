package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK and the WeChat app, which is not here. A pay request is answered the way WeChat
 * answers it: the app's &lt;package&gt;.wxapi.WXPayEntryActivity is opened with the result, which handleIntent
 * reads back. The result is -1 (failed) unless a test's own call to setPayResult chose another.
 */
public class WXAPIFactory {

	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private static int payResult = -1;

	public static void setPayResult(int errCode) {
		payResult = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_TYPE, 5).putExtra(EXTRA_ERR_CODE, payResult);
				context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
