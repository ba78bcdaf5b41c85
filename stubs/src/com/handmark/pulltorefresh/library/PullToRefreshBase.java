package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Chris Banes' Android-PullToRefresh library (PullToRefreshBase): a list that asks
 * its listener for a refresh when it is pulled down at its top or pulled up at its end, as the
 * mode allows, and shows a line of text until onRefreshComplete().
 */
public abstract class PullToRefreshBase extends LinearLayout {

    /**
     * The library's Mode also has DISABLED and MANUAL_REFRESH_ONLY, which this stub lacks.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private final AbsListView refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2 listener;
    private float downY;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
        headerView = tipView(context, "正在刷新…");
        footerView = tipView(context, "正在加载…");
        refreshableView = createRefreshableView(context);
        addView(headerView);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView);
    }

    protected abstract AbsListView createRefreshableView(Context context);

    private static TextView tipView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setVisibility(View.GONE);
        return view;
    }

    public View getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }

    /**
     * The library scrolls the loading view away with an animation; here it is hidden at once.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    /** As in the library, the first visible position may be 1: the list's own header row is empty and can lie above the top. */
    private boolean isAtStart() {
        AbsListView list = refreshableView;
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    private boolean isAtEnd() {
        AbsListView list = refreshableView;
        int count = list.getChildCount();
        return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    /** Takes over the gesture, and starts a refresh, once a pull goes past the pull distance. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_MOVE || refreshing || listener == null) {
            return false;
        }
        float dy = event.getY() - downY;
        // The library starts a refresh only when the finger is lifted past the pull distance,
        // dragging the list meanwhile; this stub starts it during the move and never moves the
        // list.
        if (dy > pullDistance && mode != Mode.PULL_FROM_END && isAtStart()) {
            refreshing = true;
            headerView.setVisibility(View.VISIBLE);
            listener.onPullDownToRefresh(this);
            return true;
        }
        if (-dy > pullDistance && mode != Mode.PULL_FROM_START && isAtEnd()) {
            refreshing = true;
            footerView.setVisibility(View.VISIBLE);
            listener.onPullUpToRefresh(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return refreshing;
    }
}
