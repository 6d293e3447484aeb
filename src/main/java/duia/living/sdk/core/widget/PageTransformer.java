/*
 * Fades ViewPager pages as they scroll and cancels their sideways slide, so neighbouring pages
 * crossfade in place.
 */
package duia.living.sdk.core.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 切换页面时淡入淡出，并抵消默认的平移
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            // 已完全移出左侧，不处理
        } else if (position <= 0) {
            view.setAlpha(1 + position);
            // At position -0.25, alpha is 0.75 and the page is shifted a quarter width back to its
            // resting spot.
            view.setTranslationX(view.getWidth() * -position);
        } else if (position <= 1) {
            view.setTranslationX(view.getWidth() * -position);
            view.setAlpha(1 - position);
        }
    }
}
