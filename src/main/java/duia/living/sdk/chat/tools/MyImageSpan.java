/*
 * Emoji image span that sets the line's font metrics around the image and draws it centered on the
 * text line. getSize makes the line tall enough for the drawable, and draw shifts the canvas down
 * to center the image between top and bottom.
 */
package duia.living.sdk.chat.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.helper.common.LivingUtils;

/**
 * 表情图片Span，重写getSize()和draw()使图片与文字垂直居中对齐
 */

public class MyImageSpan extends ImageSpan {

    /**
     * Both pixel values are worked out once, when the class loads, from the application's display
     * density.
     */
    public static int wh = LivingUtils.dip2px(ApplicationHolder.getApplication(), 23.0f);
    public static int translateOffTop = LivingUtils.dip2px(ApplicationHolder.getApplication(), 2.0f);

    public MyImageSpan(Context context,Bitmap bitmap, int verticalAlignment) {
        super(context,bitmap,verticalAlignment);
    }

    public MyImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();

        canvas.save();
        int transY = 0;
        // E.g. top 0, bottom 60 and an image 46 px high give (60 - 46) / 2 = 7; at density 3 the
        // next line subtracts 6 and adds 5, leaving 6.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;// 居中绘制
        transY = transY - translateOffTop + 5;// 设置图片与文字对齐
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;

            int drHeight = rect.bottom - rect.top;
            // E.g. a 69 px image and 40 px font give descent 34 - 10 = 24 and ascent -(34 + 10) =
            // -44, so the line spans 68 px.
            int descent = drHeight / 2 - fontHeight / 4;
            int ascent = -(drHeight / 2 + fontHeight / 4);
            fm.ascent = ascent;
            fm.top = fm.ascent;
            fm.bottom = descent;
            fm.descent = descent;
        }

        // Width is rect.right, which equals the image width only when the bounds start at x 0.
        return rect.right;
    }
}
