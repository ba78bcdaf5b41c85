/*
 * Stores and reads bitmaps as files in an image cache directory on external storage when it is
 * mounted, or under the app cache directory otherwise. saveBitmap writes a JPEG named by a caller
 * key plus the .pngx suffix. loadBitmap, hasBitmap and clear look only at the directory returned
 * by getImageCacheDir, which each call re-creates if it is missing. ImageLoader builds the keys
 * and owns the shared instance.
 */
package com.cydero.m95xiu.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.cydero.m95xiu.application.LokApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageDiskCache
{
    private static final String externalDir = Environment.getExternalStorageDirectory().getPath();
    /**
     * Both paths are resolved once at class load, so the LokApp instance must already exist when
     * this class is first used.
     */
    private static final String cacheDir = LokApp.getInstance().getCacheDir().getPath();

    /**
     * Returns a path with a trailing slash, unlike getImageCacheDir, and creates the directory on
     * each call if it is absent.
     */
    public static String getAppDataDir() {
        String appDataDir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            appDataDir = externalDir + "/system/android/data/xiuInfor/";
        else {
            appDataDir = cacheDir + "/system/android/data/xiuInfor/";
        }
        File destDir = new File(appDataDir);
        if (destDir != null && !destDir.exists())
            destDir.mkdirs();
        return appDataDir;
    }

    public String getImageCacheDir()
    {
        String imgCacheDir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {	//如果sdcard已挂载，则直接传存放到sdcard上目录下（减轻内部存储空间压力）
            imgCacheDir = externalDir + "/95xiu/imgCache";
        }
        else
        {
            imgCacheDir = cacheDir + "/95xiu/imgCache";
        }
        File destDir = new File(imgCacheDir);
        if (destDir != null && !destDir.exists())
            destDir.mkdirs();
        return imgCacheDir;
    }

    public void saveBitmap(String subDirectory, String fileName, Bitmap bitmap)
    {
        // Null or empty means the default image cache directory; any other value is used as the
        // path as given.
        if (subDirectory == null || subDirectory.equals(""))
            subDirectory = getImageCacheDir();
        // A null bitmap writes nothing and creates no directory.
        if (bitmap != null)
        {
            File destDir = new File(subDirectory);
            if (destDir != null && !destDir.exists())
                destDir.mkdirs();
            FileOutputStream outputStream = null;
            OutputStream stream = null;
            // Errors are printed and not rethrown, so callers cannot tell whether the save worked.
            try {
                // The name is the key plus .pngx, the same name loadBitmap and hasBitmap build;
                // the content is JPEG at quality 83.
                File f = new File(subDirectory +File.separator + fileName + ".pngx");
                outputStream = new FileOutputStream(f);
                stream = new BufferedOutputStream(outputStream);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 83, stream);
                // Flushing pushes the buffered bytes to the file before the streams are closed
                // below.
                stream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                if (stream != null)
                {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null)
                {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Looks only in the default image directory, so bitmaps saved with a custom subDirectory are
     * not found; it returns null when the file is absent or cannot be decoded.
     */
    public Bitmap loadBitmap(String fileName) {
        String imageUrl = getImageCacheDir() + File.separator + fileName + ".pngx";
        File imageFile = new File(imageUrl);
        return decodeBitmapFile(imageFile);
    }

    /**
     * Reads the whole file into a byte array sized by available() and decodes it as ARGB_8888; a
     * missing file or an I/O error yields null.
     */
    public static Bitmap decodeBitmapFile(File file) {
        Bitmap bitmap = null;
        if (file != null && file.exists() && file.isFile()){
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                int byteLen = in.available();
                byte[] buf = new byte[byteLen];
                in.read(buf, 0, byteLen);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally{
                if (in != null){
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * A null key gives false; otherwise only the file's existence in the default directory is
     * checked, not whether it decodes.
     */
    public boolean hasBitmap(String fileName) {
        if (fileName != null) {
            File file = new File(getImageCacheDir() + File.separator + fileName + ".pngx");
            return file.exists();
        }
        return false;
    }

    /**
     * Deletes each direct entry, then the directory itself; getImageCacheDir re-creates the
     * directory on its next call.
     */
    public void clear()
    {
        File destDir = new File(getImageCacheDir());
        if (destDir.exists())
        {
            if (destDir.isDirectory())
            {
                String[] fileList = destDir.list();
                for (int i =0; i < fileList.length; ++i)
                {
                    new File(destDir, fileList[i]).delete();	//删除内部目录子文件
                }
            }
            destDir.delete();
        }
    }
}
