/*
 * Loads the gift catalogue from the backend and indexes it: a list of categories for the panel,
 * one map of every gift by id, and four maps picked by category type. load queues its listener and
 * sends at most one request at a time. CatalogueCallback then rebuilds the indexes, hands the cars
 * to CarManager and sets loaded, and only then tells every queued listener and the single
 * GiftManagerListener. loadGiftResources stands apart: it asks for a gift's frame URLs, downloads
 * and decodes them one by one on a background executor, and posts the list back to the main
 * thread.
 */
package com.cydero.m95xiu.live.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.cj.lib.app.http.HttpRequest;
import com.cydero.m95xiu.callback.GiftLoadListener;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib.json.JsonArray;
import lib.json.JsonObject;

/**
 * 礼物管理: the gift catalogue (categories, gifts and cars) from the backend, and the frames of a
 * gift's animation. Category types 2 to 5 mark the light, effect, lucky and guard gifts.
 */
public class GiftManager {

    private static GiftManager instance;

    /**
     * Becomes true after the first successful catalogue and is never reset, so a later failed
     * reload leaves it true with the old data in place.
     */
    private boolean loaded = false;
    /**
     * Prevents parallel catalogue requests; it is cleared at the start of
     * CatalogueCallback.onResult.
     */
    private boolean loading = false;
    private List<GiftCategory> categories = new ArrayList<GiftCategory>();
    private Map<Integer, GiftBean> giftMap = new HashMap<Integer, GiftBean>();
    private Map<Integer, GiftBean> lightGifts = new HashMap<Integer, GiftBean>();
    private Map<Integer, GiftBean> effectGifts = new HashMap<Integer, GiftBean>();
    private Map<Integer, GiftBean> luckyGifts = new HashMap<Integer, GiftBean>();
    private Map<Integer, GiftBean> guardGifts = new HashMap<Integer, GiftBean>();
    private Map<Integer, Object> weekStarGifts = new HashMap<Integer, Object>();
    private GiftManagerListener listener;
    /** Each waiting listener is told once, however often it asked. */
    private Set<GiftLoadListener> waiting = new LinkedHashSet<GiftLoadListener>();

    public static synchronized GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<GiftCategory> getCategories() {
        return categories;
    }

    public GiftBean getGift(int id) {
        return giftMap.get(id);
    }

    public Map<Integer, GiftBean> getGiftMap() {
        return giftMap;
    }

    public Map<Integer, GiftBean> getLightGifts() {
        return lightGifts;
    }

    public Map<Integer, GiftBean> getEffectGifts() {
        return effectGifts;
    }

    public Map<Integer, GiftBean> getLuckyGifts() {
        return luckyGifts;
    }

    public Map<Integer, GiftBean> getGuardGifts() {
        return guardGifts;
    }

    public Map<Integer, Object> getWeekStarGifts() {
        return weekStarGifts;
    }

    public void setListener(GiftManagerListener listener) {
        this.listener = listener;
    }

    public void requestGifts() {
        // Passes no listener, so only the GiftManagerListener hears how this request ends.
        load(null);
    }

    public GiftManager getGiftLoader() {
        return this;
    }

    /**
     * Asks the backend for the catalogue unless a request is already on its way; the listener is
     * told when that request ends.
     */
    public void load(GiftLoadListener l) {
        // The listener is queued before the in-flight check, so a caller arriving mid-request is
        // still told when that request ends, and no second request starts.
        if (l != null) {
            waiting.add(l);
        }
        if (loading) {
            return;
        }
        loading = true;
        HttpClient.post("/app/gift/gift_list.php", new RequestParams(), new CatalogueCallback());
    }

    /**
     * Fetches the frames of the gift's animation. The listener gets the decoded frames on the main
     * thread, an empty list when there are none or they cannot be had.
     */
    public void loadGiftResources(int giftId, final GiftListListener l) {
        RequestParams params = new RequestParams();
        params.put("gift_id", giftId);
        HttpClient.post("/app/gift/gift_res.php", params, new HttpRequest.ResponseCallback<JsonObject>() {
            @Override
            public void onResult(boolean success, JsonObject obj) {
                // The && short-circuits, so obj is read only when the request succeeded; any other
                // outcome leaves frames null and the listener gets an empty list.
                final JsonArray frames = success && obj.optInt("result", 0) == 1 ? obj.optJsonArray("frames") : null;
                ToastUtil.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final List<Bitmap> list = new ArrayList<Bitmap>();
                        // Frames download one after another in answer order; a frame that fails or
                        // does not decode is dropped, so the list can be shorter than the answer.
                        for (int i = 0; frames != null && i < frames.length(); i++) {
                            Bitmap bmp = download(frames.optString(i));
                            if (bmp != null) {
                                list.add(bmp);
                            }
                        }
                        // Posting to the main Looper lets the listener touch views directly.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                l.onGiftList(list);
                            }
                        });
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            // decodeStream returns null for data it cannot decode, which the caller treats like a
            // failed download.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.error("gift", "frame " + url + ": " + e);
            return null;
        } finally {
            // A failure to close is ignored, because the bitmap, or null, has already been chosen.
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    private void onCatalogue(JsonObject obj) {
        // This method runs only on success, so the clears make a reload replace the indexes
        // instead of merging with them, while a failed request keeps the previous catalogue.
        categories.clear();
        giftMap.clear();
        lightGifts.clear();
        effectGifts.clear();
        luckyGifts.clear();
        guardGifts.clear();
        JsonArray array = obj.optJsonArray("category");
        for (int i = 0; array != null && i < array.length(); i++) {
            JsonObject json = array.getJsonObject(i);
            GiftCategory category = new GiftCategory();
            category.setType(json.optInt("type"));
            category.setName(json.optString("name"));
            JsonArray gifts = json.optJsonArray("gifts");
            for (int j = 0; gifts != null && j < gifts.length(); j++) {
                GiftBean gift = new GiftBean(gifts.getJsonObject(j));
                category.gifts.add(gift);
                giftMap.put(gift.getId(), gift);
                // Example: a gift in a type 3 category lands in giftMap and effectGifts, and a
                // gift in a type 1 category lands in giftMap only. A gift id repeated across
                // categories appears in each category's list, but in the maps the last one wins.
                Map<Integer, GiftBean> kind = category.type == 2 ? lightGifts : category.type == 3 ? effectGifts
                        : category.type == 4 ? luckyGifts : category.type == 5 ? guardGifts : null;
                if (kind != null) {
                    kind.put(gift.getId(), gift);
                }
            }
            categories.add(category);
        }
        // The car map is rebuilt before loaded becomes true.
        CarManager.getInstance().setCars(obj.optJsonArray("cars"));
        loaded = true;
    }

    private class CatalogueCallback implements HttpRequest.ResponseCallback<JsonObject> {
        @Override
        public void onResult(boolean success, JsonObject obj) {
            // Cleared first so that a listener calling load while it is being told starts a fresh
            // request instead of being ignored.
            loading = false;
            boolean ok = success && obj.optInt("result", 0) == 1;
            if (ok) {
                onCatalogue(obj);
            }
            // Copying and clearing before the calls means listeners added during them, through
            // load, wait for the next request instead of being told about this one.
            List<GiftLoadListener> told = new ArrayList<GiftLoadListener>(waiting);
            waiting.clear();
            for (GiftLoadListener l : told) {
                if (ok) l.onSuccess();
                else l.onFailure();
            }
            // Told on every outcome, after the queued listeners; true matches a successful
            // catalogue.
            if (listener != null) {
                listener.onVisibilityChanged(ok);
            }
        }
    }

    /** One tab of the gift panel: its type, its name and its gifts. */
    public static class GiftCategory {
        private int type;
        private String name;
        /**
         * Filled only by onCatalogue; getGifts hands out this list itself.
         */
        private List<GiftBean> gifts = new ArrayList<GiftBean>();

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<GiftBean> getGifts() {
            return gifts;
        }
    }

    /** How many of one gift the user holds in the backpack. */
    public static class BackpackItem {
        private int count;

        public BackpackItem(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /** Told with true when the catalogue has come in, with false when loading it failed. */
    public interface GiftManagerListener {
        void onVisibilityChanged(boolean loaded);
    }

    /** Told with the frames of a gift's animation. */
    public interface GiftListListener {
        void onGiftList(List values);
    }
}
