/*
 * A base class whose many engine calls do nothing by default. Void calls are empty, and the others
 * answer false, null or 0, so callers must treat those values as "not supported". The only working
 * code is a set of protected TextureView helpers. These size, scale, centre and rotate a view
 * within its parent, and the public setView and setTexture methods are left for subclasses to
 * route to them. Nothing here sets or calls the callback field.
 */
package engine;

import android.content.Context;
import android.graphics.Matrix;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import app.player.PlayerSettings;

/**
 * The contract every live engine (TRTC, Agora, Zego) fills in for the class room, with the
 * callback it reports to and the view helpers the engines share. An engine overrides the calls it
 * supports; the others do nothing and answer false, null or 0.
 */
public abstract class LiveEngineBase {

    /**
     * Receiver of engine events; this class neither assigns nor calls it, so a subclass that
     * reports events has to set it itself.
     */
    protected LiveCallback callback;

    // start-up and lifecycle
    public void init() { }

    /**
     * init, initEngine and initSDK are separate empty hooks; the base class imposes no order on
     * them.
     */
    public void initEngine() { }

    public void initSDK() { }

    public void setLogLevel(int level) { }

    public void onEnterBackground() { }

    public void onEnterForeground() { }

    public void onPause() { }

    public void pause() { }

    public void resume() { }

    /**
     * release and destroy are both empty here; which one frees what is left to each subclass.
     */
    public void release() { }

    public void destroy() { }

    // room
    public void joinChannel() { }

    public void leaveChannel() { }

    /**
     * A null stream id or uid means the engine did not override the call; callers must handle
     * null.
     */
    public String getStreamId() { return null; }

    public String getUid() { return null; }

    public void setTimestamp(long timestamp) { }

    /**
     * A timestamp of 0 stands for unsupported, not for the start of the stream.
     */
    public long getPublishTimestamp() { return 0; }

    public long getPlayTimestamp() { return 0; }

    public void seekTo(long position) { }

    public void pauseLive() { }

    public void resumeLive() { }

    public void stopLive() { }

    public void stopLiveSession() { }

    /**
     * The traffic counters report 0 unless an engine overrides them.
     */
    public long getBytesSent() { return 0; }

    public long getBytesReceived() { return 0; }

    public long getTxBytes() { return 0; }

    public long getRxBytes() { return 0; }

    // local preview and publishing
    public SurfaceView startPreview(Context context, int renderMode) { return null; }

    public SurfaceView startPreviewSurface(Context context, int renderMode) { return null; }

    public View startPreviewView(Context context, int renderMode) { return null; }

    public View startPreviewTexture(Context context, int renderMode) { return null; }

    public void stopPreview() { }

    public void startPublish() { }

    public void stopPublish() { }

    public void clearPublish() { }

    public void resetPublish() { }

    public void enableLocalAudio(boolean enabled) { }

    public void enableLocalVideo(boolean enabled) { }

    public void enableLocalAudio2(boolean enabled) { }

    public void enableLocalVideo2(boolean enabled) { }

    public void setBitrate(long bitrate) { }

    public void setResolution(int resolution, boolean flag) { }

    public void setAudioProfile(int quality) { }

    public void setBeautyLevel(int level) { }

    public void setAppOrientation(int orientation) { }

    public void setCameraOrientation(int cameraOrientation) { }

    /**
     * Camera and flash calls answer false by default, meaning the request was not carried out.
     */
    public boolean setCameraType(boolean front) { return false; }

    public boolean setCameraCapturer(boolean front) { return false; }

    public boolean switchCamera() { return false; }

    public boolean switchCamera2() { return false; }

    public boolean setFlashLight(boolean on) { return false; }

    public void setLocalVideoMirror(boolean mirror) { }

    public void setLocalVideoMirrorMode(boolean mirror) { }

    public void setRemoteVideoMirror(int mirrorType) { }

    public void setVideoMirror(int value) { }

    // remote streams
    public SurfaceView setupRemoteVideo(Context context, PlayerSettings settings, int renderMode, boolean mirror) { return null; }

    /**
     * Every remote video setup variant returns null by default, so callers must check before
     * adding the view to a layout.
     */
    public SurfaceView setupRemoteVideoSurface(Context context, PlayerSettings settings, int renderMode, boolean mirror) { return null; }

    public SurfaceView setupRemoteSurfaceVideo(Context context, PlayerSettings settings, int uid, boolean isLandscape) { return null; }

    public View setupRemoteVideoView(Context context, PlayerSettings settings, int renderMode, boolean mirror) { return null; }

    public View setupRemoteTextureView(Context context, PlayerSettings settings, int renderMode, boolean mirror) { return null; }

    public View setupRemoteTextureVideo(Context context, PlayerSettings settings, int uid, boolean isLandscape) { return null; }

    public void stopRemoteVideo(PlayerSettings settings) { }

    public void muteRemoteAudio(PlayerSettings settings, boolean muted) { }

    public void muteRemoteVideo(PlayerSettings settings, boolean muted) { }

    // recording
    public boolean snapshotView(View view, String path, boolean local, RecordOptions recordOptions) { return false; }

    /**
     * Recording and snapshot calls answer false by default; RecordOptions is passed through to
     * subclasses untouched.
     */
    public boolean recordVideo(View view, String path, boolean snapshot, RecordOptions recordOptions) { return false; }

    public boolean bindRemoteView(View view, String stream, boolean isMinor, RecordOptions recordOptions) { return false; }

    // views
    public boolean setViewRenderMode(View view, int mode) { return false; }

    /**
     * Routing these public view calls to the TextureView helpers below is left to subclasses.
     */
    public boolean setViewLayout(View view, int width, int height, int mode) { return false; }

    public boolean setViewTransform(View view, int rotation, int offsetX, int offsetY) { return false; }

    public boolean setTextureViewRect(View view, int width, int height, int position) { return false; }

    public boolean setTextureRotation(View view, int rotation) { return false; }

    public void onVideoSize(int width, int height) { }

    protected TextureView createTextureView(Context context) {
        // A plain TextureView; a subclass may override this to build its own view type.
        return new TextureView(context);
    }

    /** Option a video view of the engine is made with: 0, the default rendering. */
    protected int getRenderViewOption(Context context) {
        // Subclasses can override this to return a different option.
        return 0;
    }

    /**
     * Render mode 2 fills the parent (the view grows until it covers it, the rest is cut off);
     * any other mode shows the view whole.
     */
    protected boolean applyViewRenderMode(TextureView view, int mode) {
        if (view == null) {
            return false;
        }
        // The parent is null while the view is not attached; in that case, or while either size is
        // still 0 before layout, the scale stays at 1.
        View parent = (View) view.getParent();
        float scale = 1f;
        if (mode == 2 && parent != null && view.getWidth() > 0 && view.getHeight() > 0) {
            // For example, a 1080x608 view in a 1080x1920 parent gets max(1.0, 3.16) = 3.16, which
            // covers the height while the width overflows.
            scale = Math.max((float) parent.getWidth() / view.getWidth(), (float) parent.getHeight() / view.getHeight());
        }
        // Scaling acts about the view's pivot, the centre by default; any mode other than 2 resets
        // the scale to 1 and undoes an earlier fill.
        view.setScaleX(scale);
        view.setScaleY(scale);
        return true;
    }

    protected boolean applyRenderMode(TextureView view, int mode) {
        return applyViewRenderMode(view, mode);
    }

    /** Gives the view this size; mode 1 centres it in its parent by its translation. */
    protected boolean applyViewLayout(TextureView view, int width, int height, int mode) {
        if (view == null) {
            return false;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Layout params are null before the view is added to a parent, so plain ones are created.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
        View parent = (View) view.getParent();
        if (mode == 1 && parent != null) {
            // For example, a 720-wide view in a 1080-wide parent gets translationX 180.
            // Translation is added to the laid-out position, so this centres only when the view
            // sits at the parent's left and top. Modes other than 1 leave any earlier translation
            // as it was.
            view.setTranslationX((parent.getWidth() - width) / 2f);
            view.setTranslationY((parent.getHeight() - height) / 2f);
        }
        return true;
    }

    protected boolean applyTextureViewRect(TextureView view, int width, int height, int position) {
        // The position argument is passed as the layout mode, so only position 1 centres.
        return applyViewLayout(view, width, height, position);
    }

    /** Turns the picture by the degrees about the view's centre and moves it by the offsets. */
    protected boolean applyViewTransform(TextureView view, int degrees, int offsetX, int offsetY) {
        if (view == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        // The pivot uses the current size; before layout both sizes are 0, and the turn then
        // happens about the top-left corner.
        matrix.postRotate(degrees, view.getWidth() / 2f, view.getHeight() / 2f);
        // Applied after the rotation, so the offsets move the picture along the screen axes, not
        // the rotated ones.
        matrix.postTranslate(offsetX, offsetY);
        // setTransform moves the picture inside the TextureView; the view's bounds and touch area
        // stay where they are.
        view.setTransform(matrix);
        return true;
    }

    /** Position 0..3 is a quarter turn each. */
    protected boolean applyTextureRotation(TextureView view, int position) {
        // Position 1 gives 90 degrees and 3 gives 270; no range check is made, so 4 gives 360,
        // which looks the same as 0.
        return applyViewTransform(view, position * 90, 0, 0);
    }
}
