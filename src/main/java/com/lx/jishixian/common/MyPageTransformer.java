/*
 * Scales ViewPager pages by their distance from the centre.
 */
package com.lx.jishixian.common;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 两侧的页面缩小一些
 */
public class MyPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Linear shrink clamped at 0.85: position 0 gives 1, 0.5 gives 0.925, and 1 or farther
        // stays 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
