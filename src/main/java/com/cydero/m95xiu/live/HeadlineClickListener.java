/*
 * Click handler for the headline dialog text: opens a web page activity with the info's intro URL
 * and a fixed title, passed under the web_url and web_title keys that the page reads.
 */
package com.cydero.m95xiu.live;

import android.os.Bundle;
import android.view.View;

import com.cj.xinhai.show.pay.aa.activity.WebLoadActivity;
import com.cydero.m95xiu.live.bean.HeadlineInfo;
import com.cydero.m95xiu.util.ToastUtil;

class HeadlineClickListener implements View.OnClickListener {
	private final HeadlineInfo info;
    final AnchorLevelView owner;

    HeadlineClickListener(AnchorLevelView owner,HeadlineInfo info){this.owner = owner;this.info=info;}

    @Override
    public void onClick(View v) {

		Bundle bundle = new Bundle();
		bundle.putString("web_url", info.getIntroUrl());
		bundle.putString("web_title", "活动介绍");
		ToastUtil.startActivity(owner.activity, WebLoadActivity.class, bundle);
    }
}
