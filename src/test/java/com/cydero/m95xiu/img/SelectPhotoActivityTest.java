/*
 * Tests picking a photo from the gallery. Two small files are written to the public pictures
 * folder, and MediaStoreStandIn is registered under MediaStore.AUTHORITY so that media queries
 * list them. PhotoPicker.pickFromGallery then starts SelectPhotoActivity for a result. The test
 * builds that activity from the captured intent, checks that its grid lists both files, clicks one
 * and reads the result the gallery sets.
 */
package com.cydero.m95xiu.img;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import com.calravik.nine.momo.R;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

    /** Stand-in for the device's media store: the image files in the pictures folder. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (File file : pictures().listFiles()) {
                cursor.addRow(new Object[] {file.getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    @Test
    public void galleryListsTheDevicesImagesAndAnswersThePickedOne() throws Exception {
        // The folder is made before the provider is queried, since the query lists its files.
        pictures().mkdirs();
        for (String name : new String[] {"a.png", "b.png"}) {
            FileOutputStream out = new FileOutputStream(new File(pictures(), name));
            // Each file only needs to exist; the test counts grid rows and does not decode them.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            out.close();
        }
        // The provider is registered before the picker runs, so SelectPhotoActivity's query
        // reaches it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();

        PhotoPicker.pickFromGallery(profile);
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        // 101 is the request code pickFromGallery starts the gallery with.
        assertEquals(101, started.requestCode);
        SelectPhotoActivity gallery = Robolectric.buildActivity(SelectPhotoActivity.class, started.intent).setup().get();
        // Idling lets the gallery's load finish and hide the progress bar.
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) gallery.findViewById(R.id.gv_photos);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.pb_loading).getVisibility());

        grid.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Picking position 1 ends with RESULT_OK and a file URI built from that item's path.
        assertEquals(Uri.fromFile(new File((String) grid.getAdapter().getItem(1))),
                shadowOf(gallery).getResultIntent().getData());
    }
}
