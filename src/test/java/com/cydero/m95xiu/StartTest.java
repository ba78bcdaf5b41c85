/*
 * Starts BackendServer and runs Launcher, which returns the main screen. It then checks that the
 * channels loaded into AppContext and the VIP configuration saved in UserManager match what the
 * server serves, that the four tab labels are right, and that a tab click moves the selection.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.LiveCategory;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.UserManager;

import standin.BackendServer;

/** The app's start: the launcher loads the hall's channels and the VIP prices and opens the main screen with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreenWithItsTabs() throws Exception {
        BackendServer.start();
        MainActivity main = (MainActivity) Launcher.start();

        List<String> channels = new ArrayList<String>();
        // Each item is cast to LiveCategory to read its name; the order of the list is part of
        // what is checked.
        for (Object category : AppContext.getInstance().getCategories()) {
            channels.add(((LiveCategory) category).getName());
        }
        assertEquals("[人气, 美女, 好声音, 新秀]", channels.toString());
        // The VIP configuration is kept as one string and compared whole.
        assertEquals("1,3;30.0,80.0;1,3;100.0,280.0", UserManager.getInstance().getVipConfig());

        int[] tabs = { R.id.tv_tab_live, R.id.tv_tab_find, R.id.tv_tab_family, R.id.tv_tab_mine };
        List<String> names = new ArrayList<String>();
        for (int tab : tabs) {
            names.add(((TextView) main.findViewById(tab)).getText().toString());
        }
        assertEquals("[直播, 发现, 帮会, 我的]", names.toString());
        // The live tab starts selected.
        assertTrue(main.findViewById(R.id.tv_tab_live).isSelected());

        // Clicking the mine tab selects it and clears live, so only one tab is selected at a time.
        main.findViewById(R.id.tv_tab_mine).performClick();
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
        assertFalse(main.findViewById(R.id.tv_tab_live).isSelected());
    }
}
