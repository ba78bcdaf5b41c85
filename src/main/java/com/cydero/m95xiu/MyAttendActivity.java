package com.cydero.m95xiu;

import android.os.Bundle;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;

/**
 * The "我的关注" page, opened from the mine tab with no extras: its title bar, whose back label closes
 * it.
 */
public class MyAttendActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "我的关注";
		setContentView(R.layout.title_bar);
		new TitleBar(this).setTitle("我的", pageName);
	}
}
