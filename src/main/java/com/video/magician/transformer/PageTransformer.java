/*
 * Shrinks each page by up to 15% and fades it by up to 40% as it moves from the centre toward one
 * page away.
 */
package com.video.magician.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Carousel look: the centred page is full size, its neighbours shrink and fade a little.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Pages further than one page away are capped at 1, so at 0.5 a page is drawn at 0.925
        // scale and 0.8 alpha, and from 1 on at 0.85 and 0.6.
        float offset = Math.min(Math.abs(position), 1f);
        page.setScaleX(1f - 0.15f * offset);
        page.setScaleY(1f - 0.15f * offset);
        page.setAlpha(1f - 0.4f * offset);
    }
}
