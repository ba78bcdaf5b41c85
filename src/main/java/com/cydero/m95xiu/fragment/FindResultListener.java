package com.cydero.m95xiu.fragment;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.model.CityInfo;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.LogUtil;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the full find-page reply by storing every section in the cached find data and redrawing
 * the whole fragment.
 */
class FindResultListener implements ResponseCallback<JsonObject> {

	final FindFragment owner;

	FindResultListener(FindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean z, JsonObject jsonObject) {
		JsonArray jsonArray;
		LogUtil.log("FindFragment", jsonObject == null ? "" : jsonObject.toString());
		// On failure nothing is stored and updateAll is not called, so loaded keeps its earlier
		// value.
		if (z && jsonObject != null) {
			// arrayList holds gift anchors, arrayList2 star head images and arrayList3 rich head
			// images.
			List arrayList = new ArrayList();
			List arrayList2 = new ArrayList();
			List arrayList3 = new ArrayList();
			jsonArray = jsonObject.optJsonArray("gift_anchors");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					arrayList.add(new AnchorInfo(jsonArray.optJsonObject(i)));
				}
			}
			jsonArray = jsonObject.optJsonArray("rich_anchors");
			if (jsonArray != null) {
				for (int i2 = 0; i2 < jsonArray.length(); i2++) {
					if (jsonArray.optJsonObject(i2) != null) {
						JsonObject anchor = jsonArray.optJsonObject(i2);
						if (anchor != null) {
							arrayList3.add(anchor.optString("head_image"));
						}
					}
				}
			}
			JsonArray starArray = jsonObject.optJsonArray("star_anchors");
			if (starArray != null) {
				for (int i3 = 0; i3 < starArray.length(); i3++) {
					if (starArray.optJsonObject(i3) != null) {
						JsonObject star = starArray.optJsonObject(i3);
						if (star != null) {
							arrayList2.add(star.optString("head_image"));
						}
					}
				}
			}
			// Every section is stored even when its array was absent, so a missing array replaces
			// older cached data with an empty list.
			AppContext.getInstance().getFindData().setDynamicCount(jsonObject.optInt("dynamic_count", 0));
			AppContext.getInstance().getFindData().setCityInfo(new CityInfo(jsonObject.optJsonObject("city")));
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
