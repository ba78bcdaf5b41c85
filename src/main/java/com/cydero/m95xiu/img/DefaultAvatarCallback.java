/*
 * Image callback for avatars: it puts the loaded bitmap, or the bundled user icon when none
 * arrives, into the view as a rounded drawable. ImageLoader.loadIntoViewWithContext creates one
 * per request.
 */
package com.cydero.m95xiu.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.calravik.nine.momo.R;

/**
 * Shows results wrapped in RoundedBitmapDrawable; the Context is held only to decode the fallback icon.
 */
class DefaultAvatarCallback implements ImageLoader.ImageCallback
{
    private final Context context;
    private final ImageView imageView;

    DefaultAvatarCallback(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(boolean isInMemory, String imageUrl, Bitmap loadedBitmap) {
        // A null bitmap is replaced by decoding the default user icon, so a non-null view gets the
        // icon instead of being left unchanged.
        Bitmap bitmap = (loadedBitmap == null)
                ?BitmapFactory.decodeResource(context.getResources(), R.drawable.img_user_icon)
                :loadedBitmap;
        if (imageView != null)
        {
            RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(bitmap);
            imageView.setImageDrawable(drawable);
        }
    }
}
