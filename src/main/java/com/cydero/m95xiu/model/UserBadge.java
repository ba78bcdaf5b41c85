/*
 * Holds one badge's icon URL for drawing beside a name.
 */
package com.cydero.m95xiu.model;

/**
 * A badge shown beside a gift or a user, such as the week star's.
 */
public class UserBadge {
	private String iconUrl;

	public String getIconUrl() {
		return iconUrl;
	}
}
