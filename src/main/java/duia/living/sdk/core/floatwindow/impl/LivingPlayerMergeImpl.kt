/*
 * Combines the ijkplayer prepared, error, info and video-size listeners with TextureView's surface
 * listener and the document view's event listener into one interface. Each method has a default
 * body, so a live player component can implement all six listeners at once and override only what
 * it needs.
 */
package duia.living.sdk.core.floatwindow.impl

import android.graphics.SurfaceTexture
import android.view.TextureView

import com.bokecc.sdk.mobile.live.widget.DocWebView

import tv.danmaku.ijk.media.player.IMediaPlayer

interface LivingPlayerMergeImpl :
    IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnInfoListener,
    TextureView.SurfaceTextureListener,
    IMediaPlayer.OnVideoSizeChangedListener,
    DocWebView.DocViewEventListener {
    override fun onPrepared(iMediaPlayer: IMediaPlayer?) {}

    /**
     * Returning false reports the error as not handled. onInfo below returns false for info events
     * in the same way.
     */
    override fun onError(iMediaPlayer: IMediaPlayer?, i: Int, i1: Int): Boolean {
        return false
    }

    override fun onInfo(iMediaPlayer: IMediaPlayer?, i: Int, i1: Int): Boolean {
        return false
    }

    override fun docLoadCompleteFailedWithIndex(index: Int) {}

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {}

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {}

    /**
     * Under the TextureView contract, false means the view will not release the SurfaceTexture
     * itself, so the implementer is responsible for calling release on it.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {}

    override fun onVideoSizeChanged(
        iMediaPlayer: IMediaPlayer?,
        width: Int,
        height: Int,
        sar_num: Int,
        sar_den: Int
    ) {
    }
}
