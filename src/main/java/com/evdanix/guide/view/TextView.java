/*
 * Text view that fades its text in letter by letter each time text is set. setText wraps the text
 * in a SpannableString with one alpha span per character, marks the view as animating, records the
 * start time and asks for a frame. Each onDraw then sets every span's alpha from the elapsed time
 * and keeps requesting frames until the last letter has had its full duration. The listener hears
 * onTextReset while new text is being applied and onAnimationEnd on the frame that ends the fade.
 */
package com.evdanix.guide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.evdanix.guide.R;

public class TextView extends AppCompatTextView {
    private CharSequence text;
    private Interpolator interpolator;
    private long startTime;
    private long letterDuration;
    private boolean animating;
    private SpannableString spannableText;
    TextAnimationListener listener;

    public TextView(Context context) {
        super(context);
        // Android's TextView constructor calls setText, which here sets this flag to true;
        // clearing it after super keeps a newly built view from starting in the animating state.
        this.animating = false;
        this.initView();
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animating = false;
        this.readAttributes(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.animating = false;
        this.readAttributes(context, attrs);
    }

    private void initView() {
        this.interpolator = new DecelerateInterpolator();
        // Default used only by the one-argument constructor; the constructors that read attributes
        // fall back to 120 ms instead.
        this.letterDuration = 250L;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        this.interpolator = new DecelerateInterpolator();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextView);

        try {
            // The letterDuration attribute in milliseconds, or 120 when the attribute is absent.
            this.letterDuration = (long) array.getInteger(R.styleable.TextView_letterDuration, 120);
        } finally {
            array.recycle();
        }

    }

    @Override
    @ViewDebug.CapturedViewProperty
    public CharSequence getText() {
        // Returns the text exactly as it was given to setText, without the alpha spans added for
        // the fade.
        return this.text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.animating) {
            // Milliseconds since setText started the fade, measured on the same animation clock as
            // startTime.
            long currentTime = AnimationUtils.currentAnimationTimeMillis() - this.startTime;
            AlphaCharacterStyle[] spans = this.spannableText.getSpans(0, this.spannableText.length(), AlphaCharacterStyle.class);
            int spanCount = spans.length;

            // each letter starts fading in one letter duration after the previous one
            for (int index = 0; index < spanCount; ++index) {
                AlphaCharacterStyle characterStyle = spans[index];
                // The index-th span's own elapsed time, clamped to [0, letterDuration]: with 120
                // ms letters at 300 ms elapsed, indexes 0 and 1 get 120, index 2 gets 60 (fraction
                // 0.5 before interpolation), and index 3 onward get 0.
                long letterTime = Math.min(currentTime - index * this.letterDuration, this.letterDuration);
                letterTime = Math.max(letterTime, 0L);
                float fraction = (float) letterTime / (float) this.letterDuration;
                fraction = this.interpolator.getInterpolation(fraction);
                characterStyle.setAlpha(fraction);
            }

            // The whole fade lasts letterDuration times the span count; before that each frame
            // posts the next one, and once it is reached the flag clears so the listener is told
            // only once.
            if (currentTime >= this.letterDuration * (long) spanCount) {
                this.animating = false;
                if (listener != null) listener.onAnimationEnd();
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }

        }
    }

    public void setLetterDuration(long letterDuration) {
        this.letterDuration = letterDuration;
    }

    public void setListener(TextAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        // Spans on the incoming text are carried into the new SpannableString, so existing alpha
        // spans are stripped first, leaving exactly one fresh span per character.
        this.spannableText = new SpannableString(text);
        AlphaCharacterStyle[] spans = this.spannableText.getSpans(0, this.spannableText.length(), AlphaCharacterStyle.class);
        int spanCount = spans.length;

        for (int length = 0; length < spanCount; ++length) {
            AlphaCharacterStyle span = spans[length];
            this.spannableText.removeSpan(span);
        }

        int end = this.spannableText.length();
        // Runs before the new spans are added and before the superclass receives the text.
        if (listener != null) listener.onTextReset();
        for (int start = 0; start < end; ++start) {
            this.spannableText.setSpan(new AlphaCharacterStyle(), start, start + 1, 17);
        }

        // onDraw later changes only the alpha held by these span objects and requests redraws; it
        // does not call setText again.
        super.setText(this.spannableText, BufferType.SPANNABLE);
        this.animating = true;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
