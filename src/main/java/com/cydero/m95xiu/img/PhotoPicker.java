/*
 * Static helpers that start the avatar flow: each start uses its own request code, so the
 * activity's result handler can tell the camera, the gallery and the crop apart.
 */
package com.cydero.m95xiu.img;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Gets a new avatar: a camera shot (request 100) or a gallery pick (101), then a square crop (102) that
 * comes back as the Bitmap extra "data".
 */
public class PhotoPicker
{
    public static boolean hasSdCard() {
        // True only when external storage is mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File getPhotoFile() {
        // Always the same file, so each new shot replaces the last.
        return new File(ImageDiskCache.getAppDataDir(), "head_photo.jpg");
    }

    public static void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the shot to getPhotoFile(), so the result for 100 is
        // read from that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        activity.startActivityForResult(intent, 100);
    }

    /** SelectPhotoActivity answers with the picked file's Uri as the result data. */
    public static void pickFromGallery(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SelectPhotoActivity.class), 101);
    }

    public static void cropImage(Activity activity, Uri uri, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 keep the crop square; outputX and outputY give its size in
        // pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 102);
    }
}
