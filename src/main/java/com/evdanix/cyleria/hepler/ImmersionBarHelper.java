/*
 * Applies preset status and navigation bar styles to an ImmersionBar; each method ignores a null
 * bar and ends with init(), which applies the chained settings.
 */
package com.evdanix.cyleria.hepler;

import androidx.annotation.ColorRes;

import com.evdanix.cyleria.R;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

public class ImmersionBarHelper {

    /**
     * 隐藏状态栏
     * @param immersionBar
     */
    public static void hidenStatusBar(ImmersionBar immersionBar){
        if(immersionBar!=null){
            // fitsSystemWindows(false) lets content run under the hidden status bar.
            immersionBar.fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        }
    }

    /**
     * 恢复状态栏
     * @param immersionBar
     */
    public static void showStatusBar(ImmersionBar immersionBar){
        if(immersionBar!=null){
            // Shows the bars again but keeps the status bar transparent, so content still draws
            // beneath it.
            immersionBar.fitsSystemWindows(false).transparentStatusBar().hideBar(BarHide.FLAG_SHOW_BAR).init();
        }
    }

    /**
     * color is a color resource id, not an ARGB value; it colours both the status and navigation
     * bars, and fitsSystemWindows(true) keeps content out from under them.
     */
    public static void setClassTabTipStatusBar(ImmersionBar immersionBar, @ColorRes int color){
        if(immersionBar!=null){
            immersionBar.fitsSystemWindows(true).statusBarColor(color).navigationBarColor(color).hideBar(BarHide.FLAG_SHOW_BAR).init();
        }
    }

    public static void setTabFragmentStatusBar(ImmersionBar immersionBar){
        if(immersionBar!=null){
            // Only the status bar is coloured; the navigation bar keeps whatever colour it had.
            immersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).hideBar(BarHide.FLAG_SHOW_BAR).init();
        }
    }

    /**
     * 我的页面
     * @param immersionBar
     */
    public static void setMeTabFragmentStatusBar(ImmersionBar immersionBar){
        if(immersionBar!=null){
            // No hideBar call here, so the current bar visibility is left as it is.
            immersionBar.fitsSystemWindows(false).transparentStatusBar().init();
        }
    }
}
