/*
 * Binds a ranked list of AnchorInfo entries into rows for a list view. getItemViewType puts
 * positions 0–2 apart from the rest, and getView inflates the matching layout once per new row and
 * caches its child views in a PopularViewHolder kept as the view's tag. Each bind then fills the
 * rank, avatar, medal frame, live state and level badge from the entry at that position. The
 * holder field is overwritten by every getView call, so it only refers to the row currently being
 * bound.
 */
package com.cydero.m95xiu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
 * Adapter for a ranked list of AnchorInfo entries. The first three rows use a separate layout and a
 * medal frame, and later rows use a plain one.
 */
public class PopularChartAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private PopularViewHolder holder;

	public PopularChartAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 返回多个item类型
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1), so the list
		// recycles top rows only into top rows and normal rows only into normal rows.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Positions 0, 1 and 2 share type 0; for example position 3 gets type 1 and so the normal
		// layout.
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
		// A null convertView means no recycled row of this type is available, so the layout
		// inflation and child lookups happen once here and are reused later through the tag.
		if (view == null) {
			holder = new PopularViewHolder();
			int type = getItemViewType(position);
			switch (type) {
			case 0:
				view = LayoutInflater.from(context).inflate(
						R.layout.charts_popular_top_item, null);
				break;
			default:
				view = LayoutInflater.from(context).inflate(
						R.layout.charts_popular_normal_item, null);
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
			// A recycled view already has the layout for this position's type, because
			// getViewTypeCount keeps the two types in separate recycle pools.
			holder = (PopularViewHolder) view.getTag();
		}
		AnchorInfo u = (AnchorInfo) items.get(position);
		// A null entry leaves the recycled row's old content in place; only the divider below is
		// updated.
		if (u != null) {
			// The rank is one-based: position 0 shows "1".
			holder.rankView.setText(String.valueOf(position + 1));
			ImageLoader.displayImage(context, u.headUrl, holder.headView,
					R.drawable.img_user_icon, R.drawable.img_user_icon);

			// Every case sets a frame, the default included, so a recycled row never keeps the
			// medal of a row it showed before.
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
			if (u.isLiving) {
				holder.livingView.setImageResource(R.drawable.on_line);
			} else {
				holder.livingView.setImageResource(R.drawable.off_line);
			}
			Drawable dra = context.getResources().getDrawable(
					BadgeResolver.getLevelBadge(u.level).iconRes);
			// setCompoundDrawables draws with the drawable's existing bounds, so they are set to
			// its intrinsic size first.
			dra.setBounds(0,0, dra.getIntrinsicWidth(),dra.getIntrinsicHeight());
			holder.nickNameView.setCompoundDrawables(dra, null, null, null);
			holder.nickNameView.setText(u.nickName);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("收到小苹果:");
			SpannableString s = new SpannableString(u.giftCount+"个");
			s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_number)), 0, s.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.append(s);
		}
		// Only the last row hides its divider; the else branch shows it again on a recycled view
		// that was the last row in an earlier bind.
		if (position == items.size() - 1) {
			holder.lineView.setVisibility(View.INVISIBLE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public class PopularViewHolder {
		private TextView rankView, nickNameView;
		private ImageView headView, livingView, coverView;
		private View lineView;
	}
}
