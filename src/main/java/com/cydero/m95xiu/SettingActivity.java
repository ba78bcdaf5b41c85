package com.cydero.m95xiu;

import android.os.Bundle;
import android.view.View;

import com.cj.xinhai.show.pay.aa.view.MoveItemView;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * The settings: clearing the cached pictures, and the about page.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		pageName = "设置";
		new TitleBar(this).setTitle("我的", pageName);
		MoveItemView clearItem = (MoveItemView) findViewById(R.id.miv_clear_cache);
		clearItem.setItem(R.drawable.setting_clear_cache, "清除缓存");
		clearItem.setOnClickListener(this);
		MoveItemView aboutItem = (MoveItemView) findViewById(R.id.miv_about);
		aboutItem.setItem(R.drawable.setting_about, "关于我们");
		aboutItem.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.miv_clear_cache) {
			ImageLoader.clearDiskCache();
			ToastUtil.showToast(this, "缓存已清除");
		} else if (v.getId() == R.id.miv_about) {
			ToastUtil.startActivity(this, AboutActivity.class, null);
		}
	}
}
