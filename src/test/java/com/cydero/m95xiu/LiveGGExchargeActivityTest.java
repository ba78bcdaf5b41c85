/*
 * Tests the exchange screen on its own. User 10001 is logged in from the backend's store, and a
 * static listener records each reported pair as "money/coins". The screen is then built as the
 * game opens it. Results are checked on the screen, in UserManager, in the store and in that list.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;
import standin.BackendServer;

/** 秀钻 exchanged for 秀币 at the server: the balances move there, on the screen and to the listener. */
@RunWith(RobolectricTestRunner.class)
public class LiveGGExchargeActivityTest {
    /**
     * Filled only by the listener, so it stays empty when nothing was exchanged.
     */
    private final List<String> told = new ArrayList<String>();
    private BackendServer server;
    private LiveGGExchargeActivity activity;

    @Before
    public void openAsTheGameDoes() throws Exception {
        server = BackendServer.start();
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(server.store().user(10001).ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
        // The listener is static on the activity, so it is set again for every test to point at
        // this test's list.
        LiveGGExchargeActivity.setExchangeListener((money, coins) -> told.add(money + "/" + coins));
        activity = Robolectric.buildActivity(LiveGGExchargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveGGExchargeActivity.class)).setup().get();
    }

    private String balance() {
        return ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString();
    }

    private void exchange(String amount) {
        ((EditText) activity.findViewById(R.id.et_exchange_amount)).setText(amount);
        activity.findViewById(R.id.btn_exchange).performClick();
    }

    @Test
    public void exchangeMovesDiamondsToCoins() throws Exception {
        // 800 diamonds and 30000 coins are user 10001's starting balances in the store.
        assertEquals("秀钻余额：800\n秀币余额：30000", balance());
        exchange("300");
        Idle.until(() -> !told.isEmpty());

        // 300 diamonds became 300 coins, 800 - 300 = 500 and 30000 + 300 = 30300, and the listener
        // was told exactly once.
        assertEquals("[500/30300]", told.toString());
        assertEquals("秀钻余额：500\n秀币余额：30300", balance());
        assertEquals(30300, UserManager.getInstance().getUser().getCoins());
        assertEquals(30300, server.store().user(10001).coin);
    }

    @Test
    public void moreThanHeldOrNothingExchangesNothing() throws Exception {
        exchange("801");
        // 801 is one more than the 800 held. This refusal toast is waited for, while the
        // empty-input one below appears at once.
        Idle.until(() -> "秀钻不足".equals(ShadowToast.getTextOfLatestToast()));
        exchange("");
        assertEquals("请输入要兑换的秀钻数", ShadowToast.getTextOfLatestToast());

        // Neither refusal moved anything on the server, on the screen or to the listener.
        assertEquals(800, server.store().user(10001).diamond);
        assertEquals("秀钻余额：800\n秀币余额：30000", balance());
        assertEquals("[]", told.toString());
    }
}
