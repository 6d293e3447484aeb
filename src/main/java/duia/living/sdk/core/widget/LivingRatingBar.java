/*
 * Horizontal row of star ImageViews that shows and edits a rating in whole or half steps. The
 * constructor reads size, padding, count, step mode and drawables from the MyRatingBar styleable,
 * builds one star per count and paints the initial value through setStar. A star tap first passes
 * two session checks and the clickable flag, then derives the new rating from the tapped index and
 * the current starStep. setStar is the one place that stores starStep, notifies the listener and
 * repaints every star.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import app.util.PrefsHelper;

import java.math.BigDecimal;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class LivingRatingBar extends LinearLayout {

    private Drawable starEmptyDrawable, starFillDrawable, starHalfDrawable;
    private float starImageSize, starPadding;
    private int starCount;
    /**
     * Current rating, not an increment: 3.5 means three filled stars and one half star; setStar
     * writes it, taps and getRething read it.
     */
    private float starStep;
    private boolean mClickable;
    private StepSize stepSize;
    private OnRatingChangeListener onRatingChangeListener;
    /**
     * The attribute value 0 maps to Half and 1 to Full; Full makes a tap on the last lit star do
     * nothing, Half lets it toggle.
     */
    public enum StepSize {
        Half(0), // 步长为0.5星
        Full(1); // 步长为1星
        int step;

        StepSize(int s) {
            step = s;
        }

        /**
         * Linear search over the constants; any int other than 0 or 1 throws, so a bad stepSize
         * attribute fails in the constructor.
         */
        public static StepSize fromStep(int step) {
            for (StepSize size : StepSize.values()) {
                if (size.step == step)
                    return size;
            }

            throw new IllegalArgumentException();
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float rethink);
    }

    public LivingRatingBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Defaults when attributes are absent: size 20 px and padding 10 px (getDimension returns
        // pixels), rating 1, Full steps, five stars, clickable; the TypedArray is recycled once
        // every value is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRatingBar);
        starImageSize = a.getDimension(R.styleable.MyRatingBar_starImageSize, 20);
        starPadding = a.getDimension(R.styleable.MyRatingBar_starPadding, 10);
        starStep = a.getFloat(R.styleable.MyRatingBar_starStep, 1f);
        stepSize = StepSize.fromStep(a.getInt(R.styleable.MyRatingBar_stepSize, 1));
        starCount = a.getInteger(R.styleable.MyRatingBar_starCount, 5);
        starEmptyDrawable = a.getDrawable(R.styleable.MyRatingBar_starEmpty);
        starFillDrawable = a.getDrawable(R.styleable.MyRatingBar_starFill);
        starHalfDrawable = a.getDrawable(R.styleable.MyRatingBar_starHalf);
        mClickable = a.getBoolean(R.styleable.MyRatingBar_clickable, true);
        a.recycle();
        for (int i = 0; i < starCount; i++) {
            final ImageView imageView = getStarImageView();
            imageView.setImageDrawable(starEmptyDrawable);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //<editor-fold desc="1.限制条件">
                    if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)){
                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus,"旁听班级不能打分哦");
                        return;
                    }
                    // Listening time is read from a dedicated preferences file under the current
                    // liveId; below 299 the tap is refused with a toast.
                    long mark_time = new PrefsHelper(context, "duia_living_markTime").getLong(LVDataTransfer.getInstance().getLvData().liveId);
                    if (mark_time < 299L){
                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus,"听课不足五分钟,不能打分哦");
                        return;
                    }
                    // Checked after both session checks, so a bar with taps disabled still shows
                    // those toasts but never changes.
                    if (!mClickable) return;
                    //</editor-fold>

                    //<editor-fold desc="2.核心逻辑">
                    float currentStar = 0;
                    // Gives the index of the last lit star: starStep 3.0 yields 3, then 2 after
                    // the whole-number test; 2.5 yields 2, the half star. BigDecimal on the string
                    // forms makes the fractional test exact.
                    int currentStarResult = (int) starStep;
                    if (new BigDecimal(Float.toString(starStep)).subtract(new BigDecimal(Integer.toString(currentStarResult))).floatValue() == 0){
                        currentStarResult = currentStarResult - 1;
                    }
                    // Tapping any star other than the last lit one sets the rating to that star
                    // fully filled, index + 1.
                    if (indexOfChild(v) > currentStarResult) {
                        currentStar = indexOfChild(v) + 1;
                    } else if (indexOfChild(v) == currentStarResult) {
                        // On the last lit star, Full ignores the tap; Half toggles it, half to
                        // full (2.5 to 3) or full to half (3.0 to 2.5).
                        if (stepSize == StepSize.Full)
                            return;
                        else {
                            // The half state is recognised by comparing the shown drawable's
                            // constant state with starHalfDrawable's.
                            if (imageView.getDrawable().getCurrent().getConstantState()
                                    .equals(starHalfDrawable.getConstantState()))
                                currentStar = indexOfChild(v) + 1;
                            else
                                currentStar = indexOfChild(v) + 0.5f;
                        }

                    } else {
                        currentStar = indexOfChild(v) + 1;
                    }
                    setStar(currentStar);
                    //</editor-fold>
                }

            });
            addView(imageView);
        }
        setStar(starStep);
    }

    /**
     * Square star of rounded starImageSize with a starPadding right margin, so the last star also
     * carries trailing space; only the constructor calls this, so setStarImageSize does not resize
     * existing stars.
     */
    private ImageView getStarImageView() {
        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(Math.round(starImageSize),
                Math.round(starImageSize));
        layoutParams.setMargins(0, 0, Math.round(starPadding), 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }


    /**
     * Returns the last value given to setStar, including the initial one from XML.
     */
    public float getRething() {
        return starStep;
    }

    /**
     * Only records the flag read by star taps; the View's own clickable state is untouched because
     * super is not called.
     */
    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * Gives every star an empty tap handler, so taps no longer run the checks or change the
     * rating; setStar still works from code.
     */
    public void setRatingListenerIsNull( ){
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = this.getChildAt(i);
            childAt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * The listener is told before the value is stored, so it still sees the old rating through
     * getRething. Drawables go on in fill, empty, half order: 3.5 fills indices 0 to 2, empties 3
     * and 4, then makes index 3 the half star.
     */
    public void setStar(float star) {
        if (onRatingChangeListener != null)
            onRatingChangeListener.onRatingChange(star);
        this.starStep = star;
        int fillStarCount = (int) star;
        float mod = new BigDecimal(Float.toString(star)).subtract(new BigDecimal(Integer.toString(fillStarCount))).floatValue();

        for (int i = 0; i < fillStarCount; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(starFillDrawable);
        }

        for (int i = fillStarCount; i < starCount; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(starEmptyDrawable);
        }

        if (mod > 0) {
            ImageView imageView = (ImageView) getChildAt(fillStarCount);
            imageView.setImageDrawable(starHalfDrawable);
        }
    }

    /**
     * Drawable setters only store the value; stars change on the next setStar call.
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }
}
