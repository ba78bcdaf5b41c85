/*
 * A ViewPager subclass that adds no behaviour, so layouts can name it as its own type.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager under the room's message tabs. */
public class TabsViewPager extends ViewPager {

    public TabsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
