/*
 * Tests SearchActivity, opened from the hall's search icon. search fills the query box and clicks
 * the button. names renders every adapter row, reads its name and returns the list's toString
 * form, so results can be compared exactly. Results arrive later, so the test polls with
 * Idle.until.
 */
package com.cydero.m95xiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.MineScreens;
import com.cydero.m95xiu.SearchActivity;

import lib.json.JsonObject;
import standin.BackendServer;

/** The hall's search: the users whose nickname or ID holds the text; a tap opens the room or the page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static void search(SearchActivity page, String text) {
        ((EditText) page.findViewById(R.id.et_search)).setText(text);
        page.findViewById(R.id.btn_search).performClick();
    }

    private static String names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a fresh row on each call, so the names do not
            // depend on which rows the list has laid out.
            names.add(MineScreens.text(list.getAdapter().getView(i, null, list), R.id.tv_attention_name));
        }
        return names.toString();
    }

    @Test
    public void aSearchListsTheNicknamesOrIdsThatHoldTheTextAndAnEmptyOneOnlySaysWhatToType() throws Exception {
        BackendServer.start();
        MainActivity main = Hall.start();
        main.findViewById(R.id.iv_search).performClick();
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) page.findViewById(R.id.lv_search);

        search(page, "阿");
        Idle.until(() -> names(list).equals("[阿杰, 阿星]"));
        // IDs match too: "2000" is contained in both 20001 and 20002.
        search(page, "2000");
        Idle.until(() -> names(list).equals("[甜甜, 阿杰]"));
        // Position 0, anchor 20001, opens the room with the anchor as JSON under anchor_msg.
        list.performItemClick(null, 0, 0);
        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(20001, new JsonObject(room.getStringExtra("anchor_msg")).optInt("uid"));
        list.performItemClick(null, 1, 1);
        // Position 1 opens a page that takes the uid as a string extra.
        assertEquals("20002", shadowOf(page).getNextStartedActivity().getStringExtra("uid"));

        // A blank query only toasts the hint, and the previous results stay in the list.
        search(page, " ");
        assertEquals("搜索主播昵称或ID", ShadowToast.getTextOfLatestToast());
        assertEquals("[甜甜, 阿杰]", names(list));
    }
}
