/*
 * Immutable pair handed on from the emoticon panel; value is an Object, so the receiver casts it
 * by type.
 */
package com.cydero.m95xiu.model;

/** A tap on the emoticon panel: type 1 inserts the value (an emoticon tag) into the text. */
public class Emoticon {

    private final int type;
    private final Object value;

    public Emoticon(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
