package com.cydero.m95xiu.util;

import b.b.c;

import com.cj.lib.app.http.HttpRequest;
import com.cydero.m95xiu.listener.AnimEndListener;

/**
 * Keeps the games' settings and the VIP prices of a config reply (a failed one leaves the ones
 * kept), then tells the one who asked.
 */
class ConfigCallback implements HttpRequest.ResponseCallback<c> {
    private final AppContext context;
    private final AnimEndListener done;

    ConfigCallback(AppContext context, AnimEndListener done) {
        this.context = context;
        this.done = done;
    }

    @Override
    public void onResult(boolean success, c response) {
        if (success && response.a("result", 0) == 1) {
            if (response.o("games") != null) {
                context.setGameConfigs(response.o("games"));
            }
            LiveActions.updateVipPrice(response.o("vip_price"));
        }
        done.onResult(success, null);
    }
}
