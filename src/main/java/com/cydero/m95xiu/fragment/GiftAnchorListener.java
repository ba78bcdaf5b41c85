package com.cydero.m95xiu.fragment;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.AppContext;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the gift-anchor reply by caching the new list and redrawing the rank avatars.
 */
class GiftAnchorListener implements ResponseCallback<JsonObject> {

	final FindFragment owner;

	GiftAnchorListener(FindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean success, JsonObject response) {
		JsonArray jsonArray;
		// When success is false, or the reply or its gift_anchors entry is missing or empty, the cached
		// anchors stay as they were and nothing is redrawn.
		if (success && response != null) {
			jsonArray = response.optJsonArray("gift_anchors");
			if (jsonArray != null && jsonArray.length() > 0) {
				List topAnchors = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					topAnchors.add(new AnchorInfo(jsonArray.optJsonObject(i)));
				}
				AppContext.getInstance().getFindData().setTopAnchors(topAnchors);
				// The list is committed before the fragment redraws.
				AppContext.getInstance().getFindData().commit();
				owner.updateRankAvatars();
			}
		}
	}
}
