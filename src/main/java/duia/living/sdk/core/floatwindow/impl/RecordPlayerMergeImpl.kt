/*
 * Combines the ijkplayer listeners for preparation, info, video size, seek completion, completion
 * and errors with the document view and TextureView surface listeners into one interface with
 * default bodies. A recorded-playback component can implement all eight listeners and override
 * just the ones it needs. Compared with the live interface, it adds the seek and completion
 * callbacks.
 */
package duia.living.sdk.core.floatwindow.impl

import android.graphics.SurfaceTexture
import android.view.TextureView

import com.bokecc.sdk.mobile.live.widget.DocWebView

import tv.danmaku.ijk.media.player.IMediaPlayer

interface RecordPlayerMergeImpl : IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener,
    IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
    DocWebView.DocViewEventListener, TextureView.SurfaceTextureListener {

    override fun onCompletion(iMediaPlayer: IMediaPlayer?) {}

    /**
     * Returning false leaves the error unhandled. onInfo below returns false in the same way.
     */
    override fun onError(iMediaPlayer: IMediaPlayer?, i: Int, i1: Int): Boolean {
        return false
    }

    override fun onInfo(iMediaPlayer: IMediaPlayer?, i: Int, i1: Int): Boolean {
        return false
    }

    override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer?, width: Int, height: Int, sar_num: Int, sar_den: Int) {}

    override fun onSeekComplete(iMediaPlayer: IMediaPlayer?) {}

    override fun onPrepared(iMediaPlayer: IMediaPlayer?) {}

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture?) {}

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture?, width: Int, height: Int) {}

    override fun docLoadCompleteFailedWithIndex(index: Int) {}

    /**
     * With false, the TextureView does not release the texture when it is destroyed, so the
     * implementer must release it.
     */
    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture?): Boolean {
        return false
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture?, width: Int, height: Int) {}
}
