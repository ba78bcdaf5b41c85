/*
 * Handles the reply to the find-page request. On success it turns gift_anchors into AnchorInfo
 * objects and turns rich_anchors and star_anchors into lists of head_image strings. It stores
 * these in the shared find data together with dynamic_count and city, marks the data loaded,
 * commits it, and then asks the owning FindFragment to redraw everything. A failed or null reply
 * changes nothing.
 */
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

class FindResultListener implements ResponseCallback<JsonObject> {

	final FindFragment owner;

	FindResultListener(FindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean success, JsonObject response) {
		JsonArray jsonArray;
		// An empty string is logged when there is no reply, so the log call never gets null.
		LogUtil.log("FindFragment", response == null ? "" : response.toString());
		if (success && response != null) {
			List topAnchors = new ArrayList();
			List starAvatars = new ArrayList();
			List wealthAvatars = new ArrayList();
			jsonArray = response.optJsonArray("gift_anchors");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					topAnchors.add(new AnchorInfo(jsonArray.optJsonObject(i)));
				}
			}
			jsonArray = response.optJsonArray("rich_anchors");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Entries that are not JSON objects are skipped, so wealthAvatars can end up
					// shorter than the array.
					if (jsonArray.optJsonObject(i) != null) {
						JsonObject anchor = jsonArray.optJsonObject(i);
						if (anchor != null) {
							wealthAvatars.add(anchor.optString("head_image"));
						}
					}
				}
			}
			JsonArray starArray = response.optJsonArray("star_anchors");
			if (starArray != null) {
				for (int i = 0; i < starArray.length(); i++) {
					if (starArray.optJsonObject(i) != null) {
						JsonObject star = starArray.optJsonObject(i);
						if (star != null) {
							starAvatars.add(star.optString("head_image"));
						}
					}
				}
			}
			// A missing dynamic_count is stored as 0.
			AppContext.getInstance().getFindData().setDynamicCount(response.optInt("dynamic_count", 0));
			AppContext.getInstance().getFindData().setCityInfo(new CityInfo(response.optJsonObject("city")));
			AppContext.getInstance().getFindData().setStarAvatars(starAvatars);
			AppContext.getInstance().getFindData().setTopAnchors(topAnchors);
			AppContext.getInstance().getFindData().setWealthAvatars(wealthAvatars);
			AppContext.getInstance().getFindData().setLoaded(true);
			// All six setters run before commit and the redraw, so the fragment is redrawn from
			// the complete new set.
			AppContext.getInstance().getFindData().commit();
			owner.updateAll();
		}
	}
}
