/*
 * Three Robolectric tests of GuideAnimator's frame animation on a plain ImageView: a run to the
 * end, a stop partway, and a restart after the end. Each test counts stop-listener calls in a
 * one-element array and advances the main looper's clock by set amounts to step through the
 * frames.
 */
package app.guide.anim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.evdanix.guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The onboarding guide plays the frames of R.array.guide_anim once, at the configured frame
 * rate, and reports the end so the guide can move on.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAnimatorTest {

    @Test
    public void theFramesPlayOnceAndThenTheEndIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        activity.setContentView(imageView);
        // One-element array so the listener lambda can increment the count.
        final int[] stops = {0};

        // Frames come from R.array.guide_anim at a rate of 10.
        GuideAnimator.FrameAnimation animation = GuideAnimator.getInstance(R.array.guide_anim, 10).createAnimation(imageView);
        animation.setOnAnimStopListener(() -> stops[0]++);
        animation.start();

        // 10 fps: one frame each 100 ms; three frames, then one more tick ends the loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("still playing after two frames", 0, stops[0]);

        // Two seconds covers the remaining ticks many times over; the count must be exactly 1, so
        // the frames do not loop and the end is reported once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, stops[0]);
    }

    @Test
    public void anAnimationThatIsStoppedEndsAtTheNextTick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        activity.setContentView(imageView);
        final int[] stops = {0};

        GuideAnimator.FrameAnimation animation = GuideAnimator.getInstance(R.array.guide_anim, 10).createAnimation(imageView);
        animation.setOnAnimStopListener(() -> stops[0]++);
        animation.start();
        // idle runs only what is due now, so the animation has started but has not reached its end
        // when stop is called.
        shadowOf(Looper.getMainLooper()).idle();
        animation.stop();
        // 150 ms spans one 100 ms tick, the tick at which the stopped animation must report its
        // end once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

        assertEquals(1, stops[0]);
    }

    /** An animation that played to its end plays once more when started again. */
    @Test
    public void anEndedAnimationPlaysAgainWhenStartedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        activity.setContentView(imageView);
        final int[] stops = {0};

        GuideAnimator.FrameAnimation animation = GuideAnimator.getInstance(R.array.guide_anim, 10).createAnimation(imageView);
        animation.setOnAnimStopListener(() -> stops[0]++);
        animation.start();
        // The first run reaches its end within these two seconds before start is called again; a
        // total of 2 means one report per run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        animation.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(2, stops[0]);
    }
}
