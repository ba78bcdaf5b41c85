package com.b.a;

/** Stand-in for the pomelo client's event: the whole pushed frame, {"route":name,"body":{...}}. */
public class b_2 {

    private final b.b.c message;

    public b_2(b.b.c message) {
        this.message = message;
    }

    public b.b.c a() {
        return message;
    }
}
