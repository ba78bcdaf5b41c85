/*
 * Builds a confirm dialog from dialog_confirm and sends both buttons through one click handler to
 * the onCancel and onConfirm hooks. Those hooks do nothing unless a subclass overrides them, so a
 * plain BaseDialog just closes.
 */
package com.cydero.m95xiu.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calravik.nine.momo.R;

/**
 * Two-button dialog. Subclasses override onCancel and onConfirm, and callers set the message
 * through getContentView.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
	private TextView cancelButton;
	private TextView confirmButton;
	private TextView contentView;

	public BaseDialog(Context context) {
		super(context, R.style.DialogTheme);
		initViews();
	}

	/**
	 * Runs from the constructor, so the buttons and the content view exist before a subclass
	 * constructor body or a caller reaches getContentView.
	 */
	private void initViews() {
		setContentView(R.layout.dialog_confirm);
		cancelButton = (TextView) findViewById(R.id.tv_cancle);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
		contentView = (TextView) findViewById(R.id.tv_content);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	public void onCancel(View v) {
	}

	public void onConfirm(View v) {
	}

	@Override
	public void onClick(View v) {
		// Dismisses before calling the hook, so a hook that opens another dialog does so after
		// this one is closed.
		switch (v.getId()) {
		case R.id.tv_cancle:
			dismiss();
			onCancel(v);
			break;
		case R.id.tv_confirm:
			dismiss();
			onConfirm(v);
			break;
		}
	}

	public TextView getContentView() {
		return contentView;
	}
}
