package com.example.liveview;

import android.content.Context;

/** Stand-in for the live video SDK's renderer factory (com.example.liveview.ViERenderer). */
public class ViERenderer {

    public static ViEAndroidGLES20 CreateRenderer(Context context, boolean useOpenGLES2, Object surface) {
        return new ViEAndroidGLES20(context);
    }
}
