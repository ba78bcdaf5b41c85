package com.cydero.m95xiu;

import android.os.Bundle;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;

/**
 * A family's page, opened with the family's id (extra "family_id"); in its plainest form it shows
 * which family it is.
 */
public class FamilyDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "家族详情";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_detail_activity);
		new TitleBar(this).setTitle(getString(R.string.back), pageName);
		((TextView) findViewById(R.id.tv_family_id)).setText("家族ID：" + getIntent().getStringExtra("family_id"));
	}
}
