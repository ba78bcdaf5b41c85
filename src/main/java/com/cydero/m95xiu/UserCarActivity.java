package com.cydero.m95xiu;

import android.os.Bundle;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.util.UserManager;

/**
 * A user's cars, opened with the user's id under "user_id": its title bar, "我的座驾" for the user's
 * own and "Ta的座驾" for another's, whose back label closes it.
 */
public class UserCarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = UserManager.isSelf(getIntent().getIntExtra("user_id", 0)) ? "我的座驾" : "Ta的座驾";
		setContentView(R.layout.title_bar);
		new TitleBar(this).setTitle("返回", pageName);
	}
}
