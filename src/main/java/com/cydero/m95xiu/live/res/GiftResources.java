/*
 * Computes the end points once, when the class loads, from two plane curves and a dot grid, and
 * computes start points on each call from the current screen size. Each scene pairs a start array
 * and an end array of the same length, one entry per gift view, so view i flies from start i to
 * end i. Start x spreads the views evenly across the width, and start y puts them all at the
 * bottom edge.
 */
package com.cydero.m95xiu.live.res;

import android.content.Context;

import com.cydero.m95xiu.util.ToastUtil;

/**
 * Where the gift views of the count scenes fly. They set off spread along the bottom edge of the
 * screen; the end points draw a heart (50 to 98 gifts, and the arrow scene of 20 to 49), a ring
 * (99 to 519) or the count itself in dots (520, 999). The first array of a pair is x, the second y,
 * in pixels of the container.
 */
public class GiftResources {

    /**
     * Fifteen heart points at 6 dp per curve unit; the arrow scene's twenty points below use 7 dp,
     * so its heart is larger.
     */
    private static final int[][] HEART = heart(15, 6f);
    private static final int[][] PIERCE = heart(20, 7f);
    /**
     * Fifteen points evenly spaced on a circle of radius 100 dp.
     */
    private static final int[][] LOVE = ring(15, 100f);
    /**
     * dots gives every character other than 5, 2 or 0 the last pattern, and the 999 scene relies
     * on that.
     */
    private static final int[][] GIFT520 = dots("520");
    private static final int[][] GIFT999 = dots("999");

    /**
     * These public arrays are the same arrays as the ones above, so changing an element changes
     * every later animation that uses it.
     */
    public static final int[] heartAnimRid = HEART[0];
    public static final int[] heartEndRid = HEART[1];
    public static final int[] loveAnimRid = LOVE[0];
    public static final int[] loveEndRid = LOVE[1];
    public static final int[] gift520AnimRid = GIFT520[0];
    public static final int[] gift520EndRid = GIFT520[1];
    public static final int[] gift999AnimRid = GIFT999[0];
    public static final int[] gift999EndRid = GIFT999[1];
    public static final int[] END_POINTS_X = PIERCE[0];
    public static final int[] END_POINTS_Y = PIERCE[1];

    /**
     * The start array is sized by the end array's length, so starts and ends line up index by
     * index.
     */
    public static int[] getHeartStartPosX(Context context) {
        return startX(context, HEART[0].length);
    }

    public static int[] getHeartMovePosY(Context context) {
        return startY(context, HEART[0].length);
    }

    public static int[] getLoveStartPosX(Context context) {
        return startX(context, LOVE[0].length);
    }

    public static int[] getLoveMovePosY(Context context) {
        return startY(context, LOVE[0].length);
    }

    public static int[] get520StartPosX(Context context) {
        return startX(context, GIFT520[0].length);
    }

    public static int[] get520MovePosY(Context context) {
        return startY(context, GIFT520[0].length);
    }

    public static int[] get999StartPosX(Context context) {
        return startX(context, GIFT999[0].length);
    }

    public static int[] get999MovePosY(Context context) {
        return startY(context, GIFT999[0].length);
    }

    public static int[] getStartPointsX(Context context) {
        return startX(context, PIERCE[0].length);
    }

    public static int[] getStartPointsY(Context context) {
        return startY(context, PIERCE[0].length);
    }

    /**
     * Point i of n sits at i/n of the screen width, so the last point falls short of the right
     * edge. For a width of 1080 and n of 15, the points are 0, 72, … 1008. Multiplying before
     * dividing keeps integer division from turning every i/n into 0.
     */
    private static int[] startX(Context context, int n) {
        int[] x = new int[n];
        for (int i = 0; i < n; i++) {
            x[i] = ToastUtil.getScreenWidth(context) * i / n;
        }
        return x;
    }

    private static int[] startY(Context context, int n) {
        int[] y = new int[n];
        for (int i = 0; i < n; i++) {
            // Every view starts the full screen height down, on the bottom edge.
            y[i] = ToastUtil.getScreenHeight(context);
        }
        return y;
    }

    /** n points of a heart around the figure's centre, unit dp to a step of the curve. */
    private static int[][] heart(int n, float unit) {
        int[][] p = new int[2][n];
        for (int i = 0; i < n; i++) {
            // t goes once round the curve in n equal steps, so the points are evenly spaced in the
            // parameter, not in arc length.
            double t = 2 * Math.PI * i / n;
            // This is the well-known heart curve, x = 16 sin³t and y = 13 cos t − 5 cos 2t − 2 cos
            // 3t − cos 4t, so x runs from −16 to 16.
            double x = 16 * Math.pow(Math.sin(t), 3);
            double y = 13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t);
            // The heart is centred on (150, 200) dp and flipped in y, because screen y grows
            // downward. For i 0, t is 0, x is 0 and y is 5, so with a unit of 6 the point is (150,
            // 170) dp before the conversion to pixels.
            p[0][i] = ToastUtil.dpToPx((float) (150 + x * unit));
            p[1][i] = ToastUtil.dpToPx((float) (200 - y * unit));
        }
        return p;
    }

    private static int[][] ring(int n, float radius) {
        int[][] p = new int[2][n];
        for (int i = 0; i < n; i++) {
            double t = 2 * Math.PI * i / n;
            // i 0 gives (250, 200) dp, the rightmost point; later points go clockwise on screen,
            // because a growing y moves down.
            p[0][i] = ToastUtil.dpToPx((float) (150 + radius * Math.cos(t)));
            p[1][i] = ToastUtil.dpToPx((float) (200 + radius * Math.sin(t)));
        }
        return p;
    }

    /** The digits drawn on a 3 by 5 grid of 18 dp cells, one point per lit cell. */
    private static int[][] dots(String digits) {
        StringBuilder cells = new StringBuilder();
        // Each digit appends fifteen characters, the cells of its 3 by 5 grid read row by row from
        // the top left.
        for (char d : digits.toCharArray()) {
            cells.append(d == '5' ? "111100111001111" : d == '2' ? "111001111100111"
                    : d == '0' ? "111101101101111" : "111101111001111");
        }
        // The first pass counts the lit cells so the arrays can be sized exactly before the second
        // pass fills them.
        int n = 0;
        for (int i = 0; i < cells.length(); i++) {
            if (cells.charAt(i) == '1') n++;
        }
        int[][] p = new int[2][n];
        for (int i = 0, k = 0; i < cells.length(); i++) {
            if (cells.charAt(i) == '1') {
                // i / 15 picks the digit and i % 15 the cell; cell % 3 is the column and cell / 3
                // the row. For i 17: digit 1, cell 2, column 2, row 0, giving (60 + 72 + 36, 160)
                // = (168, 160) dp. Digits sit 72 dp apart, which is three 18 dp columns plus an 18
                // dp gap.
                int digit = i / 15, cell = i % 15;
                p[0][k] = ToastUtil.dpToPx(60 + digit * 72 + cell % 3 * 18);
                p[1][k] = ToastUtil.dpToPx(160 + cell / 3 * 18);
                k++;
            }
        }
        return p;
    }
}
