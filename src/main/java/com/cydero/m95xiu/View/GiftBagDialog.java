/*
 * Shows a gift-bag offer and runs its purchase: a paid bag when packageInfo is set, a free bag
 * when it is null. For a paid bag, tapping the get button starts the payment SDK through payGift,
 * and PayResultListener calls requestBuyGift on success; a free bag goes straight to
 * requestBuyGift. requestBuyGift posts a signed request, and BuyGiftCallback applies the reply,
 * closes the dialog and informs callback. The isPaying flag, shared with both listeners, blocks
 * repeated taps until a result arrives.
 */
package com.cydero.m95xiu.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.cj.lib.app.device.SimOperatorUtil;
import com.cydero.m95xiu.util.HttpClient;
import com.cj.xinhai.show.pay.PayHelper;
import com.cj.xinhai.show.pay.core.model.GiftBag;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.util.AppUtil;
import com.cj.xinhai.show.pay.aa.util.CpParamBuilder;
import com.cj.xinhai.show.pay.sms.code.PayCodeTypeResolver;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.util.AppConfig;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.UserManager;

public class GiftBagDialog extends Dialog implements View.OnClickListener {

    Context context;
    private ImageView closeView;
    private ImageView getView;
    /**
     * Set through setCallback; BuyGiftCallback calls it with true only after a successful purchase
     * reply.
     */
    AnimEndListener callback;
    private TextView priceView;
    boolean isPaying;
    /**
     * Null means a free bag; the price text here and the toasts in BuyGiftCallback branch on this.
     */
    GiftBag packageInfo;

    public GiftBagDialog(Context context, GiftBag packageInfo) {
        super(context, R.style.DialogTheme);
        this.packageInfo=packageInfo;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_gift_package);
        closeView = (ImageView) findViewById(R.id.iv_close);
        getView = (ImageView) findViewById(R.id.iv_get);
        priceView = (TextView) findViewById(R.id.tv_price);

        if (this.packageInfo!=null) {
            int price;
            Log.i("pay_debug", " isZhangyouPay： " + PayHelper.supportsType17(context, this.packageInfo.getPrice()));
            // The shown price is capped at 16 when PayHelper.supportsType17 accepts the price: a
            // bag priced 30 shows 16, and one priced 10 shows 10.
            if (PayHelper.supportsType17(context, this.packageInfo.getPrice())&&this.packageInfo.getPrice()>16) {
                price = 16;
            } else {
                price = this.packageInfo.getPrice();
            }
            if (this.packageInfo.isOnSale()) {
                // The sale layout strikes through the whole "原价38块," prefix and appends the
                // current price without a strike.
                SpannableStringBuilder style = new SpannableStringBuilder("原价38块,");
                style.setSpan(new StrikethroughSpan(), 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.append("现价" + price + "块");
                priceView.setText(style, TextView.BufferType.SPANNABLE);
            } else {
                priceView.setText("礼包领取价格" + price + "块");
                priceView.setTextColor(this.context.getResources().getColor(R.color.gift_bag_tv_price));
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
        }else {
            priceView.setText("免费礼包");
            priceView.setTextColor(this.context.getResources().getColor(R.color.gift_bag_tv_free));
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        closeView.setOnClickListener(this);
        getView.setOnClickListener(this);
        // The get button's background must be an AnimationDrawable, or this cast fails while the
        // dialog is being built.
        AnimationDrawable anim = (AnimationDrawable)getView.getBackground();
        anim.start();
    }

    /**
     * With this empty override, cancel() calls, such as the one the back key makes, leave the
     * dialog open; it closes only through the close button or a successful purchase reply.
     */
    @Override
    public void cancel() {
    }

    public void setCallback(AnimEndListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_get:
                // A second tap while a payment or request is running is only logged and ignored.
                if(isPaying) {
                    LogUtil.info("gift_bag", "-----isPaying---" + isPaying);
                    break;
                }
                isPaying = true;
                PayInfo payParams  = new PayInfo();
                payParams.setNickname(UserManager.getInstance().getUser().getNickName());
                payParams.setSessionId(UserManager.getInstance().getUser().getSessionId());
                payParams.setUid(UserManager.getInstance().getUser().getUid());
                payParams.setAccount(UserManager.getInstance().getUser().getAccount());
                // The same user fields and pay reason are sent for both paid and free bags.
                payParams.setPayWhy(7);
                payParams.setLevel(UserManager.getInstance().getUser().getLevel());
                if(this.packageInfo!=null){
                    payParams.setProductName("购买礼包");
                    payParams.setAppName(context.getResources().getString(R.string.app_name));
                    // For paid bags, the amount comes from the SIM operator type through
                    // PayCodeTypeResolver, not from packageInfo's price.
                    payParams.setMoney(PayCodeTypeResolver.resolve(SimOperatorUtil.getOperatorType(context)));
                    LogUtil.info("gift_bag", "-----isPaying---"+isPaying);
                    payGift(payParams);
                    return;
                }
                isPaying = true;
                payParams.setMoney(0);
                payParams.setPayType(47);
                // The free path sends money 0 and pay type 47 without going through the payment
                // SDK and without showing a loading dialog.
                requestBuyGift(payParams);
                break;
            default:
                break;
        }
    }

    private void payGift(PayInfo payInfo) {
        // Dismissing first removes any loading dialog still showing before the new one opens.
        LoadingDialog.dismiss();
        LoadingDialog.show(context, "", "请求中...", false, null);
        Log.i("pay_debug", "购买礼包回调 payParams " + payInfo.getMoney());
        PayHelper.startPay(context, payInfo, new PayResultListener(this,payInfo));
    }

    final void requestBuyGift(PayInfo payParams) {
        /**
         * 请求充值任务
         */
        isPaying = true;
        RequestParams params = new RequestParams();
        // The gift id is fixed at "9" for both paid and free bags.
        params.put("gifts_id", "9");
        params.put("uid", "" + payParams.getUid());
        params.put("session_id", payParams.getSessionId());
        params.put("pay_type", payParams.getPayType());
        params.put("money", payParams.getMoney());
        params.put("version_code", AppConfig.versionCode);
        /**
         * 手机相关信息
         */
        long ctime = System.currentTimeMillis();

        // 获取手机相关信息
        String imsi = SimOperatorUtil.getImsi(context);
        if (imsi == null || imsi.equals("")) { // 如果无法获取imsi, 用md5(uid)的前7位加上倒数第9位到倒数第2位
            String uid_md5 = AppUtil
                    .md5(payParams.getUid() + "");
            // The fallback is 7 + 8 = 15 characters: the first 7 digest characters and the 8 that
            // end one character before the last, since substring excludes its end index.
            imsi = uid_md5.substring(0, 7)
                    + uid_md5.substring(uid_md5.length() - 9,
                    uid_md5.length() - 1);
        }
        // 获取手机相关信息
        String iccid = SimOperatorUtil.getIccid(context);
        if (iccid == null || iccid.equals("")) {
            // A missing ICCID is replaced by a fixed value, so the signature input always has all
            // four parts.
            iccid = "999999";
        }

        // The signature hashes the sign key, IMSI, ICCID and time in that order; the same imsi,
        // iccid and ctime values are sent next to it below.
        String code = CpParamBuilder.getSignKey() + imsi + iccid
                + ctime;
        code = AppUtil.md5(code);

        // 向请求参数中加入手机相关信息
        params.put("imsi", imsi);
        params.put("iccid", iccid);
        params.put("ctime", ctime + "");
        params.put("code", code);

        LogUtil.debug("ffff", "asyncHttpBuyGift-->" + payParams.getPayType());

        // BuyGiftCallback resets isPaying and dismisses the loading dialog when the reply arrives.
        HttpClient.post("/pay2/httpspay/gifts_payv3.php", params, new BuyGiftCallback(GiftBagDialog.this));
    }

}
