package com.cydero.m95xiu.bean;

import b.b.c;

/**
 * The guess game's answer to the user's own request (game event -9): status 1 when it was carried
 * out, the coins the user holds after it, and the game's data for the page.
 */
public class GuessGameResult {

    private final int status;
    private final int coins;
    private final c data;

    public GuessGameResult(c json) {
        status = json.optInt("status");
        coins = json.optInt("coins");
        data = json.optJsonObject("data");
    }

    public int getStatus() {
        return status;
    }

    public int getCoins() {
        return coins;
    }

    public c getData() {
        return data;
    }
}
