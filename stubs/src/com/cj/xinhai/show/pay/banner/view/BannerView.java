/*
 * A click hides the view, then tells the listener unless release() has cleared it.
 */
package com.cj.xinhai.show.pay.banner.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lib.json.JsonArray;

import com.cj.xinhai.show.pay.banner.listener.BannerListener;

/** Stand-in for the ad banner SDK's banner: it shows no ad; a tap closes it. */
public class BannerView extends TextView implements View.OnClickListener {

	private BannerListener listener;

	public BannerView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public void setBannarChangeListener(BannerListener listener) {
		this.listener = listener;
	}

	public void setData(JsonArray activities) {
	}

	public void release() {
		listener = null;
	}

	@Override
	public void onClick(View v) {
		setVisibility(View.GONE);
		if (listener != null) {
			listener.onBannerClosed();
		}
	}
}
