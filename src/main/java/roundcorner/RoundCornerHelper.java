/*
 * Gives a view rounded or circular clipping with an optional border; the view keeps one helper and
 * calls it. init reads the radii, circle flag and stroke settings from XML attributes and creates
 * the bounds, path, region and paint. So init must run before setSize, updatePath or draw. setSize
 * records the view size and rebuilds the outline path and clip region. draw then paints the border
 * and erases everything outside that outline with Porter-Duff modes. updateStrokeColor picks a
 * border color from the view's current states.
 */
package roundcorner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.evdanix.qbank.R;

import java.util.ArrayList;

public class RoundCornerHelper {
    /**
     * Eight values as x/y radius pairs in the order top-left, top-right, bottom-right,
     * bottom-left, the layout Path.addRoundRect expects.
     */
    public float[] radii = new float[8];
    public boolean circle = false;

    public RectF bounds;
    public Path path;
    public Region clipRegion;
    public int strokeColor;
    public int defaultStrokeColor;
    public ColorStateList strokeColorStateList;
    public int strokeWidth;
    public boolean clipBackground;
    public boolean enabled;
    public OnCheckedChangeListener onCheckedChangeListener;

    public Paint paint;

    /**
     * Acts only on views that implement StrokeColorable, and only when the color list is stateful.
     * An enabled, pressed view gives the set {state_enabled, state_pressed}, and the list's
     * matching color, or defaultStrokeColor if none matches, is pushed into the view rather than
     * into the strokeColor field.
     */
    public void updateStrokeColor(View view) {
        if(view instanceof StrokeColorable) {
            ArrayList<Integer> states = new ArrayList<>();
            if(view instanceof Checkable){
                states.add(android.R.attr.state_checkable);
                if(((Checkable)view).isChecked()){
                    states.add(android.R.attr.state_checked);
                }
            }
            if(view.isEnabled()) states.add(android.R.attr.state_enabled);
            if(view.isFocused()) states.add(android.R.attr.state_focused);
            if(view.isPressed()) states.add(android.R.attr.state_pressed);
            if(view.isHovered()) states.add(android.R.attr.state_hovered);
            if(view.isSelected()) states.add(android.R.attr.state_selected);
            if(view.isActivated()) states.add(android.R.attr.state_activated);
            if(view.hasWindowFocus()) states.add(android.R.attr.state_window_focused);
            ColorStateList csl = strokeColorStateList;
            if(csl != null && csl.isStateful()){
                int[] stateSet = new int[states.size()];
                for(int i=0; i<states.size(); i++){
                    stateSet[i] = states.get(i);
                }
                int color = csl.getColorForState(stateSet, defaultStrokeColor);
                ((StrokeColorable) view).setStrokeColor(color);
            }

        }

    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);
        circle = a.getBoolean(R.styleable.RCAttrs_round_as_circle, false);
        strokeColorStateList = a.getColorStateList(R.styleable.RCAttrs_qbank_stroke_color);
        if(strokeColorStateList!=null){
            strokeColor = strokeColorStateList.getDefaultColor();
            defaultStrokeColor = strokeColorStateList.getDefaultColor();
        } else {
            // -1 is 0xFFFFFFFF, opaque white, so without a color attribute the border draws white.
            strokeColor = -1;
            defaultStrokeColor = -1;
        }

        strokeWidth = a.getDimensionPixelSize(R.styleable.RCAttrs_qbank_stroke_width, 0);
        clipBackground = a.getBoolean(R.styleable.RCAttrs_clip_background, false);


        int radius = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
        // Each corner falls back to the shared round_corner size. With round_corner at 8px and
        // only top_left set to 0, the corners are 0, 8, 8, 8.
        int radiusTopLeft = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, radius);
        int radiusTopRight = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, radius);
        int radiusBottomLeft = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, radius);
        int radiusBottomRight = a.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, radius);
        a.recycle();

        radii[0] = radii[1] = radiusTopLeft;
        radii[2] = radii[3] = radiusTopRight;
        radii[4] = radii[5] = radiusBottomRight;
        radii[6] = radii[7] = radiusBottomLeft;

        bounds = new RectF();
        path = new Path();
        clipRegion = new Region();

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    public void draw(Canvas canvas) {
        // The stroke is centred on the path, so the doubled width puts strokeWidth on each side.
        // The outer half is erased by the final mask, which leaves a border strokeWidth wide
        // inside the outline. The DST_OUT pass first clears the content under the border, so a
        // translucent stroke color shows over transparency instead of blending with the view.
        if (strokeWidth > 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth*2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        Path path2 = path;
        // 8.1 及以下用 DST_IN 保留路径内区域，更高版本用 DST_OUT 擦除路径外区域
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            path2 = path;
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            path2 = new Path();
            // The rectangle comes from bounds, so before setSize has run it is 0 by 0 and nothing
            // is erased.
            path2.addRect(0, 0, (int)bounds.width(), (int)bounds.height(), Path.Direction.CW);
            path2.op(path, Path.Op.DIFFERENCE);
        }
        canvas.drawPath(path2, paint);
    }

    /**
     * Stores the new size and rebuilds the path, both of which draw reads, so call it whenever the
     * view's size changes.
     */
    public void setSize(View v, int width, int height) {
        bounds.set(0,0, width, height);
        updatePath(v);
    }

    /**
     * The outline is inset by the view's padding: a 100x60 view with 10px padding on every side
     * gives a rect from (10,10) to (90,50).
     */
    public void updatePath(View v) {
        int width = (int) bounds.width();
        int height = (int)  bounds.height();

        RectF rect = new RectF();
        rect.left = v.getPaddingLeft();
        rect.top = v.getPaddingTop();
        rect.right = width - v.getPaddingRight();
        rect.bottom = height - v.getPaddingBottom();

        path.reset();
        if(circle){
            // The radius is half the shorter padded side, 20 for an 80x40 rect. The centre uses
            // the full width and height, (50,30) for a 100x60 view, not the padded rect.
            float radius = rect.width() >= rect.height() ? rect.height()/2 : rect.width()/2;
            PointF center = new PointF(width/2, height/2);
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                path.addCircle(center.x, center.y, radius, Path.Direction.CW);
                path.moveTo(0, 0);
                path.moveTo(width, height);
            } else {
                path.moveTo(rect.left, center.y - radius);
                // center.y - radius + radius equals center.y, so this is the same circle as the
                // older branch, with a moveTo to the circle's left edge before it.
                path.addCircle(center.x, center.y-radius+radius, radius, Path.Direction.CW);
            }

        } else {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }


        Region path2 = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        // The region becomes the outline's area cut to the padded rectangle.
        clipRegion.setPath(path,path2);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }
}
