/*
 * Applies a finished praise action to a DynamicView. The message is always shown. On success the
 * icon and text colour switch to the praised look, and the dynamic's count rises by one and is
 * shown in countView. The id is also recorded with AppContext.addPraised, and the host activity's
 * result becomes RESULT_OK.
 */
package com.cydero.m95xiu.login;

import android.app.Activity;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.ToastUtil;

class PraiseCallback implements AnimEndListener {
    final DynamicView view;
    private final TextView countView;

    PraiseCallback(DynamicView view, TextView countView) {
        this.view = view;
        this.countView = countView;
    }

    @Override
    public void onResult(boolean success, String msg) {
        ToastUtil.showToast(view.activity, msg);
        if (success) {
            view.praiseIcon.setImageDrawable(view.getResources().getDrawable(
                    R.drawable.praise_ready));
            // For example, a count of 7 becomes 8. The model is updated first, so countView shows
            // the stored value.
            view.dynamic.setPraiseCount(view.dynamic.getPraiseCount() + 1);
            countView.setText("" + view.dynamic.getPraiseCount());
            view.praiseText.setTextColor(view.activity.getResources()
                    .getColor(R.color.main_color));
            AppContext.addPraised(view.dynamic.getId());
            view.activity.setResult(Activity.RESULT_OK);
        }
    }
}
