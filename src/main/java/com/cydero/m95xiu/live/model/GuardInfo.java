/*
 * Parses operator and target from nested objects once. The same class serves both the set and the
 * unset event, so the caller must know which one it holds.
 */
package com.cydero.m95xiu.live.model;

import com.cydero.m95xiu.live.bean.AudienceUser;

import lib.json.JsonObject;

/** A guard set (socket event 9) or unset (10) by an operator on a target user. */
public class GuardInfo {

    private final AudienceUser operator;
    private final AudienceUser target;

    public GuardInfo(JsonObject json) {
        operator = AudienceUser.parse(json.optJsonObject("operator"));
        target = AudienceUser.parse(json.optJsonObject("target"));
    }

    public AudienceUser getOperator() {
        return operator;
    }

    public AudienceUser getTarget() {
        return target;
    }
}
