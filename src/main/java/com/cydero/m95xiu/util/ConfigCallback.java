/*
 * Receives the config reply. When the request succeeded and result is 1, it stores the games'
 * settings and passes vip_price to LiveActions. done is then called in every case, with the
 * success flag and no data.
 */
package com.cydero.m95xiu.util;

import lib.json.JsonObject;

import com.cj.lib.app.http.HttpRequest;
import com.cydero.m95xiu.listener.AnimEndListener;

/**
 * Keeps the games' settings and the VIP prices of a config reply (a failed one leaves the ones
 * kept), then tells the one who asked.
 */
class ConfigCallback implements HttpRequest.ResponseCallback<JsonObject> {
    private final AppContext context;
    private final AnimEndListener done;

    ConfigCallback(AppContext context, AnimEndListener done) {
        this.context = context;
        this.done = done;
    }

    @Override
    public void onResult(boolean success, JsonObject response) {
        if (success && response.optInt("result", 0) == 1) {
            // Without a games object, the stored settings stay as they were.
            if (response.optJsonObject("games") != null) {
                context.setGameConfigs(response.optJsonObject("games"));
            }
            LiveActions.updateVipPrice(response.optJsonObject("vip_price"));
        }
        done.onResult(success, null);
    }
}
