/*
 * Shared setup for the hall tests. logIn writes a store user into UserManager. start resets the
 * app's static state and launches MainActivity through Launcher, so tests that need a user call
 * logIn first. tabs, hall and page then find the channel strip, the hall fragment and individual
 * channel pages in the running activity.
 */
package com.cydero.m95xiu.fragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import android.view.ViewGroup;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.Launcher;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.live.session.LiveSession;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.PackManager;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;
import standin.Store;

/** The hall tests' start: a new process (the app's singletons and flags as at a start), the user, the launcher. */
class Hall {

    /**
     * Nulling the three singleton instance fields and resetting both static flags makes each test
     * start as a fresh launch; otherwise, for example, a banner closed in one test would stay
     * closed in the next.
     */
    static MainActivity start() throws Exception {
        ReflectionHelpers.setStaticField(AppContext.class, "instance", null);
        ReflectionHelpers.setStaticField(PackManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LiveSession.class, "instance", null);
        LiveListFragment.bannerClosed = false;
        LiveMainFragment.requested = false;
        return (MainActivity) Launcher.start();
    }

    /** Logs the store's user in, with the VIP type the store does not keep. */
    static void logIn(Store.User user, int vipType) throws Exception {
        // vip_type is added to the login JSON so each test can pick the VIP type independently of
        // the store record.
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(user.ownJson().put("vip_type", vipType).toString()));
        UserManager.getInstance().setLoggedIn(true);
    }

    /** The titles of the hall's channel tabs. */
    static List<String> tabs(MainActivity main) {
        // The indicator's first child is the strip that holds one TextView per channel tab, in
        // pager order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator_live_main)).getChildAt(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    static LiveMainFragment hall(MainActivity main) {
        return (LiveMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
    }

    /** The channel page at position, as the hall's pager made it. */
    static LiveListFragment page(MainActivity main, int position) {
        // FragmentPagerAdapter tags each page it creates as android:switcher:<pagerId>:<position>,
        // so this returns null for any page the pager has not made yet.
        return (LiveListFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_live_main + ":" + position);
    }
}
