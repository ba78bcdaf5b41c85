/*
 * Checks how ChatMessageTypes turns the uid list given to showTip into greeting types: rank
 * follows position, only the first three are ranked, and each call replaces the previous list.
 */
package com.cydero.m95xiu.live.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The top-three event decides the number badges of the chat lines. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageTypesTest {

    @Test
    public void onlyTheTopThreeGetANumberAndANewListReplacesTheOld() {
        ChatMessageTypes types = new ChatMessageTypes();
        assertEquals(ChatMessageTypes.GreetingType.GRE_NONE, types.getGreetingType("7"));

        // Positions 0, 1 and 2 map to GRE_ONE, GRE_TWO and GRE_THREE, and uid 10 at position 3
        // gets GRE_NONE; the null second argument is accepted.
        types.showTip("{\"uids\":[7,8,9,10]}", null);
        assertEquals(ChatMessageTypes.GreetingType.GRE_ONE, types.getGreetingType("7"));
        assertEquals(ChatMessageTypes.GreetingType.GRE_THREE, types.getGreetingType("9"));
        assertEquals(ChatMessageTypes.GreetingType.GRE_NONE, types.getGreetingType("10"));

        // After this call 9 is first and 7 is no longer ranked, so the earlier list is gone, not
        // merged.
        types.showTip("{\"uids\":[9]}", null);
        assertEquals(ChatMessageTypes.GreetingType.GRE_ONE, types.getGreetingType("9"));
        assertEquals(ChatMessageTypes.GreetingType.GRE_NONE, types.getGreetingType("7"));
    }
}
