/*
 * Holds the helpers the account tests share for working screens as a user would. logIn puts a
 * store user straight into UserManager, type fills a field, and click performs a click and blocks
 * until a new toast appears, returning its text. Every test that asserts on click's result
 * therefore depends on each action ending in a toast.
 */
package com.cydero.m95xiu.login;

import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.View.CustomEditText;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;
import standin.Store;

/** Works the account screens as a user does, against the backend stand-in. */
class Screens {

    /** The stored user as a login reply hands it over, logged in. */
    static void logIn(Store.User user) throws Exception {
        // The store user's own JSON goes through its string form into the app's JsonObject type,
        // and is saved as a normal login would save it.
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(user.ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
    }

    static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // CustomEditText wraps an EditText, so the inner field is unwrapped; any other view is
        // cast directly, and an id of a view that is not an EditText throws ClassCastException.
        EditText edit = view instanceof CustomEditText ? ((CustomEditText) view).getEditText() : (EditText) view;
        edit.setText(text);
    }

    /** Clicks and waits for the toast that tells the outcome (the server's answer, or a check's). */
    static String click(View view) throws InterruptedException {
        // Counting toasts before the click lets a toast with the same text as the last one still
        // count as new. The wait ends only when a new toast appears, and its text is returned.
        final int before = ShadowToast.shownToastCount();
        view.performClick();
        Idle.until(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    static String click(Activity activity, int id) throws InterruptedException {
        return click(activity.findViewById(id));
    }
}
