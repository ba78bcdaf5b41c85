/*
 * Sets a negative horizontal skew on its paint once, so every text it draws slants with its top to
 * the right.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text drawn slanted, like the count of an egg game prize.
 */
public class SkewTextView extends TextView {

	public SkewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getPaint().setTextSkewX(-0.25f);
	}
}
