/*
 * Builds a row of category tabs for a gift panel. setCategories turns a list of strings into
 * fixed-width TextView tabs inside a horizontal scroll view. When the last entry is the label
 * "背包", it is pinned as a separate tab at the right edge with a dot indicator. selectCategory
 * restyles the old and new tabs and scrolls the row so the chosen tab sits in the middle. onClick
 * routes tab taps through selectCategory and tells the registered listener only when the selection
 * changed. setCategories must run before selectCategory, because the tab views and the scroll view
 * only exist after it.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.listener.OnLiveGiftCategorySelectedListener;
import com.cydero.m95xiu.util.AppConstants;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftCategoryScrollView extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Created by setCategories and replaced on every call; both stay null until the first
	 * non-empty list is set.
	 */
	private HorizontalScrollView scrollView;
	private LinearLayout tabContainer;
	/**
	 * Holds only the scrollable tabs, in list order, so a tab's tag equals its index here; the
	 * pinned bag tab is never in this list.
	 */
	List categoryViews;
	/**
	 * An index into categoryViews, or categoryViews.size() while the bag tab is selected;
	 * setCategories does not reset it, so rebuilt tabs are styled from the previous selection.
	 */
	int selectedIndex = 0;
	int normalTitleColor;
	private int selectedTitleColor;
	int selectedBagTextColor;
	private int normalBagTextColor;
	private View leftFadeView;
	private View rightFadeView;
	TextView bagView;
	private View tipsView;
	/**
	 * True only when the last category was the bag label; selectCategory relies on it before
	 * touching bagView.
	 */
	private boolean hasBag = false;
	OnLiveGiftCategorySelectedListener listener = null;
	/**
	 * Every tab, the bag tab and the scroll arithmetic use this one width, so the centre of tab i
	 * lies at (i + 1) * itemWidth - itemWidth / 2.
	 */
	private static final int itemWidth = AppConstants.GIFT_CATEGORY_ITEM_WIDTH;

	public LiveGiftCategoryScrollView(Context context) {
		super(context);
	}

	public LiveGiftCategoryScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveGiftCategoryScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public OnLiveGiftCategorySelectedListener getOnLiveGiftCategorySelectedListener() {
		return listener;
	}

	public void setOnLiveGiftCategorySelectedListener(
			OnLiveGiftCategorySelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Tags are Integer indices set in setCategories; a view registered here without one would
		// fail the cast.
		int tag = ((Integer) view.getTag()).intValue();
		// selectCategory returns false on a re-tap of the current tab, so the listener fires only
		// on a real change.
		if (selectCategory(tag)) {
			if (listener != null)
				listener.onCategorySelected(selectedIndex);
		}
	}

	/**
	 * Returns the horizontal distance to pass to scrollBy so that tab selectedIndex is centred; it
	 * is 0 when there are no tabs yet or when all tabs fit.
	 */
	private int computeScrollOffset(int selectedIndex) {
		int offset = 0;
		if (null != tabContainer) {
			final int containerWidth = tabContainer.getWidth();
			final int containerVisibleWidth = scrollView.getWidth();
			final int maxOffset = containerWidth - containerVisibleWidth;
			final int halfVisibleWidth = containerVisibleWidth / 2;
			final int actualScroll = scrollView.getScrollX();

			// When the tabs fit inside the visible width there is nothing to scroll, and the
			// offset stays 0.
			if (containerWidth > containerVisibleWidth) {
				final int delta = (selectedIndex + 1) * itemWidth
						- itemWidth / 2;
				// Tabs whose centre lies within the first half screen get -maxOffset, which moves
				// the row to its left edge from any current scroll position.
				if (delta <= halfVisibleWidth) {
					offset = (-maxOffset);
				} else if (delta / containerVisibleWidth > 0) {
					offset = (-actualScroll - containerVisibleWidth
							+ halfVisibleWidth + delta);
				} else {
					offset = (-actualScroll + halfVisibleWidth - (containerVisibleWidth - delta));
				}
			}

		}
		return offset;
	}

	/**
	 * Rebuilds every child from scratch; an empty or null list leaves this layout empty, with the
	 * bag state cleared and only the colours loaded.
	 */
	public void setCategories(Context ctx, List categories) {
		this.removeAllViews();
		hasBag = false;
		bagView = null;
		categoryViews = null;
		Resources res = ctx.getResources();
		normalTitleColor = res.getColor(R.color.live_fragment_title_color_narmal);
		selectedTitleColor = res.getColor(R.color.live_fragment_title_color_selected);
		normalBagTextColor = res.getColor(R.color.live_atten_normal_color);
		selectedBagTextColor = res.getColor(R.color.live_fragment_title_color_selected);
		
		if (categories == null || categories.size() <= 0)
			return;

		int size = categories.size();
		scrollView = new HorizontalScrollView(ctx);
		LayoutParams scrollParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Entries must be Strings, because they are cast here and set as tab text; only the last
		// entry can become the bag tab.
		String validate = (String) categories.get(size - 1);
		if (null != validate && validate.equals("背包")) {
			hasBag = true;
			bagView = new TextView(ctx);
			// The bag's tag and id equal the number of scrollable tabs, which is the position that
			// selectCategory treats as the bag.
			bagView.setTag(Integer.valueOf(size - 1));
			bagView.setId(size - 1);
			bagView.setText(validate);
			bagView.setSingleLine(true);
			bagView.setGravity(Gravity.CENTER);
			bagView.setBackgroundResource(R.color.white_alph_96);
			if (size - 1 == selectedIndex) {
				bagView.setTextSize(17F);
				bagView.setTextColor(selectedBagTextColor);
			} else {
				bagView.setTextSize(15F);
				bagView.setTextColor(normalBagTextColor);
			}
			LayoutParams bagLayoutParams = new LayoutParams(itemWidth,
					ViewGroup.LayoutParams.MATCH_PARENT);
			bagLayoutParams.addRule(ALIGN_PARENT_RIGHT, getId());
			bagView.setLayoutParams(bagLayoutParams);

			tipsView = new View(ctx);
			tipsView.setBackgroundResource(R.drawable.circle_selector);
			LayoutParams tipsViewLayoutParams = new LayoutParams(
					ToastUtil.dpToPx(8F), ToastUtil.dpToPx(8F));
			tipsViewLayoutParams.addRule(ALIGN_RIGHT, bagView.getId());
			tipsViewLayoutParams.addRule(ALIGN_TOP, bagView.getId());
			tipsViewLayoutParams.topMargin = ToastUtil.dpToPx(8F);
			tipsViewLayoutParams.rightMargin = ToastUtil.dpToPx(8F);
			tipsView.setLayoutParams(tipsViewLayoutParams);
			// The dot is shown only when the current user holds at least one bag gift.
			if (UserManager.getInstance().getUser().getBagGifts() != null
					&& UserManager.getInstance().getUser().getBagGifts().size() >= 1) {
				tipsView.setVisibility(View.VISIBLE);
			} else {
				tipsView.setVisibility(View.GONE);
			}

			// The scroll view ends where the bag tab begins, so tabs never slide under it.
			scrollParams.addRule(RelativeLayout.LEFT_OF, bagView.getId());
			bagView.setOnClickListener(new BagClickListener(this));
		}
		scrollView.setLayoutParams(scrollParams);
		scrollView.setHorizontalScrollBarEnabled(false);
		// Views added later are drawn on top, so the fade strips added at the end overlay the
		// scrolling tabs.
		addView(scrollView);
		if (null != bagView) {
			int margin = ToastUtil.dpToPx(2F);
			View block = new View(this.getContext());
			LayoutParams blockParams = new LayoutParams(1,
					ViewGroup.LayoutParams.MATCH_PARENT);
			blockParams.addRule(ALIGN_LEFT, bagView.getId());
			blockParams.addRule(ALIGN_TOP, bagView.getId());
			blockParams.bottomMargin = margin;
			blockParams.topMargin = margin;
			block.setBackgroundResource(R.color.line_divider);
			block.setLayoutParams(blockParams);
			addView(bagView);
			addView(block);
			if (tipsView != null) {
				addView(tipsView);
			}
		}

		tabContainer = new LinearLayout(ctx);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		tabContainer.setLayoutParams(containerParams);
		scrollView.addView(tabContainer);

		categoryViews = new ArrayList();
		// Drops the bag entry so that the loop builds scrollable tabs only for the others.
		if (hasBag) {
			size--;
		}

		for (int i = 0; i < size; i++) {
			TextView tv = new TextView(ctx);
			tv.setTag(Integer.valueOf(i));
			tv.setText((CharSequence) categories.get(i));
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER);

			tv.setOnClickListener(this);

			if (i == selectedIndex) {
				tv.setTextSize(17F);
				tv.setTextColor(selectedTitleColor);

			} else {
				tv.setTextSize(15F);
				tv.setTextColor(normalTitleColor);
			}

			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
					itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			tvParams.gravity = Gravity.CENTER;
			tv.setLayoutParams(tvParams);
			tabContainer.addView(tv);
			categoryViews.add(tv);
		}

		/**
		 * 左右的渐变背景
		 */
		leftFadeView = new View(getContext());
		// The widths use integer division first: an item width of 100 gives a left fade of 14 * 3
		// = 42 and a right fade of 20 * 2 = 40.
		int leftWidth = itemWidth / 7 * 3;
		RelativeLayout.LayoutParams leftViewParams = new RelativeLayout.LayoutParams(
				leftWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		leftViewParams.addRule(ALIGN_PARENT_LEFT, getId());
		leftFadeView.setLayoutParams(leftViewParams);
		leftFadeView.setBackgroundResource(R.drawable.live_gift_type_alpha_left);

		int rightWidth = itemWidth / 5 * 2;
		rightFadeView = new View(getContext());
		RelativeLayout.LayoutParams rightViewParams = new RelativeLayout.LayoutParams(
				rightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		// The right fade sits against the bag tab when there is one, otherwise against this view's
		// right edge.
		if (null != bagView)
			rightViewParams.addRule(RelativeLayout.LEFT_OF, bagView.getId());
		else
			rightViewParams.addRule(ALIGN_PARENT_RIGHT, getId());

		rightFadeView.setLayoutParams(rightViewParams);
		rightFadeView
				.setBackgroundResource(R.drawable.live_gift_type_alpha_right);

		addView(leftFadeView);
		addView(rightFadeView);
	}

	public View getTipsView() {
		return tipsView;
	}

	/**
	 * Returns true when the selection moved to a new position, and false for out-of-range
	 * positions or a re-selection of the current tab.
	 */
	public boolean selectCategory(int position) {
		boolean isSelected = true;

		// The bag position is the one just past the last scrollable tab; choosing it only restyles
		// the views and never scrolls.
		if (hasBag && position == categoryViews.size()) {
			if (selectedIndex >= 0 && selectedIndex < categoryViews.size()) {
				TextView prev = (TextView) categoryViews.get(selectedIndex);
				prev.setTextSize(15F);
				prev.setTextColor(normalTitleColor);
			}
			bagView.setTextSize(17F);
			bagView.setTextColor(selectedBagTextColor);
			selectedIndex = categoryViews.size();
			// Returns true even when the bag was already selected, so a repeated bag selection is
			// still reported as a change.
			return true;
		} else {
			// Any other position clears the bag highlight, even one that the range check below
			// then rejects.
			if (hasBag) {
				bagView.setTextSize(15F);
				bagView.setTextColor(normalBagTextColor);
			}
		}

		if (null == categoryViews || categoryViews.size() <= 0
				|| position < 0 || position >= categoryViews.size())
			return false;

		// Re-selecting the current tab changes nothing and does not scroll.
		if (position == selectedIndex) {
			isSelected = false;

		} else {
			if (selectedIndex >= 0 && selectedIndex < categoryViews.size()) {
				TextView prev = (TextView) categoryViews.get(selectedIndex);
				prev.setTextSize(15F);
				prev.setTextColor(normalTitleColor);
			}

			selectedIndex = position;
			TextView cur = (TextView) categoryViews.get(selectedIndex);
			cur.setTextSize(17F);
			cur.setTextColor(selectedTitleColor);

			// Scrolls only after selectedIndex is updated, because the offset is computed from the
			// new index and the current scrollX.
			int gap = computeScrollOffset(selectedIndex);
			scrollView.scrollBy(gap, 0);
			Log.v("ffff", "gap: " + gap);
		}
		return isSelected;
	}

}
