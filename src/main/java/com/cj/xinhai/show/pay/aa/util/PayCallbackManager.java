/*
 * One shared instance keeps the registered screens in order, duplicates included. release()
 * finishes each one, then empties the list, so a later release does not finish them again.
 */
package com.cj.xinhai.show.pay.aa.util;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/** The screens that wait for a payment's result; release() closes them once it has come. */
public class PayCallbackManager {

	private static final PayCallbackManager INSTANCE = new PayCallbackManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static PayCallbackManager instance() {
		return INSTANCE;
	}

	public void register(Activity activity) {
		activities.add(activity);
	}

	public void release() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
