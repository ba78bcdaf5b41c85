/*
 * Two flags, both false at first, that change only through their setters; nothing here resets
 * them.
 */
package com.cydero.m95xiu.live.model;

/** Whether the current user is kicked out of the room or muted in it, as the socket last said. */
public class MuteStateHolder {

    private boolean kicked;
    private boolean muted;

    public boolean isKicked() {
        return kicked;
    }

    public void setKicked(boolean kicked) {
        this.kicked = kicked;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
