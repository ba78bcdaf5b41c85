/*
 * Checks UserCarActivity on both of its paths against BackendServer: logged in as anchor 20001
 * from the mine tab, and logged in as 10001 from 20001's profile page. Both must show the same two
 * cars, in order, with their expiry lines; only the title differs. The profile path goes through
 * intents: openUserProfile starts UserActivityV2, whose more-cars link starts UserCarActivity with
 * the car ids in the user_all_car extra.
 */
package com.cydero.m95xiu;

import static com.cydero.m95xiu.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.login.UserActivityV2;
import com.cydero.m95xiu.util.LiveActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/** A user's cars with the day each runs out: 我的座驾 from the mine tab, 全部座驾 from the user's page. */
@RunWith(RobolectricTestRunner.class)
public class UserCarActivityTest {

    /**
     * Waits until both car rows are added, since they fill in after the server replies, then
     * checks the title and each row's name and expiry text in order.
     */
    private static void assertBothCars(UserCarActivity activity, String title) throws InterruptedException {
        LinearLayout cars = (LinearLayout) activity.findViewById(R.id.ll_car);
        Idle.until(() -> cars.getChildCount() == 2);
        assertEquals(title, text(activity.getWindow().getDecorView(), R.id.tv_bar_title));
        assertEquals("法拉利", text(cars.getChildAt(0), R.id.tv_car_name));
        assertEquals("到期时间：2027-06-30", text(cars.getChildAt(0), R.id.tv_car_time));
        assertEquals("直升机", text(cars.getChildAt(1), R.id.tv_car_name));
        assertEquals("到期时间：2027-01-31", text(cars.getChildAt(1), R.id.tv_car_time));
    }

    @Test
    public void anAnchorsTwoCarsShowWithTheirTermsFromTheMineTabAndFromTheirPage() throws Exception {
        BackendServer server = BackendServer.start();
        MineScreens.logIn(server, 20001);
        assertBothCars(MineScreens.fromMineTab(UserCarActivity.class, R.id.item_my_car), "我的座驾");

        MineScreens.logIn(server, 10001);
        Application app = RuntimeEnvironment.getApplication();
        LiveActions.openUserProfile(app, 20001);
        // The intent started by openUserProfile is taken from the application's shadow and used to
        // build the page.
        Activity page = Robolectric.buildActivity(UserActivityV2.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The link may be absent or hidden until the profile loads, so the wait covers both cases.
        Idle.until(() -> page.findViewById(R.id.tv_more_car) != null
                && page.findViewById(R.id.tv_more_car).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tv_more_car).performClick();
        Intent cars = shadowOf(app).getNextStartedActivity();
        // The car ids 2 and 3 travel as one comma-separated string.
        assertEquals("2,3", cars.getStringExtra("user_all_car"));
        assertBothCars(Robolectric.buildActivity(UserCarActivity.class, cars).setup().get(), "Ta的座驾");
    }
}
