/*
 * Builds its content in code: a white, padded column with a 160 by 100dp picture over a 16sp name.
 * setCarId fills it for one car id from CarManager's car map.
 */
package com.cydero.m95xiu.View;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.db.bean.CarInfo;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.manager.CarManager;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * The details of a car seen in the chat: its picture and its name. A touch outside closes it.
 */
public class GiftDetailDialog extends Dialog {

	private ImageView carImage;
	private TextView nameText;

	public GiftDetailDialog(Context context) {
		super(context, R.style.DialogTheme);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setBackgroundResource(R.color.white);
		int padding = ToastUtil.dpToPx(12);
		content.setPadding(padding, padding, padding, padding);
		carImage = new ImageView(context);
		content.addView(carImage, new LinearLayout.LayoutParams(ToastUtil.dpToPx(160), ToastUtil.dpToPx(100)));
		nameText = new TextView(context);
		nameText.setTextColor(context.getResources().getColor(R.color.title_color));
		nameText.setTextSize(16);
		content.addView(nameText);
		setContentView(content);
		setCanceledOnTouchOutside(true);
	}

	public void setCarId(int carId) {
		// The int id is boxed to an Integer key; an id not in the map falls back to the generic
		// label and the app icon.
		CarInfo car = CarManager.getInstance().getCarMap().get(carId);
		if (car == null) {
			nameText.setText("座驾");
			carImage.setImageResource(R.drawable.ic_app);
		} else {
			nameText.setText(car.getName());
			// The app icon is the loader's default image for this car as well.
			ImageLoader.displayImage(getContext(), car.getImageUrl(), carImage, R.drawable.ic_app);
		}
	}
}
