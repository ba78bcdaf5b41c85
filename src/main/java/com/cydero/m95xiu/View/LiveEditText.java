/*
 * An EditText that also carries a whisper flag and the chosen recipient, for the code that sends
 * its text to read.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cydero.m95xiu.live.bean.AudienceUser;

/**
 * The room's chat input. It knows whether the text is a whisper and whom it is said to (null: to
 * everyone).
 */
public class LiveEditText extends EditText {
    /**
     * Kept apart from the recipient; setting one never changes the other.
     */
    private boolean whisper;
    private AudienceUser reciverChater;

    public LiveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isWhisper() {
        return whisper;
    }

    public void setWhisper(boolean whisper) {
        this.whisper = whisper;
    }

    public AudienceUser getReciverChater() {
        return reciverChater;
    }

    public void setReciverChater(AudienceUser reciverChater) {
        this.reciverChater = reciverChater;
    }
}
