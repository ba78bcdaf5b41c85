/*
 * Offers two ways to pick a head photo, taking one or choosing one from the phone, plus a cancel
 * icon. Each choice calls an empty hook meant for subclasses, onTakePhoto or onSelectFromPhone,
 * and then dismisses the dialog. The cancel icon only dismisses and calls no hook.
 */
package com.cydero.m95xiu.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;

public class HeadPhotoDialog extends Dialog implements View.OnClickListener {

	private TextView takePhotoView;
	private TextView selectFromPhoneView;
	private TextView titleView;
	private ImageView cancelView;

	public HeadPhotoDialog(Context context) {
		super(context, R.style.DialogTheme);

		initViews();
	}

	/**
	 * Called from onClick on the UI thread while the dialog is still showing, so an override can
	 * still use the dialog's views.
	 */
	public void onTakePhoto(View v) {
	}

	public void onSelectFromPhone(View v) {
	}

	private void initViews() {
		setContentView(R.layout.dialog_updwn_head);
		takePhotoView = (TextView) findViewById(R.id.tv_take_photo);
		selectFromPhoneView = (TextView) findViewById(R.id.tv_select_from_phone);
		titleView = (TextView) findViewById(R.id.upload_title);
		cancelView = (ImageView) findViewById(R.id.iv_cancel);

		cancelView.setOnClickListener(this);
		takePhotoView.setOnClickListener(this);
		selectFromPhoneView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Here the hook runs before dismiss, the reverse of BaseDialog's order.
		switch (v.getId()) {
		case R.id.iv_cancel:
			dismiss();
			break;
		case R.id.tv_take_photo:
			onTakePhoto(v);
			dismiss();
			break;
		case R.id.tv_select_from_phone:
			onSelectFromPhone(v);
			dismiss();
			break;
		default:
			break;
		}
	}
}
