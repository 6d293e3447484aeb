/*
 * Draws date-group headers for a RecyclerView. A provider maps each adapter position to a header
 * string, and a new group starts wherever that string differs from the previous position's. onDraw
 * paints a background band with the header text over the top of each item that begins a group.
 * onDrawOver paints a pinned header at the top of the list for the first visible item, and pushes
 * it upward when the next group's first item scrolls up beneath it. Paints, sizes and font metrics
 * are computed once in the constructor and reused on every frame.
 */
package com.evdanix.opencourse.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.opencourse.R;

import androidx.core.content.ContextCompat;
import util.DensityUtil;

public class DateHeaderDecoration extends RecyclerView.ItemDecoration {
    private HeaderTextProvider headerTextProvider;
    /**
     * screenWidth fixes the band's right edge to the display width rather than the RecyclerView's
     * width. headerHeight is the band height in pixels.
     */
    private int screenWidth,headerHeight;
    private Paint backgroundPaint;
    private TextPaint textPaint;
    private float textPadding;
    /**
     * Filled once from textPaint. Its descent lifts the text baseline above the band's bottom
     * edge.
     */
    private Paint.FontMetrics fontMetrics;
    private Rect textBounds = new Rect();

    public interface HeaderTextProvider {
        String getHeaderText(int pos);
    }

    public DateHeaderDecoration(Context context , HeaderTextProvider headerTextProvider){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        //初始化headerFoot的画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(context,R.color.cl_ffffff));//背景颜色
        //初始化头部的高度和文字的间距
        headerHeight = DensityUtil.dpToPx(context,40);
        textPadding = DensityUtil.dpToPx(context,15);

        this.headerTextProvider = headerTextProvider;

        //初始化头部文字的画笔
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(ContextCompat.getColor(context,R.color.cl_333333));//文字颜色
        textPaint.setTextAlign(Paint.Align.LEFT);
        int textSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP , 14 , context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
    }

    //判断这个位置是否要显示头部文字
    private boolean isHeaderPosition(int pos) {
        // Position 0 always starts a group. A later position starts one when its text differs from
        // the one before, compared with equals, so the provider must not return null for the
        // previous position.
        if (pos == 0) {
            //当前位置等于0，肯定要显示headerFoot
            return true;
        } else{
            //不是第一个位置，并且和前一个位置的文字不相同，就要显示当前位置的headerFoot
            String prevHeader = headerTextProvider.getHeaderText(pos - 1);
            String header = headerTextProvider.getHeaderText(pos);
            return !prevHeader.equals(header);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        isHeaderPosition(pos);
    }

    //绘制在item的下层
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        int left = 0;
        int top ,bottom,right=screenWidth;
        View child;
        // Each attached child is checked, and a band covering the top headerHeight pixels of the
        // child is painted only where a group begins.
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            top = child.getTop();
            bottom = top + headerHeight;
            int pos = parent.getChildAdapterPosition(child);

            String headerText = headerTextProvider.getHeaderText(pos);
            textPaint.getTextBounds(headerText, 0, headerText.length(), textBounds);

            if (isHeaderPosition(pos)) {
                c.drawRect(left,top,right,bottom,backgroundPaint);
                // The baseline sits 8dp plus the font descent above the band bottom. For example,
                // at density 2 a 40dp band is 80px; with top at 100px and a descent of 8px, the
                // baseline is 100 + 80 - 8 - 16 = 156px.
                c.drawText(headerText,textPadding,bottom - fontMetrics.descent - DensityUtil.dpToPx(child.getContext(),8),textPaint);
            }
        }
    }
    //绘制在item的上层（悬停的头部）
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // With an empty list no child is attached and nothing is drawn.
        View child = parent.getChildAt(0);
        if (child == null) {
            return;
        }

        int pos = parent.getChildAdapterPosition(child);
        String headText = headerTextProvider.getHeaderText(pos);

        // When the first visible item's bottom has risen into the band and the next position
        // starts a new group, the band shrinks to end at that bottom, so the next header appears
        // to push it off. For example, a bottom of 50px against an 80px band gives a band from 0
        // to 50 and a baseline at 50 minus the descent minus 16px.
        if (child.getBottom() <= headerHeight && isHeaderPosition(pos + 1)) {
            c.drawRect(0, 0, screenWidth, child.getBottom(), backgroundPaint);
            c.drawText(headText, textPadding, child.getBottom() - fontMetrics.descent - DensityUtil.dpToPx(parent.getContext(), 8), textPaint);
        } else {
            c.drawRect(0,0,screenWidth,headerHeight,backgroundPaint);
            c.drawText(headText,textPadding,headerHeight - fontMetrics.descent - DensityUtil.dpToPx(parent.getContext(),8),textPaint);
        }
    }
}
