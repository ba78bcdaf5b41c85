package com.cydero.m95xiu;

import android.os.Bundle;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;

/**
 * The "系统消息" page, opened from the notifications with no extras: its title bar, whose back label
 * closes it.
 */
public class SystemNotificationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "系统消息";
		setContentView(R.layout.title_bar);
		new TitleBar(this).setTitle("我的消息", pageName);
	}
}
