/*
 * Binds each GiftRank entry into one row showing a gift's image and name, a colored base number,
 * and three podium slots for the entry's first three users. getView resolves the gift through
 * GiftManager by the entry's numeric giftId, then binds each ChartsWeekItem slot with its rank and
 * user and tags the slot with that user. onClick reads the tag back: a tagged slot opens that
 * anchor's room, and an untagged one shows a prompt. isAwardBase is an overridable hook, true
 * here, that picks both the label before the base number and the prompt text.
 */
package com.cydero.m95xiu.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.ChartsWeekItem;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.util.SpanUtils;
import com.cydero.m95xiu.model.GiftRank;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;

import java.util.List;

public class WeekChartAdapter extends BaseAdapter implements View.OnClickListener {

	protected Context context;
	protected List items;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	protected WeekViewHolder holder;

	/**
	 * Caches one row's six child views so recycled rows skip the findViewById lookups.
	 */
	public class WeekViewHolder {
		public ImageView giftImage;
		public TextView giftNameView;
		public TextView baseNumberView;
		public ChartsWeekItem firstView;
		public ChartsWeekItem secondView;
		public ChartsWeekItem thirdView;
	}

	public WeekChartAdapter(Context context, List items) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All rows share one layout, so any recycled view can be reused for any position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.charts_week_adapter, null);

			this.holder = new WeekViewHolder();
			this.holder.firstView = (ChartsWeekItem) convertView.findViewById(R.id.cwi_first);
			this.holder.secondView = (ChartsWeekItem) convertView.findViewById(R.id.cwi_second);
			this.holder.thirdView = (ChartsWeekItem) convertView.findViewById(R.id.cwi_third);
			this.holder.giftImage = (ImageView) convertView.findViewById(R.id.iv_gift);
			this.holder.giftNameView = (TextView) convertView.findViewById(R.id.tv_gift_name);
			this.holder.baseNumberView = (TextView) convertView.findViewById(R.id.tv_base_number);
			convertView.setTag(this.holder);
		} else {
			this.holder = ((WeekViewHolder) convertView.getTag());
		}
		// Read once per bind so the base-number label and all three slots use the same mode.
		boolean isAwardBase = isAwardBase();
		// giftId is parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException.
		// When no gift is found, the default image and empty texts replace a recycled row's gift.
		GiftBean gift = GiftManager.getInstance().getGift(Integer.valueOf(((GiftRank) items.get(position)).giftId).intValue());
		if (gift != null) {
			ImageLoader.loadIntoView(gift.getImageUrl(), this.holder.giftImage, R.drawable.live_gift_thumb_default);
			this.holder.giftNameView.setText(gift.getName());

			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
			// true, the default here, labels the number as an award base; false labels it as a
			// champion reward.
			if (isAwardBase) {
				spannableStringBuilder.append("获奖基数：");
			} else {
				spannableStringBuilder.append("冠军奖励：");
			}
			// The base number is appended after the label in the base_number color.
			spannableStringBuilder.append(SpanUtils.coloredText(context,
					String.valueOf(((GiftRank) items.get(position)).baseNumber),
					R.color.base_number));
			// BufferType.SPANNABLE keeps the color span on the displayed text.
			this.holder.baseNumberView.setText(spannableStringBuilder, BufferType.SPANNABLE);
		} else {
			this.holder.giftImage.setImageResource(R.drawable.live_gift_thumb_default);
			this.holder.giftNameView.setText("");
			this.holder.baseNumberView.setText("");
		}
		List<AnchorInfo> userInfos = ((GiftRank) items.get(position)).users;
		if ((userInfos != null) && (userInfos.size() >= 1)) {

			AnchorInfo user = null;
			AnchorInfo user2 = null;
			AnchorInfo user3 = null;
			// Indices are read in order, so a short list fills the leading slots and leaves the
			// rest null: with two users, get(2) throws, the exception is caught, and user3 stays
			// null.
			try {
				user = (AnchorInfo) userInfos.get(0);
				user2 = (AnchorInfo) userInfos.get(1);
				user3 = (AnchorInfo) userInfos.get(2);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			// Each slot is bound with its fixed rank and tagged with its user, which may be null;
			// a null tag makes onClick show a prompt instead of opening a room.
			if (user != null) {
				holder.firstView.setData(isAwardBase, 1, user);
				holder.firstView.setTag(user);
				holder.firstView.setOnClickListener(this);
			} else {
				holder.firstView.setData(isAwardBase, 1, user);
				holder.firstView.setTag(user);
				holder.firstView.setOnClickListener(this);
			}

			if (user2 != null) {
				holder.secondView.setData(isAwardBase, 2, user2);
				holder.secondView.setTag(user2);
				holder.secondView.setOnClickListener(this);
			} else {
				holder.secondView.setData(isAwardBase, 2, user2);
				holder.secondView.setTag(user2);
				holder.secondView.setOnClickListener(this);
			}

			if (user3 != null) {
				holder.thirdView.setData(isAwardBase, 3, user3);
				holder.thirdView.setTag(user3);
				holder.thirdView.setOnClickListener(this);
			} else {
				holder.thirdView.setData(isAwardBase, 3, user3);
				holder.thirdView.setTag(user3);
				holder.thirdView.setOnClickListener(this);
			}
		} else {
			// With no users, all three slots are bound empty and untagged, so a click prompts.
			holder.firstView.setData(isAwardBase, 1, null);
			holder.secondView.setData(isAwardBase, 2, null);
			holder.thirdView.setData(isAwardBase, 3, null);
			holder.firstView.setTag(null);
			holder.secondView.setTag(null);
			holder.thirdView.setTag(null);
			holder.firstView.setOnClickListener(this);
			holder.secondView.setOnClickListener(this);
			holder.thirdView.setOnClickListener(this);
		}
		return convertView;
	}

	protected boolean isAwardBase() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the three podium slot ids are handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.cwi_first:
		case R.id.cwi_second:
		case R.id.cwi_third:
			if (v.getTag() != null) {
				try {
					// getView tags slots only with an AnchorInfo or null; a tag of any other type
					// lands in the empty ClassCastException branch and the click is ignored.
					AnchorInfo user = (AnchorInfo) v.getTag();
					if (user != null) {
						LiveActions.openAnchorRoom(context, user);
					}
				} catch (ClassCastException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// The prompt text follows the same isAwardBase mode as the row's label.
				if (this.isAwardBase()) {
					ToastUtil.showToast(context, "马上送礼给心爱的主播，让心爱的Ta登顶");
				} else {
					ToastUtil.showToast(context, "马上送礼占领该宝座");
				}
			}
			break;
		}
	}
}
