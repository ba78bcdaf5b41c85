/*
 * Stores a loaded image as the activity's anchor icon.
 */
package com.cydero.m95xiu;

import android.graphics.Bitmap;

import com.cydero.m95xiu.img.ImageLoader;

class RoomBitmapCallback implements ImageLoader.ImageCallback {
    final LiveRoomActivity activity;

    RoomBitmapCallback(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(boolean success, String url, Bitmap bitmap) {
        // Only the bitmap is checked, whatever success says; a null bitmap leaves the previous
        // icon in place.
        if (bitmap != null) {
            this.activity.anchorIcon = bitmap;
        }
    }
}
