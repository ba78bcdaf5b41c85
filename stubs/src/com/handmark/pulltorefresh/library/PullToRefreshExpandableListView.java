/*
 * Wraps a plain ExpandableListView built from the context alone, whereas the library builds its
 * list with the XML attributes as well.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Stand-in for the Android-PullToRefresh library's PullToRefreshExpandableListView: an
 * ExpandableListView inside PullToRefreshBase.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsListView createRefreshableView(Context context) {
        return new ExpandableListView(context);
    }
}
