/*
 * Each addHeart call adds a small ImageView at the bottom centre and animates it. The view first
 * pops in by fading and scaling up, then drifts along a random cubic Bezier curve to the top edge
 * while fading out, and is removed at the end. The size captured in onMeasure and the first
 * drawable's intrinsic size set the curve's start, control and end points, so before the first
 * measure pass the control points are (0, 0). One Random instance picks the icon, the interpolator
 * and the curve points, and one shared LayoutParams object positions every icon.
 */
package duia.living.sdk.core.view.control.periscopeLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.LivingUtils;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {

    /**
     * Intrinsic size of the first drawable, used for the layout size of every icon and for the
     * curve's start point, whichever of the six drawables is shown.
     */
    private int dHeight;
    private int dWidth;

    //插值器
    private Interpolator line = new LinearInterpolator();
    private Interpolator dce = new DecelerateInterpolator();
    private Interpolator accdec = new AccelerateDecelerateInterpolator();
    private Interpolator[] interpolators;
    //随机
    private Random random = new Random();
    /**
     * One LayoutParams object shared by all added icons: aligned to the bottom, centred
     * horizontally and sized to the first drawable.
     */
    private RelativeLayout.LayoutParams lp;
    private Drawable[] drawables;
    /**
     * Measured size from the latest onMeasure. Both stay 0 until the first measure pass, which
     * makes getPointF return (0, 0).
     */
    private int mHeight;
    private int mWidth;

    public PeriscopeLayout(Context context) {
        super(context);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 开启一个动画
     * @param target 动画目标
     * @return 组合动画
     */
    private Animator getAnimator(View target) {


        AnimatorSet enter = getEnterAnimtor(target);//进入动画
        // The curve starts near the bottom centre, at x = (mWidth - dWidth) / 2 + 40 dp and y =
        // mHeight - dHeight. It ends at y = 0 with a random x below getWidth(), or below 5 while
        // the width is 0. The first control point comes from getPointF(2), so its y is halved and
        // it lies higher than the second.
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);//贝塞尔曲线动画

        AnimatorSet finalSet = new AnimatorSet();
        // The enter set and the curve run one after the other: the icon pops in for 250 ms, then
        // moves for 3000 ms.
        finalSet.playSequentially(enter, bezierValueAnimator);//进入后开启贝塞尔曲线动画
        // One of the three interpolators is picked per icon. The bound 3 must match the array
        // length set in init.
        finalSet.setInterpolator(interpolators[random.nextInt(3)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    /**
     * 贝塞尔曲线动画
     * @param target 动画目标
     * @return 返回动画
     */
    private ValueAnimator getBezierValueAnimator(View target) {
        //贝塞尔曲线的数值估值器
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(2), getPointF(1));

        //初始动画属性值
        ValueAnimator valueAnimator=ValueAnimator.ofObject(evaluator,
                new PointF((mWidth-dWidth)/2+LivingUtils.dip2px(ApplicationHolder.getApplication(),40), mHeight-dHeight),
                new PointF(random.nextInt(getWidth()>0?getWidth():5), 0));
        //添加动画监听器
        valueAnimator.addUpdateListener(new BezierListener(target));
        valueAnimator.setTarget(target);
        valueAnimator.setDuration(3000);
        return valueAnimator;
    }

    /**
     * 获取带有进入过程的属性动画
     * @param target 动画目标
     * @return 属性动画
     */
    private AnimatorSet getEnterAnimtor(View target) {
        // Alpha and both scales go from 0.2 to 1 together over 250 ms. After that the curve
        // listener controls alpha, starting from 1.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(alpha, scaleX, scaleY);
        set.setTarget(target);
        return set;
    }


    /**
     * Random control point with x in [0, mWidth - 50) and y in [0, mHeight - 100) divided by
     * scale; for example, mHeight 1100 with scale 2 gives y below 500. If mWidth is 50 or less,
     * nextInt throws on the non-positive bound and the catch leaves the point at (0, 0). If only
     * the height is too small, x is set and y stays 0.
     */
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        if(mWidth>0&&mHeight>0) {
            try {
                pointF.x = random.nextInt(mWidth - 50);//减去50，控制点的x值不超过右边界
                pointF.y = random.nextInt((mHeight - 100)) / scale;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            pointF.x=0F;
            pointF.y=0F;
        }
        return pointF;
    }


    /**
     * Loads the six icons, builds the shared layout params from the first icon's size and fills
     * the interpolator table. Every constructor calls this, so these fields are ready before
     * addHeart.
     */
    private void init() {
        drawables = new Drawable[6];
        Drawable d1 = getResources().getDrawable(R.drawable.lv_icon_aura1);
        Drawable d2 = getResources().getDrawable(R.drawable.lv_icon_aura2);
        Drawable d3 = getResources().getDrawable(R.drawable.lv_icon_aura3);
        Drawable d4 = getResources().getDrawable(R.drawable.lv_icon_aura4);
        Drawable d5 = getResources().getDrawable(R.drawable.lv_icon_aura5);
        Drawable d6 = getResources().getDrawable(R.drawable.lv_icon_aura6);










        drawables[0] = d1;
        drawables[1] = d2;
        drawables[2] = d3;
        drawables[3] = d4;
        drawables[4] = d5;
        drawables[5] = d6;


        dHeight = d1.getIntrinsicHeight();
        dWidth = d1.getIntrinsicWidth();
        lp = new RelativeLayout.LayoutParams(dWidth, dHeight);
        lp.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        interpolators = new Interpolator[3];
        interpolators[0] = line;
        interpolators[1] = dce;
        interpolators[2] = accdec;
    }

    /**
     * 外部调用 添加一个飘动的爱心
     */
    public void addHeart() {
        ImageView iv = new ImageView(getContext());
        // The icon is picked uniformly from the six drawables; the bound 6 matches the array size
        // from init.
        iv.setImageDrawable(drawables[random.nextInt(6)]);
        iv.setLayoutParams(lp);//设置布局属性和位置
        addView(iv);
        // The end listener removes the view once the whole set finishes, so finished icons don't
        // pile up in the layout.
        Animator animtor = getAnimator(iv);
        animtor.addListener(new AnimEndListener(iv));
        animtor.start();
    }

    /**
     * 贝塞尔曲线监听器
     */
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //获取当前点坐标
            PointF pointF = (PointF) animation.getAnimatedValue();
            // setX and setY put the view's top-left corner on the curve point. Alpha then fades
            // from 1 toward 0 as the fraction grows.
            target.setX(pointF.x);
            target.setY(pointF.y);
            // 透明度渐变
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * 属性动画的监听器
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            try {
                // Any exception from removal is caught and logged, so it does not propagate out of
                // the animator callback.
                removeView(target);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caches the measured size so later addHeart calls can compute curve points from it.
        mWidth=getMeasuredWidth();
        mHeight=getMeasuredHeight();
    }
}
