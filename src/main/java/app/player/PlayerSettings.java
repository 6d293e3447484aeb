/*
 * Mutable state holder for a player: title, source URL, header map, surface and overlay views,
 * position, retry count, and flags for ready, playing, autoplay, looping, controls, seeking,
 * fullscreen and muted. The setters store values as given. getDisplayTitle chooses between the
 * source URL and the title.
 */
package app.player;

import android.view.SurfaceView;
import android.view.View;

import java.util.HashMap;

public class PlayerSettings {

    private int position = 0;
    private int retryCount = 0;

    private String title;
    /**
     * A null source URL makes getDisplayTitle fall back to the title.
     */
    private String sourceUrl = null;
    private HashMap<String, String> extraHeaders = null;

    /**
     * The surface and overlay are held as strong references for as long as this object lives.
     */
    private SurfaceView surface;
    private View overlay;

    private boolean ready = false;
    private boolean playing = false;
    private boolean autoPlay = false;
    private boolean looping;
    private boolean controlsVisible = false;
    private boolean seeking = false;
    private boolean fullscreen = false;
    private boolean muted;

    public PlayerSettings() { }

    /**
     * Deprecated, and its body is empty, so calling it changes no field.
     */
    @Deprecated
    public void reset() {
    }

    /*
     * Prefers the source URL over the title when one is set
     */
    public String getDisplayTitle() {
        // For example, if a URL string is set, that string is returned even when a title exists.
        // After setSourceUrl(null) the title is returned, or null if no title was set.
        if (sourceUrl != null) { return sourceUrl; }
        return title;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setControlsVisible(boolean controlsVisible) {
        this.controlsVisible = controlsVisible;
    }

    public void setSurface(SurfaceView surface) {
        this.surface = surface;
    }

    /**
     * Setting a non-null value here changes what getDisplayTitle returns.
     */
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOverlay(View overlay) {
        this.overlay = overlay;
    }

}
