/*
 * Each play releases the previous ToneGenerator and makes a new one, so at most one is held; stop
 * releases it.
 */
package com.cydero.m95xiu.media;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * A short sound effect. The app ships no sound files, so it plays a tone.
 */
public class MediaEffect {
    private ToneGenerator tone;

    /** volume is 0 to 100. */
    public void play(float volume) {
        stop();
        // The float is cut to an int for the generator's volume: 55.9 becomes 55.
        tone = new ToneGenerator(AudioManager.STREAM_MUSIC, (int) volume);
        // The beep lasts 300 milliseconds.
        tone.startTone(ToneGenerator.TONE_PROP_BEEP2, 300);
    }

    public void stop() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
