/*
 * Fills a grid from a list of GiftBean, marks the cell that matches the selection held in
 * GiftPanelController's static fields, and reports that gift's mode to the ModeCallback again
 * while binding. Each cell gets a GiftClickListener that updates those fields and calls
 * notifyDataSetChanged, so a selection flows from the tap to the static fields and back into a
 * redraw. When giftType is 10001, cells show the user's backpack count in place of the price, and
 * a cell whose gift has no backpack entry hides its gift area. getCount can shrink the given list
 * in place when filterSpecial is false.
 */
package com.cydero.m95xiu.live.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.listener.GiftSelectListener;
import com.cydero.m95xiu.live.GiftPanelController;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.manager.LiveConfig;
import com.cydero.m95xiu.live.view.gift.GiftContainerView;
import com.cydero.m95xiu.model.UserBadge;
import com.cydero.m95xiu.util.UserManager;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    private Context context;
    private List gifts;
    /**
     * Read once from LiveConfig when the class loads and shared by every instance.
     */
    private static String imageBaseUrl = LiveConfig.getInstance().getImageBaseUrl();
    /**
     * Identifies this grid; it is compared with GiftPanelController.quantity and is
     * package-visible so GiftClickListener can read it.
     */
    int giftType;
    private GiftViewHolder holder;
    /**
     * Package-visible so GiftClickListener reports modes through the same callback.
     */
    GiftContainerView.ModeCallback callback;
    private boolean filterSpecial;
    /**
     * Static, so setSelectListener replaces the listener for all grids at once.
     */
    static GiftSelectListener selectListener;

    public static void setSelectListener(GiftSelectListener listener) {
        selectListener = listener;
    }

    public GiftGridAdapter(Context context, GiftContainerView.ModeCallback callback,
                           int giftType, List gifts, boolean filterSpecial) {
        super();
        this.context = context;
        this.gifts = gifts;
        this.giftType = giftType;
        this.callback = callback;
        this.filterSpecial = filterSpecial;
    }

    @Override
    public int getCount() {
        if (gifts != null) {
            if (!this.filterSpecial) {
                // gifts 701 and 702 are only listed when special gifts are allowed
                for (int i = 0; i < gifts.size(); i++) {
                    GiftBean gift = (GiftBean) gifts.get(i);
                    if (gift.getId() == 702 || gift.getId() == 701) {
                        // The removal acts on the list object the constructor received, so the
                        // caller's list loses these gifts too. The i-- revisits the slot the next
                        // element shifts into: removing index 2 of [a, b, 701, c] puts c at index
                        // 2, which is checked next.
                        gifts.remove(gift);
                        i--;
                    }
                }
            }

            return gifts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_gift_grid_item, null);
            holder = new GiftViewHolder();
            holder.giftParent = convertView.findViewById(R.id.fl_gift_parent);
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_gift_selected);
            holder.weekIcon = (ImageView) convertView
                    .findViewById(R.id.iv_week_icon);
            holder.layout = convertView.findViewById(R.id.ll_gift_parent);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_gift_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_gift_name);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_gift_money);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_bkpkg_count);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        // A recycled cell may still carry the marker from another gift, so the marker is cleared
        // before the selection test.
        holder.selectedIcon
                .setBackgroundResource(android.R.color.transparent);

        if (GiftPanelController.bagMode) {
            if (GiftPanelController.bagGiftType == ((GiftBean) gifts.get(position)).getId()
                    && GiftPanelController.quantity == giftType) {
                holder.selectedIcon.setBackgroundResource(R.drawable.live_gift_select_icon);
                // The selected row reports its mode again on every bind, so the panel mode follows
                // the selection after a redraw. In bag mode the order is the tap's: light 1,
                // effect 3, 701 gives 2, 702 gives 4, lucky 5, guard 6, otherwise 0.
                if (GiftManager.getInstance().getLightGifts()
                        .containsKey(GiftPanelController.bagGiftType)) {
                    callback.onModeChanged(1);
                } else if (GiftManager.getInstance().getEffectGifts().containsKey(
                        GiftPanelController.bagGiftType)) {
                    callback.onModeChanged(3);
                } else if (GiftPanelController.bagGiftType == 701) {
                    callback.onModeChanged(2);
                } else if (GiftPanelController.bagGiftType == 702) {
                    callback.onModeChanged(4);
                } else if (GiftManager.getInstance().getLuckyGifts().containsKey(
                        GiftPanelController.bagGiftType)) {
                    callback.onModeChanged(5);
                } else if (GiftManager.getInstance().getGuardGifts().containsKey(
                        GiftPanelController.bagGiftType)) {
                    callback.onModeChanged(6);
                } else {
                    callback.onModeChanged(0);
                }
            }
        } else {
            // Outside bag mode a cell is selected only when both the gift id and the grid's
            // giftType match the stored selection.
            if (GiftPanelController.giftId == ((GiftBean) gifts.get(position)).getId()
                    && GiftPanelController.quantity == giftType) {
                holder.selectedIcon.setBackgroundResource(R.drawable.live_gift_select_icon);
                if (GiftManager.getInstance().getLightGifts()
                        .containsKey(GiftPanelController.giftId)) {
                    callback.onModeChanged(1);
                } else if ((GiftManager.getInstance().getEffectGifts()
                        .containsKey(GiftPanelController.giftId))) {
                    callback.onModeChanged(3);
                } else if (GiftManager.getInstance().getLuckyGifts().containsKey(GiftPanelController.giftId)) {
                    callback.onModeChanged(5);
                } else if (GiftManager.getInstance().getGuardGifts().containsKey(GiftPanelController.giftId)) {
                    callback.onModeChanged(6);
                } else {
                    callback.onModeChanged(0);
                }
                // Here ids 701 and 702 are tested after the map lookups, not in the chain as in
                // bag mode and in the tap handler, so for those ids the callback receives a second
                // call with 2 or 4 after the first.
                if (GiftPanelController.giftId == 701) {
                    callback.onModeChanged(2);
                } else if (GiftPanelController.giftId == 702) {
                    callback.onModeChanged(4);
                }
            }
        }
        // The count is hidden by default; only backpack cells with an item turn it back on.
        holder.countText.setVisibility(View.GONE);
        String priceLabel = "秀币:" + ((GiftBean) gifts.get(position)).getPrice();
        // Looks up the current user's backpack entry for this gift's id.
        if (giftType == 10001) {
            GiftManager.BackpackItem item = UserManager.getInstance().getUser()
                    .getBackpackItem(((GiftBean) gifts.get(position)).getId());
            if (item != null) {
                int count = item.getCount();
                String countLabel = "0";
                // Counts over 999 show "999+", counts from 0 to 999 show the number, and a
                // negative count keeps "0". For example, 1500 shows "999+", 42 shows "42" and -3
                // shows "0".
                if (count > 999) {
                    countLabel = "999+";
                } else if (count <= 999 && count >= 0) {
                    countLabel = count + "";
                }
                holder.countText.setText(countLabel);
                holder.countText.setVisibility(View.VISIBLE);
                holder.giftParent.setVisibility(View.VISIBLE);
                // Backpack cells show the count in place of the price.
                priceLabel = "";
            } else {
                // The gift area is hidden when the user has none of this gift, while the cell
                // itself still takes its place in the grid.
                holder.giftParent.setVisibility(View.GONE);
            }
        }

        // A gift found in the week-star map shows that map's UserBadge icon on its cell.
        if (GiftManager.getInstance().getWeekStarGifts().containsKey(((GiftBean) gifts.get(position)).getId())) {
            holder.weekIcon.setVisibility(View.VISIBLE);
            UserBadge badge = (UserBadge) GiftManager.getInstance().getWeekStarGifts()
                    .get(((GiftBean) gifts.get(position)).getId());
            ImageLoader.displayImage(context,
                    badge == null ? "" : badge.getIconUrl(), holder.weekIcon,
                    R.drawable.default_alpha_drawable);
        } else {
            holder.weekIcon.setVisibility(View.GONE);
        }

        // The tag carries the GiftBean that GiftClickListener reads on a tap, and a new listener
        // is attached on each bind.
        holder.layout.setTag(gifts.get(position));
        holder.layout.setOnClickListener(new GiftClickListener(this));
        ImageLoader.loadIntoView(((GiftBean) gifts.get(position)).getImageUrl(), holder.icon, true,
                imageBaseUrl, 100, 100, R.drawable.live_gift_thumb_default);
        holder.nameText.setText(((GiftBean) gifts.get(position)).getName());
        holder.moneyText.setText(priceLabel);
        return convertView;
    }

    public class GiftViewHolder {
        public View layout;
        public ImageView icon, weekIcon;
        public View giftParent;
        public TextView nameText;
        public ImageView selectedIcon;
        public TextView moneyText;
        public TextView countText;
    }
}
