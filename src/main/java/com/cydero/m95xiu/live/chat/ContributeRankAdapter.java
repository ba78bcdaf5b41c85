/*
 * Lists families by contribution in a ListView with two row types. Row 0 shows the single top
 * family from topList under its own header. Row 1 carries the weekly-ranking header and the first
 * rankList entry, and each later row n shows rankList entry n-1. getView inflates one of two
 * layouts chosen by getItemViewType, caches the child views in a ContributeViewHolder kept as the
 * view's tag, then binds either a FamilyBean or an empty state. Each bound row stores its
 * FamilyBean as the tag of the group layout, and onClick reads that tag to open the family detail
 * screen for that family's id.
 */
package com.cydero.m95xiu.live.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.FamilyDetailActivity;
import com.cydero.m95xiu.View.FamilyMarkView;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.model.FamilyBean;
import com.cydero.m95xiu.util.ToastUtil;

import java.util.List;

public class ContributeRankAdapter extends BaseAdapter implements
        View.OnClickListener {

    private Context context;
    /**
     * Only element 0 is read, and only for row 0.
     */
    private List topList;
    /**
     * Entry i appears at row i + 1; may be null, in which case the ranking rows show the empty
     * state.
     */
    private List rankList;
    /**
     * Reassigned on every getView call, so it refers to the row being bound only during that call.
     */
    private ContributeViewHolder holder;

    public ContributeRankAdapter(Context context, List rankList,
                                 List topList) {
        super();
        this.context = context;
        this.rankList = rankList;
        this.topList = topList;
    }

    @Override
    public int getCount() {
        // One header row plus one row per ranking entry, but never fewer than 2, so both header
        // rows always appear: 5 entries give 6 rows, a null or empty list gives 2.
        if (rankList == null || rankList == null || rankList.size() == 0)
            return 2;
        else
            return rankList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only 0 or 1, and ListView's recycler needs every returned type
        // to stay below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 uses type 0, so a view recycled for row 0 is always the top-family layout and
        // never a ranking row.
        switch (position) {
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that somehow lacks a tag is rebuilt as well, so every view bound below
        // has a holder.
        if (convertView == null || convertView.getTag() == null) {

            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_live_contribute_first, null);
                    break;
                default:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_live_contibute_rank, null);
                    break;
            }
            holder = new ContributeViewHolder();
            holder.rankIcon = (ImageView) convertView
                    .findViewById(R.id.iv_rank);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.emptyText = (TextView) convertView.findViewById(R.id.tv_none);
            holder.groupLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_group);
            holder.familyMark = (FamilyMarkView) convertView
                    .findViewById(R.id.ll_family_mark);
            holder.managerText = (TextView) convertView
                    .findViewById(R.id.tv_manager);
            holder.groupNameText = (TextView) convertView
                    .findViewById(R.id.tv_group_name);
            holder.contributeText = (TextView) convertView
                    .findViewById(R.id.tv_group_contribute);
            convertView.setTag(holder);
        } else {
            holder = (ContributeViewHolder) convertView.getTag();
        }
        // Stays null unless the matching list entry exists; the visibility logic after the try
        // block depends on that.
        FamilyBean group = null;
        // An IndexOutOfBoundsException from a short topList or rankList is swallowed, and a null
        // rankList is not read. That leaves group null, and the empty-state branch below handles
        // the row.
        try {
            if (position == 0) {
                String titleContent = "冠名帮会";
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        titleContent);
                SpannableString noteText = new SpannableString("（上周贡献最多）");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context
                        .getResources().getColor(R.color.tips_custom));
                noteText.setSpan(colorSpan, 0, noteText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The true flag makes 11 a dip size, so the note text scales with screen density
                // instead of being 11 raw pixels.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
                noteText.setSpan(sizeSpan, 0, noteText.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(noteText);

                holder.titleText.setText(builder,
                        TextView.BufferType.SPANNABLE);
                holder.titleText.setVisibility(View.VISIBLE);
                group = (FamilyBean) topList.get(0);
            } else if (position == 1) {
                String titleContent = "本周贡献榜";
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        titleContent);
                SpannableString noteText = new SpannableString("（每小时更新）");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context
                        .getResources().getColor(R.color.tips_custom));
                noteText.setSpan(colorSpan, 0, noteText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
                noteText.setSpan(sizeSpan, 0, noteText.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(noteText);

                holder.titleText.setText(builder,
                        TextView.BufferType.SPANNABLE);
                holder.titleText.setVisibility(View.VISIBLE);
                if (rankList != null)
                    group = (FamilyBean) rankList.get(position - 1);
            } else {
                // Rows after 1 share the type-1 layout with row 1, whose title was made visible,
                // so the title must be hidden explicitly here on recycled views.
                holder.titleText.setVisibility(View.GONE);
                group = (FamilyBean) rankList.get(position - 1);
            }
        } catch (IndexOutOfBoundsException e) {
        }
        // The listener and tag are set even when group is null; onClick ignores a null tag, so
        // tapping an empty row does nothing.
        holder.groupLayout.setOnClickListener(this);
        holder.groupLayout.setTag(group);
        if (group != null) {
            holder.groupLayout.setVisibility(View.VISIBLE);
            holder.emptyText.setVisibility(View.GONE);
            ImageLoader.displayImage(
                    context, group.getAvatarUrl(), holder.avatar, R.drawable.img_user_icon, R.drawable.img_user_icon);
            holder.familyMark.setMark(group.getMarkLevel(), group.getMarkName());
            holder.groupNameText.setText(group.getName());
            holder.managerText.setText("帮主:" + group.getLeaderName());
            holder.contributeText.setText("贡献值:" + group.getContribution());
            // Row 1 gets the first-place badge, row 2 the second and row 3 the third; row 0 and
            // rows from 4 on hide the badge with INVISIBLE, which keeps its space so the text
            // stays aligned.
            switch (position) {
                case 1:
                    holder.rankIcon.setImageResource(R.drawable.number_one);
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.rankIcon.setImageResource(R.drawable.number_two);
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.rankIcon.setImageResource(R.drawable.number_three);
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.rankIcon.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            // The empty text shows only for a missing top family or when rankList is null or holds
            // at most one entry. Otherwise the row stays blank but keeps its height.
            if (position == 0 || rankList == null || rankList.size() <= 1) {
                holder.groupLayout.setVisibility(View.GONE);
                holder.emptyText.setVisibility(View.VISIBLE);
            } else {
                holder.groupLayout.setVisibility(View.INVISIBLE);
                holder.emptyText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds the views found once per inflated row, so rebinding a recycled row skips the
     * findViewById searches.
     */
    private class ContributeViewHolder {
        private RelativeLayout groupLayout;
        private ImageView rankIcon;
        private ImageView avatar;
        private TextView titleText;
        private TextView managerText;
        private TextView groupNameText;
        private TextView contributeText;
        private TextView emptyText;
        private FamilyMarkView familyMark;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the group layout are handled; its tag is the FamilyBean set in getView, or
        // null for an empty row.
        switch (v.getId()) {
            case R.id.rl_group:
                FamilyBean tagGroup = (FamilyBean) v.getTag();
                if (tagGroup != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("family_id", tagGroup.getFamilyId());
                    // Passes the family id under the key "family_id" to FamilyDetailActivity.
                    ToastUtil.startActivity(context, FamilyDetailActivity.class, bundle);
                }
                break;
            default:
                break;
        }

    }
}
