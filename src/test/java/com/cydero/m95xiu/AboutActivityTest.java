/*
 * Opens AboutActivity the way the app does, through ToastUtil.startActivity, checks that the
 * manifest resolves the resulting Intent, and then checks the screen's texts and what each contact
 * row does when tapped. Rows built from MoveItemView keep their label in an inner tv_item_name
 * view, which name() reads. The weibo and QQ rows must start view Intents and the email row a
 * sendto Intent, the WeChat row must start nothing, and the back label must finish the screen.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cj.xinhai.show.pay.aa.view.MoveItemView;
import com.cydero.m95xiu.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Reads a TextView found directly by id; use name() for rows whose label sits one level down.
     */
    private static String text(AboutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String name(AboutActivity activity, int id) {
        // The id finds the row, then tv_item_name inside it holds the row's label.
        return ((TextView) activity.findViewById(id).findViewById(R.id.tv_item_name)).getText().toString();
    }

    @Test
    public void showsVersionAndContactsAndOpensEachLink() {
        // As the app opens a screen: ToastUtil.startActivity, resolved through the manifest.
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.startActivity(app, AboutActivity.class, null);
        Intent start = shadowOf(app).getNextStartedActivity();
        // Fails if the manifest does not declare the activity, which building the activity
        // directly would not catch.
        assertNotNull(app.getPackageManager().resolveActivity(start, 0));
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        assertEquals("V1.0", text(activity, R.id.tv_version_code));
        assertEquals("设置", text(activity, R.id.back_tv));
        assertEquals("关于我们", text(activity, R.id.tv_bar_title));
        assertEquals("邮箱", name(activity, R.id.btn_email));
        assertEquals("新浪微博", name(activity, R.id.btn_weibo));
        assertEquals("腾讯微博", name(activity, R.id.btn_qqblog));
        assertEquals("微信", name(activity, R.id.item_we_chat));

        activity.findViewById(R.id.btn_weibo).performClick();
        // getNextStartedActivity consumes the Intent, so each click is read straight after it and
        // every assertion sees only its own click's Intent.
        Intent weibo = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weibo.getAction());
        assertEquals("http://weibo.com/example_account", weibo.getDataString());

        activity.findViewById(R.id.btn_qqblog).performClick();
        Intent qq = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("http://t.qq.com/example_account", qq.getDataString());

        activity.findViewById(R.id.btn_email).performClick();
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());

        ((MoveItemView) activity.findViewById(R.id.item_we_chat)).performClick();
        // The WeChat row starts no activity, so nothing is queued after the earlier reads.
        assertNull(shadow.getNextStartedActivity());

        activity.findViewById(R.id.back_tv).performClick();
        // The back label finishes the screen rather than starting another.
        assertTrue(activity.isFinishing());
    }
}
