/*
 * Key listener that closes a popup of LiveMainFragment or FamilyRankFragment when back is pressed.
 */
package com.cydero.m95xiu.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

/** Back closes the fragment's open popup; other keys pass through. */
class PopupKeyListener implements View.OnKeyListener {
    private final PopupWindow popupWindow;

    PopupKeyListener(LiveMainFragment fragment) {
        // The popup is taken when the listener is built, so it must exist by then, and later
        // changes to the fragment's field do not reach here.
        popupWindow = fragment.popupWindow;
    }

    PopupKeyListener(FamilyRankFragment fragment) {
        popupWindow = fragment.popupWindow;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // true consumes the back key, so nothing else handles it.
            return true;
        }
        return false;
    }
}
