/*
 * Holds process-wide caches in two layers: static fields (banners, area, praised dynamics) and the
 * instance fields of a lazily created singleton (categories, anchor pages, game settings,
 * discovery data). loadConfig posts to the server and hands the reply to ConfigCallback, which
 * calls setGameConfigs before telling the caller. Nothing is saved, so all of it starts empty on
 * each run.
 */
package com.cydero.m95xiu.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib.json.JsonArray;
import lib.json.JsonObject;

import com.cydero.m95xiu.bean.LiveEventInfo;
import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.model.FindData;
import com.cydero.m95xiu.model.LiveRow;
import com.cydero.m95xiu.model.AnchorInfo;
import com.loopj.android.http.RequestParams;

/**
 * What the app keeps from the server while it runs: the hall's categories, banners and first
 * pages of anchors, and the games' settings.
 */
public class AppContext {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static AppContext instance;
    private static JsonArray activities;
    private static String areaId = "0";
    /**
     * Held only in memory, so praise marks are lost when the process ends.
     */
    private static final Set<Integer> praised = new HashSet<Integer>();
    /**
     * The same list is returned by getCategories, so callers fill and clear it in place.
     */
    private final List categories = new ArrayList();
    /**
     * Maps a category type to its first page of rows; putAnchorCache replaces a type's page whole.
     */
    private final Map<String, List<LiveRow>> anchorCache = new HashMap<String, List<LiveRow>>();
    private GameConfig ggConfig;
    private GameConfig niuGame;
    private LiveEventInfo eventInfo;
    private final FindData findData = new FindData();

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /** The hall's banners. */
    public static JsonArray getActivities() {
        return activities;
    }

    public static void setActivities(JsonArray list) {
        activities = list;
    }

    /** The area the hall lists anchors of; "0" is everywhere. */
    public static String getAreaId() {
        return areaId;
    }

    /** Keeps that the user praised the dynamic on this device. */
    public static void addPraised(int dynamicId) {
        praised.add(dynamicId);
    }

    public static boolean isPraised(int dynamicId) {
        return praised.contains(dynamicId);
    }

    public List getCategories() {
        return categories;
    }

    /** The first page of a category's anchors, two to a row; null before it was loaded. */
    public List<LiveRow> getAnchorCache(String type) {
        return anchorCache.get(type);
    }

    public void putAnchorCache(String type, JsonArray anchors) {
        List<LiveRow> rows = new ArrayList<LiveRow>();
        // Steps two anchors at a time: five anchors give rows (0,1), (2,3) and (4, null). anchors
        // must not be null. An empty array stores an empty list, which differs from the null
        // returned for a type never loaded.
        for (int i = 0; i < anchors.length(); i += 2) {
            LiveRow row = new LiveRow();
            row.left = new AnchorInfo(anchors.optJsonObject(i));
            row.right = i + 1 < anchors.length() ? new AnchorInfo(anchors.optJsonObject(i + 1)) : null;
            rows.add(row);
        }
        anchorCache.put(type, rows);
    }

    /** The discovery page's data. */
    public FindData getFindData() {
        return findData;
    }

    /** The guess game's settings; null until the server sends them. */
    public GameConfig getGgConfig() {
        return ggConfig;
    }

    public GameConfig getNiuGame() {
        return niuGame;
    }

    /** The running event shown in the rooms; null when there is none. */
    public LiveEventInfo getEventInfo() {
        return eventInfo;
    }

    /** Asks the server for the app's settings; the games' come under "games" (gg, niu). */
    public void loadConfig(AnimEndListener done) {
        // Returns at once; done runs from the callback after the reply arrives, whether or not the
        // request succeeded.
        HttpClient.post("/app/config.php", new RequestParams(), new ConfigCallback(this, done));
    }

    /**
     * Package-private for ConfigCallback. Both settings are replaced, so a game absent from games
     * becomes null.
     */
    void setGameConfigs(JsonObject games) {
        ggConfig = GameConfig.parse(games.optJsonObject("gg"));
        niuGame = GameConfig.parse(games.optJsonObject("niu"));
    }

    /** A game's switch and the level it asks for. */
    public static class GameConfig {
        private final boolean enabled;
        private final boolean visible;
        private final int minLevel;

        public GameConfig(boolean enabled, boolean visible, int minLevel) {
            this.enabled = enabled;
            this.visible = visible;
            this.minLevel = minLevel;
        }

        /** Null for a game the server does not name. */
        static GameConfig parse(JsonObject json) {
            return json == null ? null : new GameConfig(json.optBoolean("enabled"), json.optBoolean("visible"), json.optInt("min_level"));
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isVisible() {
            return visible;
        }

        public int getMinLevel() {
            return minLevel;
        }
    }
}
