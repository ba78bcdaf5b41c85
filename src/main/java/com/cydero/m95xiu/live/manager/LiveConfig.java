/*
 * Singleton of helpers that build device paths under the app's files folder and read state held by
 * UserManager and GiftManager; it keeps no state of its own besides the instance.
 */
package com.cydero.m95xiu.live.manager;

import com.cydero.m95xiu.application.LokApp;
import com.cydero.m95xiu.util.UserManager;

import java.io.File;

/**
 * The live room's resources on this device: whether the gift catalogue is in, and the folders
 * that gift and car images are kept in.
 */
public class LiveConfig {

    private static LiveConfig instance;

    public static synchronized LiveConfig getInstance() {
        if (instance == null) {
            instance = new LiveConfig();
        }
        return instance;
    }

    /** The signed-in user's id, which names the folder of that user's images; null when signed out. */
    public String getUserId() {
        return UserManager.getInstance().isLogin() ? String.valueOf(UserManager.getInstance().getUser().getUid())
                : null;
    }

    public boolean isGiftDataReady() {
        return GiftManager.getInstance().isLoaded();
    }

    public String getCarImagePath(String imageId) {
        // Example: imageId 12 gives <files folder>/car/12.png; CarManager both checks and writes
        // this path.
        return new File(LokApp.getInstance().getFilesDir(), "car" + File.separator + imageId + ".png").getPath();
    }

    /** The folder that gift images are cached in. */
    public String getImageBaseUrl() {
        // Returns a file path, not a URL: <files folder>/gift.
        return new File(LokApp.getInstance().getFilesDir(), "gift").getPath();
    }
}
