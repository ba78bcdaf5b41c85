package com.cydero.m95xiu.img;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.graphics.Bitmap;

import com.cydero.m95xiu.util.LogUtil;

/** Reads and writes the image files the app makes. */
public class ImageFileUtil {

    /** The file's bytes, or null when it cannot be read. */
    public static ByteArrayOutputStream readFile(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogUtil.error("ImageFileUtil", path + " " + e);
            return null;
        }
        return out;
    }

    /** Writes the bitmap as a JPEG. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtil.error("ImageFileUtil", path + " " + e);
        }
    }
}
