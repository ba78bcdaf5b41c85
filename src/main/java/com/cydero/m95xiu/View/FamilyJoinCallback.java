/*
 * Applies the outcome of a family join or leave action to FamilyHeadView and the stored user, then
 * toasts the message whether the action succeeded or not. Type 0 sets join state 2, stores the
 * family on the user and switches the check image. Any other type resets join state to 0, clears
 * the user's family, rebinds the head view and closes its dialog if it is showing.
 */
package com.cydero.m95xiu.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.model.UserFamily;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

class FamilyJoinCallback implements AnimEndListener {
    final FamilyHeadView headView;

    private final int type;
    FamilyJoinCallback(FamilyHeadView headView, int type) {
        this.headView = headView;
        this.type = type;
    }

    @Override
    public void onResult(boolean results, String msg) {
        if(results) {
            if(type == 0) {
                headView.familyInfo.setJoinState(2);
                UserManager.getInstance().getUser().setFamilyInfo(headView.familyInfo);
                // saveUser runs after each change to the user's family in both branches.
                UserManager.getInstance().saveUser();
                headView.checkView.setImageResource(R.drawable.family_check_img);
            }else {
                headView.familyInfo.setJoinState(0);
                UserManager.getInstance().getUser().setFamilyInfo((UserFamily)null);
                UserManager.getInstance().saveUser();
                // Rebinding with the reset family info refreshes the head view to match join state
                // 0.
                headView.setFamilyInfo(headView.familyInfo);
                if(headView.dialog != null && headView.dialog.isShowing()) headView.dialog.dismiss();
            }
        }
        ToastUtil.showToast(headView.context, msg);
    }
}
