/*
 * Keeps a static reference to itself, set in onCreate, so getInstance returns null until the
 * application object is created. It owns one instance of each helper for the life of the process.
 * It registers an ActivityMonitor that counts created minus destroyed activities, which
 * needWelcome reads. The live room activity stays set until setLiveRoom is called again.
 */
package com.cydero.m95xiu.application;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cydero.m95xiu.media.MediaEffect;
import com.cydero.m95xiu.shake.ShakerHelper;
import com.cydero.m95xiu.util.LogUtil;

/**
 * The application: holds the open live room and the app-wide helpers.
 */
public class LokApp extends Application {
    private static LokApp instance;
    private Activity liveRoom;
    private final Config config = new Config();
    private final MediaManager mediaManager = new MediaManager();
    private final SdkManager sdkManager = new SdkManager();
    private final ShakerCache shakerCache = new ShakerCache();
    private final PlayManager playManager = new PlayManager();
    private final ActivityMonitor activityMonitor = new ActivityMonitor();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered before any activity exists, so the count includes the first one.
        registerActivityLifecycleCallbacks(activityMonitor);
    }

    public static LokApp getInstance() {
        return instance;
    }

    public Activity getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(Activity room) {
        liveRoom = room;
    }

    /** The room was opened with nothing under it (from a notification, or after the process died). */
    public boolean needWelcome() {
        // With only the room alive, alive is 1 and this returns true; a room opened on top of the
        // main screen sees 2 or more and returns false.
        return activityMonitor.alive <= 1;
    }

    public Config getConfig() {
        return config;
    }

    public MediaManager getMediaManager() {
        return mediaManager;
    }

    public SdkManager getSdkManager() {
        return sdkManager;
    }

    public ShakerCache getShakerCache() {
        return shakerCache;
    }

    public PlayManager getPlayManager() {
        return playManager;
    }

    public ActivityMonitor getActivityMonitor() {
        return activityMonitor;
    }

    public static class Config {
        /** Chat shows the PC client's tip lines; no setting turns it on. */
        public boolean isPcTipEnabled() {
            // Hard-coded to false, so every caller takes the no-tip path.
            return false;
        }
    }

    /** The gift sound effects by name. */
    public static class MediaManager {
        private final Map<String, MediaEffect> effects = new HashMap<String, MediaEffect>();

        MediaManager() {
            // Only "gs_03" is registered at start; looking up any other name in the HashMap
            // returns null.
            effects.put("gs_03", new MediaEffect());
        }

        public Map<String, MediaEffect> getEffects() {
            // Returns the live map, not a copy, so changes made through it are seen by every
            // caller.
            return effects;
        }

        public void reset() {
            // Stops each effect but keeps it in the map for reuse.
            for (MediaEffect effect : effects.values()) {
                effect.stop();
            }
        }
    }

    /** Third-party sign-in SDKs: none is linked here, so starting them only records the context. */
    public static class SdkManager {
        private Context context;

        public void init(Context context) {
            this.context = context;
        }
    }

    /** Shakers by a car's shake key. */
    public static class ShakerCache {
        private final Map<String, ShakerHelper> shakers = new HashMap<String, ShakerHelper>();

        /**
         * The live map, shared by every caller for the life of the process.
         */
        public Map<String, ShakerHelper> getShakers() {
            return shakers;
        }
    }

    /** The live stream player; the room's player view does the playing. */
    public static class PlayManager {
        public void pause() {
            // Only logs; it touches no player.
            LogUtil.debug("LokApp", "player paused");
        }
    }

    /** Counts the activities alive, for needWelcome. */
    public static class ActivityMonitor implements ActivityLifecycleCallbacks {
        /**
         * Package-private so needWelcome can read it. An activity recreated by the system is
         * counted down on destroy and back up on create.
         */
        int alive;

        /**
         * Only logs the current count.
         */
        public void onPagePause() {
            LogUtil.debug("LokApp", "page paused, activities alive: " + alive);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            alive++;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            alive--;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }
    }
}
