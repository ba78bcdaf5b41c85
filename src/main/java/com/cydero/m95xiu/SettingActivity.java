/*
 * Mirrors five of UserManager's display switches into checkboxes and writes each change back at
 * once. showSwitch sets the stored state before it attaches the listener, so filling the boxes in
 * onCreate does not fire onCheckedChanged. The two MoveItemView rows share one click handler that
 * tells them apart by view id. One clears the image disk cache and the other opens AboutActivity.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cj.xinhai.show.pay.aa.view.MoveItemView;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

/**
 * The settings: the room's switches (the egg, gift sounds and effects, car entrances and their
 * shaking), clearing the cached pictures, and the about page.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		pageName = "设置";
		new TitleBar(this).setTitle("我的", pageName);
		UserManager manager = UserManager.getInstance();
		showSwitch(R.id.cb_egg, manager.isEggEnabled());
		showSwitch(R.id.cb_media_effect, manager.isMediaEffectEnabled());
		showSwitch(R.id.cb_gift_effect, manager.isGiftEffectEnabled());
		showSwitch(R.id.cb_car_anim, manager.isCarAnimEnabled());
		showSwitch(R.id.cb_shake, manager.isShakeEnabled());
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
			// Only the disk cache is cleared, and the toast shows as soon as the call returns.
			ImageLoader.clearDiskCache();
			ToastUtil.showToast(this, "缓存已清除");
		} else if (v.getId() == R.id.miv_about) {
			ToastUtil.startActivity(this, AboutActivity.class, null);
		}
	}

	private void showSwitch(int id, boolean on) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(on);
		box.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton box, boolean on) {
		UserManager manager = UserManager.getInstance();
		// Dispatch is by checkbox id, and each id maps to exactly one UserManager setter. A box
		// with any other id changes nothing.
		if (box.getId() == R.id.cb_egg) {
			manager.setEggEnabled(on);
		} else if (box.getId() == R.id.cb_media_effect) {
			manager.setMediaEffectEnabled(on);
		} else if (box.getId() == R.id.cb_gift_effect) {
			manager.setGiftEffectEnabled(on);
		} else if (box.getId() == R.id.cb_car_anim) {
			manager.setCarAnimEnabled(on);
		} else if (box.getId() == R.id.cb_shake) {
			manager.setShakeEnabled(on);
		}
	}
}
