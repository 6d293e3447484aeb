/*
 * Lays out text itself and draws it one character at a time so each full line stretches to both
 * padded edges. onMeasure lets TextView measure the width, then splitLines breaks each
 * newline-separated paragraph into lines that fit it, cut off at maxLines, and sets the height
 * from the line count. onDraw reads those lines, spreading spare width between characters except
 * on each paragraph's last line, which is placed by the chosen Alignment.
 */
package com.evdanix.cyleria.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 两端对齐的TextView
 */
@SuppressLint("AppCompatCustomView")
public class AlignTextView extends TextView {
    // 最大行数
    private int maxLines = 2;
    // 每行的内容
    private List<String> lines = new ArrayList<>();
    // 每段最后一行的行号
    private List<Integer> justifiedLines = new ArrayList<>();
    // 对齐方式
    private Alignment align = Alignment.ALIGN_LEFT;
    // 行间距倍数
    private float lineSpacingMultiplier = 1.0f;
    // 行间距加量
    private float lineSpacingExtra = 0.0f;
    /**
     * Suffix that replaces the last three characters of the final kept line when text is cut at
     * maxLines.
     */
    private final static String COUNT_STRING = "...";

    public AlignTextView(Context context, AttributeSet ats) {
        super(context, ats);
        setTextIsSelectable(false);
        AttributeSet attrs = ats;
        lineSpacingMultiplier = attrs.getAttributeFloatValue(
                "http://schemas.android.com/apk/res/android",
                "lineSpacingMultiplier", 1.0f);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AlignTextView);

        int indexCount = mTypedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            // Only maxL is read from the custom attributes; 0 or less removes the line limit in
            // splitLine.
            if (mTypedArray.getIndex(i) == R.styleable.AlignTextView_maxL) {
                maxLines = mTypedArray.getInteger(
                        mTypedArray.getIndex(i), 2);

            }
        }
        mTypedArray.recycle();
        int[] att = new int[]{android.R.attr.lineSpacingExtra};
        TypedArray ta = context.obtainStyledAttributes(attrs, att);
        lineSpacingExtra = ta.getDimensionPixelSize(0, 0);
        ta.recycle();

    }

    public AlignTextView(Context context) {
        super(context);
        setTextIsSelectable(false);
    }

    /**
     * Used only for the last line of each paragraph; every other line is stretched to both edges.
     */
    public enum Alignment {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    private void splitLine(Paint paint, String text) {
        try {
            // An empty paragraph, such as the middle of "a\n\nb", still takes one row so the
            // height counts it.
            if (text.length() == 0) {
                lines.add("\n");
                return;
            }
            int lineWidth = getMeasuredWidth() - this.getPaddingLeft()
                    - this.getPaddingRight();
            StringBuilder stringBuilder = new StringBuilder();
            int startPos = 0;
            for (int i = 0; i < text.length(); i++) {
                /**
                 * 该处判断用于，如果maxLines >0，说明有限制
                 */
                if (maxLines > 0) {
                    /**
                     * 如果 lines.size()大于等于 设置的最大maxLines，则需要限制
                     */
                    if (lines.size() >= maxLines) {
                        // 获取最后一行的内容
                        String string = lines.get(maxLines - 1);
                        // 加上追加的字段后所占的位置
                        float countStringWidth = paint.measureText(COUNT_STRING);
                        // 删除最后一行
                        lines.remove(maxLines - 1);
                        // 加上追加字段后的最后一行
                        string = string.substring(0, Math.max(0, string.length() - 3)) + COUNT_STRING;
                        // The limit counts lines across all paragraphs and is checked before each
                        // character. With maxLines 2, once a wrap stores the second line the next
                        // step cuts it, e.g. "abcdef" to "abc...", and stops. A later paragraph
                        // also reaches this check at its first character, which marks the cut when
                        // an earlier paragraph ended exactly at the limit.
                        lines.add(string);
                        break;
                    }

                }
                // Measures from the line start through this character; on overflow the text so far
                // becomes a line, the start moves here and i-- tests this character again as the
                // first of the new line.
                float measureText = paint.measureText(text.substring(startPos, i + 1));
                if (measureText > lineWidth) {
                    lines.add(stringBuilder.toString());
                    startPos = i;
                    stringBuilder = new StringBuilder();
                    i--;
                    continue;
                }
                stringBuilder.append(text.charAt(i));
            }
            // Reads as (non-empty and under the limit) or no limit, so leftover text is kept
            // unless the limit is already reached.
            if (stringBuilder.length() > 0
                    && lines.size() < maxLines || maxLines<=0) {
                lines.add(stringBuilder.toString());
            }
            // Stores the index of this paragraph's last line, which onDraw leaves unstretched.
            justifiedLines.add(lines.size() - 1);
        } catch (Exception e) {
            Log.e("LG","计算班级长度的时候出现问题");
        }
    }

    /**
     * 短文本，换行,长文本截取
     */
    String lastText;
    /**
     * Lines are recomputed when called from onMeasure.
     */
    private void splitLines() {
        String text = getText().toString();
        if (text.equals(lastText)) {
            return;
        }
        TextPaint paint = getPaint();
        lines.clear();
        justifiedLines.clear();

        // 分几段
        String[] split = text.split("\\n");
        for (String x : split) {
            splitLine(paint, x);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.bottom - fm.descent + fm.ascent - fm.top;
        float textOriginX = getTextSize() - textHeight;
        // Example: text size 40 and textHeight 10 give an origin of 30, moved to 35 when this bit
        // is clear.
        if ((getGravity() & 0x1000) == 0) {
            textOriginX += (getTextSize() - textOriginX) / 2;
        }

        float x = this.getPaddingTop();
        int left = this.getPaddingLeft();
        int right = this.getPaddingRight();
        int lineWidth = getMeasuredWidth() - left - right;
        // 当前要绘制第几行
        for (int j = 0; j < lines.size(); j++) {
            // 第一行无需递增
            float y = textOriginX + getLineHeight() * j;
            // 当前行的内容
            String line = lines.get(j);
            // 当前行的起始横坐标
            float startX = left;
            // 两端对齐时每个字符间的间隔
            float dx = (lineWidth - paint.measureText(line)) / (line.length() - 1);
            // dx spreads spare width over the gaps: width 300 and 7 characters measuring 270 give
            // 30 / 6 = 5 px each. Paragraph-end lines get dx 0 and shift instead, by (300 - 270) /
            // 2 = 15 when centred.
            if (justifiedLines.contains(j)) {
                dx = 0;
                if (align == Alignment.ALIGN_CENTER) {
                    startX = (lineWidth - paint.measureText(line)) / 2f + startX;
                } else if (align == Alignment.ALIGN_RIGHT) {
                    startX = lineWidth - paint.measureText(line) + startX;
                }
            }
            for (int k = 0; k < line.length(); k++) {
                // 绘制当前字
                float width = startX + k * dx + paint.measureText(line.substring(0, k));
                // Each character sits after the measured width of those before it plus k gaps; x
                // holds the top padding added to every baseline.
                canvas.drawText(line.substring(k, k + 1), width, x + y, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so getMeasuredWidth is set before splitLines wraps against it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        // With an exact height the given height is used; otherwise height is the line
        // count times line height, capped by AT_MOST.
        if (heightMode == MeasureSpec.EXACTLY) {
            splitLines();
            width = getMeasuredWidth();
            measureHeight = heightSize;
        } else {
            splitLines();
            width = getMeasuredWidth();
            // Example: 3 lines at line height 20 ask for 60; an AT_MOST limit of 50 gives 50.
            int size = lines.size() * getLineHeight();
            switch (heightMode) {
                case MeasureSpec.AT_MOST:
                    measureHeight = Math.min(heightSize, size);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    measureHeight = size;
                    break;
                default:
                    break;
            }
        }
        setMeasuredDimension(width, measureHeight);
    }

    /**
     * 设置对齐方式
     */
    public void setAlign(Alignment align) {
        // Alignment is read only in onDraw, so a repaint is enough; line breaks do not depend on
        // it.
        this.align = align;
        invalidate();
    }
}
