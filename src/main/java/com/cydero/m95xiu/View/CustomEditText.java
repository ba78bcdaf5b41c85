/*
 * Wraps a single-line EditText and a clean icon in a horizontal row built in code rather than
 * inflated. Every text change runs onTextChanged. It shows the icon for non-empty text and hides
 * it for empty text, then asks the TextChangeListener to update its login button. A tap on the
 * icon empties the text, which runs the same path and hides the icon again.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.listener.TextChangeListener;

/**
 * An input with a clean icon at its end. The icon shows while there is text and clears it when
 * tapped; callers may also show it with another image to mark the field.
 */
public class CustomEditText extends LinearLayout implements TextWatcher, View.OnClickListener {
	private EditText editText;
	private ImageView cleanView;
	private TextChangeListener textChangeListener;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		editText = new EditText(context);
		editText.setSingleLine(true);
		editText.addTextChangedListener(this);
		// Zero width with weight 1 lets the input take all the width the icon leaves.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		cleanView = new ImageView(context);
		cleanView.setImageResource(R.drawable.clean_selector);
		cleanView.setVisibility(View.GONE);
		cleanView.setOnClickListener(this);
		addView(cleanView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public EditText getEditText() {
		return editText;
	}

	public ImageView getIvClean() {
		return cleanView;
	}

	public void setTextChangeListener(TextChangeListener listener) {
		textChangeListener = listener;
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			cleanView.setVisibility(View.VISIBLE);
			// The image is reset on every non-empty change, so another image set through
			// getIvClean lasts only until the next edit that leaves text in the field.
			cleanView.setImageResource(R.drawable.clean_selector);
		} else {
			cleanView.setVisibility(View.GONE);
		}
		// Called for every change, including the one made by a tap on the icon.
		if (textChangeListener != null) {
			textChangeListener.updateLoginButtonState();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
