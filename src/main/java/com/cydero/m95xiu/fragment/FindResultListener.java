package com.cydero.m95xiu.fragment;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.model.CityInfo;
import com.cydero.m95xiu.model.AnchorInfo;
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
	public void onResult(boolean z, c jsonObject) {
		a_2 jsonArray;
		LogUtil.log("FindFragment", jsonObject == null ? "" : jsonObject.toString());
		// On failure nothing is stored and updateAll is not called, so loaded keeps its earlier
		// value.
		if (z && jsonObject != null) {
			// arrayList holds gift anchors, arrayList2 star head images and arrayList3 rich head
			// images.
			List arrayList = new ArrayList();
			List arrayList2 = new ArrayList();
			List arrayList3 = new ArrayList();
			jsonArray = jsonObject.n("gift_anchors");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.a(); i++) {
					arrayList.add(new AnchorInfo(jsonArray.j(i)));
				}
			}
			jsonArray = jsonObject.n("rich_anchors");
			if (jsonArray != null) {
				for (int i2 = 0; i2 < jsonArray.a(); i2++) {
					if (jsonArray.j(i2) != null) {
						c anchor = jsonArray.j(i2);
						if (anchor != null) {
							arrayList3.add(anchor.p("head_image"));
						}
					}
				}
			}
			a_2 starArray = jsonObject.n("star_anchors");
			if (starArray != null) {
				for (int i3 = 0; i3 < starArray.a(); i3++) {
					if (starArray.j(i3) != null) {
						c star = starArray.j(i3);
						if (star != null) {
							arrayList2.add(star.p("head_image"));
						}
					}
				}
			}
			// Every section is stored even when its array was absent, so a missing array replaces
			// older cached data with an empty list.
			AppContext.getInstance().getFindData().setDynamicCount(jsonObject.a("dynamic_count", 0));
			AppContext.getInstance().getFindData().setCityInfo(new CityInfo(jsonObject.o("city")));
			AppContext.getInstance().getFindData().setStarAvatars(arrayList2);
			AppContext.getInstance().getFindData().setTopAnchors(arrayList);
			AppContext.getInstance().getFindData().setWealthAvatars(arrayList3);
			AppContext.getInstance().getFindData().setLoaded(true);
			// All fields are set before one commit, then the fragment redraws.
			AppContext.getInstance().getFindData().commit();
			owner.updateAll();
		}
	}
}
