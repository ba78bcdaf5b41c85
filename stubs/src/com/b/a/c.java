/*
 * Called on the reader thread, outside the client's lock.
 */
package com.b.a;

/** Stand-in for the pomelo client's event listener: gets each event of the name it is registered for. */
public interface c {

    void a(b_2 event);
}
