/*
 * LRU memory cache for bitmaps whose entries are weighed in bytes, so the capacity given to the
 * constructor is a byte budget.
 */
package com.cydero.m95xiu.img;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapMemoryCache extends LruCache
{
    BitmapMemoryCache(int maxMemCache)
    {	//限制每次允许占用内存的大小
        super(maxMemCache);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }

    protected int sizeOfBitmap(String path, Bitmap bitmap)
    {
        // Bytes of pixel data; e.g. a 100x100 ARGB_8888 bitmap has 400 row bytes times 100 rows,
        // so it weighs 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
