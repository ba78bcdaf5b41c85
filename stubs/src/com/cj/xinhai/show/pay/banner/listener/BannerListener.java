/*
 * Called from BannerView's click handler after the view hides itself.
 */
package com.cj.xinhai.show.pay.banner.listener;

/** Stand-in for the ad banner SDK's listener: told when the user closes the banner. */
public interface BannerListener {

	void onBannerClosed();
}
