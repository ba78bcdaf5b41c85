/*
 * Deferred task that, when run, asks the dialog to focus its nickname input.
 */
package com.cydero.m95xiu.View;

class FocusNickTask implements Runnable {
    final PersonalInfoDialog dialog;

    FocusNickTask(PersonalInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.focusNickInput();
    }
}
