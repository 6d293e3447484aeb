/*
 * Measures five cells of 28dp, turns a tap into a star index from the touch x position, stores
 * index + 1 as the selected count and paints each star gold when its index is below that count,
 * grey otherwise. Touch handling and drawing share only mSelectedNumber, and the listener is
 * called after that field is set and a redraw is requested.
 */
package com.evdanix.cyleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars the user taps to rate; the listener gets the number of selected stars and the index of
 * the tapped star (0 to 4).
 */
public class RatingBarView extends View {

    public interface StarChangeListener {
        void onStarChange(float mCurrentNumber, int mNumber);
    }

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float mSelectedNumber;
    private StarChangeListener listener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStarChangeListener(StarChangeListener listener) {
        this.listener = listener;
    }

    public float getmSelectedNumber() {
        return mSelectedNumber;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        // resolveSize keeps the wanted 140dp by 28dp unless the parent's measure spec limits or
        // fixes the size.
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN must be consumed too, or the view would not receive the ACTION_UP that sets
        // the rating.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            float cell = getWidth() / (float) STAR_COUNT;
            // With a width of 500 each cell is 100, so a tap at x 250 gives index 2; taps outside
            // the view are clamped to 0 or 4, and a view not yet laid out gives 0.
            int index = cell <= 0 ? 0 : Math.min(STAR_COUNT - 1, Math.max(0, (int) (event.getX() / cell)));
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mSelectedNumber = index + 1;
                invalidate();
                if (listener != null) {
                    listener.onStarChange(mSelectedNumber, index);
                }
                // Calling performClick lets click listeners and accessibility services see the
                // tap.
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) STAR_COUNT;
        // The star radius is 0.42 of the smaller of cell width and height, leaving a margin around
        // each star.
        float radius = Math.min(cell, getHeight()) * 0.42f;
        for (int i = 0; i < STAR_COUNT; i++) {
            paint.setColor(i < mSelectedNumber ? Color.parseColor("#e1bb69") : Color.parseColor("#d0d0d0"));
            drawStar(canvas, cell * i + cell / 2, getHeight() / 2f, radius);
        }
    }

    private void drawStar(Canvas canvas, float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            // Ten points 36 degrees apart, starting straight up, alternate between the outer
            // radius and an inner radius of 0.45 of it.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float len = k % 2 == 0 ? r : r * 0.45f;
            float x = (float) (cx + len * Math.cos(angle));
            float y = (float) (cy + len * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        canvas.drawPath(star, paint);
    }
}
