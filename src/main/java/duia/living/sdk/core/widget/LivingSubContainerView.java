/*
 * Small floating window holding the live video container, a placeholder and a close button,
 * inflated from lv_layout_subcontainer. It can be dragged within a border rectangle that resetPos
 * (portrait) or setLandscapeConfig (landscape) computes along with its size and starting position.
 * showView and hideView animate it in and out by horizontal scale from the left edge and, like
 * dragging through updateMoving, report LEFT or CENTER to the onMoveListener only when that state
 * changes. subViewForLitterPhone hides or restores it in portrait depending on whether the bottom
 * menu overlaps it.
 */
package duia.living.sdk.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.DensityHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;

import app.util.CommonUtils2;

/**
 * Description: 直播容器的小窗口View
 */
public class LivingSubContainerView extends RelativeLayout{
    /**
     * Countdown that hides the close button five seconds after it was shown; its one-second ticks
     * do nothing, and each start cancels the previous one, so at most one runs.
     */
    CountDownTimer mSmallControlTimer;
    public static final int LEFT=1;
    public static final int CENTER=2;
    /**
     * Raw finger coordinates at ACTION_DOWN; with xPoint and yPoint, the view position at that
     * moment, they turn each move into an offset from where the drag began.
     */
    private float DownX;
    private float DownY;
    /**
     * Last state reported to mOnMoveListener; it starts at 0, matching neither LEFT nor CENTER, so
     * the first report always fires.
     */
    private int mCurrentPos;
    private float xPoint;
    private float yPoint;
    private ViewGroup view_living_container;
    private View view_living_placeholder;
    /**
     * Read once when the class loads and shared by all instances; setLandscapeConfig reads it
     * again when it is not positive.
     */
    public static int controlViewWith= CommonUtils2.getRealScreenWidthByReflection();
    public LivingSubContainerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LivingSubContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LivingSubContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Allowed range for the view's top-left corner; null until the posted task of resetPos or
     * setLandscapeConfig runs, and dragging does nothing until then.
     */
    private Rect boder;
    private ImageView view_living_close;
    /**
     * Top of the border, the reference updateMoving uses to judge how far the window has been
     * dragged down.
     */
    private int mMaxTop;

    private void init(Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.lv_layout_subcontainer, this);
        view_living_container = inflate.findViewById(R.id.view_living_container);
        view_living_placeholder = inflate.findViewById(R.id.view_living_placeholder);
        view_living_close = inflate.findViewById(R.id.view_living_close);
    }

    /**
     * Clamps the target into the border, so with a right bound of 500 an x of 620 becomes 500,
     * then moves the view; without a border it logs and leaves the view in place.
     */
    private void scrollView(float x, float y) {
        if (boder==null){
            LoggerHelper.e("scrollView>>[x, y]>>boder空了","",false,"直播LivingSubContainerView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        if (x < boder.left)
            x = boder.left;
        if (x > boder.right)
            x = boder.right;

        if (y < boder.top)
            y = boder.top;
        if (y > boder.bottom)
            y = boder.bottom;
        setX(x);
        setY(y);
    }

    private void startTimerForSmallControl(){
        stopTimerForSmallControl();
        mSmallControlTimer=new CountDownTimer(5000L, 1000L){//倒计时总时间5秒，间隔为1秒,倒计时器
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (view_living_close.getVisibility()==VISIBLE){
                    view_living_close.setVisibility(GONE);
                }
            }
        };
        mSmallControlTimer.start();//启动倒计时器
    }

    private void stopTimerForSmallControl() {
        if (mSmallControlTimer !=null){
            mSmallControlTimer.cancel();
        }
    }


    /**
     * Showing the button restarts the five-second auto-hide; hiding it leaves any pending timer,
     * whose onFinish then finds the button already gone.
     */
    public void changeCloseState() {
        if (view_living_close.getVisibility() == VISIBLE) {
            view_living_close.setVisibility(GONE);
        } else {
            view_living_close.setVisibility(VISIBLE);
            startTimerForSmallControl();
        }

    }

    public ImageView getView_living_close() {
        return view_living_close;
    }

    public ViewGroup getView_living_container() {
        return view_living_container;
    }

    public View getView_living_placeholder() {
        return view_living_placeholder;
    }

    public void hideSubContainerClose(){
        if (view_living_close.getVisibility()==VISIBLE){
            view_living_close.setVisibility(GONE);
        }
    }

    /**
     * Shrinks the view to zero width toward its left edge in 200 ms. Afterwards scaleX is set back
     * to 1 at once so the window is not left collapsed for the next show, the container and its
     * first child are hidden, the callback runs and LEFT is reported if it was not current. The
     * callback decides whether the whole view becomes GONE; exceptions in this handler are printed
     * and swallowed.
     */
    public void hideView(final animationListener listener) {
        LoggerHelper.e("hideView>>[listener]>>桌面共享4","",false,"直播LivingSubContainerView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        setPivotX(0);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", 1.0F, 0.0F);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    if (getView_living_container().getChildAt(0)!=null){
                        getView_living_container().getChildAt(0).setVisibility(GONE);
                    }
                    ObjectAnimator animator = ObjectAnimator.ofFloat(LivingSubContainerView.this, "scaleX", 0.0F, 1.0F);
                    animator.setDuration(0);
                    animator.start();
                    if (getView_living_container()!=null){
                        getView_living_container().setVisibility(GONE);
                    }
                    if (listener != null) {
                        listener.callback();
                    }
                    if (mOnMoveListener!=null&&mCurrentPos!=LEFT){
                        mCurrentPos=LEFT;
                        mOnMoveListener.onMove(mCurrentPos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        animator.start();
    }

    /**
     * Returns true for every event, so the window receives the MOVE events of its own drag and the
     * touch is consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                DownX = event.getRawX();
                DownY = event.getRawY();
                xPoint = getX();
                yPoint = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Target is the view position at touch-down plus the finger's raw travel since
                // then: down at 300 with the view at x 100 and the finger now at 350 gives x 150
                // before clamping.
                scrollView(event.getRawX() - DownX + xPoint, event.getRawY() - DownY + yPoint);
                updateMoving();
                break;
        }
        return true;
    }

    /**
     * Portrait placement: a 120 dp wide window at the left edge whose top sits at screenWidth ×
     * ratio / 16, the height of a full-width 16:ratio area, so a 1600 px screen with ratio 10
     * gives 1000. Sku 775 uses ratio 9 and a height of 67.5 dp, which is 120 × 9 / 16, instead of
     * 90 dp.
     */
    public void resetPos() {
        int resoverRatio = 10;
        if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
            resoverRatio = 9;
        }
        float bottomHeight = 90;
        if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
            bottomHeight = 67.5F;
        }
        final int finalResoverRatio = resoverRatio;
        setY((int) Math.ceil(CommonUtils2.getRealScreenWidth() * finalResoverRatio / 16));
        setLayoutParams(new RelativeLayout.LayoutParams(CommonUtils2.dp2px(120), CommonUtils2.dp2px(bottomHeight)));
        setX(0);
        // The border needs getWidth and getHeight, which only reflect the new layout params after
        // layout, so it is set in a posted task; updateMoving then reports the state for the new
        // position.
        post(new Runnable() {
            @Override
            public void run() {
                // The top bound equals the starting Y, so the window cannot be dragged above its
                // start, and the right and bottom bounds keep it inside the DensityHelper window
                // size.
                setBorder(0, (int) Math.ceil(CommonUtils2.getRealScreenWidth() * finalResoverRatio / 16), DensityHelper.getWindow_W() - getWidth(), DensityHelper.getWindow_H() - getHeight());
                updateMoving();
            }
        });
    }

    public void setBorder( int left, int top, int right, int bottom) {
        Rect rect = new Rect(left, top, right, bottom);
        mMaxTop = top;
        boder = rect;
    }

    /**
     * Landscape placement: the same 120 dp size, put in the bottom-right corner of an area
     * controlViewWith wide and the DensityHelper window height tall, with a border covering that
     * whole area; its top of 0 also makes mMaxTop 0.
     */
    public void setLandscapeConfig() {
        if (controlViewWith<=0){
            controlViewWith=CommonUtils2.getRealScreenWidthByReflection();
        }
        float bottomHeight = LVDataTransfer.getInstance().getLvData().skuID == 775L ? 67.5F : 90;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils2.dp2px(120), CommonUtils2.dp2px(bottomHeight));
        setLayoutParams(layoutParams);
        float finalBottomHeight = bottomHeight;
        post(new Runnable() {
            @Override
            public void run() {
                setX(controlViewWith - CommonUtils2.dp2px(120));
                setY(DensityHelper.getWindow_H() - CommonUtils2.dp2px(finalBottomHeight));
                setBorder(0, 0, controlViewWith - getWidth(), DensityHelper.getWindow_H() - getHeight());
            }
        });
    }


    /**
     * Receives LEFT or CENTER each time the reported state changes.
     */
    public interface onMoveListener {
        void onMove(int pos);
    }

    private onMoveListener mOnMoveListener;

    public void setOnMoveListener(onMoveListener onMoveListener) {
        this.mOnMoveListener = onMoveListener;
    }


    /**
     * Grows the view from zero width at its left edge over 200 ms, doing all its work at animation
     * start: position and border are reset for the current orientation, discarding any earlier
     * drag, the container and its first child become visible and the callback runs. CENTER is
     * reported unless ifZMGX is set in the shared data or CENTER is already current.
     */
    public void showView(final animationListener listener) {
        setPivotX(0);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", 0.0F, 1.0F);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (LivingUtils.isPortrait()) {
                    resetPos();
                } else {
                    setLandscapeConfig();
                }
                if (getView_living_container().getChildAt(0)!=null){
                    getView_living_container().getChildAt(0).setVisibility(VISIBLE);
                }
                getView_living_container().setVisibility(VISIBLE);
                if (listener != null) {
                    listener.callback();
                }
                if (mOnMoveListener!=null&&mCurrentPos!=CENTER&&!LVDataTransfer.getInstance().getDataBean().ifZMGX){
                    mCurrentPos=CENTER;
                    mOnMoveListener.onMove(mCurrentPos);
                }
            }
        });
        animator.start();
    }

    /**
     * Does nothing when ifZMGX is set or in landscape. In portrait it compares the window's bottom
     * edge on screen with the bottom menu's top on screen: when the window reaches past it, a
     * visible window is animated out and set GONE; otherwise a GONE window is animated back in and
     * made VISIBLE, unless currentFragmentMode is above 1.
     */
    public void subViewForLitterPhone(final BottomMenuControl bottomMenuControl) {
        if (LVDataTransfer.getInstance().getDataBean().ifZMGX) return;
        //<editor-fold desc="1.竖屏判断">
        if (LivingUtils.isPortrait()){
            //<editor-fold desc="2.获取控件距离屏幕的高度">
            int[] locationInWindow = new int[2];
            this.getLocationOnScreen(locationInWindow);
            int y = locationInWindow[1];

            int[] locationBomeManager = new int[2];
            bottomMenuControl.getLocationOnScreen(locationBomeManager);
            int livingOperatorControlY = locationBomeManager[1];

            Log.e("LivingSubContainerView","直播小窗口的底边高度:"+(y+getHeight()));
            Log.e("LivingSubContainerView","底部按钮弹起来时的上边缘高度:"+livingOperatorControlY);
            //</editor-fold>

            //<editor-fold desc="3.直播底部header弹起来时隐藏直播小窗口">
            if (((y + getHeight()) > livingOperatorControlY) && livingOperatorControlY != 0) {
                if (getVisibility() != GONE) {
                    Log.e("LivingSubContainerView","隐藏小窗口1:");
                    hideView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            setVisibility(LivingSubContainerView.this.GONE);
                        }
                    });
                }
            } else {
                //<editor-fold desc="4.当前界面模式大于1时不恢复直播小窗口">
                if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode>1){
                    return;
                }
                //</editor-fold>
                //<editor-fold desc="5.未被底部按钮遮挡时恢复直播小窗口">
                if (getVisibility() == GONE) {
                    showView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            setVisibility(LivingSubContainerView.this.VISIBLE);
                        }
                    });
                }
                //</editor-fold>
            }
            //</editor-fold>
        }
        //</editor-fold>
    }

    public interface animationListener{
        void callback();
    }

    /**
     * Reports LEFT once the window is more than 45 dp below the border top or more than 60 dp from
     * the left, otherwise CENTER; with mMaxTop 900 and a density of 3, a top of 1100 exceeds 900 +
     * 135 and gives LEFT. The listener is called only when the state changes.
     */
    public void updateMoving() {
        float top = this.getY();
        float left = this.getX();
        if (top > (mMaxTop + CommonUtils2.dp2px(45)) || (left > CommonUtils2.dp2px(60))) {
            if (mOnMoveListener!=null&&mCurrentPos!=LEFT){
                mCurrentPos=LEFT;
                mOnMoveListener.onMove(mCurrentPos);
            }
        }else {
            if (mOnMoveListener!=null&&mCurrentPos!=CENTER){
                mCurrentPos=CENTER;
                mOnMoveListener.onMove(mCurrentPos);
            }
        }
    }
}
