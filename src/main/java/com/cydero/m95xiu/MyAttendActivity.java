/*
 * Reuses MyFansActivity's list with act set to follow, then gives the page its own title.
 */
package com.cydero.m95xiu;

import android.os.Bundle;

import com.cydero.m95xiu.View.TitleBar;

/**
 * The "我的关注" page, opened from the mine tab with no extras: the anchors and users the user
 * follows, listed and opened as MyFansActivity lists the fans.
 */
public class MyAttendActivity extends MyFansActivity {

	public MyAttendActivity() {
		// The constructor runs before onCreate, so act is already follow when the parent's setup
		// runs.
		act = "follow";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = pageName = "我的关注";
		new TitleBar(this).setTitle("我的", pageName);
	}
}
