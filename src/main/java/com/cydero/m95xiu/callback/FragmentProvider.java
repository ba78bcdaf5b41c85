/*
 * Lets a host ask for its fragment without knowing the fragment's class.
 */
package com.cydero.m95xiu.callback;

import android.support.v4.app.Fragment;

/**
 * Gives a fragment host its content.
 */
public interface FragmentProvider {
    Fragment createFragment();
}
