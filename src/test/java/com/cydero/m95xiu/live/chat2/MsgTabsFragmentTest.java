/*
 * Drives MsgTabsFragment inside a FragmentActivity: the fragment is built with newInstance from
 * LiveTab entries, committed into the content view, and the paused main looper is idled so the
 * commit and view creation run before any assertion. The first test taps a tab and checks that the
 * pager, the fragment's current index and the selection listener agree, then sets the badge and
 * count texts. The second test recreates the host activity and checks that the restored fragment
 * reaches the resumed state.
 */
package com.cydero.m95xiu.live.chat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydero.m95xiu.model.LiveTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The room's message strip as LiveChatController builds it: four tabs over their pages. */
@RunWith(RobolectricTestRunner.class)
public class MsgTabsFragmentTest {

    /** A page whose view has an id, as the room's pages have, so its state is saved. */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView view = new TextView(getActivity());
            // Without an id the view's state is not saved, so recreating the activity would not
            // exercise restoring these pages.
            view.setId(1);
            return view;
        }
    }

    @Test
    public void aTappedTabShowsItsPageAndTheStripShowsUnreadAndAudienceCounts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MsgTabsFragment tabs = MsgTabsFragment.newInstance(new LiveTab("公聊", "a", new Page()),
                new LiveTab("私聊", "b", new Page()), new LiveTab("观众", "c", new Page()),
                new LiveTab("宝盒", "d", new Page()));
        final List<Integer> selected = new ArrayList<Integer>();
        tabs.setOnTabSelectedListener(new MsgTabsFragment.OnTabSelectedListener() {
            public void onTabSelected(int index) {
                selected.add(index);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tabs).commit();
        // The commit is asynchronous; idling the main looper runs it, so tabsLayout exists by the
        // next line.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout strip = tabs.tabsLayout;
        assertEquals(4, strip.getChildCount());
        // Child 2 is the third tab; the looper is idled again so any page change the click posted
        // completes before the checks.
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getViewPager().getCurrentItem());
        assertEquals(2, tabs.getCurrentIndex());
        // The listener must fire exactly once with the tapped index; a second callback, for
        // example from the pager, would make this "[2, 2]".
        assertEquals("[2]", selected.toString());

        tabs.setBadgeText("3");
        tabs.getBadgeView().setVisibility(View.VISIBLE);
        tabs.setCountText("(12)");
        assertEquals("3", tabs.getBadgeView().getText().toString());
        // The count set with setCountText is read from the third tab, the audience one, as the
        // second child of that tab's first child group.
        String strip2 = ((TextView) ((ViewGroup) ((ViewGroup) strip.getChildAt(2)).getChildAt(0)).getChildAt(1)).getText().toString();
        assertEquals("(12)", strip2);
    }

    @Test
    public void aStripTheSystemRecreatesOnRotationResumesWithoutCrashing() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MsgTabsFragment tabs = MsgTabsFragment.newInstance(new LiveTab("公聊", "a", new Page()),
                new LiveTab("私聊", "b", new Page()));
        host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tabs).commit();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new one, so the FragmentManager restores
        // MsgTabsFragment and its pages from saved state instead of from newInstance.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up again because the old reference belongs to the destroyed
        // activity.
        assertTrue(host.get().getSupportFragmentManager().findFragmentById(android.R.id.content).isResumed());
    }
}
