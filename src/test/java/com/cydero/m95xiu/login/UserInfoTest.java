/*
 * Tests the profile editor: QQ, gender, phone and a camera avatar are saved to the BackendServer
 * and the cached user, and the uploaded avatar is shown back from the server. cameraAvatar plays
 * the camera and crop results into the screen by hand, and showsHead steps the main looper until a
 * head view shows a picture of the expected width. Other tests check that a failed avatar read
 * ends the save, that unsaved edits survive a stop and restart, and that the account row opens the
 * password screen.
 */
package com.cydero.m95xiu.login;

import static com.cydero.m95xiu.login.Screens.click;
import static com.cydero.m95xiu.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.MineScreens;
import com.cydero.m95xiu.img.PhotoPicker;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import standin.BackendServer;
import standin.Store;

/** Edit the profile: QQ, gender and a new avatar from the camera are saved on the server, which serves the avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    private BackendServer server;
    private Store.User user;
    private UserInfoActivity activity;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        user = server.store().user(10001);
        Screens.logIn(user);
        Application app = RuntimeEnvironment.getApplication();
        // Opened through ToastUtil.startActivity so the screen gets the intent the app itself
        // sends.
        ToastUtil.startActivity(app, UserInfoActivity.class, null);
        activity = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Waits, as time passes, until the head view shows the picture of this width that the image server sent. */
    private static void showsHead(View root, int width) throws Exception {
        // Each poll moves the main looper on by 50 ms so posted image work runs. The match is on
        // intrinsic width, 144 for the cropped bitmap, so a picture of another width does not end
        // the wait.
        Idle.until(() -> {
            ImageView head = (ImageView) root.findViewById(R.id.iv_user_head);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return head != null && head.getDrawable() != null && head.getDrawable().getIntrinsicWidth() == width;
        });
    }

    /** A new avatar taken with the camera and cropped, as the avatar row offers it. */
    private void cameraAvatar() {
        // External storage is reported as mounted before the avatar row is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.rl_modify_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        // The camera result carries no data; the crop screen started next returns a 144 by 144
        // bitmap under the data extra, and that bitmap becomes the new avatar.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void qqGenderAndACameraAvatarAreSavedAndTheAvatarShowsOnTheMineTabAndTheProfile() throws Exception {
        cameraAvatar();
        type(activity, R.id.edt_qq, "123456789");
        activity.findViewById(R.id.tv_male).performClick();
        assertEquals("保存成功", click(activity, R.id.tv_send_dynamic));

        assertEquals("123456789", user.qq);
        assertEquals(1, user.gender);
        assertNotNull(user.avatar);
        assertTrue(user.avatar.length > 0);
        // The cached avatar URL equals the headImage the server recorded for the uploaded avatar.
        assertEquals(user.headImage, UserManager.getInstance().getUser().getAvatarUrl());
        assertEquals("123456789", UserManager.getInstance().getUser().getQq());
        // The nickname was never edited, so it keeps the seeded value.
        assertEquals("小明", UserManager.getInstance().getUser().getNickName());

        // The mine tab and a newly opened profile must both show the 144-pixel avatar loaded from
        // the server.
        MainActivity main = MineScreens.start(MainActivity.class, null);
        main.findViewById(R.id.tv_tab_mine).performClick();
        showsHead(main.getWindow().getDecorView(), 144);
        showsHead(MineScreens.start(UserInfoActivity.class, null).getWindow().getDecorView(), 144);
    }

    @Test
    public void aPhoneChangedOnTheProfileStaysBoundAsTheAppKeepsIt() throws Exception {
        user.phone = "13800138000";
        user.phoneBound = true;
        // Logging in again puts the bound phone into the app's cached user before the profile
        // opens.
        Screens.logIn(user);
        UserInfoActivity profile = MineScreens.start(UserInfoActivity.class, null);
        type(profile, R.id.edt_pbone, "13900000001");
        assertEquals("保存成功", click(profile, R.id.tv_send_dynamic));
        assertEquals("13900000001", user.phone);

        // Logged in again, the profile offers to bind again what the server holds bound.
        Screens.logIn(user);
        TextView bind = (TextView) MineScreens.start(UserInfoActivity.class, null).findViewById(R.id.tv_bind);
        assertEquals("重新绑定", bind.getText().toString());
    }

    @Test
    public void anAvatarThatCannotBeReadBackEndsTheSaveWithAMessage() throws Exception {
        cameraAvatar();
        // Deleting the photo file after the crop means the save cannot read the avatar back; it
        // ends with the read-failure toast and the latest dialog closed.
        PhotoPicker.getPhotoFile().delete();
        assertEquals("头像读取失败，请重新选择", click(activity, R.id.tv_send_dynamic));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editsNotYetSavedOutlastAVisitToTheSignatureScreen() throws Exception {
        user.qq = "10000";
        user.phone = "13800138000";
        Screens.logIn(user);
        ActivityController<UserInfoActivity> screen = MineScreens.open(UserInfoActivity.class, null);
        type(screen.get(), R.id.edt_qq, "123456789");
        type(screen.get(), R.id.edt_pbone, "13900000001");
        screen.get().findViewById(R.id.tv_male).performClick();
        screen.get().findViewById(R.id.rl_signature).performClick();
        // Pause, stop, restart and resume play out a return from the signature screen; the typed
        // QQ, phone and gender must survive it and be sent by the save.
        screen.pause().stop().restart().resume();
        assertEquals("保存成功", click(screen.get(), R.id.tv_send_dynamic));
        // Joined as QQ, phone and gender, for example 123456789 13900000001 1.
        assertEquals("123456789 13900000001 1", user.qq + " " + user.phone + " " + user.gender);
    }

    @Test
    public void theAccountRowOpensThePasswordScreenThatFits() throws Exception {
        // User 10001 has a stored password, and the row is expected to open the change-password
        // screen.
        activity.findViewById(R.id.tv_account).performClick();
        assertEquals(AccountModifyPassActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
