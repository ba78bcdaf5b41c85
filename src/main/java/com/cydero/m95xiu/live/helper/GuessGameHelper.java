/*
 * Holds a single boolean flag, written through setVisible. It starts false.
 */
package com.cydero.m95xiu.live.helper;

/**
 * Whether the profile prompt for a one-key user is wanted in the room: set when the room decides to
 * show it, cleared while a payment result is handled.
 */
public class GuessGameHelper {

	private boolean visible;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
