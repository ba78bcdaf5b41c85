/*
 * Shows a user's cars in two stages. First it gets the comma-separated id and end-day strings,
 * either from the intent or from the user-profile answer. Then it makes sure the gift catalogue is
 * loaded, and only then builds one row per car. Both paths end in loadCatalogue. onSuccess is both
 * the catalogue callback and the direct call when the catalogue is already loaded, and onFailure
 * falls through to the same drawing. cars and times carry the state between the stages.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.View.CarItemView;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.callback.GiftLoadListener;
import com.cydero.m95xiu.live.manager.CarManager;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.model.UserProfile;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;

/**
 * A user's cars, opened with the user's id under "user_id": "我的座驾" for the user's own and "Ta的座驾"
 * for another's, each car (CarItemView) with the day it runs out. A user's page passes the car ids
 * and end days, comma-separated alike, under "user_all_car" and "user_car_time"; without them they
 * are read from the user's profile at the server. Names and pictures come from the gift catalogue.
 */
public class UserCarActivity extends BaseActivity implements ResponseCallback, GiftLoadListener {
	private String cars;
	private String times;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing user_id reads as 0, and the title then follows whatever UserManager.isSelf
		// answers for 0.
		pageName = UserManager.isSelf(getIntent().getIntExtra("user_id", 0)) ? "我的座驾" : "Ta的座驾";
		setContentView(R.layout.activity_user_car);
		new TitleBar(this).setTitle("返回", pageName);
		cars = getIntent().getStringExtra("user_all_car");
		times = getIntent().getStringExtra("user_car_time");
		// Only cars decides the path, and times is taken from the intent as it is.
		if (cars != null) {
			loadCatalogue();
		} else {
			RequestParams params = new RequestParams();
			params.put("uid", getIntent().getIntExtra("user_id", 0));
			HttpClient.post("/user/user_profile.php", params, this);
		}
	}

	/** The user's profile. */
	@Override
	public void onResult(boolean success, Object response) {
		UserProfile user = new UserProfile((JsonObject) response);
		cars = user.getAllCar();
		times = user.getCarTime();
		loadCatalogue();
	}

	private void loadCatalogue() {
		if (GiftManager.getInstance().isLoaded()) {
			onSuccess();
		} else {
			GiftManager.getInstance().load(this);
		}
	}

	@Override
	public void onSuccess() {
		LinearLayout list = (LinearLayout) findViewById(R.id.ll_car);
		String[] ids = cars.split(",");
		String[] ends = times.split(",");
		// An empty cars string still splits into one empty element, so the length check keeps it
		// from being parsed as an id. For example, "3,7" with "a,b" gives two rows: car 3 ending a
		// and car 7 ending b.
		for (int i = 0; cars.length() > 0 && i < ids.length; i++) {
			View row = getLayoutInflater().inflate(R.layout.item_user_car, list, false);
			((CarItemView) row.findViewById(R.id.car_item1))
					.setCar(CarManager.getInstance().getCarMap().get(Integer.parseInt(ids[i].trim())));
			((TextView) row.findViewById(R.id.tv_car_time)).setText("到期时间：" + ends[i]);
			list.addView(row);
		}
		// The no-car text shows only when the id string is empty.
		findViewById(R.id.tv_no_car).setVisibility(cars.length() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onFailure() {
		// Draws even when the catalogue failed to load, using whatever CarManager holds.
		onSuccess();
	}
}
