package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings: the about page, clearing the cached pictures, and the room's switches. */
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

        File cached = new File(ImageLoader.getDiskCache().getImageCacheDir(), "avatar.pngx");
        new FileOutputStream(cached).close();
        assertTrue(cached.exists());
        activity.findViewById(R.id.miv_clear_cache).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        Idle.until(() -> !cached.exists());
    }

    @Test
    public void carAnimationTurnedOffStaysOffAndNoCarDrivesIntoARoom() throws Exception {
        LiveRoomActivityTest live = new LiveRoomActivityTest();
        live.startServers();
        CheckBox carAnim = (CheckBox) MineScreens.start(SettingActivity.class, null).findViewById(R.id.cb_car_anim);
        assertEquals("座驾动画", carAnim.getText().toString());
        assertTrue(carAnim.isChecked());
        carAnim.performClick();
        assertFalse(UserManager.getInstance().isCarAnimEnabled());
        assertFalse(((CheckBox) MineScreens.start(SettingActivity.class, null).findViewById(R.id.cb_car_anim)).isChecked());

        // 阿星 drives into a room in his 法拉利: the feed tells of it, but no car comes on.
        live.enter();
        Idle.until(() -> GiftManager.getInstance().isLoaded());
        live.member(10004);
        Idle.until(() -> live.feed().contains("法拉利"));
        assertEquals(0, ((ViewGroup) live.room.findViewById(R.id.fl_car_anim)).getChildCount());
        live.leave();
    }
}
