/*
 * Runs when the banner is closed: it removes the banner from the list header and sets the static
 * bannerClosed flag, so no LiveListFragment adds or fills a banner again; it then drops the
 * reference.
 */
package com.cydero.m95xiu.fragment;

import android.widget.ListView;

import com.cj.xinhai.show.pay.banner.listener.BannerListener;

class BannerCloseListener implements BannerListener {
    final LiveListFragment fragment;

    BannerCloseListener(LiveListFragment liveListFragment) {
        fragment = liveListFragment;
    }

    @Override
    public void onBannerClosed() {
        ((ListView) fragment.listView.getRefreshableView())
                .removeHeaderView(fragment.banner);
        LiveListFragment.bannerClosed = true;
        fragment.banner = null; // 删除空的banner
    }
}
