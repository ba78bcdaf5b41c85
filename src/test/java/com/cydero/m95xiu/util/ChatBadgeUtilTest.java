/*
 * Checks under Robolectric that ChatBadgeUtil.loadPendingImages puts an icon on a gift tag once
 * GiftManager's gift list has loaded from BackendServer, while an unknown tag gets none. The test
 * waits for the load, sets a spannable line on a TextView, and then polls until one image span
 * appears.
 */
package com.cydero.m95xiu.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.callback.GiftLoadListener;
import com.cydero.m95xiu.live.manager.GiftManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** A gift line shown before its icon was loaded gets the icon once it is in. */
@RunWith(RobolectricTestRunner.class)
public class ChatBadgeUtilTest {
    /**
     * Set only by the load listener's onSuccess and read by the Idle.until poll; onFailure leaves
     * it false, so a failed load never ends that wait.
     */
    private boolean loaded;

    /**
     * The cast to Spanned holds because the text was set with BufferType.SPANNABLE; spans over the
     * whole text are counted, so 1 means one tag got an icon.
     */
    private static int icons(TextView view) {
        CharSequence text = view.getText();
        return ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length;
    }

    @Test
    public void aKnownGiftsTagTurnsIntoItsIconAndAnUnknownOneStaysText() throws Exception {
        BackendServer.start();
        GiftManager.getInstance().getGiftLoader().load(new GiftLoadListener() {
            public void onSuccess() {
                loaded = true;
            }

            public void onFailure() {
            }
        });
        Idle.until(() -> loaded);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final TextView line = new TextView(activity);
        // The line has a known [gift:4] and an unknown [gift:99], and this same builder is passed
        // to loadPendingImages.
        SpannableStringBuilder text = new SpannableStringBuilder("小明 送出 跑车[gift:4]x1 [gift:99]");
        line.setText(text, TextView.BufferType.SPANNABLE);

        ChatBadgeUtil.loadPendingImages(activity, line, text, 24);
        Idle.until(() -> icons(line) == 1);
        // The characters are unchanged, so the icon is laid over its tag as a span rather than
        // replacing the tag's text.
        assertEquals("小明 送出 跑车[gift:4]x1 [gift:99]", line.getText().toString());
    }
}
