/*
 * Plays a one-shot frame animation of drawable resources in an ImageView. getInstance keeps one
 * shared animator, and every call overwrites its resource array and frame rate. createAnimation
 * reads the current array into resource ids and builds a FrameAnimation from them. That
 * FrameAnimation decodes each frame into one reused bitmap, reposts itself on a Handler every
 * 1000/fps milliseconds, stops after the last frame and then calls the stop listener.
 */
package app.guide.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.evdanix.guide.R;

import com.evdanix.tool_core.helper.ApplicationHolder;

import java.lang.ref.SoftReference;

/**
 * 新手引导动画渲染类
 * <p>
 * 可以通过 getInstance 获取单例对象， createAnimation 创建动画；
 * 使用 setConfig 给动画配置部分参数；
 * R.array.guide_anim  配置图片资源；
 * fps 配置每秒的传输帧数,默认40；
 */


public class GuideAnimator {

    private int animArrayRes = R.array.guide_anim;

    private Context context;

    /**
     * 每秒的传输帧数,默认40
     */
    public int fps = 40;

    private int animType = 1;

    public GuideAnimator() {
        context = ApplicationHolder.getApplication();
    }

    private static GuideAnimator instance;

    /**
     * 获取 GuideAnimator 实例
     *
     * @param animArrayRes animArrayRes
     * @param fps fps
     * @return GuideAnimator
     */
    public static GuideAnimator getInstance(int animArrayRes, int fps) {
        if (instance == null) {
            instance = new GuideAnimator();
        }

        instance.setConfig(animArrayRes, fps);

        return instance;
    }

    /**
     * 创建安装动画对象
     *
     * @param imageView imageView
     * @return FrameAnimation
     */
    public FrameAnimation createAnimation(ImageView imageView) {
        return new FrameAnimation(imageView, getResourceIds(animArrayRes), fps);
    }

    private int[] getResourceIds(int arrayId) {
        TypedArray ta = context.getResources().obtainTypedArray(arrayId);
        int len = ta.length();
        int[] resIds = new int[ta.length()];
        for (int i = 0; i < len; i++) {
            resIds[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return resIds;
    }


    public void setConfig(int animArrayRes, int fps) {
        this.animArrayRes = animArrayRes;
        this.fps = fps;
    }

    public class FrameAnimation {

        private int[] frameIds;

        private boolean running;

        private boolean posted;

        private int frameDelay;

        private int frameIndex;

        private SoftReference<ImageView> imageRef;

        private OnAnimStopListener stopListener;

        private BitmapFactory.Options decodeOptions;

        private Bitmap reusableBitmap = null;

        private Handler handler = new Handler();

        public FrameAnimation(ImageView imageView, int[] frameRawIds, int fps) {
            frameIds = frameRawIds;
            frameIndex = -1;
            imageRef = new SoftReference<ImageView>(imageView);
            running = false;
            posted = false;
            // This is integer division, so 40 fps gives a 25 ms delay and 60 fps gives 16 ms; fps
            // must be positive or this throws ArithmeticException.
            frameDelay = 1000 / fps;

            // The first frame is set as a resource so its bitmap size and config can be read, and
            // the cast requires that frame to be a bitmap drawable. The blank bitmap made from
            // those values becomes inBitmap, so later decodes write into it instead of allocating;
            // a decode that fails takes the fallback in the runnable.
            imageView.setImageResource(frameIds[0]);
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inBitmap = reusableBitmap;
            decodeOptions.inMutable = true;
            decodeOptions.inSampleSize = 1;
        }


        private Runnable frameRunnable = new Runnable() {
            @Override
            public void run() {
                ImageView imageView = imageRef.get();
                if (running && imageView != null) {
                    posted = true;
                    // The next tick is posted before drawing, so the frame period does not grow
                    // with decode time. While the view is hidden the loop keeps ticking without
                    // advancing frames.
                    handler.postDelayed(this, frameDelay);
                    if (imageView.isShown()) {
                        int rawId = nextFrame();
                        if (reusableBitmap != null) {
                            Bitmap bitmap = null;
                            try {
                                bitmap = BitmapFactory.decodeResource(imageView.getResources(), rawId, decodeOptions);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                // Decoding failed, so the frame is set from its resource before
                                // the shared bitmap is recycled, and the view stops drawing that
                                // bitmap first. Every later frame then takes the plain
                                // setImageResource path.
                                imageView.setImageResource(rawId);
                                reusableBitmap.recycle();
                                reusableBitmap = null;
                            }
                        } else {
                            imageView.setImageResource(rawId);
                        }
                    }
                } else {
                    // This branch runs on the tick after stop, or once the view has been
                    // collected. Clearing posted lets a later start post the runnable again.
                    posted = false;
                    if (stopListener != null) {
                        stopListener.onAnimStop();
                    }
                }
            }
        };

        private int nextFrame() {
            ++frameIndex;
            if (frameIndex >= frameIds.length) {
                frameIndex = 0;
            }
            // Reaching the last index stops the loop. With 3 frames the indices run 0, 1, 2, and
            // the tick after 2 fires the stop listener; the wrap to 0 only matters when start is
            // called again.
            if (frameIndex == frameIds.length - 1) {
                stop();
            }
            return frameIds[frameIndex];
        }

        public synchronized void start() {
            running = true;
            // A pending run will see running true and continue, so posting again would run two
            // loops at once.
            if (posted) {
                return;
            }
            handler.post(frameRunnable);
        }

        public synchronized void stop() {
            running = false;
        }

        public void setOnAnimStopListener(OnAnimStopListener listener) {
            this.stopListener = listener;
        }

    }

    public interface OnAnimStopListener {
        void onAnimStop();
    }

}
