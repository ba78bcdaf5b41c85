/*
 * Starts BackendServer, lets Launcher start the first screen, gives the main looper time to
 * settle, and prints the visible view tree to standard output. It asserts nothing; it exists to
 * look at the screen's layout and texts by hand.
 */
package com.cydero.m95xiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/**
 * The app's start (README): with the backend stand-in running, the launcher activity is started as
 * the PackageManager resolves it, and the view tree of the screen it leads to is printed with its
 * texts. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Activity screen = Launcher.start();
        // Lets the screen's own requests come back before it is printed.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        StringBuilder tree = new StringBuilder(screen.getClass().getName()).append('\n');
        print(screen.getWindow().getDecorView(), "  ", tree);
        System.out.println(tree);
    }

    private static void print(View view, String indent, StringBuilder tree) {
        // Views that are not visible are skipped with their children, so the tree shows only what
        // is drawn.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        tree.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // The id is printed by its resource entry name rather than its number.
            tree.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        // Text is printed in quotes only when it is not empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            tree.append(" \"").append(((TextView) view).getText()).append('"');
        }
        tree.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level down adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ", tree);
            }
        }
    }
}
