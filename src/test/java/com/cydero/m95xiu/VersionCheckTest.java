/*
 * Checks the update prompt that Launcher.start triggers against BackendServer, whose Store holds
 * latestVersion. A newer version off Wi-Fi opens a dialog, and only its positive button queues an
 * APK download; on Wi-Fi the download is queued at once with a toast and no dialog; the same
 * version does neither. downloads and downloaded read the shadowed DownloadManager, so tests can
 * count requests and read the last one's URI.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import standin.BackendServer;

/** The version check at start: a newer version on the server is offered, the same one is not. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private String downloaded() {
        // Reads the most recent request at index count minus one; with no request this would fail,
        // so callers first wait for a count above zero.
        return shadowOf(downloads().getRequest(downloads().getRequestCount() - 1)).getUri().toString();
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedOnConfirm() throws Exception {
        // Raising latestVersion to 2 makes the server report a newer version, and the download URL
        // then ends in m95xiu_2.apk.
        server.store().latestVersion = 2;
        Launcher.start();
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // Nothing is downloaded before the user confirms.
        assertEquals(0, downloads().getRequestCount());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download is queued after the click returns, so the count is polled.
        Idle.until(() -> downloads().getRequestCount() > 0);
        assertFalse(dialog.isShowing());
        assertEquals(server.baseUrl() + "/download/m95xiu_2.apk", downloaded());
    }

    @Test
    public void theSameVersionShowsNothing() throws Exception {
        Launcher.start();
        // With nothing to show there is no dialog to wait for, so a log under the bb tag is taken
        // as the sign that the check has run.
        Idle.until(() -> !ShadowLog.getLogsForTag("bb").isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void onWifiTheNewerVersionIsDownloadedWithoutAsking() throws Exception {
        server.store().latestVersion = 3;
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one, so the automatic download path is taken.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Launcher.start();
        Idle.until(() -> downloads().getRequestCount() > 0);
        assertEquals(server.baseUrl() + "/download/m95xiu_3.apk", downloaded());
        assertEquals("发现新版本，正在Wi-Fi下自动更新", ShadowToast.getTextOfLatestToast());
        // On Wi-Fi no dialog opens at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
