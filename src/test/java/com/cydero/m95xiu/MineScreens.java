package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.fragment.MineFragment;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** The mine tab's screens under test: the stand-in's user logged in, screens started as the app starts them. */
public class MineScreens {

    public static Store.User logIn(BackendServer server, int uid) throws Exception {
        Store.User user = server.store().user(uid);
        // The user's JSON is passed through its string form to become the app's lib.json
        // JsonObject, which saveLoginInfo takes.
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin, new JsonObject(user.ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
        return user;
    }

    /** ToastUtil.startActivity, resolved through the manifest, then the screen is set up. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.startActivity(app, screen, extras);
        // getNextStartedActivity removes the intent from the application's queue, so it is used up
        // here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails the test when no manifest entry matches, which catches a screen that is launched
        // but not declared.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        // setup runs create through resume, so views and listeners exist by the time the helper
        // returns.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    public static <T extends Activity> T start(Class<T> screen, Bundle extras) {
        return open(screen, extras).get();
    }

    /** The main screen's mine tab: the header's item with this id is tapped and the screen it opens set up. */
    public static <T extends Activity> T fromMineTab(Class<T> screen, int item) {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Idling the main looper lets the tab switch finish, so the mine fragment is attached
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment tab = (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        // The pull-to-refresh list keeps its own header at position 0, so position 1 is the first
        // row the fragment supplies, which holds the tappable items.
        row(tab.listView, 1).findViewById(item).performClick();
        // The item is started from MainActivity, so its intent is queued on the main activity's
        // shadow, not the application's.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static ListView list(PullToRefreshListView view) {
        return (ListView) view.getRefreshableView();
    }

    /** The row at a list position, as the list shows it. */
    public static View row(PullToRefreshListView view, int position) {
        ListView list = list(view);
        // Passing a null convertView makes the adapter build a new row each call, so this works
        // without layout; the row carries whatever listeners getView set.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View root, int id) {
        // Fails with a cast error if the id is not a TextView, or a null error if the root lacks
        // it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void click(PullToRefreshListView view, int position) {
        ListView list = list(view);
        // The position is passed as both position and id, and it includes the header offset, so
        // position 1 reaches the listener as 1.
        list.performItemClick(row(view, position), position, position);
    }
}
