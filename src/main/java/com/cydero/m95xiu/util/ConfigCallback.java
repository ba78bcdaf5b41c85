package com.cydero.m95xiu.util;

import b.b.c;

import com.cj.lib.app.http.HttpRequest;

/**
 * Keeps the games' settings of a config reply; a failed one leaves the ones kept.
 */
class ConfigCallback implements HttpRequest.ResponseCallback<c> {
    private final AppContext context;

    ConfigCallback(AppContext context) {
        this.context = context;
    }

    @Override
    public void onResult(boolean success, c response) {
        if (success && response.a("result", 0) == 1 && response.o("games") != null) {
            context.setGameConfigs(response.o("games"));
        }
    }
}
