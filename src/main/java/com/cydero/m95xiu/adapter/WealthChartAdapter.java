/*
 * Binds a ranked list of AnchorInfo entries into rows whose first three positions use a top layout
 * and the rest a normal layout. getView builds or reuses a WealthViewHolder kept in the view's
 * tag. It then shows the avatar, a one-based rank, the wealth-level badge, a medal frame, a VIP
 * marker beside the nickname, and the nickname. Non-null entries are fully rebound on every call,
 * and the divider under the row is updated for every entry, null ones included.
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

public class WealthChartAdapter extends BaseAdapter {

    private Context context;
    private List items;
    /**
     * Reassigned by each getView call to the holder of the row being bound.
     */
    private WealthViewHolder holder;

    public WealthChartAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is then not called.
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

    // 返回多个item类型
    @Override
    public int getViewTypeCount() {
        // Equals the count of values getItemViewType returns, so top and normal rows recycle
        // separately and a recycled view matches its position's layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Positions 0 to 2 map to type 0; for example position 5 maps to type 1.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            holder = new WealthViewHolder();
            int type = getItemViewType(position);
            // The layout is chosen only when inflating; a recycled view already matches the type.
            if (type == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.charts_wealth_top_item, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.charts_wealth_normal_item, null);
            }
            holder.rankView = (TextView) view.findViewById(R.id.tv_rank);
            holder.nickNameView = (TextView) view.findViewById(R.id.tv_nick_name);
            holder.headView = (ImageView) view.findViewById(R.id.iv_head);
            holder.wealthView = (ImageView) view.findViewById(R.id.iv_wealth);
            holder.coverView = (ImageView) view.findViewById(R.id.iv_head_cover);
            holder.lineView = view.findViewById(R.id.v_line);
            view.setTag(holder);
        } else {
            holder = (WealthViewHolder) view.getTag();
        }
        AnchorInfo u = (AnchorInfo) items.get(position);
        // A null entry keeps the recycled row's previous content; only the divider is then
        // updated.
        if (u != null) {
            ImageLoader.displayImage(context, u.headUrl, holder.headView,
                    R.drawable.img_user_icon, R.drawable.img_user_icon);
            holder.rankView.setText(String.valueOf(position + 1));
            // The badge image comes from BadgeResolver's lookup for the entry's wealthLevel.
            holder.wealthView.setImageResource(BadgeResolver.getWealthBadge(u.wealthLevel).iconRes);
            // Each position sets a frame, so recycled rows never keep another rank's medal.
            switch (position) {
                case 0:
                    holder.coverView.setBackgroundResource(R.drawable.charts_rank_first_selector);
                    break;
                case 1:
                    holder.coverView.setBackgroundResource(R.drawable.charts_rank_second_selector);
                    break;
                case 2:
                    holder.coverView.setBackgroundResource(R.drawable.charts_rank_third_selector);
                    break;
                default:
                    holder.coverView.setBackgroundResource(R.drawable.whit_bg_head_selector);
                    break;
            }

            Drawable dra = null;
            // vipType 1 shows the VIP icon, 2 shows the SVIP icon, and any other value, 0
            // included, shows the no-VIP icon, so dra is never null below.
            switch (u.vipType){
                case 1:
                    dra = context.getResources().getDrawable(R.drawable.ic_vip_smaller);
                    break;

                case 2:
                    dra = context.getResources().getDrawable(R.drawable.ic_svip_smaller);
                    break;


                default:
                    dra = context.getResources().getDrawable(R.drawable.no_vip);
                    break;
            }

            // The bounds are set to the intrinsic size because setCompoundDrawables draws with the
            // drawable's existing bounds.
            dra.setBounds(0,0, dra.getIntrinsicWidth(),dra.getIntrinsicHeight());
            holder.nickNameView.setCompoundDrawables(dra, null, null, null);
            holder.nickNameView.setText(u.nickName);
        }
        // Only the last position hides the divider; every other row shows it again after
        // recycling.
        if (position == items.size() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private class WealthViewHolder {
        private TextView rankView, nickNameView;
        private ImageView headView, wealthView, coverView;
        private View lineView;
    }
}
