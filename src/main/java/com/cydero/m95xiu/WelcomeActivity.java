package com.cydero.m95xiu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.calravik.nine.momo.R;

/**
 * The app's entry screen, where leaving a room opened with nothing under it lands: the app's name.
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView name = new TextView(this);
		name.setGravity(Gravity.CENTER);
		name.setText(R.string.app_name);
		setContentView(name);
	}
}
