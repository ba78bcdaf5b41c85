/*
 * A NormalDialog tied to the game room. The type, fixed at construction, chooses what OK does;
 * leaving the room is a plain finish() of the activity.
 */
package com.cydero.m95xiu;

import android.content.Context;
import android.view.View;

import com.cydero.m95xiu.View.NormalDialog;

/**
 * Told to a kicked user. OK opens the VIP offer, or for type 2 (a VIP user already) leaves the
 * room; the close button always leaves it.
 */
class KickDialog extends NormalDialog {
    final LiveGGActivity activity;
    private final int type;

    KickDialog(LiveGGActivity activity, Context context, int theme, int type) {
        super(context, theme);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onOkClick(View v) {
        // The base OK handling runs before the room acts.
        super.onOkClick(v);
        // Example: type 2 finishes the room, while type 0 or 1 opens showVipDialog(0) and leaves
        // the user in the room.
        if (type == 2) {
            activity.finish();
        } else {
            activity.showVipDialog(0);
        }
    }

    @Override
    public void onCancelClick(View v) {
        super.onCancelClick(v);
        activity.finish();
    }
}
