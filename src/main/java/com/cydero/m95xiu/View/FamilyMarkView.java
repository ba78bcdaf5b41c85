package com.cydero.m95xiu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calravik.nine.momo.R;

/**
 * A family's mark beside a member's name: the mark's text on a badge whose colour follows the
 * mark's level.
 */
public class FamilyMarkView extends TextView {

	public FamilyMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.family_mark);
	}

	public void setMark(int level, String text) {
		setText(text);
		getBackground().setLevel(level);
	}
}
