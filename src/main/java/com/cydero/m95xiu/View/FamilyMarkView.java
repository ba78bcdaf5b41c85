/*
 * A TextView whose setMark writes the given name as its text; the level argument does not change
 * what is drawn.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A family's mark beside a user or family name: the mark's text. */
public class FamilyMarkView extends TextView {

    public FamilyMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The level is the family's; the mark shows its name. */
    public void setMark(int level, String name) {
        setText(name);
    }
}
