/*
 * Puts a loaded bitmap into an ImageView only when the view's tag still equals the result's URL,
 * so stale results for a reused view are dropped.
 */
package com.cydero.m95xiu.img;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewCallback implements ImageLoader.ImageCallback
{
    private final ImageView imageView;

    ImageViewCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(boolean isInMemory, String imageUrl,
                              Bitmap loadedBitmap) {
        if (loadedBitmap != null && imageView != null && imageUrl != null && imageUrl.equals((String) imageView.getTag())) {
            imageView.setImageBitmap(loadedBitmap);
        }
    }
}
