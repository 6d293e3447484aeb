/*
 * Lays out an icon at the start and a title at the end of a frame, and scales the title between a
 * large and a normal size by a progress value. At progress 0 the title uses maxTextSize and the
 * icon is transparent. At progress 1 it uses normalTextSize and the icon is opaque. onMeasure
 * sizes the view to fit the wider of the two layouts, and setProgress posts the size, colour and
 * alpha change and then asks for a new layout.
 */
package com.android.duia.courses.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class IconTextView extends FrameLayout {

    private final TextView titleView;
    private final ImageView iconView;
    private float maxTextSize = 22f;
    private float normalTextSize = 15f;
    private float progress;

    public IconTextView(Context context) {
        this(context, null);
    }


    public IconTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleView = new TextView(context);
        // Both children wrap their content and are centred vertically; the icon is added first, so
        // the title draws over it where they meet.
        FrameLayout.LayoutParams txtlp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        LayoutParams iclp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        titleView.setLayoutParams(txtlp);
        iconView = new ImageView(context);
        iconView.setLayoutParams(iclp);
        addView(iconView);
        addView(titleView);
    }


    public void setTitleTextSize(int unit, float txtsize) {
        titleView.setTextSize(unit, txtsize);
    }

    public ImageView getIcon() {
        return iconView;
    }

    public TextView getTitle() {
        return titleView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so the icon has a measured width to read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The title is switched to each end size only to measure its text width, then set back to
        // the progress-based size before returning.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        float maxTextWidht = titleView.getPaint().measureText(titleView.getText().toString());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        float normalTextWidth = titleView.getPaint().measureText(titleView.getText().toString());
        float ivwidth = iconView.getMeasuredWidth();

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                maxTextSize - Math.abs(maxTextSize - normalTextSize) * progress);
        // Width is the larger of the text at max size alone and the text at normal size plus icon
        // plus 10 px; widths 60 and 40 with a 24 px icon give max(60, 74) = 74.
        setMeasuredDimension(Math.max((int) maxTextWidht, (int) (normalTextWidth + ivwidth + 10)), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setImageResource(Integer integer) {
        iconView.setImageResource(integer);
    }


    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setNormalTextSize(float normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setProgress(final float progress) {
        this.progress = progress;
        titleView.post(new Runnable() {
            @Override
            public void run() {
                // The target size is max minus the size gap times progress; with 22 and 15,
                // progress 0.5 gives 22 - 7 × 0.5 = 18.5 px.
                float docusize = maxTextSize - Math.abs(maxTextSize - normalTextSize) * progress;
                // Colour changes only when the size moves: growing takes the first colour and
                // shrinking the grey one.
                if (titleView.getTextSize() != docusize) {
                    if (titleView.getTextSize() < docusize) {
                        titleView.setTextColor(Color.parseColor("#ff282828"));
                    } else {
                        titleView.setTextColor(Color.parseColor("#7E7E7E"));
                    }
                }
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        maxTextSize - Math.abs(maxTextSize - normalTextSize) * progress);
                iconView.setAlpha(progress);
                requestLayout();
            }
        });
    }

    /**
     * This call sets sizes in raw pixels, as onMeasure and setProgress do.
     */
    public void setSelect(boolean isselect) {
        // Selected and unselected match progress 0 and 1, but icon alpha and colour are left as
        // they are.
        if (isselect) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }
    }

    public void setTextColor(int textColor) {
        titleView.setTextColor(textColor);
    }

    public void setTitle(String markstring) {
        titleView.setText(markstring);
    }
}
