package com.example.liveview;

import java.util.LinkedList;

import android.os.Handler;

/**
 * Stand-in for the native live-stream player: no video is fetched or drawn, only its state machine runs.
 * Each change of state is told to the handler, which reads it with getLiveViewStatus2(): the state in the
 * low 12 bits (0 none, 1 initted, 2 connecting, 3 connected, 6 playing, 8 stopping, 9 stopped, 10 freed,
 * 11 no stream to play) and the rate in KB/s in the high 16 bits, here always 0.
 */
public class livestream {

    private static Handler handler;
    private static String path;
    private static int state;
    private static final LinkedList<Integer> pending = new LinkedList<Integer>();
    private static Runner runner;

    public static void setPlayerStateHandler(Handler stateHandler) {
        handler = stateHandler;
    }

    public static void init(String url, ViEAndroidGLES20 surface) {
        path = url;
        report(1);
    }

    public static void setVideoPath(String url) {
        path = url;
    }

    public static void setSurfaceView(ViEAndroidGLES20 surface) {
    }

    public static void playVideo() {
        if (path == null || path.isEmpty()) {
            report(11);
        } else {
            report(2, 3, 6);
        }
    }

    public static void stopVideo() {
        report(8, 9);
    }

    public static void free() {
        report(10);
    }

    public static int getLiveViewStatus2() {
        return state;
    }

    /** One state after another, each read by the handler before the next is set. */
    private static void report(int... states) {
        for (int next : states) {
            pending.add(next);
        }
        if (handler == null) {
            state = pending.getLast();
            pending.clear();
        } else if (runner == null || runner.target != handler) {
            // A runner left on an earlier handler (whose queue may have been cleared) is replaced.
            runner = new Runner(handler);
            handler.post(runner);
        }
    }

    private static class Runner implements Runnable {
        private final Handler target;

        Runner(Handler target) {
            this.target = target;
        }

        @Override
        public void run() {
            if (runner != this || pending.isEmpty()) {
                return;
            }
            state = pending.removeFirst();
            target.sendEmptyMessage(state);
            if (pending.isEmpty()) {
                runner = null;
            } else {
                target.post(this);
            }
        }
    }
}
