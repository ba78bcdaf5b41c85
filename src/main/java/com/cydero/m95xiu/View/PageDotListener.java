/*
 * Keeps ExpressionView's page indicator dots in step with its ViewPager. On each page selection,
 * every dot is reset to the normal image and the dot at the selected index gets the selected
 * image. The dots list needs at least one entry per page.
 */
package com.cydero.m95xiu.View;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.calravik.nine.momo.R;

class PageDotListener implements ViewPager.OnPageChangeListener {
    final ExpressionView expressionView;
    PageDotListener(ExpressionView expressionView) {
        this.expressionView = expressionView;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < expressionView.dots.size(); i++) {
            ImageView iv = expressionView.dots.get(i);
            iv.setImageResource(R.drawable.dot_normal);
        }
        // Resetting every dot first clears the previously selected one without having to track it.
        expressionView.dots.get(position).setImageResource(R.drawable.dot_selected);

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
