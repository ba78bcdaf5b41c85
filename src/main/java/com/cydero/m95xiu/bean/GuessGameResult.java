/*
 * Holds the guess game's reply read from a JSON object; status, coins and data are read once in
 * the constructor and stay fixed.
 */
package com.cydero.m95xiu.bean;

import lib.json.JsonObject;

/**
 * The guess game's answer to the user's own request (game event -9): status 1 when it was carried
 * out, the coins the user holds after it, and the game's data for the page.
 */
public class GuessGameResult {

    private final int status;
    private final int coins;
    private final JsonObject data;

    public GuessGameResult(JsonObject json) {
        status = json.optInt("status");
        coins = json.optInt("coins");
        // data is passed on by getData() without being checked or read here.
        data = json.optJsonObject("data");
    }

    public int getStatus() {
        return status;
    }

    public int getCoins() {
        return coins;
    }

    public JsonObject getData() {
        return data;
    }
}
