package com.example.liveview;

import android.os.Handler;

/**
 * Stand-in for the live video SDK's player (com.example.liveview.livestream): a state machine that
 * decodes and draws nothing. Each change of state is reported to the handler as an empty message;
 * the handler reads the state back through getLiveViewStatus2() (speed in KB/s in the high 16 bits,
 * always 0 here, the state in the low 12). States: 0 null, 1 initted, 2 connecting, 3 connected,
 * 6 playing, 8 stopping, 9 stopped, 10 freed. A play connects and plays 500 ms later.
 */
public class livestream {

    private static Handler handler;
    private static int state;
    private static String videoPath;

    public static void setPlayerStateHandler(Handler h) {
        handler = h;
    }

    public static void init(String url, ViEAndroidGLES20 view) {
        videoPath = url;
        report(1);
    }

    public static void setVideoPath(String url) {
        videoPath = url;
    }

    public static void setSurfaceView(ViEAndroidGLES20 view) {
    }

    public static void playVideo() {
        if (videoPath == null) {
            return;
        }
        report(2);
        final Handler h = handler;
        if (h != null) {
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == 2) {
                        report(3);
                        report(6);
                    }
                }
            }, 500);
        }
    }

    public static void stopVideo() {
        report(8);
        report(9);
    }

    public static void free() {
        videoPath = null;
        report(10);
    }

    public static int getLiveViewStatus2() {
        return state;
    }

    private static void report(int newState) {
        state = newState;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
