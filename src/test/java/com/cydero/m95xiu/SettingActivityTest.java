/*
 * Opens SettingActivity through MineScreens.start and checks its title and clear-cache label. It
 * then checks that the about entry starts AboutActivity, and that clearing the cache shows a toast
 * and removes a file placed in the image disk cache directory.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.img.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings: the about page, and clearing the cached pictures. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void opensAboutAndClearsTheImageCache() throws Exception {
        SettingActivity activity = MineScreens.start(SettingActivity.class, null);
        assertEquals("设置", MineScreens.text(activity.getWindow().getDecorView(), R.id.tv_bar_title));
        assertEquals("清除缓存", MineScreens.text(activity.findViewById(R.id.miv_clear_cache), R.id.tv_item_name));

        activity.findViewById(R.id.miv_about).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An empty file is created in the cache directory so the clear has something to delete.
        File cached = new File(ImageLoader.getDiskCache().getImageCacheDir(), "avatar.pngx");
        new FileOutputStream(cached).close();
        assertTrue(cached.exists());
        activity.findViewById(R.id.miv_clear_cache).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // Polls because the file can still exist when the click returns, even though the toast is
        // already shown.
        Idle.until(() -> !cached.exists());
    }
}
