/*
 * Builds a ContributeRankAdapter with a null second argument and an empty list, asks it for the
 * row at position 1, and checks that the row shows the tv_none tip while hiding the rl_group
 * block.
 */
package com.cydero.m95xiu.live.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calravik.nine.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The audience tab's family ranking. */
@RunWith(RobolectricTestRunner.class)
public class ContributeRankAdapterTest {

    @Test
    public void withNoRankingTheWeeklyRowShowsTheEmptyTip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContributeRankAdapter adapter = new ContributeRankAdapter(activity, null, new ArrayList());
        // A fresh ListView is passed as the parent so the inflated row gets list layout params
        // without being attached anywhere.
        View row = adapter.getView(1, null, new ListView(activity));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_none).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rl_group).getVisibility());
    }
}
