/*
 * Shows one category of the live hall as a two-column pull-to-refresh list, where each dataList
 * entry is a LiveRow holding a left and a right AnchorInfo bound by LiveListAdapter. The first
 * load after a view is created takes the cached page 0 for the anchorType if the cache has
 * entries. Otherwise requestList asks the server, and LiveResponseCallback fills dataList and
 * advances pageIndex. Only the tab at titleIndex 0 carries a banner header, and the static
 * bannerClosed flag, set by BannerCloseListener, turns it off for every instance.
 * LiveScrollListener switches image loading off during scrolls through setLoadImages.
 */
package com.cydero.m95xiu.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.json.JsonArray;

import com.loopj.android.http.RequestParams;
import com.cj.xinhai.show.pay.banner.view.BannerView;
import com.calravik.nine.momo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydero.m95xiu.View.LoadingView;
import com.cydero.m95xiu.model.LiveCategory;
import com.cydero.m95xiu.model.LiveRow;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.util.AppConstants;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LogUtil;

import java.util.List;

/**
 * 直播大厅中按分类显示主播列表的Fragment
 */
public class LiveListFragment extends BaseRefreshFragment {

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same strings.
     */
    private static String anchorTypeKey = "anchor_type";
    private static String titleIndexKey = "title_index";

    /**
     * anchorType keys the anchor cache; titleIndex picks the category for the request and decides
     * whether the banner is shown.
     */
    String anchorType;
    int titleIndex;



    BannerView banner;
    LiveListAdapter adapter;
    /**
     * Next page to request; at 0 the next response replaces dataList instead of appending.
     */
    int pageIndex = 0;
    /**
     * Static, so once any instance's banner is closed, no instance in the process shows one again.
     */
    static boolean bannerClosed = false;
    private boolean pendingLoad; // 等待加载的标志

    /**
     * Stores the type and tab position in the arguments, which onCreate reads back.
     */
    public static LiveListFragment newInstance(String anchorType, int position) {
        LiveListFragment f = new LiveListFragment();
        Bundle b = new Bundle();
        b.putString(anchorTypeKey, anchorType);
        b.putInt(titleIndexKey, position);
        f.setArguments(b);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_living_listview, null);
        // Set on every new view, so the first loadData after it prefers the cache over a request.
        pendingLoad = true; // 首次加载时优先使用缓存数据
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without arguments the tab falls back to type 人气 and titleIndex stays 0, so it gets the
        // banner and the first category.
        if(b != null) {
            anchorType = b.getString(anchorTypeKey);
            titleIndex = b.getInt(titleIndexKey);
        }else {
            anchorType = "人气";
            title = "直播大厅" + "--" + anchorType;
        }

    }

    @Override
    protected void initView() {
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.prs_live_show);
        listView.setMode(Mode.BOTH); // 设置上下都可以刷新
        listView.setOnRefreshListener(this);
        loadingView = new LoadingView(rootView);
        // The banner is added as a list header before the adapter is set.
        if (!bannerClosed) {
            if (titleIndex == 0) {
                // 第一个列表显示广告
                banner = new BannerView(context);
                ((ListView) listView.getRefreshableView())
                        .addHeaderView(banner);
                banner.setBannarChangeListener(new BannerCloseListener(this));
            }
        }
        adapter = new LiveListAdapter(context, dataList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new LiveScrollListener(this));
    }

    @Override
    protected void loadData() {
        // Only the first call after a view is created checks the cache; pendingLoad is cleared
        // even on a cache miss, so later pulls always go to the server.
        if (pendingLoad) {
            List list = AppContext.getInstance().getAnchorCache(anchorType);
            pendingLoad = false;
            if (list != null && list.size() > 0) {
                dataList.clear();
                if (!bannerClosed && titleIndex == 0) {
                    showBanner(AppContext.getActivities());
                }
                // getView casts each entry to LiveRow, so the cached list must hold LiveRow
                // objects.
                dataList.addAll(list);
                // The cache holds page 0, so loading more goes on with page 1.
                pageIndex = 1;
                adapter.notifyDataSetChanged();
                onDataLoaded(dataList);
                return;
            }
        }
        // A cache miss or any later pull reloads from page 0.
        requestList(true);
    }

    @Override
    protected void onLoadMore() {
        // Load-more keeps pageIndex, which the callback has already moved past the last page
        // received.
        requestList(false);
    }

    void showBanner(JsonArray activities) {
        // Skips a null array, one that prints as empty or "[]", and a tab without a banner.
        if (activities != null && !activities.toString().equals("") && !activities.toString().equals("[]") && banner != null) {
            banner.setData(activities);
        }
    }

    @Override
    public void onResume() {
        // Refills the banner from the activities AppContext last stored, because the response
        // callback updates them only when a request returns.
        if (!bannerClosed && titleIndex == 0) {
            showBanner(AppContext.getActivities());
        }
        super.onResume();
    }

    public void requestList(boolean isForce) {
        // A forced request restarts at page 0, which the callback treats both as a replace and as
        // the page to cache.
        if (isForce) {
            pageIndex = 0;
        }
        RequestParams params = new RequestParams();
        params.put("page_index", pageIndex + "");
        params.put("version", "2");
        // 获取当前保存的地区ID
        params.put("area_id", AppContext.getAreaId());
        // The category at position titleIndex in AppContext's list supplies the type, so
        // titleIndex must be a valid position in that list.
        params.put("type", ((LiveCategory) AppContext.getInstance().getCategories()
                .get(titleIndex)).getType());
        LogUtil.log("livinng", "-------" + params.toString());
        HttpClient.get("/show/anchor_list_v3.php",
                params, new LiveResponseCallback(this, isForce));
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the base teardown; clearing the reference makes showBanner
        // skip it afterwards.
        if (banner != null) banner.release();
        banner = null;
        super.onDestroy();
    }

    /**
     * Adapts dataList, where each position is one LiveRow drawn as two cards, so getCount is the
     * row count, not the anchor count.
     */
    public class LiveListAdapter extends BaseAdapter {

        private List items;
        Context context;
        private ItemRowHolder rowHolder;
        /**
         * LiveScrollListener turns this off while the list moves. Rows bound then show the default
         * icon until a notifyDataSetChanged when the list is idle rebinds them.
         */
        private boolean loadImages = true;

        public LiveListAdapter(Context context, List items) {
            this.context = context;
            this.items = items;

        }
        public void setLoadImages(boolean loadImages) {
            this.loadImages = loadImages;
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
            // A new row inflates the layout and resolves every child view once into the holder
            // kept in its tag; a recycled row reuses that holder.
            if (convertView == null) {
                rowHolder = new ItemRowHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.live_listview_adapter, null);
                rowHolder.left.container = (RelativeLayout) convertView
                        .findViewById(R.id.live_item_1);
                rowHolder.right.container = (RelativeLayout) convertView
                        .findViewById(R.id.live_item_2);

                rowHolder.waterfall = (LinearLayout) convertView
                        .findViewById(R.id.ll_waterfall_item);
                bindViews(rowHolder.left.container, rowHolder.left);
                bindViews(rowHolder.right.container, rowHolder.right);
                convertView.setTag(rowHolder);
            } else {
                rowHolder = (ItemRowHolder) convertView
                        .getTag();
            }
            // Both halves are rebound on every call because a recycled view still shows the
            // previous row's anchors.
            bindItem(((LiveRow) items.get(position)).left, rowHolder.left);
            bindItem(((LiveRow) items.get(position)).right, rowHolder.right);
            return convertView;
        }

        private void bindViews(View view, ItemViewHolder holder) {
            holder.itemRoot = (RelativeLayout) view.findViewById(R.id.rl_item);
            holder.avatar = (ImageView) view.findViewById(R.id.iv_anchor_img);
            holder.nameView = (TextView) view.findViewById(R.id.tv_anchor_name);
            holder.audienceView = (TextView) view
                    .findViewById(R.id.tv_audience_num);
            holder.moodIcon = (ImageView) view.findViewById(R.id.iv_moods);
            holder.rankIcon = (ImageView) view.findViewById(R.id.iv_rankingLev);
            holder.coverageIcon = (ImageView) view.findViewById(R.id.iv_coverage);
        }

        private void bindItem(AnchorInfo user, ItemViewHolder holder) {
            // The card is hidden first, so a null anchor, such as the empty right half of the last
            // row when the count is odd, leaves a blank card instead of old content.
            holder.container.setVisibility(View.INVISIBLE);
            if (user != null) {
                holder.container.setVisibility(View.VISIBLE);

                if (loadImages)
                    ImageLoader
                            .loadIntoView(user.headUrl,
                                    holder.avatar,
                                    true,
                                    AppConstants.liveImageWidth,
                                    AppConstants.liveImageHeight,
                                    R.drawable.live_icon_default);
                else {
                    holder.avatar.setImageResource(R.drawable.live_icon_default);
                }

                Drawable drawable;
                if (user.isLiving) {
                    drawable = getResources().getDrawable(R.drawable.living_true);
                    // The bounds must be set because setCompoundDrawables draws nothing for a
                    // drawable without bounds.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    holder.audienceView.setCompoundDrawables(drawable, null, null,
                            null);
                    // Counts of 10000 and up collapse to 1W+: 12345 shows 1W+, 9999 shows 9999.
                    String num = user.audienceCount >= 10000 ? "1W+" : (user.audienceCount + "");
                    holder.audienceView.setText(num);
                } else {
                    drawable = getResources().getDrawable(R.drawable.living_false);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    holder.audienceView.setCompoundDrawables(drawable, null, null,
                            null);
                    holder.audienceView.setText("休息中");
                }
                holder.nameView.setText(user.nickName);


                if(!TextUtils.isEmpty(user.moodsUrl)) {
                    holder.moodIcon.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(context, user.moodsUrl, holder.moodIcon,
                            R.drawable.transparent);
                }else {
                    holder.moodIcon.setVisibility(View.GONE);
                }


                // Levels 1 to 3 each get their badge; any other level, including 0, hides it.
                switch (user.rankLevel) {
                    case 1:
                        holder.rankIcon.setVisibility(View.VISIBLE);
                        holder.rankIcon.setImageResource(R.drawable.live_ranking1);
                        break;
                    case 2:
                        holder.rankIcon.setVisibility(View.VISIBLE);
                        holder.rankIcon.setImageResource(R.drawable.live_ranking2);
                        break;
                    case 3:
                        holder.rankIcon.setVisibility(View.VISIBLE);
                        holder.rankIcon.setImageResource(R.drawable.live_ranking3);
                        break;
                    default:
                        holder.rankIcon.setVisibility(View.GONE);
                        break;
                }

                // The tag carries the anchor to AnchorClickListener, which reads it back on click.
                holder.coverageIcon.setTag(user);
                holder.coverageIcon
                        .setOnClickListener(new AnchorClickListener(this));
            }
        }
    }

    /**
     * Holds the two halves of one row; the constructor creates both so that getView can fill their
     * fields.
     */
    public class ItemRowHolder {
        ItemViewHolder left;
        ItemViewHolder right;
        LinearLayout waterfall;

        ItemRowHolder() {
            left = new ItemViewHolder();
            right = new ItemViewHolder();
        }
    }

    public class ItemViewHolder {
        public RelativeLayout container;
        public RelativeLayout itemRoot;
        public ImageView avatar;
        public TextView nameView;
        public TextView audienceView;
        public ImageView rankIcon;
        public ImageView moodIcon;
        public ImageView coverageIcon;
    }

}
