package com.example.liveview;

import android.content.Context;
import android.view.SurfaceView;

/** Stand-in for the native player's video surface: a plain surface that shows nothing. */
public class ViEAndroidGLES20 extends SurfaceView {

    public ViEAndroidGLES20(Context context) {
        super(context);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
