/*
 * Pool-thread job created by ImageLoader.loadAsync. It loads one image from disk or the network,
 * then posts the result back through the Handler captured on the requesting thread.
 */
package com.cydero.m95xiu.img;

import android.graphics.Bitmap;
import android.os.Handler;

class LoadImageTask implements Runnable
{
    private final String url;
    private final int width;
    private final int height;
    private final boolean saveToDisk;
    private final String subDirectory;
    private final Handler handler;
    private final ImageLoader.ImageCallback callback;

    LoadImageTask(String url, int width, int height, boolean saveToDisk, String dir, Handler handler, ImageLoader.ImageCallback callback)
    {
        this.url = url;
        this.width = width;
        this.height = height;
        this.saveToDisk = saveToDisk;
        this.subDirectory = dir;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Blocking call: it reads from disk, then downloads if needed, so it must stay off the UI
        // thread.
        Bitmap bitmap = ImageLoader.loadBitmap(url, this.width, this.height, this.saveToDisk, this.subDirectory);
        // The result is posted even when it is null; DeliverResultTask then drops it.
        if (handler != null)
            handler.post(new DeliverResultTask(this, callback, bitmap, url));
    }
}
