/*
 * Linear layout manager whose smooth scrolls use an adjustable speed. The three setters store
 * density times a per-setter factor, and the scroller divides that by density again, so the factor
 * ends up as the milliseconds needed per pixel.
 */
package duia.living.sdk.living.chat.view.autorecycleview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Density-scaled milliseconds per inch; until a setter runs, the raw 0.03 is divided by
     * density, which gives a faster scroll than any setter's factor.
     */
    private float MILLISECONDS_PER_INCH=0.03f;
    private Context contxt;
    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        contxt=context;
    }


    public  void  setSpeedFast( boolean refresh,int commingSize,boolean isCanStart){
        float speed=0.03f;
        // With isCanStart false the factor stays at 0.03. Traced by count: up to 10 gives 1.5, 11
        // to 50 fall to the last branch and give 1.5, and above 50 gives 0.7.
        if(isCanStart){//可以滚动的情况下
            if(commingSize<=10){
                speed=1.5f;
            }else if(commingSize <=10||commingSize>20&&commingSize<=20||commingSize>50){
                speed=0.7f;
            }else{
                speed=1.5f;
            }
        }
        Log.e("AutoPoll","当前速度是:"+speed);
        this.MILLISECONDS_PER_INCH=contxt.getResources().getDisplayMetrics().density*speed;
    }


    /**
     * 慢一点的速度
     * @param commingSize
     */
    public  void  setSpeedSlow( int commingSize){
        float speed=0.8f;
        // Example: 1 message gives 0.8 ms per pixel, 2 to 9 give 0.5, and 10 or more or any count
        // below 1 give 0.8.
        if(commingSize==1){
            speed=0.8f;
        }else if(commingSize  > 1 && commingSize < 10){
            speed=0.5f;
        }else{
            speed=0.8f;
        }
        this.MILLISECONDS_PER_INCH=contxt.getResources().getDisplayMetrics().density*speed;

    }

    /**
     * 最快的速度
     * @param refresh
     * @param commingSize
     * @param isCanStart
     */
    public  void  setSpeedVFast( boolean refresh,int commingSize,boolean isCanStart){
        // The parameters are not used; the factor is always 0.08 ms per pixel.
        float speed=0.08f;
        this.MILLISECONDS_PER_INCH=contxt.getResources().getDisplayMetrics().density*speed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Example: with a factor of 0.5, a 1000 px scroll takes about 500 ms.
                return MILLISECONDS_PER_INCH/ displayMetrics.density;
                //返回滑动一个px需要多少毫秒
            }
        };
        Log.e("AutoPoll","run smoothScrollToPosition position"+position);
        // Exceptions from setting the target or starting the scroll are printed, and the scroll is
        // skipped.
        try{
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }
}
