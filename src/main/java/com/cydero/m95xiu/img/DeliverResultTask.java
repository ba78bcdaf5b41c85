/*
 * Carries a finished load back to the Handler's thread and hands the bitmap to the callback there,
 * reporting it as not taken from memory.
 */
package com.cydero.m95xiu.img;

import android.graphics.Bitmap;

class DeliverResultTask implements Runnable
{
    private final Bitmap bitmap;
    final LoadImageTask loadTask;
    private final String url;
    private final ImageLoader.ImageCallback callback;

    DeliverResultTask(LoadImageTask loadTask, ImageLoader.ImageCallback callback, Bitmap bitmap, String url) {
        this.loadTask = loadTask;
        this.bitmap = bitmap;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        // A failed load (null bitmap) is dropped here, so callbacks never receive null through
        // this path.
        if (callback != null && bitmap != null) {
            callback.onImageLoaded(false, url, bitmap);
        }
    }
}
