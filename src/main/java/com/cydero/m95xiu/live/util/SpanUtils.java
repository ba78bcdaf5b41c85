/*
 * Static helpers that build SpannableString pieces for callers to join into chat and list lines.
 * Pictures are ImageSpans laid over placeholder text. Taps go through TagClickSpan, which stamps
 * the tapped TextView with a tag before calling the listener, so one listener can serve many spans
 * in one view. giftSpan may return null, so callers must check it; the other helpers always return
 * a span.
 */
package com.cydero.m95xiu.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.ColorClickableSpan;
import com.cydero.m95xiu.db.bean.CarInfo;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.manager.CarManager;
import com.cydero.m95xiu.live.manager.LiveConfig;

/**
 * Pieces of chat and list text: coloured words, small pictures, tappable names, and the icons of
 * gifts and cars.
 */
public class SpanUtils {

    /**
     * The colour covers the whole text; colorRes is a colour resource id, not a colour value.
     */
    public static SpannableString coloredText(Context context, String text, int colorRes) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString imageSpan(Context context, int resId, int width, int height) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // A drawable's bounds start empty, so without this it would draw at zero size; width and
        // height are in pixels.
        drawable.setBounds(0, 0, width, height);
        // A single space holds the picture's place in the text.
        return picture(" ", drawable);
    }

    /**
     * A tap on the text gives the listener the text's view with tag set on it; underlined marks
     * links as against names.
     */
    public static SpannableString clickableText(Context context, String text, int colorRes,
            View.OnClickListener listener, Object tag, boolean underlined) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new TagClickSpan(context, colorRes, listener, tag, underlined), 0, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The gift's icon standing for key, or null while the icon is not loaded yet. */
    public static SpannableString giftSpan(Context context, String iconUrl, String key, int size) {
        // Only a bitmap already cached under iconUrl is used; nothing here waits for one.
        Bitmap bitmap = ImageLoader.getCachedBitmap(iconUrl);
        if (bitmap == null) {
            return null;
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        // The picture covers the key text, so the line's text still carries the key, not a space.
        return picture(key, drawable);
    }

    /** The car's picture, tappable like a name; the plain car icon while its picture is not on disk. */
    public static SpannableString carSpan(Context context, int carId, int width, int height,
            View.OnClickListener listener, Object tag) {
        CarInfo car = CarManager.getInstance().getCarMap().get(carId);
        // A car id missing from the car map gives no bitmap and falls to the default icon.
        Bitmap bitmap = car == null ? null
                : BitmapFactory.decodeFile(LiveConfig.getInstance().getCarImagePath(car.getImageId()));
        Drawable drawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap)
                : context.getResources().getDrawable(R.drawable.mine_car);
        drawable.setBounds(0, 0, width, height);
        SpannableString span = picture(" ", drawable);
        // A transparent colour and no underline keep the tap span from marking the picture.
        span.setSpan(new TagClickSpan(context, R.color.transparent, listener, tag, false), 0, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private static SpannableString picture(String text, Drawable drawable) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ImageSpan(drawable), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * ColorClickableSpan supplies the colour and underline; this subclass adds the tag and the
     * listener.
     */
    private static class TagClickSpan extends ColorClickableSpan {
        private final View.OnClickListener listener;
        private final Object tag;

        TagClickSpan(Context context, int colorRes, View.OnClickListener listener, Object tag, boolean underlined) {
            super(context, colorRes);
            this.listener = listener;
            this.tag = tag;
            setUnderlined(underlined);
        }

        @Override
        public void onClick(View widget) {
            // The tag is set before the listener runs, so the listener reads it with getTag();
            // every tap overwrites the view's earlier tag.
            widget.setTag(tag);
            // With a null listener the tap still sets the tag.
            if (listener != null) {
                listener.onClick(widget);
            }
        }
    }
}
