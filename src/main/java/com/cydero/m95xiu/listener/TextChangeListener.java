/*
 * No arguments are passed, so implementers read the current text themselves.
 */
package com.cydero.m95xiu.listener;

/**
 * Told by a CustomEditText after each change of its text.
 */
public interface TextChangeListener {
    void updateLoginButtonState();
}
