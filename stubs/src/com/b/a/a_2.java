/*
 * Called on the client's reader thread, once per reply.
 */
package com.b.a;

import lib.json.JsonObject;

/** Stand-in for the pomelo client's request callback: gets the body of the reply. */
public interface a_2 {

    void a(JsonObject message);
}
