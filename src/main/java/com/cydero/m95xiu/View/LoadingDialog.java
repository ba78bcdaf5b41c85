/*
 * Themed dialog with a progress bar and a message line taken from a layout. The overridden setters
 * only forward to Dialog. setMessage makes the message visible and then fills it.
 */
package com.cydero.m95xiu.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calravik.nine.momo.R;

public class LoadingDialog extends Dialog {

	private ProgressBar progressBar;
	private TextView messageText;

	public LoadingDialog(Context context) {
		super(context, R.style.DialogTheme);
		// Runs in the constructor so messageText exists before any setMessage call.
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.progress_dialog);
		progressBar = (ProgressBar) findViewById(R.id.pgb_progress);
		messageText = (TextView) findViewById(R.id.tv_messag);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		super.setOnCancelListener(listener);
	}
	/**
	 * 设置提示信息
	 * @param message
	 */
	public void setMessage(String message) {
		// Visibility is set again on each call, so the message shows even if it was hidden
		// earlier.
		messageText.setVisibility(View.VISIBLE);
		messageText.setText(message);
	}

}
