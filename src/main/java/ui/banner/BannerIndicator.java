/*
 * Declares a banner indicator: a ViewPager page listener that also supplies its own view and
 * configuration.
 */
package ui.banner;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.duia.courses.customize.banner.config.IndicatorConfig;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

/**
 * Banner指示器接口
 */
public interface BannerIndicator extends OnPageChangeListener {

    @NonNull
    View getIndicatorView();

    IndicatorConfig getIndicatorConfig();

    /**
     * Receives the page count and the currently shown position.
     */
    void onPageChanged(int count, int currentPosition);
}
