/*
 * Handles the result of submitting a comment from the detail screen. On success it resets the
 * input, reply target and comment bar, saves and reloads the comments, raises the shown count and
 * shows the server message. On failure it restores the bar and shows a network error. It writes
 * straight into fields of the owning activity and touches views, so it expects the UI thread.
 */
package com.cydero.m95xiu;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

class CommentSubmitCallback implements AnimEndListener {
    final DynamicDetailActivity activity;
    private final EditText commentInput;
    private final TextView countView;

    CommentSubmitCallback(DynamicDetailActivity activity, EditText input, TextView count) {
        this.activity = activity;
        this.commentInput = input;
        this.countView = count;
    }

    @Override
    public void onResult(boolean success, String msg) {
        // The bar is re-enabled and the loading dialog closed for both outcomes, before the
        // branch.
        this.activity.commentBar.setEnabled(true);
        LoadingDialog.dismiss();
        if (success) {
            this.commentInput.setText("");
            this.activity.replyTarget = null;
            this.activity.commentBar.setHint("发表评论");
            this.activity.commentBar.setSendTitle("评论");
            this.activity.commentBar.clear();
            this.activity.saveCommentToDb(true);
            this.activity.loadComments();
            // The count is raised locally instead of being fetched again. For example, 4 becomes 5
            // and the view shows " 5 ".
            this.activity.detail.setCommentCount(this.activity.detail.getCommentCount() + 1);
            this.countView.setText(" " + this.activity.detail.getCommentCount() + " ");
            // RESULT_OK, so the caller can see that a comment was added.
            this.activity.setResult(Activity.RESULT_OK);
            ToastUtil.showToast(this.activity, msg);
            return;
        }
        // stopLoading only runs on failure; on success the bar is reset through clear() instead.
        this.activity.commentBar.stopLoading();
        ToastUtil.showToast(this.activity, R.string.network_error);
    }
}
