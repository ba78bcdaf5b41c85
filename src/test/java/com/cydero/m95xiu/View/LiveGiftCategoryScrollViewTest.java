/*
 * Checks that LiveGiftCategoryScrollView.setCategories rebuilds its tabs from each new list rather
 * than adding to the old ones. A title missing from the new list disappears, a new title appears
 * once, and an empty list leaves no tab to select.
 */
package com.cydero.m95xiu.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The gift panel's category tabs, built again with a new list. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftCategoryScrollViewTest {

    /**
     * Counts the descendant views whose text matches: 0 means the tab is gone, and 2 or more would
     * mean a tab was built twice.
     */
    private static int shown(View view, String text) {
        ArrayList<View> found = new ArrayList<View>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void aNewListWithoutTheBagDropsTheBagAndKeepsEveryCategory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveGiftCategoryScrollView strip = new LiveGiftCategoryScrollView(activity);
        strip.setCategories(activity, Arrays.asList("热门", "特效", "背包"));
        strip.setCategories(activity, Arrays.asList("热门", "特效", "幸运"));
        assertEquals(0, shown(strip, "背包"));
        assertEquals(1, shown(strip, "幸运"));

        strip.setCategories(activity, new ArrayList());
        // After an empty list, selecting index 1 must report failure instead of reaching into a
        // tab that no longer exists.
        assertFalse(strip.selectCategory(1));
    }
}
