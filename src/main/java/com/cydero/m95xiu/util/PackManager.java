/*
 * A singleton that holds the user's gift-bag offer. load posts to get_pack.php, and the reply,
 * through the ResponseCallback onResult, sets hasPack and bag before the load listener hears of
 * it. receivePack shows the bag in a GiftBagDialog with this object as its AnimEndListener. The
 * dialog's result therefore clears hasPack on success before it is passed on to the caller's
 * listener. The two onResult methods are told apart by the type of their second parameter.
 */
package com.cydero.m95xiu.util;

import android.app.Activity;

import lib.json.JsonObject;

import com.loopj.android.http.RequestParams;
import com.cj.lib.app.http.HttpRequest;
import com.cj.xinhai.show.pay.core.model.GiftBag;
import com.cydero.m95xiu.View.GiftBagDialog;
import com.cydero.m95xiu.listener.AnimEndListener;

/**
 * The gift bag on offer to the user: the server says whether there is one and what it costs (a
 * price of 0 is the free bag); receivePack shows it in a GiftBagDialog, and once the bag is got
 * it is no longer on offer.
 */
public class PackManager implements HttpRequest.ResponseCallback<JsonObject>, AnimEndListener {
    private static PackManager instance;
    /**
     * True when the last good reply held a pack object, whatever its price.
     */
    private boolean hasPack;
    /**
     * Null for a free bag (price 0 or missing) or when no pack was offered; only a positive price
     * builds a GiftBag.
     */
    private GiftBag bag;
    private AnimEndListener listener;
    private AnimEndListener loadListener;

    public static PackManager getInstance() {
        if (instance == null) {
            instance = new PackManager();
        }
        return instance;
    }

    public boolean hasPack() {
        return hasPack;
    }

    /** Asks the server for the logged-in user's offer; the listener hears when the answer came. */
    public void load(AnimEndListener listener) {
        if (!UserManager.getInstance().isLogin()) {
            // A logged-out user is answered at once with false, and no request is sent.
            listener.onResult(false, null);
            return;
        }
        // Kept so the server reply can be passed on; a later load replaces it.
        loadListener = listener;
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("session_id", UserManager.getInstance().getUser().getSessionId());
        HttpClient.post("/app/user/get_pack.php", params, this);
    }

    @Override
    public void onResult(boolean success, JsonObject obj) {
        // A failed request, or a result other than 1, leaves hasPack and bag as the previous load
        // set them, but the listener is still told.
        if (success && obj.optInt("result", 0) == 1) {
            JsonObject pack = obj.optJsonObject("pack");
            hasPack = pack != null;
            // Example: a pack {"price":30,"on_sale":1} gives a GiftBag of 30 that is on sale,
            // while {"price":0} sets hasPack true with a null bag, which is the free one.
            bag = pack != null && pack.optInt("price") > 0 ? new GiftBag(pack.optInt("price"), pack.optInt("on_sale") == 1) : null;
        }
        // The listener learns whether the request went through, not whether a pack exists;
        // hasPack() tells that.
        loadListener.onResult(success, null);
    }

    /** Shows the offer; the listener hears how getting it ended. */
    public void receivePack(Activity activity, AnimEndListener listener) {
        // Stored in a field because the dialog calls back into this object, not into the caller.
        this.listener = listener;
        GiftBagDialog dialog = new GiftBagDialog(activity, bag);
        dialog.setCallback(this);
        dialog.show();
    }

    @Override
    public void onResult(boolean success, String msg) {
        if (success) {
            // A failed attempt leaves the offer standing for another try.
            hasPack = false;
        }
        listener.onResult(success, msg);
    }
}
