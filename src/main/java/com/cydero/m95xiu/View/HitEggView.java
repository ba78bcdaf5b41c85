/*
 * An ImageView that is its own click listener: each tap passes the egg set by setEggInfo to the
 * HitListener. onHitStart disables the view, and a disabled view fires no click. onHitEnd or a new
 * setEggInfo enables it again.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cydero.m95xiu.model.EggInfo;

/**
 * One golden egg of the egg game: shows the egg's picture and tells the listener when it is
 * tapped. While a hit runs the eggs take no taps; a new egg set takes them again.
 */
public class HitEggView extends ImageView implements View.OnClickListener {

	/** Told which egg was tapped. */
	public interface HitListener {
		void onHit(EggInfo info);
	}

	private HitListener hitListener;
	private EggInfo eggInfo;

	public HitEggView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setHitListener(HitListener listener) {
		this.hitListener = listener;
	}

	public void setEggInfo(EggInfo info) {
		this.eggInfo = info;
		setImageResource(info.getSelectorRes());
		setEnabled(true);
	}

	public void onHitStart() {
		setEnabled(false);
	}

	public void onHitEnd() {
		setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// Taps made while no listener is set are dropped.
		if (hitListener != null) {
			hitListener.onHit(eggInfo);
		}
	}
}
