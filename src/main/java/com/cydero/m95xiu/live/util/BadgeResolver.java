/*
 * Maps a level number to a LevelInfo holding the level, its text and a badge drawable. Star and
 * wealth levels share one lookup over separate tables of six badges. The nested listener is
 * attached to level animations so each one leaves its view clean when it ends.
 */
package com.cydero.m95xiu.live.util;

import android.view.View;
import android.view.animation.Animation;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.live.bean.LevelInfo;

/**
 * The badges of the star (anchor) and wealth levels, one badge for every five levels, and the
 * listener the level strips and panels animate with.
 */
public class BadgeResolver {

    private static final int[] STAR_BADGES = {R.drawable.level_star_0, R.drawable.level_star_1,
            R.drawable.level_star_2, R.drawable.level_star_3, R.drawable.level_star_4, R.drawable.level_star_5};

    private static final int[] WEALTH_BADGES = {R.drawable.level_wealth_0, R.drawable.level_wealth_1,
            R.drawable.level_wealth_2, R.drawable.level_wealth_3, R.drawable.level_wealth_4,
            R.drawable.level_wealth_5};

    public static LevelInfo getLevelBadge(int level) {
        return badge(level, STAR_BADGES);
    }

    public static LevelInfo getWealthBadge(int level) {
        return badge(level, WEALTH_BADGES);
    }

    private static LevelInfo badge(int level, int[] badges) {
        LevelInfo info = new LevelInfo();
        info.level = level;
        // The shown name is the plain number, for example "12".
        info.name = String.valueOf(level);
        // Five levels share a badge, and the index is clamped at both ends. Level 12 gives 12 / 5
        // = 2; level 40 gives 8, cut to 5, the last badge; a negative level gives 0.
        info.iconRes = badges[Math.min(Math.max(level, 0) / 5, badges.length - 1)];
        return info;
    }

    /** Clears the view's animation when it ends, so the next one starts from the view's own place. */
    public static class LevelAnimListener implements Animation.AnimationListener {

        /**
         * The view the animation plays on; the listener must be added to an animation started on
         * this same view.
         */
        private final View view;

        public LevelAnimListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.clearAnimation();
        }
    }
}
