/*
 * Finds every gift tag in a line and loads each known gift's icon asynchronously. When an icon
 * arrives, an ImageSpan is laid over the tag's text so the icon draws in its place while the text
 * itself stays unchanged. The view is refreshed only if it still shows this builder's text.
 */
package com.cydero.m95xiu.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.manager.GiftManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A chat or marquee line shows "[gift:id]" while the gift's icon is not loaded yet. This loads those
 * icons, puts each in place of its tag, and shows the line again if the view still shows it.
 */
public class ChatBadgeUtil {
    private static final Pattern GIFT_TAG = Pattern.compile("\\[gift:(\\d+)\\]");

    public static void loadPendingImages(final Activity activity, final TextView textView,
            final SpannableStringBuilder builder, final int size) {
        Matcher matcher = GIFT_TAG.matcher(builder);
        while (matcher.find()) {
            final String tag = matcher.group();
            GiftBean gift = GiftManager.getInstance().getGift(Integer.parseInt(matcher.group(1)));
            if (gift == null) {
                // An id that GiftManager does not know keeps its text tag.
                continue;
            }
            ImageLoader.loadAsync(gift.getImageUrl(), new ImageLoader.ImageCallback() {
                public void onImageLoaded(boolean isInMemory, String imageUrl, Bitmap bitmap) {
                    // The position is looked up again when the image arrives, since the builder
                    // may have changed meanwhile; a missing tag or a failed load leaves the line
                    // as it is.
                    int start = builder.toString().indexOf(tag);
                    if (bitmap == null || start < 0) {
                        return;
                    }
                    // Compares text only: a recycled view now showing another line differs and is
                    // left alone, and the span set next does not change the comparison.
                    boolean shown = textView.getText().toString().equals(builder.toString());
                    Drawable icon = new BitmapDrawable(activity.getResources(), bitmap);
                    // The bounds must be set or the ImageSpan draws nothing; size is the side of
                    // the square in pixels.
                    icon.setBounds(0, 0, size, size);
                    builder.setSpan(new ImageSpan(icon), start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (shown) {
                        textView.setText(builder, TextView.BufferType.SPANNABLE);
                    }
                }
            });
        }
    }
}
