/*
 * Enforces a length limit on a TextView's input and reports how many characters remain.
 * onTextChanged reports the free count through the abstract onCountChanged, and afterTextChanged
 * trims the just-typed text when it goes over the limit. Both add ExpressionUtil.countEmojiTags of
 * the current text to maxLength, which raises the allowance by that count.
 */
package com.cydero.m95xiu.View;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.cydero.m95xiu.util.ExpressionUtil;

/**
 * Edittext输入长度限制
 * 
 */
public abstract class LengthLimitWatcher implements TextWatcher {

	private TextView textView;
	private int maxLength;
	private CharSequence lastText;
	private int selectionStart;
	private int selectionEnd;

	public LengthLimitWatcher(TextView textView, int maxLength) {
		this.textView = textView;
		this.maxLength = maxLength;
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = textView.getSelectionStart();
		selectionEnd = textView.getSelectionEnd();
		int limitLength = ExpressionUtil.countEmojiTags(s.toString())
				+ maxLength;
		// Trimming needs a cursor past position 0 and compares lastText, the sequence last passed
		// to beforeTextChanged, against the raised limit.
		if (lastText.length() > limitLength && selectionStart > 0
				&& selectionEnd > 0) {
			// 1.光标前一位是表情结尾]时，删除到[的起始位
			String editText = s.toString();
			String stopStr = editText.substring(selectionStart - 1, selectionStart);
			if (!"]".equals(stopStr)){
				// 2.普通字符则正常处理，删除限制时最后输入的字符
				s.delete(selectionStart - 1, selectionEnd);
			}else{
				// When the character before the cursor is "]", everything from the nearest "["
				// before it up to the cursor is deleted, so a bracketed tag goes as one unit.
				int tempSelection = editText.toString().lastIndexOf("[", selectionStart - 1);
				s.delete(tempSelection, selectionStart);
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: maxLength 10, countEmojiTags returning 0 and 12 characters give -2, which is
		// reported as 0.
		int freeCount = maxLength
				+ ExpressionUtil.countEmojiTags(s.toString()) - s.length();
		onCountChanged(freeCount <= 0 ? 0 : freeCount);
	}

	public abstract void onCountChanged(int freeCount);

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
