/*
 * Single callback by which a room page is asked to reload.
 */
package com.cydero.m95xiu.callback;

/**
 * Told when the network is back, so the page can load or connect again.
 */
public interface RoomEventListener {
    void reload();
}
