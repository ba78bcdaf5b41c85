/*
 * Static entry point for image loading, built from a fixed pool of six threads, an LRU memory
 * cache sized to one eighth of the maximum heap, and the disk cache. loadAsync answers a memory
 * hit at once on the caller's thread. Otherwise it queues a LoadImageTask that tries disk, then
 * the network, and posts a DeliverResultTask back through a Handler made on the calling thread.
 * The loadIntoView helpers wrap this with view callbacks, while the displayImage family hands URLs
 * to Picasso and does not touch these caches. Memory entries are keyed by the raw URL, disk files
 * by buildCacheKey.
 */
package com.cydero.m95xiu.img;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.cydero.m95xiu.live.manager.LiveConfig;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.StreamUtil;
import com.cydero.m95xiu.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 图片加载器(图片缓存系统入口)
 * */
public class ImageLoader
{
    //线程池对象
    private static ExecutorService executor = Executors.newFixedThreadPool(6);
    //内存缓存对象(根据应用内存最大大小的1/8计算出来的)
    private static final LruCache memoryCache = new BitmapMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
    //磁盘缓存对象
    static final ImageDiskCache diskCache = new ImageDiskCache();

    private static String buildCacheKey(String url) {
        if (url == null || url.equals(""))
            return null;
        return url.replaceAll("[^\\w]", "");
    }

    /**
     * Takes the smaller of the rounded height and width ratios, so the side closer to its request
     * decides. E.g. a 1000x800 image with a 200x200 request gives heightRatio 4 and widthRatio 5,
     * so the sample size is 4; an image that fits both bounds gets 1.
     */
    private static int calculateSampleSize(BitmapFactory.Options opt, int requestWidth, int requestHeight)
    {
        final int height = opt.outHeight;
        final int width = opt.outWidth;
        int sampleSize = 1;
        if (width > requestWidth || height > requestHeight) {
            final int heightRatio = Math.round((float) height / (float) requestHeight);
            final int widthRatio = Math.round((float) width / (float) requestWidth);
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return sampleSize;
    }

    /**
     * Reads the whole response into memory, then decodes it. With width 0 it decodes at full size;
     * otherwise a bounds-only pass picks a sample size first. Every exception is printed and
     * yields null.
     */
    private static Bitmap downloadBitmap(String url, int width, int height, boolean saveToDisk, String subDirectory) {
        if (url == null || url.equals(""))	//参数不得为空
            return null;
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            if (in != null)
            {
                ByteArrayBuffer data = new ByteArrayBuffer(64);
                StreamUtil.copy(in, data);
                byte[] bytes = data.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                if (width != 0)
                {
                    // The bounds pass fills outWidth and outHeight without allocating pixels; the
                    // flag is cleared again so the next decode produces a real bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    options.inSampleSize = calculateSampleSize(options, width, height);
                    options.inJustDecodeBounds = false;
                }
                bitmap = BitmapFactory.decodeByteArray(bytes, 0,  bytes.length, options);
                // The saved copy is the decoded, possibly subsampled bitmap, written before the
                // resize below.
                if (bitmap != null && saveToDisk && diskCache != null)
                {	//将图片缓存到本地磁盘
                    String fileName = buildCacheKey(url);
                    diskCache.saveBitmap(subDirectory, fileName, bitmap); //写磁盘
                }
                // A height of 1 asks for an exact width with the aspect ratio kept; in
                // calculateSampleSize it also makes heightRatio large, so widthRatio decides. E.g.
                // a 500x250 decode with width 400 becomes 400x200, and the unscaled bitmap is
                // recycled.
                if (height == 1 && width != bitmap.getWidth())
                {
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
                    bitmap.recycle();
                    bitmap = resizedBitmap;
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null)
            {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Called from LoadImageTask on a pool thread. It tries the disk file first, then downloads;
     * only downloaded bitmaps go into memory, under the raw URL, so an image found on disk is read
     * from disk again on the next request.
     */
    static Bitmap loadBitmap(String url, int width, int height, boolean saveToDisk, String subDirectory) {
        Bitmap bitmap = null;
        if (diskCache != null) {
            String fileName = buildCacheKey(url);
            bitmap = diskCache.loadBitmap(fileName);
        }
        if (bitmap == null) {
            bitmap = downloadBitmap(url, width, height, saveToDisk, subDirectory);
            if (bitmap != null && memoryCache != null) {
                memoryCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Memory lookup only, with no disk or network access; a null path or a miss gives null.
     */
    public static Bitmap getCachedBitmap(String path) {
        if (memoryCache == null || path == null)
            return null;
        return (Bitmap) memoryCache.get(path);
    }

    public static ImageDiskCache getDiskCache() {
        return diskCache;
    }

    /**
     * Adds the trailing separator that getImageCacheDir leaves off.
     */
    public static String getCacheDirectory() {
        return diskCache.getImageCacheDir() + File.separator;
    }

    /**
     * Deletion runs on the pool, so this returns before the files are gone, and it can interleave
     * with loads that write new files.
     */
    public static void clearDiskCache() {
        executor.execute(new ClearCacheTask());
    }

    /**
     * isInMemory is true only for the synchronous memory hit in loadAsync; DeliverResultTask
     * passes false.
     */
    public interface ImageCallback {
        public abstract void onImageLoaded(boolean isInMemory, String imageUrl, Bitmap loadedBitmap);
    }

    /**
     * Call this on a thread with a Looper, normally the UI thread: new Handler() binds to that
     * thread and the callback later runs there. A memory hit calls the callback before this method
     * returns.
     */
    public static void loadAsync(String url, boolean saveToDisk, String subDirectory, int width, int height, ImageCallback callback)
    {
        Bitmap bitmap = getCachedBitmap(url);
        if (bitmap != null) {
            if (callback != null) {
                callback.onImageLoaded(true, url, bitmap);
            }
        } else {
            Handler handler = new Handler();
            executor.execute(new LoadImageTask(url, width, height, saveToDisk, subDirectory, handler, callback));
        }
    }

    public static void loadAsync(String url, ImageCallback callback) {
        loadAsync(url, true, null, 0, 0, callback);
    }

    /**
     * Saves under the current user id, which saveBitmap uses as a directory path as given, and
     * loads at full size.
     */
    public static void loadAsyncForUser(String url, ImageCallback callback) {
        loadAsync(url, true, LiveConfig.getInstance().getUserId(), 0, 0, callback);
    }

    /*异步加载并将图片显示到ImageView上*/
    public static void loadIntoView(String url, ImageView imageView, boolean saveToDisk, String subDirectory, int width, int height, int defaultImg) {
        if (imageView != null) {
            // The tag records the latest URL for this view; ImageViewCallback ignores results
            // whose URL no longer matches, which matters when views are reused.
            imageView.setTag(url);
            // The default image stays until a load succeeds, because a failed load fires no
            // callback.
            imageView.setImageResource(defaultImg);
            loadAsync(url, saveToDisk, subDirectory, width, height,
                    new ImageViewCallback(imageView));
        }
    }

    /**
     * Unlike loadIntoView it sets no tag and no placeholder, so a reused view can receive the
     * result of an older request.
     */
    public static void loadIntoViewWithContext(Context context, String url, ImageView imageView, boolean saveToDisk, String subDirectory, int width, int height) {
        if (imageView != null) {
            loadAsync(url, saveToDisk, subDirectory, width, height,
                    new DefaultAvatarCallback(context, imageView));
        }
    }

    public static void loadIntoView(String url, ImageView imageView, boolean saveToDisk, int width, int height, int defaultImg) {
        loadIntoView(url, imageView, saveToDisk, null, width, height, defaultImg);
    }

    public static void loadIntoView(String url, ImageView imageView, int defaultImg) {
        // Full-size load, saved to disk under the current user id directory.
        loadIntoView(url, imageView, true, LiveConfig.getInstance().getUserId(), 0, 0, defaultImg);
    }

    /**
     * @param context 窗口句柄上下文
     * @return 返回相册列表
     * */
    public static List listGalleryImagePaths(Activity context)
    {
        // This will hold the images we query.
        List<String> pictures = new ArrayList<String>();
        // Queries external MediaStore images ordered by bucket name and collects each file path
        // from the DATA column. Any exception is logged and the paths gathered so far are
        // returned; the cursor is closed in finally.
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while(cursor.moveToNext()){
                pictures.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            }
        } catch(Exception e){
            LogUtil.error("Exception", "getAllImageFlilPath" + e.getMessage());
            e.printStackTrace();
        } finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return pictures;
    }

    public static void displayImage(Context context, String url, ImageView container, int width, int height, int placeholderResId)
    {
        // Width and height are in dp; the placeholder also serves as the error image.
        displayImageCropped(context, url, container, width, height, placeholderResId, placeholderResId);
    }

    public static void displayImage(Context context, String url, ImageView container, int resId)
    {
        // Uses the same resource for both the error and the placeholder image.
        displayImage(context, url, container, resId, resId);
    }

    public static void displayImage(Context context, String url, ImageView container, int errorId, int placeHolderId)
    {
        // An empty URL or a null view skips Picasso; a non-null view just gets the placeholder.
        if (url == null || url.equals("") || container == null) {
            if (container != null)
                container.setImageResource(placeHolderId);
        }
        else
            Picasso.with(context).load(url).error(errorId).placeholder(placeHolderId).into(container);
    }

    /**
     * Sizes are converted from dp to pixels, then Picasso resizes and center-crops the image to
     * fill exactly that box.
     */
    public static void displayImageCropped(Context context, String url, ImageView container, int width, int height, int errorId, int placeHolderId)
    {
        if (url == null || url.equals("") || container == null) {
            if (container != null)
                container.setImageResource(placeHolderId);
        }
        else
            Picasso.with(context).load(url).centerCrop().resize(ToastUtil.dpToPx(width), ToastUtil.dpToPx(height)).error(errorId).
                placeholder(placeHolderId).into(container);
    }

    /**
     * Treats url as a local file path, not a web address, and resizes to the exact box without
     * cropping, which can change the aspect ratio.
     */
    public static void displayImageResized(Context context, String url, ImageView container, int placeHolderId, int width, int height)
    {
        if (url == null || url.equals("") || container == null) {
            if (container != null)
                container.setImageResource(placeHolderId);
        }
        else
        {
            File file = new File(url);
            Picasso.with(context).load(file).error(placeHolderId).placeholder(placeHolderId).resize(ToastUtil.dpToPx(width), ToastUtil.dpToPx(height)).into(container);
        }
    }

    /**
     * Throws NullPointerException for a null source; the source bitmap itself is left as it is.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int scaledWidth, int scaledHeight) {
        if (origin == null) {
            throw new NullPointerException();
        }
        return Bitmap.createScaledBitmap(origin, scaledWidth, scaledHeight, true);
    }

}
