/*
 * The game's exchange screen. onClick parses a positive amount and posts it with uid and session
 * id to /user/exchange_coin.php. ExchangeCallback reads the reply. onExchanged then stores the
 * returned user, refreshes the balance text and notifies the listener. The listener is static, so
 * it is whatever setExchangeListener stored last, whichever instance of this screen is open.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.loopj.android.http.RequestParams;

/**
 * Exchanges the user's 秀钻 for 秀币 at the server. The balances after it go to the user and to the
 * exchange listener, which the guess game sets before it opens this screen.
 */
public class LiveGGExchargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Called after a completed exchange with the diamond balance as money and the coin balance as
     * coins.
     */
    public interface ExchangeListener {
        void onExchangeInfo(int money, int coins);
    }

    /**
     * Stays set until setExchangeListener is called again; null is allowed, and onExchanged then
     * skips the call.
     */
    private static ExchangeListener exchangeListener;
    private TextView balanceView;
    private EditText amountInput;

    public static void setExchangeListener(ExchangeListener listener) {
        exchangeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_gg_excharge);
        pageName = "秀币兑换";
        new TitleBar(this).setTitle("返回", pageName);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        amountInput = (EditText) findViewById(R.id.et_exchange_amount);
        findViewById(R.id.btn_exchange).setOnClickListener(this);
        // The balances come from the stored user, so they are the values from before any exchange
        // made on this screen.
        showBalance();
    }

    private void showBalance() {
        UserInfo user = UserManager.getInstance().getUser();
        balanceView.setText("秀钻余额：" + user.getDiamondBalance() + "\n秀币余额：" + user.getCoins());
    }

    @Override
    public void onClick(View v) {
        int amount;
        try {
            // Empty or non-numeric text, or a number beyond int range, becomes 0 and is refused by
            // the next check. For example, " 50 " is trimmed and sent as 50.
            amount = Integer.parseInt(amountInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            ToastUtil.showToast(this, "请输入要兑换的秀钻数");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("session_id", UserManager.getInstance().getUser().getSessionId());
        params.put("diamond", amount);
        LoadingDialog.show(this, null, "兑换中...", false, null);
        HttpClient.post("/user/exchange_coin.php", params, new ExchangeCallback(this));
    }

    /**
     * The server's user object after a done exchange: it replaces the kept fields, and the new
     * balances are shown and handed on.
     */
    final void onExchanged(lib.json.JsonObject userinfo) {
        UserManager.getInstance().updateUserInfo(userinfo);
        showBalance();
        // The field is cleared so that a second tap cannot resend the same amount by accident.
        amountInput.setText("");
        // The user is read again after updateUserInfo so that the listener gets the balances after
        // the exchange, not the old ones.
        UserInfo user = UserManager.getInstance().getUser();
        if (exchangeListener != null) {
            exchangeListener.onExchangeInfo(user.getDiamondBalance(), user.getCoins());
        }
        ToastUtil.showToast(this, "兑换成功");
    }
}
