package com.cydero.m95xiu.fragment;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.model.CityInfo;
import com.cydero.m95xiu.model.UserInfo3;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.LogUtil;

import b.b.a_2;
import b.b.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the full find-page reply by storing every section in the cached find data and redrawing
 * the whole fragment.
 */
class FindResultListener implements ResponseCallback<c> {

	final FindFragment owner;

	FindResultListener(FindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean success, c jsonObject) {
		a_2 jsonArray;
		LogUtil.log("FindFragment", jsonObject == null ? "" : jsonObject.toString());
		// On failure nothing is stored and updateAll is not called, so loaded keeps its earlier
		// value.
		if (success && jsonObject != null) {
			List topAnchors = new ArrayList();
			List starAvatars = new ArrayList();
			List wealthAvatars = new ArrayList();
			jsonArray = jsonObject.n("gift_anchors");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.a(); i++) {
					topAnchors.add(new UserInfo3(jsonArray.j(i)));
				}
			}
			jsonArray = jsonObject.n("rich_anchors");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.a(); i++) {
					if (jsonArray.j(i) != null) {
						c anchor = jsonArray.j(i);
						if (anchor != null) {
							wealthAvatars.add(anchor.p("head_image"));
						}
					}
				}
			}
			a_2 starArray = jsonObject.n("star_anchors");
			if (starArray != null) {
				for (int i = 0; i < starArray.a(); i++) {
					if (starArray.j(i) != null) {
						c star = starArray.j(i);
						if (star != null) {
							starAvatars.add(star.p("head_image"));
						}
					}
				}
			}
			// Every section is stored even when its array was absent, so a missing array replaces
			// older cached data with an empty list.
			AppContext.getInstance().getFindData().setDynamicCount(jsonObject.a("dynamic_count", 0));
			AppContext.getInstance().getFindData().setCityInfo(new CityInfo(jsonObject.o("city")));
			AppContext.getInstance().getFindData().setStarAvatars(starAvatars);
			AppContext.getInstance().getFindData().setTopAnchors(topAnchors);
			AppContext.getInstance().getFindData().setWealthAvatars(wealthAvatars);
			AppContext.getInstance().getFindData().setLoaded(true);
			// All fields are set before one commit, then the fragment redraws.
			AppContext.getInstance().getFindData().commit();
			owner.updateAll();
		}
	}
}
