/*
 * Keeps one CC live player, a TextureView for video and a DocView for documents, and shows one of
 * them in a draggable floating window. init inflates the window layout, builds the player with its
 * listeners and both views, and subscribes to app foreground changes. startPlay hands the doc view
 * and player to DWLive and starts it. showFloat sizes the chosen view, wraps it in a FloatView and
 * takes audio focus, while removeFloat detaches it and gives focus back. release tears down the
 * player, surfaces, doc view and DWLive and nulls them, so init must run again before any further
 * playback.
 */
package duia.living.sdk.core.floatwindow.living

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import config.AppConfig
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLivePlayer
import com.bokecc.sdk.mobile.live.widget.DocView
import com.bokecc.sdk.mobile.live.widget.DocWebView
import com.evdanix.tool_core.helper.ApplicationHolder
import duia.living.sdk.R
import duia.living.sdk.core.floatwindow.FloatView
import duia.living.sdk.core.floatwindow.impl.LivingPlayerMergeImpl
import duia.living.sdk.core.floatwindow.media.MediaSession
import duia.living.sdk.core.guide.util.ScreenUtils
import duia.living.sdk.core.utils.ForegroundCallbacks
import duia.living.sdk.core.utils.tongji.UmengTJHelper
import duia.living.sdk.living.play.presenter.LivingTongjiPresenter
import duia.living.sdk.living.play.view.LivingActivity
import app.util.CommonUtils2
import java.text.NumberFormat
import tv.danmaku.ijk.media.player.IMediaPlayer

object LivingCCKitControl {
    var view: View? = null
    var ccLivePlayerView: TextureView? = null
    var ccLiveDocView: DocView? = null
    var player: DWLivePlayer? = null
    var surface: Surface? = null
    var floatView: FloatView? = null
    /**
     * True from showFloat until removeFloat; the foreground listener only hides or re-adds the
     * window while it is set.
     */
    var isOpenFloat: Boolean = false
    var isShow = false
    var mSurfaceTexture: SurfaceTexture? = null
    var floatWindowEnd: AppCompatTextView? = null
    /**
     * Set when the user taps the float to return to LivingActivity; while true, a new rendering
     * start does not restart statistics, and release clears it.
     */
    var fromFloatJump: Boolean = false
    private var livingTongjiPresenter: LivingTongjiPresenter? = null
    private var parentCl: ConstraintLayout? = null
    var livingPlayerMergeImpl: LivingPlayerMergeImpl? = null
    var livingActivity: Activity? = null
    /**
     * Read by initFloatView; if either size is zero or less, a video view gets the same 10:16
     * sizing as a document.
     */
    var videoWidth = 0
    var videoHeight = 0
    var currentPlayerType = PlayType.DOC

    enum class PlayType{
        DOC,VIDEO
    }

    /**
     * Each surface callback is passed on to livingPlayerMergeImpl, and nothing happens while that
     * is null.
     */
    private var surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
            livingPlayerMergeImpl?.onSurfaceTextureSizeChanged(surface, width, height)
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            livingPlayerMergeImpl?.onSurfaceTextureUpdated(surface)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
            livingPlayerMergeImpl?.onSurfaceTextureDestroyed(surface)
            // Returning false tells the TextureView not to release the SurfaceTexture itself;
            // release() frees mSurfaceTexture.
            return false
        }

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
            livingPlayerMergeImpl?.onSurfaceTextureAvailable(surface, width, height)
        }
    }

    private var onErrorListener: IMediaPlayer.OnErrorListener = object : IMediaPlayer.OnErrorListener {
        override fun onError(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
            livingPlayerMergeImpl?.onError(player, what, extra)
            return false
        }
    }

    private var onPreparedListener: IMediaPlayer.OnPreparedListener = LivingFloatPreparedListener

    private var onInfoListener: IMediaPlayer.OnInfoListener = object : IMediaPlayer.OnInfoListener {
        override fun onInfo(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
            when (what) {
                // The first rendered frame hides the end marker and, unless playback resumed from
                // a float tap, starts viewing statistics.
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    if(!fromFloatJump){
                        startStatistics()
                    }
                    playerStart()
                }
            }
            livingPlayerMergeImpl?.onInfo(player, what, extra)
            return false
        }
    }

    private var onVideoSizeChangedListener: IMediaPlayer.OnVideoSizeChangedListener = LivingFloatVideoSizeListener

    private val onDocViewListener: DocWebView.DocViewEventListener = object : DocWebView.DocViewEventListener {

        override fun docLoadCompleteFailedWithIndex(currentPlayingIndex: Int) {
            // Index 7 switches the document background to black and 8 to white; any other index
            // leaves the colour unchanged before forwarding.
            if (currentPlayingIndex == 7) {
                DWLive.getInstance().changeDocBackgroundColor("#000000")
            } else if (currentPlayingIndex == 8) {
                DWLive.getInstance().changeDocBackgroundColor("#FFFFFF")
            }
            livingPlayerMergeImpl?.docLoadCompleteFailedWithIndex(currentPlayingIndex)
        }
    }

    /**
     * Builds a new FloatView around the inflated window root: it sizes the root from the video
     * dimensions, puts the given view inside it, and wires the tap that reopens LivingActivity.
     */
    private fun initFloatView(view: View) {
        if (floatView != null) {
            // Dropping the old float first also empties parentCl, so the view is not added twice.
            removeFloat()
        }
        val height = videoHeight
        val width = videoWidth
        var aspect = 0F
        // Example: 1280x720 gives 720*100/1280 = 56 in integer maths, so aspect is 0.56; on a
        // 1080-wide screen the window is 540 by 302. Square or portrait video keeps aspect 1.
        if (view is TextureView && height > 0 && width > 0) {
            aspect = 1F
            if (height < width) {
                val instance = NumberFormat.getInstance()
                instance.maximumFractionDigits = 0
                val result: String = instance.format((height * 100 / width).toLong())
                aspect = "0.$result".toFloat()
            }
            val wh = ScreenUtils.getScreenWidth(ApplicationHolder.getApplication()) / 2
            val aspeWidth = (wh * aspect).toInt()
            // The size goes on the window root (this.view), not on the passed view, which the
            // parameter shadows.
            this.view?.layoutParams = ViewGroup.LayoutParams(wh, aspeWidth)
        } else {
            //助教文档默认10：16
            val wh = ScreenUtils.getScreenWidth(ApplicationHolder.getApplication()) / 2
            this.view?.apply {
                // Integer maths: on a 1080-wide screen, 540/16 = 33, times 10 gives a height of
                // 330.
                this.layoutParams = ViewGroup.LayoutParams(wh, wh / 16 * 10)
            }
        }
        // The passed view must have no parent here, because ViewGroup.addView throws if it already
        // has one.
        parentCl?.addView(view)
        // Needs init to have run, or this throws.
        val finalView = this.view!!
        // The start position rests on the size set in the layout params above, which holds
        // before the first layout pass.
        val translateX = CommonUtils2.getRealScreenWidth() - finalView.layoutParams.width / 2
        val translateY = CommonUtils2.getRealScreenHeight() - finalView.layoutParams.height / 2 - ScreenUtils.getStatusBarHeight(ApplicationHolder.getApplication())
        floatView = FloatView(finalView, translateX, translateY)
        setOnClick(object : FloatView.IFloatViewClick {
            override fun onFloatViewClick() {
                removeFloat()
                fromFloatJump = true
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity.
                ApplicationHolder.getApplication().startActivity(Intent(ApplicationHolder.getApplication(), LivingActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        })

    }

    private fun setOnClick(closeImlSing: FloatView.IFloatViewClick) {
        floatView?.setFloatViewClickListener(closeImlSing)
    }

    /**
     * The presenter is created on first use and reused until cancelStatistics destroys it and sets
     * it to null.
     */
    internal fun startStatistics() {
        if (livingTongjiPresenter == null) {
            livingTongjiPresenter = LivingTongjiPresenter()
        }
        livingTongjiPresenter?.apply {
            seeLivingTimer()
            commingLivingRequestVideo()
        }
    }

    /**
     * Must run before showFloat or startPlay, since they read view, parentCl, player and
     * ccLiveDocView, which are set only here.
     */
    fun init() {
        view = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.lv_layout_float_window_n, null)
        view?.findViewById<AppCompatImageView>(R.id.float_windows_close)?.setOnClickListener {
            // The close button releases playback first and then detaches the window.
            release()
            removeFloat()
        }
        floatWindowEnd = view?.findViewById(R.id.float_windows_end)
        parentCl = view?.findViewById(R.id.float_windows_parent_cl)
        val livePlayer = DWLivePlayer(ApplicationHolder.getApplication()).apply {
            setOnPreparedListener(onPreparedListener)
            setOnVideoSizeChangedListener(onVideoSizeChangedListener)
            setOnInfoListener(onInfoListener)
            setOnErrorListener(onErrorListener)
        }
        player = livePlayer

        ccLivePlayerView = TextureView(ApplicationHolder.getApplication()).apply { surfaceTextureListener = LivingCCKitControl.surfaceTextureListener }
        ccLiveDocView = DocView(ApplicationHolder.getApplication()).apply {
            setScrollable(false)
            setDocViewListener(onDocViewListener)
        }

        DWLive.getInstance().changeDocBackgroundColor("#FFFFFF")
        ForegroundCallbacks.init(ApplicationHolder.getApplication())
        ForegroundCallbacks.get().addListener(foregroundListener)
    }

    /**
     * This is a property of the object, so it is already set when init later registers it.
     */
    private val foregroundListener = object : ForegroundCallbacks.Listener {
        override fun onBecameBackground() {
            if (isOpenFloat) {
                // isShow tracks whether the window is currently attached.
                isShow = false
                floatView?.removeFromWindow()
            }
        }

        override fun onBecameForeground() {
            if (isOpenFloat) {
                isShow = true
                floatView?.addToWindow()
            }
        }
    }

    fun showFloat(view: View) {
        initFloatView(view)
        // The show event is reported only outside the debug or unset API environments.
        if ("" != AppConfig.getApiEnv() && "debug" != AppConfig.getApiEnv()) {
            UmengTJHelper.tjShowFloatWindow()
        }
        // The play type follows the view's class; any other view type keeps the previous value.
        if(view is DocView){
            currentPlayerType = PlayType.DOC
        }else if(view is TextureView){
            currentPlayerType = PlayType.VIDEO
        }
        isOpenFloat = true
        isShow = true
        floatView?.addToWindow()
        MediaSession.requestAudioFocus()
        Log.e("RecordCCKitControl", "(showFloat:" + Thread.currentThread().stackTrace[2].lineNumber + ") ${"获取焦点"}")
    }

    /**
     * Only detaches the window and gives up audio focus; the player and DWLive stay alive until
     * release.
     */
    fun removeFloat() {
        isOpenFloat = false
        isShow = false
        parentCl?.removeAllViews()
        floatView?.removeAllViews()
        floatView?.removeFromWindow()
        MediaSession.abandonAudioFocus()
    }

    fun cancelStatistics() {
        livingTongjiPresenter?.dofinishRequestViedo()
        livingTongjiPresenter?.onDestroy()
        livingTongjiPresenter = null
    }

    fun finishLivingActivity() {
        livingActivity?.finish()
        removeFloat()
        release()
    }

    /**
     * Statistics stop first, then the player is paused and stopped before being released. Fields
     * are set to null so that later null-safe calls do nothing.
     */
    fun release() {
        cancelStatistics()
        fromFloatJump = false
        livingActivity = null
        surface?.release()
        player?.pause()
        player?.stop()
        player?.reset()
        player?.release()
        player = null
        mSurfaceTexture?.release()
        mSurfaceTexture = null
        //释放textureView
        ccLivePlayerView = null
        //释放doc
        ccLiveDocView?.apply {
            clearDrawInfo()
            setDocViewListener(null)
            webView?.release()
            release()
        }
        ccLiveDocView = null
        //释放服务
        DWLive.getInstance()?.apply {
            disConnectSpeak()
            stop()
            onDestroy()
        }
    }

    /**
     * Passes ccLiveDocView and player to DWLive, so init must have run first or both are null.
     */
    fun startPlay(dwLiveListener: LivingPlayOnline) {
        playerStart()
        //传入参数，启动直播
        DWLive.getInstance().setDWLivePlayParams(dwLiveListener, ApplicationHolder.getApplication(), ccLiveDocView, player)
        DWLive.getInstance().start()
    }

    /**
     * 登录成功处理的播放准备事件
     */
    fun onLoginSuccess(dwLiveListener: LivingPlayOnline) {
        // Posting to the main looper runs the start task on the UI thread whatever thread the
        // login callback arrives on.
        Handler(Looper.getMainLooper()).post(LivingFloatStartPlayTask(dwLiveListener))
    }

    /**
     * Shows the end marker in the window; playerStart hides it again, which also happens on each
     * rendering start.
     */
    fun playerEnd(){
        floatWindowEnd?.visibility = View.VISIBLE
    }

    fun playerStart(){
        floatWindowEnd?.visibility = View.GONE
    }


}
