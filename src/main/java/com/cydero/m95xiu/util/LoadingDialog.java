/*
 * Keeps at most one loading dialog in a static field; it is shown and dismissed through static
 * calls from anywhere.
 */
package com.cydero.m95xiu.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's one loading spinner (View.LoadingDialog). Showing a new one closes the previous
 * one, so dismiss() always closes whatever is on screen.
 */
public class LoadingDialog {
    private static com.cydero.m95xiu.View.LoadingDialog dialog;

    public static void show(Context context, String title, String message, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        // Closing the old dialog first keeps only one on screen, and the field then points at the
        // new one.
        dismiss();
        dialog = new com.cydero.m95xiu.View.LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so a second dismiss does
        // nothing.
        dialog = null;
    }
}
