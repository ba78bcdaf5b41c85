/*
 * Starts the app the way the launcher does and returns the activity that its entry screen goes on
 * to open. The package manager resolves the MAIN/LAUNCHER activity, open() builds that activity,
 * and the test waits for it to start a second one, which is then built in the same way. If the
 * entry screen starts nothing, the wait times out.
 */
package com.cydero.m95xiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does: the MAIN/LAUNCHER activity that the PackageManager resolves,
 * then the screen that it opens.
 */
public class Launcher {

    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // The resolved info only names the activity, so setting it as the component lets open()
        // find the class.
        launch.setClassName(app, launcher.activityInfo.name);
        Activity first = open(launch);
        Idle.until(() -> shadowOf(first).peekNextStartedActivity() != null);
        return open(shadowOf(first).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // A component that isn't an Activity subclass fails here with a ClassCastException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
