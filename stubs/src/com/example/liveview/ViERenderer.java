package com.example.liveview;

import android.content.Context;

/** Stand-in for the native player's renderer factory. */
public class ViERenderer {

    public static ViEAndroidGLES20 CreateRenderer(Context context, boolean useOpenGLES2, Object options) {
        return new ViEAndroidGLES20(context);
    }
}
