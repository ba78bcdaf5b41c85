/*
 * Builds the panel in code, top to bottom: category tabs 40 dp high, the mode line, then the grid
 * taking the rest. Loading categories or picking a tab feeds that category's gifts into the grid.
 * The grid reports the picked gift's kind back through ModeCallback, which sets the mode line's
 * text.
 */
package com.cydero.m95xiu.live.view.gift;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.LiveGiftCategoryScrollView;
import com.cydero.m95xiu.listener.OnLiveGiftCategorySelectedListener;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel's body: the category tabs over the grid of the picked category's gifts, with a
 * line that names the kind of the picked gift. The backpack category (type 10001) hands the grid
 * the whole catalogue; the grid shows only the gifts the user holds.
 */
public class GiftContainerView extends LinearLayout implements OnLiveGiftCategorySelectedListener {

	/** Told the kind of the picked gift: 1 light, 2 red packet, 3 effect, 4 guards' red packet, 5 lucky, 6 guard, 0 other. */
	public interface ModeCallback {
		void onModeChanged(int mode);
	}

	private LiveGiftCategoryScrollView categoryView;
	private TextView modeText;
	private GiftTypeContainerView giftGrid;
	/**
	 * Holds the list passed to setGiftCategories itself, not a copy, so tab indices index straight
	 * into it.
	 */
	private List<GiftManager.GiftCategory> categories = new ArrayList<GiftManager.GiftCategory>();
	/**
	 * Kept so that every later tab pick passes the same choice to the grid.
	 */
	private boolean withRedPacks;

	public GiftContainerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		categoryView = new LiveGiftCategoryScrollView(context);
		categoryView.setOnLiveGiftCategorySelectedListener(this);
		addView(categoryView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtil.dpToPx(40)));
		modeText = new TextView(context);
		modeText.setTextColor(getResources().getColor(R.color.white));
		addView(modeText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		giftGrid = new GiftTypeContainerView(context, new ModeCallback() {
			@Override
			public void onModeChanged(int mode) {
				// The text comes from the string array gift_mode_tips, indexed by mode; a mode
				// outside the array clears the line instead of throwing.
				String[] tips = getResources().getStringArray(R.array.gift_mode_tips);
				modeText.setText(mode >= 0 && mode < tips.length ? tips[mode] : "");
			}
		});
		// Height 0 with weight 1 gives the grid all the height the tabs and the mode line leave.
		addView(giftGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** Shows the categories' tabs and the first one's gifts; withRedPacks keeps gifts 701 and 702. */
	public void setGiftCategories(List<GiftManager.GiftCategory> list, boolean withRedPacks) {
		this.categories = list;
		this.withRedPacks = withRedPacks;
		List<String> names = new ArrayList<String>();
		for (GiftManager.GiftCategory category : list) {
			names.add(category.getName());
		}
		// The tabs are named in list order, which lets onCategorySelected use the tab index
		// directly.
		categoryView.setCategories(getContext(), names);
		// An empty list selects nothing, so the grid keeps showing what it showed before.
		if (!list.isEmpty()) {
			onCategorySelected(0);
		}
	}

	@Override
	public void onCategorySelected(int index) {
		// index comes from the tab strip and must lie within the list last set.
		GiftManager.GiftCategory category = categories.get(index);
		// The grid's adapter drops gifts from the list it is given, so it gets a copy.
		List gifts = category.getType() == 10001
				? new ArrayList(GiftManager.getInstance().getGiftMap().values())
				: new ArrayList(category.getGifts());
		// The grid builds a new adapter on every pick.
		giftGrid.setGifts(category.getType(), gifts, withRedPacks);
	}

	public GiftTypeContainerView getBkgGiftTypeContainerView() {
		return giftGrid;
	}

	public LiveGiftCategoryScrollView getLiveGiftCategoryScrollView() {
		return categoryView;
	}
}
