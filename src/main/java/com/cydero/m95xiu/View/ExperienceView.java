/*
 * Inflates experience_view and fills its label, level, bar and text in one call to setExperience.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calravik.nine.momo.R;

/**
 * A level row of the mine tab: its name and level, the experience towards the next level as a bar,
 * and the text of what the next level needs.
 */
public class ExperienceView extends LinearLayout {
	private TextView labelView;
	private TextView levelView;
	private ProgressBar progressBar;
	private TextView textView;

	public ExperienceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.experience_view, this);
		labelView = (TextView) findViewById(R.id.tv_exp_label);
		levelView = (TextView) findViewById(R.id.tv_exp_level);
		progressBar = (ProgressBar) findViewById(R.id.pb_exp);
		textView = (TextView) findViewById(R.id.tv_exp_text);
	}

	/**
	 * @param next experience at which the next level starts
	 * @param current the experience now
	 */
	public void setExperience(String label, String text, int next, int current, int level) {
		labelView.setText(label);
		// A level of 3 reads Lv.3.
		levelView.setText("Lv." + level);
		// The maximum is set before the progress because ProgressBar clamps progress to its
		// current maximum; with next 500 and current 120 the bar is about a quarter full.
		progressBar.setMax(next);
		progressBar.setProgress(current);
		textView.setText(text);
	}
}
