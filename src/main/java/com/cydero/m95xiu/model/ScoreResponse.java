/*
 * Extends the gift message with the sender's remaining count; the superclass parses the gift
 * fields from the same JSON first.
 */
package com.cydero.m95xiu.model;

import com.cydero.m95xiu.live.model.GiftMessage;

import lib.json.JsonObject;

/** A gift sent from the backpack (socket event 28): the gift, plus how many of it the sender has left. */
public class ScoreResponse extends GiftMessage {

    private final int score;

    public ScoreResponse(JsonObject json) {
        super(json);
        score = json.optInt("score");
    }

    public int getScore() {
        return score;
    }
}
