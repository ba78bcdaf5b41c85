/*
 * Routes a payment request to a channel from two inputs: the SIM operator type and a code type
 * that PayCodeTypeResolver derives from the pay code. initSdk prepares the channel SDKs; pay picks
 * the channel. For most code types, info.needsConfirm() decides between constructing the channel
 * pay object at once, which also logs a statistics event, and building a wrapper task that starts
 * that channel later from its onPaySuccess. Every unmatched operator or code type ends with a
 * PSE_FAILED callback and no payment.
 */
package com.cj.xinhai.show.pay.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cj.lib.app.device.SimOperatorUtil;
import com.cj.xinhai.show.pay.aa.activity.PayCoreActivity;
import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.sdk.SdkManager;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.util.AppUtil;
import com.cj.xinhai.show.pay.aa.util.CpParamBuilder;
import com.cj.xinhai.show.pay.aa.util.Logger;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.sms.code.PayCodeTypeResolver;
import com.cj.xinhai.show.pay.sms.ww.StrongNetCodePay;
import com.cj.xinhai.show.pay.sms.ww.StrongNetPay;
import com.cj.xinhai.show.pay.sms.ww.snowfish.SnowfishPay;
import com.cj.xinhai.show.pay.sms.ww.telecom.TeleAidongmanPay;
import com.cj.xinhai.show.pay.sms.ww.telecom.TeleComprehensivePay;
import com.cj.xinhai.show.pay.sms.ww.telecom.TeleTianyiPayActivity;
import com.cj.xinhai.show.pay.sms.ww.unicom.UnicomDongbaiPay;
import com.cj.xinhai.show.pay.sms.ww.unicom.UnicomEPay;
import com.cj.xinhai.show.pay.sms.ww.unicom.UnicomLuokePay;
import com.cj.xinhai.show.pay.sms.ww.unicom.UnicomLuokePluginPay;
import com.cj.xinhai.show.pay.sms.ww.zhangyou.ZhangSmsPay;
import com.cj.xinhai.show.pay.wechat.WeChatPayTask;
import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.zhangzhifu.sdk.ZhangPaySdk;

public class SmsPayLauncher {
	
	/**
	 * Initialises SdkManager only when AppUtil.isSdkEnabled allows it, while the ZhangPaySdk and
	 * Snowfish SDK are initialised unconditionally. Both Snowfish calls cast context to Activity,
	 * so a non-Activity context throws ClassCastException here.
	 */
	public static void initSdk(Context context){
		
		if(AppUtil.isSdkEnabled(context)){
			SdkManager.getInstance().init(context);
		}
		
		Log.i("yxh","smspay imei " + AppUtil.getImei(context) + "  imsi " + AppUtil.getImsi(context));
		
		// zhangzhifu init
		ZhangPaySdk.getInstance().init(context, "YOUR_ZHANGPAY_CHANNEL_ID", "YOUR_ZHANGPAY_APP_ID", "YOUR_ZHANGPAY_QD");

		//易接 init
		SFCommonSDKInterface.onInit((Activity)context, new YijiePayInitListener());
		
		SFCommonSDKInterface.isMusicEnabled((Activity) context);
	}
	
	/**
	 * Each call ends in exactly one of three ways: a channel pay object or wrapper task is
	 * constructed, the WeChat task is started, or callback.onPayResult reports PSE_FAILED
	 * directly.
	 */
	public static void pay(Context context,PayInfo info,PayCallback callback){
		
		// The check runs before anything is touched, so a null callback starts no payment and
		// changes no state on info.
		if(callback == null){
			
			throw new IllegalArgumentException("payCallBack is null ");
		}
		
		// Plugin mode skips SIM detection entirely and always uses the Luoke plugin.
		// setPayType(14) mutates the caller's PayInfo before the pay object sees it.
		if(CpParamBuilder.isPluginMode()){
			info.setPayType(14);
			new UnicomLuokePluginPay(context, info, callback);
			PayStatistics.onEvent(context, "u_pay_sms", info, "联通luoke充值");
		} else {
			// Only types 1, 2 and 3 are routed, and the same value is forwarded as the operator
			// argument to the shared pay classes. Any other value, including no recognised card,
			// fails at once.
			int sdkType = SimOperatorUtil.getOperatorType(context);
			switch (sdkType) {
			case 1:
				// Each operator has its own resolver and its own accepted set. Under operator type
				// 1 only code types 9, 2, 16, 17 and 18 start anything; for example, type 13 here
				// falls to the default failure.
				int cmccType = PayCodeTypeResolver.getCmccType(info.getPayCode());
				Logger.log(">>>>>>>>>> CmccPayCodeType >>>>>>>  " + cmccType);
				switch (cmccType) {
				case 9:
					// with confirmation the payment starts from the dialog
					if (info.needsConfirm()) {
						new MobileStrongNetTask(context, info, context, sdkType, info, callback);
					} else {
						new StrongNetPay(context, sdkType, info, callback);
						// On the direct path the event is logged immediately after construction.
						// With confirmation, the wrapper task logs the same event only when its
						// step succeeds.
						PayStatistics.onEvent(context, "u_pay_sms", info, "移动强联网充值");
					}
					break;

				case 2:
					// Code type 2 ignores needsConfirm. It overwrites the product name and stores
					// the listener statically in PayCoreActivity before paying, so a later pay
					// call replaces the listener of an earlier one.
					info.setProductName("购买礼包");
					PayCoreActivity.setPayListener(callback.getPayListener());
					new WeChatPayTask(context).pay(info);
					break;
					
				case 16:
					if (info.needsConfirm()) {
						new MobileStrongNetCodeTask(context, info, context, sdkType, info, callback);
					} else {
						new StrongNetCodePay(context, sdkType, info,callback);
						PayStatistics.onEvent(context, "u_pay_sms", info, "移动强联网充值发送验证码");
					}
					break;
					
				case 17:
					if (info.needsConfirm()) {
						new MobileZhangYouPayTask(context, info, context, sdkType, info, callback);
					} else {
						new ZhangSmsPay(context, sdkType, info, callback);
						PayStatistics.onEvent(context, "u_pay_sms",info, "掌游支付");
					}
					break;
					
				case 18:// 易接
					
					if (info.needsConfirm()) {
						new YiJiePayTask(context, info, context, sdkType, info, callback);
					} else {
						new SnowfishPay(context, sdkType, info, callback);
						PayStatistics.onEvent(context, "u_pay_sms",info, "易接支付");
					}
					break;
					
				default:
					// An unrecognised code type gets the same failure result as an unrecognised
					// operator.
					callback.onPayResult(PayState.PayStateCode.PSE_FAILED, ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
					break;
				}

				break;

			case 2:
				// Operator type 2 accepts code types 9, 16, 12, 2, 10, 11, 17 and 18. Types 12, 10
				// and 11 are routed only under this operator.
				int tele = PayCodeTypeResolver.getTelecomType(info.getPayCode());
				Logger.log(">>>>>>>>>> PayTeleType >>>>>>>  " + tele);
				switch (tele) {
				case 9:
					if (info.needsConfirm()) {
						// Types 9 and 16 reuse the shared StrongNetPay and StrongNetCodePay
						// classes, passing sdkType, with 2 here, so the operator is distinguished
						// inside them.
						new TelecomStrongNetTask(context, info, context, sdkType, info, callback);
					} else {
						new StrongNetPay(context, sdkType, info, callback);
						PayStatistics.onEvent(context, "u_pay_sms", info, "电信强联网充值");
					}
					break;
				case 16:
					if (info.needsConfirm()) {
						new TelecomStrongNetCodeTask(context, info, context, sdkType, info, callback);
					} else {
						new StrongNetCodePay(context, sdkType, info,callback);
						PayStatistics.onEvent(context, "u_pay_sms", info, "电信强联网充值发送验证码");
					}
					break;
				case 12:
					if (info.needsConfirm()) {
						// The Comprehensive, Aidongman and Tianyi channels take no operator
						// argument.
						new TelecomComprehensivePayTask(context, info, context, info, callback);
					} else {
						new TeleComprehensivePay(context, info,callback);
						PayStatistics.onEvent(context, "u_pay_sms", info, "s_电信综合计费充值");
					}
					break;
				case 2:
					info.setProductName("购买礼包");
					PayCoreActivity.setPayListener(callback.getPayListener());
					new WeChatPayTask(context).pay(info);
					break;
					
				case 10:
					if (info.needsConfirm()) {
						// Argument order differs from the other tasks, with callback placed before
						// the second context and info.
						new TelecomTianyiPayTask(context, info, callback,context,info);
					} else {
						// The callback reaches the activity through a static field, not the
						// Intent, so it must be set before startActivity. A second pay call before
						// the activity reads it replaces it.
						TeleTianyiPayActivity.payCallback = callback;
						Intent intent = new Intent(context,TeleTianyiPayActivity.class);
						intent.putExtra("telecom_pay_serialize", info);
						context.startActivity(intent);
						PayStatistics.onEvent(context, "u_pay_sms", info, "s_电信tianyi充值");
					}
					
					break;
				case 11:
					if (info.needsConfirm()) {
						new TelecomAidongmanPayTask(context, info, context, info, callback);
					} else {
						new TeleAidongmanPay(context, info, callback);
						PayStatistics.onEvent(context, "u_pay_sms", info, "s_电信爱动漫充值");
					}
					
					break;
					
				case 17:
					
					if (info.needsConfirm()) {
						// Code type 17 under operator type 2 reuses MobileZhangYouPayTask, with
						// sdkType 2 forwarded as the operator.
						new MobileZhangYouPayTask(context, info, context, sdkType, info, callback);
					} else {
						new ZhangSmsPay(context, sdkType, info, callback);
						PayStatistics.onEvent(context, "u_pay_sms",info, "掌游支付");
					}
					break;
				case 18:
					if (info.needsConfirm()) {
						new YiJiePayTask(context, info, context, sdkType, info, callback);
					} else {
						new SnowfishPay(context, sdkType, info, callback);
						PayStatistics.onEvent(context, "u_pay_sms",info, "易接支付");
					}
					break;
				default:
					callback.onPayResult(PayState.PayStateCode.PSE_FAILED, ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
					break;
				}

				break;

			case 3:

				// Operator type 3 accepts code types 9, 16, 2, 13, 15, 14, 17 and 18. For example,
				// with resolver result 15 and needsConfirm false, UnicomEPay starts now and the
				// event is logged. With needsConfirm true, UnicomEPayTask is built and UnicomEPay
				// starts only in its onPaySuccess.
				int unic = PayCodeTypeResolver
						.getUnicomType(info.getPayCode());

				Logger.log(">>>>>>>>>> PayunicomTypeEnum >>>>>>>  " + unic);

				switch (unic) {

				case 9:

					if (info.needsConfirm()) {
						new UnicomStrongNetTask(context, info, context, sdkType, info, callback);
					} else {
						new StrongNetPay(context, sdkType, info, callback);
						PayStatistics.onEvent(context,
								"u_pay_sms", info,
								"联通强联网充值");
					}
					break;
				case 16:
					if (info.needsConfirm()) {
						new UnicomStrongNetCodeTask(context, info, context, sdkType, info, callback);
					} else {
						new StrongNetCodePay(context, sdkType, info,callback);
						PayStatistics.onEvent(context, "u_pay_sms", info, "联通强联网充值发送验证码");
					}
					break;
				case 2:
					info.setProductName("购买礼包");
					PayCoreActivity.setPayListener(callback.getPayListener());
					new WeChatPayTask(context).pay(info);
					break;
				case 13:
					if (info.needsConfirm()) {
						new UnicomDongbaiPayTask(context, info, context, info, callback);
					} else {
						new UnicomDongbaiPay(context, info,callback);
						PayStatistics.onEvent(context, "u_pay_sms", info, "s_联通东百支付充值");
					}
					break;
				case 15:
					if (info.needsConfirm()) {
						new UnicomEPayTask(context, info, context, info, callback);
					} else {
						new UnicomEPay(context, info, callback);
						PayStatistics.onEvent(context, "u_pay_sms", info, "联通e付充值");
					}
					break;
				case 14:
					if (info.needsConfirm()) {
						new UnicomLuokePayTask(context, info, context, info, callback);
					} else {
						new UnicomLuokePay(context, info, callback);
						PayStatistics.onEvent(context, "u_pay_sms", info, "联通支付罗科");
					}
					break;
				case 17:
					if (info.needsConfirm()) {
						// Here code type 17 uses UnicomZhangYouPayTask. It differs from
						// MobileZhangYouPayTask only in the event formatting, and both start
						// ZhangSmsPay with the forwarded operator.
						new UnicomZhangYouPayTask(context, info, context, sdkType, info, callback);
					} else {
						new ZhangSmsPay(context, sdkType, info, callback);
						PayStatistics.onEvent(context, "u_pay_sms",info, "掌游支付");
					}
					break;
				case 18:
					if (info.needsConfirm()) {
						new YiJiePayTask(context, info, context, sdkType, info, callback);
					} else {
						new SnowfishPay(context, sdkType, info, callback);
						PayStatistics.onEvent(context, "u_pay_sms", info, "易接支付");
					}
					break;
				default:
					callback.onPayResult(PayState.PayStateCode.PSE_FAILED, ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
					break;
				}

				break;
			default:
				// Reached when getOperatorType returns anything other than 1, 2 or 3.
				Logger.log("没有识别到手机卡");
				callback.onPayResult(PayState.PayStateCode.PSE_FAILED, ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
				break;
			}
		}
	}
}
