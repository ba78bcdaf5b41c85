/*
 * Builds a column in code: a 72dp square, centre-cropped avatar over a single-line white name.
 * setRecommendAnchor fills it, shows it and keeps the anchor. A tap then passes that anchor to
 * LiveActions.openAnchorRoom.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * An anchor recommended when the room's anchor is off the air: the anchor's picture and name; a
 * tap opens that anchor's room. Hidden until an anchor is set.
 */
public class RecommendItem extends LinearLayout implements View.OnClickListener {

	private ImageView headView;
	private TextView nameView;
	private AnchorInfo anchor;

	public RecommendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		headView = new ImageView(context);
		headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(headView, new LayoutParams(ToastUtil.dpToPx(72), ToastUtil.dpToPx(72)));
		nameView = new TextView(context);
		nameView.setTextColor(getResources().getColor(R.color.white));
		nameView.setSingleLine(true);
		addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// INVISIBLE rather than GONE, so an empty item still holds its place in the parent's
		// layout.
		setVisibility(INVISIBLE);
		setOnClickListener(this);
	}

	public void setRecommendAnchor(AnchorInfo anchor) {
		// The anchor must not be null, since its fields are read at once.
		this.anchor = anchor;
		ImageLoader.displayImage(getContext(), anchor.headUrl, headView, R.drawable.img_user_icon);
		nameView.setText(anchor.nickName);
		setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Guards against a tap before any anchor has been set.
		if (anchor != null) {
			LiveActions.openAnchorRoom(getContext(), anchor);
		}
	}
}
