/*
 * Shows fan rankings as an expandable list. Each FansGroup becomes a header TextView built in code
 * with its title and a left icon, and its fans become child rows inflated from a layout and bound
 * through a FansViewHolder. A group with a null or empty fan list still reports one child, so
 * getChildView receives a null child and shows the no-data text. Rows with a real fan get a
 * FansClickListener, which reads the package-visible context field to open that user's profile.
 */
package com.cydero.m95xiu.live.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.util.BadgeResolver;
import com.cydero.m95xiu.live.model.FanBean;
import com.cydero.m95xiu.live.model.FansGroup;
import com.cydero.m95xiu.util.ToastUtil;

import java.util.List;

public class FansExpandableAdapter extends BaseExpandableListAdapter {

    private List<FansGroup> groups;
    /**
     * Package-private so FansClickListener can reach it.
     */
    Context context;
    private FansViewHolder holder;

    public FansExpandableAdapter(Context context, List<FansGroup> list) {
        this.groups = list;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // A null group list yields no groups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's fan count, but at least 1: a null group, a null fan list or an empty fan
        // list all give 1, so the group still shows one placeholder child. For example, 3 fans
        // give 3 and 0 fans give 1.
        return ((groups.get(groupPosition) != null && groups.get(
                groupPosition).getFans() != null ? (groups
                .get(groupPosition).getFans().size() == 0 ? 1
                : groups.get(groupPosition).getFans().size()) : 1));
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (groups.get(groupPosition) != null) ? groups
                .get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null rather than throwing when the group or child index is past the end; this is
        // how the placeholder child of an empty group reaches getChildView as null.
        return (groups != null && groups.size() > groupPosition) ? (groups
                .get(groupPosition) != null
                && groups.get(groupPosition).getFans() != null && groups
                .get(groupPosition).getFans().size() > childPosition) ? groups
                .get(groupPosition).getFans().get(childPosition) : null
                : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Child ids are only the child position and repeat across groups, so reporting unstable
        // ids keeps the list from relying on them.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A fresh header TextView is built on every call and convertView is ignored;
        // AbsListView.LayoutParams is the params type that list children need.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        int dp_16 = ToastUtil.dpToPx(16.0F);
        int dp_6 = ToastUtil.dpToPx(6.0F);
        // Left and top padding are 16dp, bottom padding is 6dp and right padding is 0, converted
        // through ToastUtil.dpToPx.
        textView.setPadding(ToastUtil.dpToPx(16.0F), dp_16, 0, dp_6);
        textView.setTextColor(context.getResources()
                .getColor(R.color.title_color));
        textView.setTextSize(16);
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.family_left);
        // setCompoundDrawables draws with the drawable's current bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds must be set first or the icon would not
        // appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(dp_16);
        textView.setCompoundDrawables(drawable, null, null, null);
        // A null group leaves the header text empty.
        if (getGroup(groupPosition) != null)
            textView.setText(groups.get(groupPosition).getTitle());
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A holder is created only for a newly inflated row; reused rows bring their holder back
        // through the tag.
        if (convertView == null) {
            holder = new FansViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.live_fans_item_item, null);
            holder.rootLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_root);
            holder.rankIcon = (ImageView) convertView
                    .findViewById(R.id.iv_ranking);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_audience_name);
            holder.contributeText = (TextView) convertView
                    .findViewById(R.id.tv_contribute_text);
            holder.wealthIcon = (ImageView) convertView
                    .findViewById(R.id.iv_audience_wealth_lv);
            holder.vipIcon = (ImageView) convertView
                    .findViewById(R.id.iv_vip_type);
            holder.goToIcon = (ImageView) convertView
                    .findViewById(R.id.iv_go_to);
            holder.noDataText = (TextView) convertView
                    .findViewById(R.id.tv_nodata_tips);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (FansViewHolder) convertView.getTag();
        }

        // The last child of the group at index 2 is drawn invisible but keeps its height, and it
        // never shows the no-data text. With 4 fans in that group, the fourth fan's row is hidden
        // this way; if that group is empty, its single placeholder is hidden too.
        if (groupPosition == 2 && childPosition == getChildrenCount(groupPosition) - 1) {
            holder.rootLayout.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
            holder.noDataText.setVisibility(View.GONE);
        } else {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            FanBean bean = (FanBean) getChild(groupPosition, childPosition);
            // Both a null child (the placeholder from getChildrenCount's minimum of 1) and a user
            // id of 0 collapse the row with GONE and show the no-data text instead.
            if (bean == null || bean.getUserId() == 0) {
                holder.rootLayout.setVisibility(View.GONE);
                holder.noDataText.setVisibility(View.VISIBLE);
            } else {
                holder.noDataText.setVisibility(View.GONE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                // Children 0, 1 and 2 of every group get the first, second and third badges; later
                // children keep the badge's space with INVISIBLE. The VISIBLE call above resets
                // recycled rows that were hidden before.
                if (childPosition == 0) {
                    holder.rankIcon.setImageResource(R.drawable.number_one);
                } else if (childPosition == 1) {
                    holder.rankIcon.setImageResource(R.drawable.number_two);
                } else if (childPosition == 2) {
                    holder.rankIcon.setImageResource(R.drawable.number_three);
                } else {
                    holder.rankIcon.setVisibility(View.INVISIBLE);
                }
                // The wealth icon resource comes from the badge BadgeResolver picks for the fan's
                // wealth level.
                holder.wealthIcon.setImageResource(BadgeResolver.getWealthBadge(bean.getWealthLevel()).iconRes);
                // vipType 2 shows the SVIP icon and 1 shows the VIP icon; any other value hides
                // the icon.
                if (bean.getVipType() == 2) {
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.vipIcon.setImageResource(R.drawable.ic_svip_smaller);
                } else if (bean.getVipType() == 1) {
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.vipIcon.setImageResource(R.drawable.ic_vip_smaller);
                } else {
                    holder.vipIcon.setVisibility(View.GONE);
                }

                ImageLoader.displayImage(context, bean.getAvatarUrl(), holder.avatar,
                        R.drawable.img_user_icon);
                holder.nameText.setText(bean.getNickname());
                holder.contributeText.setText("贡献值:" + bean.getContribution());
                // A new listener is attached on each bind, so a recycled row always opens the fan
                // it currently shows.
                holder.rootLayout.setOnClickListener(new FansClickListener(this,
                        bean));
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, placeholders included.
        return true;
    }

    public class FansViewHolder {
        ImageView rankIcon, avatar, wealthIcon, vipIcon, goToIcon;
        TextView nameText, contributeText, noDataText;
        RelativeLayout rootLayout;
        View divider;
    }

}
