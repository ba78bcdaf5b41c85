/*
 * Checks how SmsPayLauncher.pay picks a payment channel from the SIM operator and the channel type
 * PayCodeTypeResolver holds for the pay code. Each pay call sets the SIM, registers one code, and
 * reads the first callback as "state payType". A channel that answers through another screen
 * leaves no callback, and started() names the screen it launched instead. A system property turns
 * on plugin mode and needConfirm adds a dialog step; the property and the resolver table are reset
 * after each test.
 */
package com.cj.xinhai.show.pay.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calravik.nine.momo.R;
import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.sms.code.PayCodeTypeResolver;

/** Which channel a payment reaches, by the SIM's operator and the pay code's channel type. */
@RunWith(RobolectricTestRunner.class)
public class SmsPayLauncherTest {

    /**
     * Indexed by pay's operator argument; index 0 is an empty operator, which the tests use for
     * the no-SIM case.
     */
    private static final String[] SIMS = {"", "46000", "46003", "46001"};

    private Activity activity;
    private final List<String> results = new ArrayList<String>();
    /**
     * Records only the state name and payType, e.g. "PSE_FAILED 12", which is all the assertions
     * compare.
     */
    private final PayCallback callback = (state, error, payType, data) -> results.add(state + " " + payType);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void noPluginModeAndThePlainTable() {
        System.clearProperty("m95xiu.pay.plugin");
        PayCodeTypeResolver.reset();
    }

    /** Pays money yuan on operator's SIM, its pay code billed by channelType; answers what the callback heard. */
    private String pay(int operator, int channelType, boolean confirm) {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(SIMS[operator]);
        // For channelType 12 this registers code "112" billed as type 12, and the amount set below
        // is the same 112.
        PayCodeTypeResolver.setChannel(operator, "" + (channelType + 100), channelType);
        PayInfo info = new PayInfo();
        info.setMoney(channelType + 100);
        info.setNeedConfirm(confirm);
        // Cleared per call, not per test, so each call returns only what this payment reported.
        results.clear();
        SmsPayLauncher.pay(activity, info, callback);
        // null means no callback yet: either a channel screen was started or a confirm dialog is
        // waiting.
        return results.isEmpty() ? null : results.get(0);
    }

    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Throws when nothing was started, so calling it also asserts that a start happened.
        return intent.getComponent().getShortClassName();
    }

    @Test
    public void eachOperatorReachesTheChannelItsPayCodeNames() {
        // One row per operator index, listing the channel types that call back at once with
        // PSE_FAILED and that type as payType; row 0 is unused because the loop starts at 1.
        int[][] channels = {{}, {9, 16, 17, 18}, {9, 16, 12, 11, 17, 18}, {9, 16, 13, 15, 14, 17, 18}};
        for (int operator = 1; operator <= 3; operator++) {
            for (int type : channels[operator]) {
                assertEquals(operator + "/" + type, "PSE_FAILED " + type, pay(operator, type, false));
            }
            // Type 2 goes to WeChat on every operator, which starts WXPayEntryActivity instead of
            // calling back.
            assertEquals(null, pay(operator, 2, false));
            assertTrue(started().endsWith(".wxapi.WXPayEntryActivity"));
        }
        // Type 10 on operator 2 starts TeleTianyiPayActivity rather than calling back.
        assertEquals(null, pay(2, 10, false));
        assertTrue(started().endsWith("TeleTianyiPayActivity"));
    }

    @Test
    public void aCodeTheOperatorHasNoChannelForOrNoSimFails() {
        // payType 0 marks a payment refused before any channel, e.g. type 12 on operator 1, which
        // row 1 of the table above lacks, and any code when there is no SIM.
        assertEquals("PSE_FAILED 0", pay(1, 12, false));
        assertEquals("PSE_FAILED 0", pay(2, 13, false));
        assertEquals("PSE_FAILED 0", pay(3, 10, false));
        assertEquals("PSE_FAILED 0", pay(0, 9, false));
    }

    @Test
    public void pluginModeGoesToTheLuokePluginWhateverTheSim() {
        // Plugin mode ignores both the SIM and needConfirm: even with confirm set, the callback
        // comes at once with payType 14.
        System.setProperty("m95xiu.pay.plugin", "true");
        assertEquals("PSE_FAILED 14", pay(1, 9, true));
        assertEquals("PSE_FAILED 14", pay(0, 9, false));
    }

    @Test
    public void aConfirmedPaymentStartsTheChannelOnlyOnConfirm() {
        // With needConfirm the call returns before any callback; the dialog holds the payment
        // until a button is pressed.
        assertEquals(null, pay(2, 12, true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("[PSE_FAILED 12]", results.toString());

        assertEquals(null, pay(3, 13, true));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        // Cancelling the dialog reports PSE_FAILED with payType 0, the same as having no channel.
        assertEquals("[PSE_FAILED 0]", results.toString());

        assertEquals(null, pay(2, 10, true));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming a channel served by a screen starts that screen rather than calling back.
        assertTrue(started().endsWith("TeleTianyiPayActivity"));
    }
}
