package com.cydero.m95xiu.login;

import android.os.Bundle;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.BaseActivity;
import com.cydero.m95xiu.View.TitleBar;

/**
 * A user's page, opened with the user's uid (extra "uid"); in its plainest form it shows whose page
 * it is.
 */
public class UserActivityV2 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "个人主页";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_v2);
		new TitleBar(this).setTitle(getString(R.string.back), pageName);
		((TextView) findViewById(R.id.tv_user_uid)).setText("ID：" + getIntent().getStringExtra("uid"));
	}
}
