/*
 * Animates a sliding tab strip while the pager scrolls, interpolating text size, text color, tab
 * width and icon alpha between the tab at position and the one after it. Other tabs are reset to
 * the small size and full icon alpha on every callback. With enableScale, work is routed to
 * scaleTab instead. All view updates are posted to the views' queues and read each tab's width
 * endpoints from tabLayout.getHashMap().
 */
package app.tabscale;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.duia.courses.widget.scaleTabLayout.SlidingScaleTabLayout;

import app.tab.TabPageListener;

public class ScaleTabPageListener implements TabPageListener {
    private SlidingScaleTabLayout tabLayout;
    private float smallTextSize, bigTextSize;
    private int selectedColor, unselectedColor;
    private Context context;
    private boolean enableScale;

    public ScaleTabPageListener(Context context, SlidingScaleTabLayout tabLayout, float bigTextSize, float smallTextSize, int selectedColor, int unselectedColor, boolean enableScale) {
        this.tabLayout = tabLayout;
        this.bigTextSize = bigTextSize;
        this.smallTextSize = smallTextSize;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.enableScale = enableScale;
        this.context = context;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //两种字号相等不做变化
        if (bigTextSize == smallTextSize) return;

        //大小缩放
        if (enableScale) {
            // Tabs outside the current pair are reset at once; the pair itself is updated in the
            // posted runnable.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                if (i != position && i != (position + 1)) {
                    scaleTab(i, 0);
                }
            }
            postScrollScale(position, positionOffset);
        } else {
            //文字缩放+icon渐变
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // A scale of 1 yields smallTextSize: bigTextSize - (bigTextSize - smallTextSize) *
                // 1.
                if (i != position && i != (position + 1)) {
                    updateTextScale(i, 1.0f, unselectedColor);
                    updateIconAlpha(i, 1.0f);
                }
            }
            textScaleTabs(position, positionOffset);
            alphaScaleTabs(position, positionOffset);
        }
    }

    private void postScrollScale(final int position, final float offset) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                scaleTab(position, (1 - offset));
                // Guards the last tab, which has no following tab.
                if ((position + 1) < tabLayout.getTabCount()) {
                    scaleTab(position + 1, offset);
                }
            }
        });
    }

    /**
     * 图标渐变
     */
    private void alphaScaleTabs(int position, float offset) {
        //修改position位置的图标透明度
        updateIconAlpha(position, offset);
        //修改position+1位置的图标透明度
        if ((position + 1) < tabLayout.getTabCount()) {
            // Alpha follows the offset: at offset 0.25 the tab at position gets alpha 0.25 and the
            // next gets 0.75.
            updateIconAlpha(position + 1, (1 - offset));
        }
    }

    private void textScaleTabs(int position, float offset) {
        //修改position位置的文本尺寸
        updateTextScale(position, offset, unselectedColor);
        //修改position+1位置的文本尺寸
        if ((position + 1) < tabLayout.getTabCount()) {
            updateTextScale(position + 1, (1 - offset), unselectedColor);
        }
    }

    private void updateIconAlpha(int position, final float scale) {
        final ImageView icon = tabLayout.getIconView(position);
        icon.post(new Runnable() {
            @Override
            public void run() {
                // Reduces to |scale|, so alpha equals the value passed in, 0 to 1 for pager
                // offsets.
                float alpha = Math.abs(0.0f - Math.abs(scale * -1f));
                // Skips the update when nothing changed, avoiding an extra layout pass on every
                // scroll callback.
                if (icon.getAlpha() != alpha) {
                    icon.setAlpha(alpha);
                    icon.requestLayout();
                }
            }
        });
    }

    /**
     * 更新文本尺寸
     */
    private void updateTextScale(final int position, final float scale, int color) {
        final TextView textView = tabLayout.getTitleView(position);
        final RelativeLayout tabView = tabLayout.getTabView(position);


        // The cast requires the tab's layout params to be RelativeLayout.LayoutParams; any other
        // type throws ClassCastException.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabView.getLayoutParams();
        textView.post(new Runnable() {
            @Override
            public void run() {
                // With big 20, small 14 and offset 0.25, the tab at position gets 20 - 6*0.25 =
                // 18.5 and the next tab 20 - 6*0.75 = 15.5.
                float textSize = bigTextSize - Math.abs((bigTextSize - smallTextSize) * scale);
                if (textView.getTextSize() != textSize) {
                    // Color is chosen by direction: text about to grow gets selectedColor and
                    // shrinking text unselectedColor, since the comparison runs before
                    // setTextSize.
                    textView.setTextColor(textView.getTextSize() < textSize ? selectedColor : unselectedColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    textView.requestLayout();
                }
            }
        });
        tabView.post(new Runnable() {
            @Override
            public void run() {
                // Both branches compute first + (second - first) * scale, e.g. first 100, second
                // 60, scale 0.5 gives 80. A position with no map entry throws here.
                Pair<Float, Float> pair = tabLayout.getHashMap().get(position);
                float x = ((pair.first > pair.second) ? pair.first - Math.abs(pair.first - pair.second) * scale :
                        pair.first + Math.abs(pair.first - pair.second) * scale);
                // The cast truncates the fractional width toward zero.
                layoutParams.width = (int) x;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                tabView.setLayoutParams(layoutParams);
                tabView.requestLayout();
            }
        });
    }

    private void scaleTab(int pos, float scale) {
    }
}
