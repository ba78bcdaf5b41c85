/*
 * Shows one car in a header slot. ShowCarTask calls setCar once per slot, with the car found for
 * an id, or null when the id is not in the car map.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.db.bean.CarInfo;
import com.cydero.m95xiu.img.ImageLoader;

/**
 * One car slot of the profile header: the car's picture over its name. A car that the gift
 * catalogue does not hold shows the plain car icon without a name.
 */
public class CarItemView extends FrameLayout {
	private ImageView carImage;
	private TextView carName;

	public CarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.car_item_view, this);
		carImage = (ImageView) findViewById(R.id.iv_car);
		carName = (TextView) findViewById(R.id.tv_car_name);
	}

	public void setCar(CarInfo car) {
		// Clearing the name matters when a reused slot once held a named car.
		if (car == null) {
			carImage.setImageResource(R.drawable.mine_car);
			carName.setText("");
		} else {
			// The plain car icon is passed as the loader's default image, the same one shown for a
			// null car.
			ImageLoader.loadIntoView(car.getImageUrl(), carImage, R.drawable.mine_car);
			carName.setText(car.getName());
		}
	}
}
