/*
 * Auto-scrolls a chat RecyclerView to newly arrived messages and fades its right edge. start()
 * picks a scroll speed on the ScrollSpeedLinearLayoutManger from the number of new messages, then
 * either jumps, plays a layout animation, or smooth-scrolls to the last item. Touch handling
 * records the last swipe direction in scrollType, and the polling task stops stepping once the
 * user has swiped down. stop() and the polling task report progress through ScrollAnimListener,
 * and after stopForDestroy() every later start() or task run returns at once.
 */
package duia.living.sdk.living.chat.view.autorecycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.LoggerHelper;

import java.lang.ref.WeakReference;

/**
 * 自动滑动控件
 */
public class AutoPollRecyclerView extends RecyclerView {

    /**
     * Not read anywhere in this class; the polling task reposts itself with TIME_AUTO_POLL_1
     * instead.
     */
    private static final long TIME_AUTO_POLL = 16;
    private static final long TIME_AUTO_POLL_1 = 50;

    /**
     * True from start() until stop() runs or the polling task reaches the last message; start()
     * calls stop() first when it is still set.
     */
    private boolean running;
    private boolean canRun;
    /**
     * Position the polling task scrolls to next; start() sets it to size, and resetIndex() lets
     * callers move it.
     */
    private int index = 0;//初始化位置
    private int size = 0;
    boolean destroy =false;
    private final int mTouchSlop;
    int lastY = 0;
    /**
     * Keeps its value until a later gesture moves farther than the touch slop, so a short tap
     * leaves the previous direction in place.
     */
    public  int scrollType = 0;//1代表向上滑动 -1代表向下滑动

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down, up, cancel and outside actions reach the comparison below; move and any
        // other action go straight to the default dispatch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                // On down, currentY equals lastY just below, so neither branch fires and
                // scrollType is unchanged.
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE://移动
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP://抬起了
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                break;
            default:
                return super.dispatchTouchEvent(ev);
        }

        int currentY = (int) ev.getRawY();
        // Example: slop 24 px, down at y=500, up at y=540 gives 40 > 24, so scrollType becomes -1;
        // up at y=510 gives 10 and leaves it as it was.
        if (currentY - lastY > mTouchSlop) {
            Log.e("聊天","向下滑动");
            scrollType = -1;
        } else if (lastY - currentY > mTouchSlop) {
            Log.e("聊天","向上滑动");
            scrollType = 1;
        }
        return super.dispatchTouchEvent(ev);
    }

    //判断是否到底部
    public boolean isVisBottom() {
        boolean isBottom = false;
        // The cast requires a LinearLayoutManager or a subclass such as
        // ScrollSpeedLinearLayoutManger.
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        int lastTVis = lm.findLastVisibleItemPosition();
        int count = lm.getChildCount();
        int size = lm.getItemCount();
        int scrollState =getScrollState();
        // At the bottom only when items are laid out, the last adapter item is visible and no
        // scroll or fling is running, so a list still settling after a fling reports false.
        if (count > 0 && lastTVis == (size - 1) && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            LoggerHelper.e("onScrollStateChanged>>当前滚到到底部","",false,
                    "直播ChatViewManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            isBottom  = true;
        }else {
            isBottom = false;
            LoggerHelper.e("onScrollStateChanged>>不是底部","",false,
                    "直播ChatViewManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        return  isBottom;
    }

    /**
     * Save count returned by saveLayer in onDraw and restored in onDrawOver; the two calls bracket
     * each frame, with the items drawn in between.
     */
    private int layerId;

    /**
     * Ignores the decoration's offsets and wraps the item drawing in an offscreen layer so that a
     * horizontal mask can be applied over it. Example: width 1000 and chatBgHeight 200 give a
     * gradient from x=900 to x=1000, so items stay fully visible left of 900 and fade to nothing
     * at the right edge.
     */
    public void doTopGradualEffect(final int chatBgHeight) {
        mPaint = new Paint();
        // DST_IN keeps the already drawn items only where the mask paint is opaque, so the
        // gradient's alpha becomes the items' alpha.
        final PorterDuffXfermode xfermode=new PorterDuffXfermode(PorterDuff.Mode.DST_IN);//选择DST_IN
        mPaint.setXfermode(xfermode);//设置Xfermode
        this.addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
                super.onDrawOver(c, parent, state);

                // The shader is built only once and then again each time the width changes, so a
                // resize moves the fade to the new right edge.
                if (linearGradient == null || preWidth != parent.getWidth()) {
                    linearGradient = new LinearGradient(parent.getWidth() - chatBgHeight / 2, 0, parent.getWidth(), 0, new int[]{Color.BLACK, Color.TRANSPARENT}, null,
                            Shader.TileMode.CLAMP);
                    preWidth = parent.getWidth();
                }
                mPaint.setXfermode(xfermode);
                mPaint.setShader(linearGradient);
                // Draws the mask over the whole view inside the layer; restoring to layerId then
                // composites the masked layer onto the screen.
                c.drawRect(0, 0, parent.getRight(), parent.getBottom(), mPaint);
                mPaint.setXfermode(null);
                c.restoreToCount(layerId);

            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
                super.onDraw(c, parent, state);
                // Runs before the children are drawn, so the item views land in this layer and
                // onDrawOver can mask them.
                layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            }
        });
    }


    private LinearGradient linearGradient;
    Paint mPaint;
    private int preWidth = 0;
    public void resetIndex(int index) {
        this.index = index;
    }

    public interface ScrollAnimListener {
        public void scrollAnimListener(boolean isFinish);

    }

    ScrollAnimListener  scrollAnimListener;

    public void setScrollAnimListener(ScrollAnimListener scrollAnimListener) {
        this.scrollAnimListener = scrollAnimListener;
    }

    /**
     * Holds the view only weakly, so a queued post of this task does not keep the view alive by
     * itself.
     */
    AutoPollTask1 autoPollTask1 = new AutoPollTask1(this);

    /**
     * 开始滚动
     */
    public void start(boolean refresh,int commingSize,int size,boolean isCanStart) {
        if(destroy==true){
            return;
        }
        if(layoutManager==null){
            // The cast assumes the layout manager is a ScrollSpeedLinearLayoutManger; any other
            // type makes it fail here.
            layoutManager = (ScrollSpeedLinearLayoutManger)getLayoutManager();
        }
        if (running) {
            // Stopping first removes any queued polling step and tells the listener the previous
            // animation has finished.
            stop();
        }
        if(isCanStart==false){//直接调动最后一条消息并且不能滚动
            index = size-1;
            layoutManager.scrollToPosition(index);
        }else{
            this.size = size;
            this.commingSize = commingSize;
            canRun = true;
            running = true;
            // A refresh only sets the speed and plays the upward layout animation; no smooth
            // scroll is started in this branch.
            if(refresh==true){
                layoutManager.setSpeedFast( refresh, commingSize, isCanStart);
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation( ApplicationHolder.getApplication(), R.anim.layout_animation_up_fill);
                this.setLayoutAnimation(controller);
                this.scheduleLayoutAnimation();
            }else{
                // Example: 12 new messages take the very fast speed, 3 take the slow one; either
                // way the scroll ends at the last adapter item.
                if(this.commingSize>=10){
                    //动画快速
                    index = size;
                    layoutManager.setSpeedVFast( refresh, commingSize, isCanStart);
                }else{
                    layoutManager.setSpeedSlow(commingSize);
                    index = size;
                }

                AutoPollRecyclerView listDemo = (AutoPollRecyclerView)this;
                ScrollSpeedLinearLayoutManger  linearLayoutManager= ((ScrollSpeedLinearLayoutManger)getLayoutManager());
                // The target comes from the adapter's item count, not from the size argument, so
                // it is always the last item actually held.
                int targetPos = layoutManager.getItemCount()-1;
                linearLayoutManager.smoothScrollToPosition(listDemo, null, targetPos);
            }
        }
    }

    /**
     * 停止滚动
     */
    public void stop() {
        // Clears running but not canRun, so a later start() still sets both before scrolling
        // again.
        running = false;
        removeCallbacks(autoPollTask1);//就不再调用该任务了

        if (scrollAnimListener != null) {
            scrollAnimListener.scrollAnimListener(true);
        }
    }

    /**
     * View 销毁时停止滚动
     */
    public void stopForDestroy() {
        // The flag is never cleared, so after this call start() and the polling task do nothing.
        destroy = true;
        stop();
    }

    class AutoPollTask1 implements Runnable {
        private final WeakReference mReference;

        public AutoPollTask1(AutoPollRecyclerView reference) {
            this.mReference = new WeakReference(reference);
        }

        /**
         * Each run moves one message further and reposts itself every 50 ms until index reaches
         * size - 1. A downward swipe makes it return without reposting, which ends the polling.
         */
        @Override
        public void run() {
            if(destroy==true){
                return;
            }//避免view destroyed 还在调用这个方法
            if(scrollType==-1){//向下滑动不动画
                return;
            }
            AutoPollRecyclerView recyclerView = (AutoPollRecyclerView) mReference.get();


            if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
                Log.e("AutoPoll","run smoothScrollToPosition recyclerView.index:"+recyclerView.index+">>recyclerView.size"+recyclerView.size);
                // Example: index 7, size 10 scrolls to 8, then to 9; at 9 it sets running false
                // and reports finish, so the next queued run does nothing.
                if (recyclerView.index < recyclerView.size - 1) {
                    recyclerView.smoothScrollToPosition(++recyclerView.index);
                    recyclerView.postDelayed(recyclerView.autoPollTask1, TIME_AUTO_POLL_1);
                    if(scrollAnimListener!=null){
                        scrollAnimListener.scrollAnimListener(false);
                    }
                    if(recyclerView.index== recyclerView.size - 1){//判断到最后一条消息
                        recyclerView.running = false;
                        recyclerView.canRun = true;
                        if(scrollAnimListener!=null){
                            scrollAnimListener.scrollAnimListener(true);
                        }
                    }
                }

                // Only reachable with running and canRun still set, and it moves an index at or
                // past the end back to half of size.
                if(recyclerView.index>=recyclerView.size){
                    recyclerView.index =recyclerView.size/2;
                }

            }


        }
    }

    ScrollSpeedLinearLayoutManger layoutManager ;
    int commingSize ;
}
