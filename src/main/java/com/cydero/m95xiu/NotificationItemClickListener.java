/*
 * Click handler for the notification list. It clears the tapped item's unread count, then opens
 * the system or party notification screen by item type, after telling the activity to update that
 * entry.
 */
package com.cydero.m95xiu;

import android.view.View;
import android.widget.AdapterView;

import com.cydero.m95xiu.model.NewsItem;
import com.cydero.m95xiu.util.ToastUtil;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
    final NotificationActivity activity;

    NotificationItemClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty list ignores the tap.
        if (this.activity.notifications != null && !this.activity.notifications.isEmpty()) {
            // The position is one ahead of the list index, so row 1 is notifications index 0;
            // updateNotification still gets the raw position.
            if (((NewsItem) this.activity.notifications.get(position - 1)).getUnreadCount() > 0) {
                ((NewsItem) this.activity.notifications.get(position - 1)).setUnreadCount(0);
                // The adapter is only refreshed when the count actually changed.
                this.activity.adapter.notifyDataSetChanged();
            }
            switch (((NewsItem) this.activity.notifications.get(position - 1)).getType()) {
                case 1:
                    this.activity.updateNotification(position);
                    ToastUtil.startActivity(this.activity, SystemNotificationActivity.class, null);
                    return;
                case 2:
                    this.activity.updateNotification(position);
                    ToastUtil.startActivity(this.activity, PartyNotificationActivity.class, null);
                    return;
                // Types other than 1 and 2 only clear the unread count.
                default:
                    return;
            }
        }
    }
}
