/*
 * Static helpers for image files: readFile copies a file into memory, saveBitmap writes a bitmap
 * as a JPEG, and both close their stream through close(), which skips null.
 */
package com.cydero.m95xiu.img;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes image files by path.
 */
public class ImageFileUtil
{
    /** The file's bytes, or null when it cannot be read. */
    public static ByteArrayOutputStream readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies 4096 bytes at a time until read returns -1 at end of file.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure, after the return value is chosen; in is null when
            // the file could not be opened.
            close(in);
        }
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
