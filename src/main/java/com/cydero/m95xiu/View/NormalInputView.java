/*
 * Inflates normal_input_view and attaches a NormalInputLimitListener to the input with maxLength,
 * so that listener keeps the length limit. Callers set the send listener and call startLoading
 * when sending. They call clear or stopLoading when it ends. setEnabled passes its state on to the
 * input and the button.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * A plain input bar (no emoticons): the text, of at most maxLength characters, and a send button,
 * which gives way to a spinner while what was sent is on its way.
 */
public class NormalInputView extends LinearLayout {
	/**
	 * Read once, in the constructor; changing it afterwards does not reach the limit listener.
	 */
	int maxLength = 140;
	/**
	 * The send button's horizontal padding in dp, also applied only in the constructor.
	 */
	int paddingDp = 10;
	TextView sendButton;
	private EditText input;
	private ProgressBar loadingView;

	public NormalInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.normal_input_view, this);
		input = (EditText) findViewById(R.id.et_input);
		sendButton = (TextView) findViewById(R.id.tv_send);
		loadingView = (ProgressBar) findViewById(R.id.pb_sending);
		sendButton.setBackgroundResource(R.drawable.btn_send_msg_false);
		sendButton.setPadding(ToastUtil.dpToPx(paddingDp), 0, ToastUtil.dpToPx(paddingDp), 0);
		input.addTextChangedListener(new NormalInputLimitListener(this, input, maxLength));
	}

	public EditText getInput() {
		return input;
	}

	public void setHint(String hint) {
		input.setHint(hint);
	}

	public void setSendTitle(String title) {
		sendButton.setText(title);
	}

	public void setSendListener(View.OnClickListener listener) {
		sendButton.setOnClickListener(listener);
	}

	public void startLoading() {
		// The button is GONE while sending, so it takes no tap until stopLoading or clear brings
		// it back.
		sendButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void stopLoading() {
		loadingView.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
	}

	/** Empties the text and ends the sending. */
	public void clear() {
		input.setText("");
		stopLoading();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		input.setEnabled(enabled);
		sendButton.setEnabled(enabled);
	}
}
