/*
 * Reuses SystemNotificationActivity in full. Only the category type differs, and it is set in the
 * constructor so that onCreate sees 2 for both its title and its request.
 */
package com.cydero.m95xiu;

/**
 * The "活动消息" page, opened from the notifications with no extras: the party notices (type 2), as
 * SystemNotificationActivity shows the system ones.
 */
public class PartyNotificationActivity extends SystemNotificationActivity {

	public PartyNotificationActivity() {
		type = 2;
	}
}
