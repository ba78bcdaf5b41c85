/*
 * Drawable that fills a circle with a bitmap through a BitmapShader: onBoundsChange() scales and
 * centres the shader for the current bounds, and draw() paints the circle with it.
 */
package com.cydero.m95xiu.img;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap as a circle, for avatars: the bitmap is scaled to cover the bounds and the
 * largest circle that fits in them is shown.
 */
public class RoundedBitmapDrawable extends Drawable
{
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedBitmapDrawable(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        // CLAMP only matters past the bitmap's edges, which the cover scale keeps outside the
        // bounds.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        // For a 200x100 bitmap in 50x50 bounds at 0,0 the scale is max(0.25, 0.5) = 0.5, giving
        // 100x50, and the shift is (50 - 100) / 2 = -25 in x and 0 in y, so the middle of the
        // bitmap shows.
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas)
    {
        Rect bounds = getBounds();
        // The radius is half the shorter side, so in 60x40 bounds it is 20 and the circle touches
        // the top and bottom.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    @Override
    public int getIntrinsicWidth()
    {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight()
    {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha)
    {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity()
    {
        // Translucent because the corners outside the circle are left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
