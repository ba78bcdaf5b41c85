/*
 * Shows an image fitted to the view, and each double tap switches between that fitted view and a
 * twofold zoom. toggleZoom only reads the stored focus, so zoomAt has to be called first for the
 * zoom to centre on a new point.
 */
package com.cydero.m95xiu.img;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可双击缩放的图片: a double tap zooms in twofold around the tapped point, the next one shows the whole
 * image again.
 */
public class ScaleImageView extends ImageView
{
    /**
     * Applied to both axes on top of the fitted matrix, so an image fitted at scale 0.5 shows at
     * 1.0 after the zoom.
     */
    private static final float ZOOM_SCALE = 2f;
    private final GestureDetector detector;
    /**
     * Stays at 0,0 until zoomAt is called, so a zoom before any zoomAt scales about the top-left
     * corner.
     */
    private int focusX;
    private int focusY;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new DoubleTapListener(this));
    }

    /** Keeps the point that the next zoom in is centred on. */
    public void zoomAt(int x, int y) {
        focusX = x;
        focusY = y;
    }

    public void toggleZoom() {
        // MATRIX mode marks the zoomed state; switching back to FIT_CENTER makes the view compute
        // the fit again and drops the zoom matrix.
        if (getScaleType() == ScaleType.MATRIX) {
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            // Starts from the fitted image, so the tapped point stays under the finger.
            Matrix matrix = new Matrix(getImageMatrix());
            // Example: with the pivot at (100,200), the point (100,200) stays put and (150,200)
            // moves to (200,200).
            matrix.postScale(ZOOM_SCALE, ZOOM_SCALE, focusX, focusY);
            // The matrix was copied while getImageMatrix still returned the fitted drawing matrix;
            // MATRIX mode then draws with the matrix set next.
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Claims every event so the detector also gets the later down event of a double tap;
        // ImageView's own touch handling never runs.
        return true;
    }
}
