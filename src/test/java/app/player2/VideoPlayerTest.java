/*
 * Tests the VideoPlayer singleton through its listener callbacks. Each listener appends a labelled
 * line to events, so the tests can assert both the order and the content. The first test plays two
 * urls in turn and checks the current-url state and the release of the first caller. The second
 * plays a missing file, pumps the main looper until the error listener fires, then plays the file
 * again. After each test the shared player is released so no url stays current for the next one.
 */
package app.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The answer screens' single player: a new url reports "loading" at once and becomes the current
 * one; switching to another url tells the previous caller its video was released; release() clears
 * the current url; a url that failed to load is loaded again when played again.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * JUnit creates a new test instance for each test method, so the log starts empty for every
     * test.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void releasePlayer() {
        VideoPlayer.getInstance().release();
    }

    /**
     * Labels the callback with the playUrl call it belongs to, for example "first prepared
     * loading=true".
     */
    private VideoPlayer.PreparedListener prepared(final String who) {
        return new VideoPlayer.PreparedListener() {
            @Override
            public void onPrepared(SimpleExoPlayer player, boolean loading) {
                events.add(who + " prepared loading=" + loading);
            }
        };
    }

    private VideoPlayer.ReleaseListener released(final String who) {
        return new VideoPlayer.ReleaseListener() {
            @Override
            public void onRelease(SimpleExoPlayer player) {
                events.add(who + " released");
            }
        };
    }

    @Test
    public void aNewUrlLoadsAndReplacesThePreviousOne() {
        VideoPlayer player = VideoPlayer.getInstance();
        assertNotNull(VideoPlayer.getPlayer());
        String first = "http://media.example/answer/1.mp4";
        String second = "http://media.example/answer/2.mp4";

        player.playUrl(first, null, prepared("first"), released("first"), null);
        assertTrue(player.isCurrentUrl(first));
        // Nothing idles before this check, so onPrepared must run inside playUrl. While the url is
        // loading it is current but not playing.
        assertEquals("first prepared loading=true", events.get(0));
        assertFalse(player.isPlayingUrl(first));

        player.playUrl(second, null, prepared("second"), released("second"), null);
        assertTrue(events.contains("first released"));
        assertTrue(player.isCurrentUrl(second));
        assertFalse(player.isCurrentUrl(first));
        assertEquals("second prepared loading=true", events.get(events.size() - 1));

        player.release();
        assertFalse(player.isCurrentUrl(second));
    }

    @Test
    public void aUrlThatFailedToLoadLoadsAgainWhenPlayedAgain() throws Exception {
        VideoPlayer player = VideoPlayer.getInstance();
        String missing = "file:///nonexistent/answer/3.mp3";
        final List<String> errors = new ArrayList<>();
        VideoPlayer.ErrorListener failed = (p, io, ex) -> errors.add("failed");

        player.playUrl(missing, null, prepared("first"), released("first"), failed);
        // ExoPlayer loads on its own thread, so the loop runs up to 300 rounds of 100 ms looper
        // time plus 10 ms real sleep, and stops at the first error.
        for (int i = 0; i < 300 && errors.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(1, errors.size());

        // Cleared so the checks below see only what the second play produced.
        events.clear();
        player.playUrl(missing, null, prepared("again"), released("again"), failed);
        assertTrue(events.contains("again prepared loading=true"));
        assertTrue(player.isCurrentUrl(missing));
    }
}
