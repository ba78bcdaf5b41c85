/*
 * Binds a ranked list of AnchorInfo entries into list rows, with positions 0–2 using a top layout
 * and the rest a normal one. getView inflates through the inflater created once in the constructor
 * and caches the child views in a StartViewHolder tag. It then reads the avatar, rank, medal
 * frame, live state, level badge and nickname from the entry at that position. The shared holder
 * field is reassigned on each call to the row being bound.
 */
package com.cydero.m95xiu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.util.BadgeResolver;
import com.cydero.m95xiu.model.AnchorInfo;

import java.util.List;

/**
 * 明星榜
 *
 */
public class StartChartAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private LayoutInflater inflater;
	StartViewHolder holder;

	public StartChartAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		// Created once here so getView does not look up an inflater for every new row.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list then asks getView for no positions.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 返回多个item类型
	 */
	@Override
	public int getViewTypeCount() {
		// Two types, matching getItemViewType's 0 and 1, keep top and normal layouts in separate
		// recycle pools.
		return 2;
	}

	/**
	 * 根据位置返回对应的布局
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// For example position 2 (third place) is type 0, and position 3 is type 1.
		switch (position) {
		case 0:
		case 1:
		case 2:
			type = 0;
			break;
		default:
			type = 1;
			break;
		}
		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			holder = new StartViewHolder();
			int type = getItemViewType(position);
			switch (type) {
			case 0:// 前3名布局
				view = inflater.inflate(R.layout.charts_start_top_item, null);
				break;

			default:// 前3名之后的布局
				view = inflater
						.inflate(R.layout.charts_start_normal_item, null);
				break;
			}
			holder.rankView = (TextView) view.findViewById(R.id.tv_rank);
			holder.nickNameView = (TextView) view
					.findViewById(R.id.tv_nick_name);
			holder.headView = (ImageView) view.findViewById(R.id.iv_head);
			holder.livingView = (ImageView) view.findViewById(R.id.iv_living);
			holder.coverView = (ImageView) view
					.findViewById(R.id.iv_head_cover);
			holder.lineView = view.findViewById(R.id.v_line);
			view.setTag(holder);
		} else {
			// A recycled view already carries the layout for its type and the holder set when it
			// was inflated.
			holder = (StartViewHolder) view.getTag();
		}
		// Every entry is cast to AnchorInfo and dereferenced, so the list must not contain null
		// entries.
		ImageLoader.displayImage(context,
				((AnchorInfo) items.get(position)).headUrl, holder.headView,
				R.drawable.img_user_icon, R.drawable.img_user_icon);
		// The rank is one-based: position 0 shows "1".
		holder.rankView.setText(String.valueOf(position + 1));
		// Every case sets a frame, so a recycled row never keeps an earlier medal; positions from
		// 3 onward get the plain frame.
		switch (position) {
		case 0:
			holder.coverView
					.setBackgroundResource(R.drawable.charts_rank_first_selector);
			break;
		case 1:
			holder.coverView
					.setBackgroundResource(R.drawable.charts_rank_second_selector);
			break;
		case 2:
			holder.coverView
					.setBackgroundResource(R.drawable.charts_rank_third_selector);
			break;
		default:
			holder.coverView
					.setBackgroundResource(R.drawable.whit_bg_head_selector);
			break;
		}
		if (((AnchorInfo) items.get(position)).isLiving) {
			holder.livingView.setImageResource(R.drawable.on_line);
		} else {
			holder.livingView.setImageResource(R.drawable.off_line);
		}

		Drawable dra = context.getResources().getDrawable(
				BadgeResolver
						.getLevelBadge(((AnchorInfo) items.get(position)).level).iconRes);
		// The compound drawable is drawn with its own bounds, so they are set to its intrinsic
		// size before it is attached.
		dra.setBounds(0,0, dra.getIntrinsicWidth(),dra.getIntrinsicHeight());
		holder.nickNameView.setCompoundDrawables(dra, null, null, null);
		holder.nickNameView.setText(((AnchorInfo) items.get(position)).nickName);

		// The divider is hidden only on the final row and shown again otherwise, since a recycled
		// view may have been the final row before.
		if (position == items.size() - 1) {
			holder.lineView.setVisibility(View.INVISIBLE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public class StartViewHolder {
		private TextView rankView, nickNameView;
		private ImageView headView, livingView, coverView;
		private View lineView;
	}
}
