/*
 * A dialog with a title, an explanation line and a text field, confirmed with an OK button or
 * closed with a cancel icon. On construction it posts a task that opens the soft keyboard after
 * 200 ms; dismiss removes that task and hides the keyboard. onClick validates the text and then
 * calls the empty onConfirm or onCancel hook for subclasses, always after dismissing.
 */
package com.cydero.m95xiu.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calravik.nine.momo.R;

/**
 * 可编辑Dialog
 *
 */
public class EditableDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private TextView explainView;
	private EditText contentEdit;
	private TextView okView;
	private ImageView cancelView;
	private Handler handler;
	private boolean hasLimit = false;
	private int maxLength;

	public EditableDialog(Context context) {
		super(context, R.style.DialogTheme);
		initViews();
	}

	@Override
	public void dismiss() {
		// Removing pending callbacks stops the delayed keyboard opening if the dialog is closed
		// within 200 ms of creation.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;

		hideKeyboard();

		super.dismiss();
	}

	public void onConfirm(View v) {
	}

	public void onCancel(View v) {
	}

	/**
	 * Fetched in initViews before the keyboard task is posted, so showKeyboard and hideKeyboard
	 * find it set.
	 */
	private InputMethodManager inputManager;

	public void showKeyboard() {
		if (contentEdit != null) {
			contentEdit.setFocusable(true);
			inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		}
	}

	private void hideKeyboard() {
		if (contentEdit != null)
			inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	private void initViews() {
		setContentView(R.layout.dialog_editable);
		titleView = (TextView) findViewById(R.id.tv_title);
		explainView = (TextView) findViewById(R.id.tv_explain);
		contentEdit = (EditText) findViewById(R.id.et_content);
		inputManager = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		okView = (TextView) findViewById(R.id.tv_ok);
		okView.setOnClickListener(this);
		cancelView = (ImageView) findViewById(R.id.iv_cancel);
		cancelView.setOnClickListener(this);
		// 延迟弹出软键盘
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				showKeyboard();
			}
		}, 200);

	}

	@Override
	public void onClick(View v) {
		String content = "";
		switch (v.getId()) {
		case R.id.tv_ok:
			content = contentEdit.getText().toString().trim();
			if (content == null || content.equals("")) {
				Toast.makeText(getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// With a limit, the length must match exactly: after setMaxLength(6), the input
				// "12345" shows "字数应为6位" and the dialog stays open.
				if (hasLimit && content.length() != maxLength) {
					Toast.makeText(getContext(), "字数应为" + maxLength + "位", Toast.LENGTH_SHORT).show();
					return;
				}
				// The typed text can still be read through getContentEdit inside onConfirm after
				// the dismiss.
				dismiss();
				onConfirm(v);
			}
			break;
		case R.id.iv_cancel:
			dismiss();
			onCancel(v);
			break;
		default:
			break;
		}

	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getExplainView() {
		return explainView;
	}

	public EditText getContentEdit() {
		return contentEdit;
	}

	/**
	 * Once this is called, the exact-length check stays on for this dialog; nothing here turns it
	 * off.
	 */
	public void setMaxLength(int maxLength) {
		hasLimit = true;
		this.maxLength = maxLength;
	}
}
