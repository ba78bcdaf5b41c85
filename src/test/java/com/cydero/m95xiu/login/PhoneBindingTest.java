/*
 * Tests binding a phone with an SMS code and rebinding, where the old phone's code unbinds it
 * before a new phone is bound. The two bind helpers run the whole bind screen: type the phone,
 * request a code, read it from the store's smsCodes and submit, asserting both toasts. The rebind
 * test chains the screens by hand, taking the started-for-result intent from one and passing the
 * bind result back to it.
 */
package com.cydero.m95xiu.login;

import static com.cydero.m95xiu.login.Screens.click;
import static com.cydero.m95xiu.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.CustomEditText;
import com.cydero.m95xiu.util.UserManager;

import standin.BackendServer;
import standin.Store;

/** Bind a phone with its code; rebind: the old phone's code unbinds it and the new one is bound. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {
    private BackendServer server;
    private Store.User user;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        // User 10001 is modified in place, and the store's record is the one the asserts read.
        user = server.store().user(10001);
    }

    /** Binds the phone on the bind screen the intent opens. */
    private BindPhoneActivity bind(Intent intent, String phone) throws Exception {
        // Builds the bind screen from the given intent, then runs the full bind flow on it.
        return bind(Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get(), phone);
    }

    /**
     * Reads the code under the phone joined with suffix 3. Both toasts are asserted here, so a
     * failure at either step fails the calling test inside this helper.
     */
    private BindPhoneActivity bind(BindPhoneActivity activity, String phone) throws Exception {
        type(activity, R.id.et_phone, phone);
        assertEquals("验证码已经发送，请注意查收", click(activity, R.id.tv_get_code));
        type(activity, R.id.et_check, server.store().smsCodes.get(phone + "/3"));
        assertEquals("手机绑定成功", click(activity, R.id.tv_commit));
        return activity;
    }

    @Test
    public void theCodeBindsThePhoneTypedOnTheProfile() throws Exception {
        Screens.logIn(user);
        // The phone extra prefills the phone field, which is checked before binding.
        Intent intent = new Intent().putExtra("phone", "13700000001");
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        assertEquals("13700000001", ((CustomEditText) activity.findViewById(R.id.et_phone))
                .getEditText().getText().toString());
        bind(activity, "13700000001");

        assertTrue(user.phoneBound);
        assertEquals("13700000001", user.phone);
        assertEquals("13700000001", UserManager.getInstance().getUser().getPhone());
        assertTrue(UserManager.getInstance().getUser().isPhoneBound());
    }

    @Test
    public void theOldPhonesCodeUnbindsItAndTheNewPhoneIsBound() throws Exception {
        user.phone = "13800138000";
        user.phoneBound = true;
        Screens.logIn(user);
        ReBindPhoneActivity rebind = Robolectric.buildActivity(ReBindPhoneActivity.class).setup().get();
        // The explanation line names the phone that is currently bound.
        assertTrue(((TextView) rebind.findViewById(R.id.tv_declare)).getText().toString().contains("13800138000"));
        assertEquals("验证码已发送，请注意查收", click(rebind, R.id.tv_get_check));
        // The rebind code for the old phone is kept under suffix 4, apart from bind codes under
        // suffix 3.
        type(rebind, R.id.edt_checknum, server.store().smsCodes.get("13800138000/4"));
        assertEquals("验证成功，请绑定新手机", click(rebind, R.id.tv_commit));
        // A correct old-phone code unbinds it at once, before any new phone is bound.
        assertFalse(user.phoneBound);

        // The bind screen is started for a result, and its intent is handed to the bind helper.
        Intent next = shadowOf(rebind).getNextStartedActivityForResult().intent;
        BindPhoneActivity bind = bind(next, "13900000001");
        // The bind screen sets RESULT_OK, but Robolectric does not pass it back by itself, so it
        // is delivered to the rebind screen by hand, which then finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(rebind).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(rebind.isFinishing());
        assertEquals("13900000001", user.phone);
        assertTrue(user.phoneBound);
    }

    @Test
    public void aCodeOnlyServesItsOwnPhoneAndUse() throws Exception {
        // User 10002 holds this phone bound, so 10001 cannot request a code for it.
        Store.User other = server.store().user(10002);
        other.phone = "13700000002";
        other.phoneBound = true;
        Screens.logIn(user);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(activity, R.id.et_phone, "13700000002");
        assertEquals("该手机号已被绑定", click(activity, R.id.tv_get_code));

        // A code is sent for one phone, then submitted with a different phone in the field; the
        // code is tied to its own phone, so it is refused and nothing is bound.
        type(activity, R.id.et_phone, "13700000003");
        click(activity, R.id.tv_get_code);
        String code = server.store().smsCodes.get("13700000003/3");
        type(activity, R.id.et_phone, "13700000004");
        type(activity, R.id.et_check, code);
        assertEquals("验证码错误", click(activity, R.id.tv_commit));
        assertFalse(user.phoneBound);
    }
}
