package com.cydero.m95xiu.img;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cydero.m95xiu.application.LokApp;

/**
 * Gets a photo for the avatar: from the camera (request 100, written to getPhotoFile()), from the
 * gallery (101, the picked Uri), then cropped (102, the bitmap in the "data" extra).
 */
public class PhotoPicker {

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The one file the camera writes to and the cropped avatar is saved in. */
    public static File getPhotoFile() {
        File dir = LokApp.getInstance().getExternalCacheDir();
        return new File(dir == null ? LokApp.getInstance().getCacheDir() : dir, "head_photo.jpg");
    }

    public static void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        activity.startActivityForResult(intent, 100);
    }

    public static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 101);
    }

    public static void cropImage(Activity activity, Uri uri, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 102);
    }
}
