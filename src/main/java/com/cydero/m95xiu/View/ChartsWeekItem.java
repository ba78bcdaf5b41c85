/*
 * Draws one of three podium places for a weekly gift chart. setData picks the crown by rank. It
 * then either fills the place with the user's avatar, nickname and a received or given count, or
 * shows the empty-place text with the default avatar.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.model.AnchorInfo;

/**
 * One of the three places of a weekly star gift: its crown, and the user's avatar, nickname and
 * count of the gift, or an empty place.
 */
public class ChartsWeekItem extends LinearLayout {
	/**
	 * Indexed by rank minus one: rank 1 gets live_ranking1, rank 3 gets live_ranking3.
	 */
	private static final int[] CROWNS = {R.drawable.live_ranking1, R.drawable.live_ranking2, R.drawable.live_ranking3};
	private ImageView rankView;
	private ImageView headView;
	private TextView nickNameView;
	private TextView countView;

	public ChartsWeekItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.charts_week_item, this);
		rankView = (ImageView) findViewById(R.id.iv_rank);
		headView = (ImageView) findViewById(R.id.iv_head);
		nickNameView = (TextView) findViewById(R.id.tv_nick_name);
		countView = (TextView) findViewById(R.id.tv_gift_count);
	}

	/**
	 * @param isAwardBase true for anchors (the count received), false for givers (the count given)
	 * @param rank        1 to 3
	 * @param user        null for an empty place
	 */
	public void setData(boolean isAwardBase, int rank, AnchorInfo user) {
		// A rank outside 1 to 3 throws ArrayIndexOutOfBoundsException before anything else on the
		// view changes.
		rankView.setImageResource(CROWNS[rank - 1]);
		if (user == null) {
			headView.setImageResource(R.drawable.img_user_icon);
			nickNameView.setText("虚位以待");
			// Cleared so a count from an earlier user does not stay under the empty place.
			countView.setText("");
			return;
		}
		ImageLoader.displayImage(getContext(), user.headUrl, headView, R.drawable.img_user_icon,
				R.drawable.img_user_icon);
		nickNameView.setText(user.nickName);
		// For example, an anchor with giftCount 5 reads as the received prefix, then 5, then the
		// unit; a giver reads with the given prefix instead.
		countView.setText((isAwardBase ? "收到" : "送出") + user.giftCount + "个");
	}
}
