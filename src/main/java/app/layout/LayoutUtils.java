/*
 * Builds RelativeLayout params that are screen-wide, with a height scaled by a ratio, centred in
 * the parent.
 */
package app.layout;

import android.content.Context;
import android.widget.RelativeLayout;

import duia.living.sdk.core.guide.util.ScreenUtils;

/**
 * 布局辅助类
 */
public class LayoutUtils {

    /**
     * 创建一个按屏幕宽度和比例计算高度、居中的布局参数
     * 使用方式：LayoutParams params = LayoutUtils.createCenteredLayoutParams(context, 16, 9);
     */
    public static RelativeLayout.LayoutParams createCenteredLayoutParams(Context context, int parentSize, int percent) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Multiplies before dividing to keep precision, for example 9 * 1080 / 16 = 607 after
        // integer truncation; a parentSize of zero throws ArithmeticException.
        int height = percent * screenWidth / parentSize;
        // The MATCH_PARENT values are only placeholders and are overwritten just below.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.width = screenWidth;
        param.height = height;
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        return param;
    }
}
