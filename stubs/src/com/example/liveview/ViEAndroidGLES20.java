package com.example.liveview;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the live video SDK's GL surface (com.example.liveview.ViEAndroidGLES20): a plain view
 * that holds the video's place in the layout and draws nothing.
 */
public class ViEAndroidGLES20 extends View {

    public ViEAndroidGLES20(Context context) {
        super(context);
    }

    public void onPause() {
    }
}
