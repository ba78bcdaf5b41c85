/*
 * Parses one kick or mute event into final fields. The event number is not stored, so callers must
 * know which of the three they received.
 */
package com.cydero.m95xiu.live.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

import lib.json.JsonObject;

/** A kick (event 5), mute (6) or unmute (7). Result 1 done, 2 no right, 3 over the limit, 4 already so. */
public class KickOrMuteInfo {

    private final int result;
    private final AudienceUser operator;
    private final AudienceUser target;
    private final String message;

    public KickOrMuteInfo(JsonObject json) {
        result = json.optInt("result");
        operator = AudienceUser.parse(json.optJsonObject("operator"));
        target = AudienceUser.parse(json.optJsonObject("target"));
        // message is kept as sent, alongside the result code.
        message = json.optString("message");
    }

    public int getResult() {
        return result;
    }

    public AudienceUser getOperator() {
        return operator;
    }

    public AudienceUser getTarget() {
        return target;
    }

    public String getMessage() {
        return message;
    }
}
