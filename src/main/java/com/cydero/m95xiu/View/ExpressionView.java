/*
 * Builds the emoticon panel once, in the constructor. The list from ExpressionUtil is cut into
 * pages of 21, each a seven-column GridView, and each page gets a dot in a centred row under a
 * 120dp ViewPager. The pager shows the stored GridViews through PagesAdapter, and PageDotListener,
 * given this view, handles page changes. A tap on a cell goes to the listener set by
 * setOnEmoticonClickListener; taps made while none is set are dropped.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.emolive.OnEmoticonClickListener;
import com.cydero.m95xiu.model.Emoticon;
import com.cydero.m95xiu.model.EmoticonItem;
import com.cydero.m95xiu.util.ExpressionUtil;
import com.cydero.m95xiu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon panel: pages of ExpressionUtil's emoticons, three rows of seven, with a dot per
 * page. A tap hands the emoticon's tag to the listener as an Emoticon of type 1.
 */
public class ExpressionView extends LinearLayout {
    /**
     * Seven columns times three rows; changing it changes the number of rows per page, because the
     * column count stays 7.
     */
    private static final int PAGE_SIZE = 21;

    /**
     * One dot per page, in page order; only the first is drawn selected at construction.
     */
    final List<ImageView> dots = new ArrayList<ImageView>();
    private final List<GridView> pages = new ArrayList<GridView>();
    private OnEmoticonClickListener listener;

    public ExpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        List items = ExpressionUtil.getAllEmojiList();
        LinearLayout dotsLayout = new LinearLayout(context);
        dotsLayout.setGravity(Gravity.CENTER);
        // With 50 emoticons the loop runs for i equal to 0, 21 and 42, making pages of 21, 21 and
        // 8 and three dots; an empty list makes no page and no dot.
        for (int i = 0; i < items.size(); i += PAGE_SIZE) {
            // subList is a view of items, and each page's adapter keeps that view for its whole
            // life.
            pages.add(buildPage(items.subList(i, Math.min(i + PAGE_SIZE, items.size()))));
            ImageView dot = new ImageView(context);
            dot.setImageResource(i == 0 ? R.drawable.dot_selected : R.drawable.dot_normal);
            dot.setPadding(4, 4, 4, 4);
            dots.add(dot);
            dotsLayout.addView(dot);
        }
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagesAdapter());
        pager.setOnPageChangeListener(new PageDotListener(this));
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, ToastUtil.dpToPx(120)));
        addView(dotsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnEmoticonClickListener(OnEmoticonClickListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter and the click listener read the same sub-list, so position p in a grid is item p
     * of this page, not of the whole list.
     */
    private GridView buildPage(final List items) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return items.size();
            }

            public Object getItem(int position) {
                return items.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused; each cell is sized to 36dp square and given its
                // item's drawable.
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(ToastUtil.dpToPx(36), ToastUtil.dpToPx(36)));
                image.setImageResource(((EmoticonItem) items.get(position)).getResId());
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The listener field is read at tap time, so a listener set after construction
                    // still reaches every page.
                    listener.onEmoticonClick(new Emoticon(1, ((EmoticonItem) items.get(position)).getTag()));
                }
            }
        });
        return grid;
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This holds because instantiateItem returns the GridView itself as the page's key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored GridView is added each time the pager needs the page; destroyItem removes
            // it from the container, which lets it be added again later.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
