/*
 * Copies every remaining byte of an input stream into a growing ByteArrayBuffer, in 4096-byte
 * reads.
 */
package com.cydero.m95xiu.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

/** Reads a stream to its end into a buffer that grows as it fills. */
public class StreamUtil {

    public static void copy(InputStream in, ByteArrayBuffer out) throws IOException {
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 only at the end of the stream. The stream is left open for the caller to
        // close.
        while ((n = in.read(buf)) != -1) {
            out.append(buf, 0, n);
        }
    }
}
