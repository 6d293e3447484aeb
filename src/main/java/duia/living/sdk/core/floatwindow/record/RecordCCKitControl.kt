/*
 * Keeps, in one process-wide object, the replay player, document view, video texture and floating
 * window that show a recorded lesson outside its own screen. init() builds the container, views
 * and DWReplayPlayer and wires the listener objects to them. onlineStartPlay or offlineStartPlay
 * then hands those same instances to the CC replay singletons, and onLoginSuccess posts
 * RecordFloatStartPlayTask to the main thread. showFloat sizes the container from the video size,
 * puts the doc or video view into it and adds the window, and removeFloat takes it off again.
 * release() tears down the player, surfaces, doc view and both replay singletons, so init() must
 * run again before the next playback.
 */
package duia.living.sdk.core.floatwindow.record

import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import config.AppConfig

import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer
import com.bokecc.sdk.mobile.live.widget.DocView
import com.bokecc.sdk.mobile.live.widget.DocWebView
import com.evdanix.tool_core.helper.ApplicationHolder
import com.tencent.mars.xlog.Log

import duia.living.sdk.R
import duia.living.sdk.chat.tools.DuiaChatMessage
import duia.living.sdk.core.floatwindow.FloatView
import duia.living.sdk.core.floatwindow.impl.RecordPlayerMergeImpl
import duia.living.sdk.core.floatwindow.media.MediaSession
import duia.living.sdk.core.guide.util.ScreenUtils
import duia.living.sdk.core.utils.ForegroundCallbacks
import duia.living.sdk.core.utils.LivingJumpAppUtils
import duia.living.sdk.core.utils.ToolUtils
import duia.living.sdk.core.utils.tongji.UmengTJHelper
import duia.living.sdk.living.play.presenter.RecordTongjiPresenter
import duia.living.sdk.record.dg.entity.ChapterInfo

import app.util.CommonUtils2

import java.text.NumberFormat
import java.util.ArrayList

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * 录播悬浮窗controller
 */
object RecordCCKitControl {

    /**
     * Created by startStatistics and cleared by cancelStatistics; null means no statistics are
     * running.
     */
    var recordTongjiPresenter: RecordTongjiPresenter?=null

    /**
     * Reset to false by release().
     */
    var fromFloatJump = false
    /**
     * isOpenFloat and isShow are set true together in showFloat and false together in removeFloat.
     */
    var isOpenFloat = false
    var isShow = false
    /**
     * Set by showFloat from the type of view shown; a view that is neither DocView nor TextureView
     * leaves the previous value.
     */
    var currentPlayerType = PlayType.DOC
    /**
     * Emptied by release() but, unlike the chat lists, never set to null.
     */
    var chapterList: ArrayList<ChapterInfo> = ArrayList()

    /**
     * Replaced on each initFloatView, and any old one is taken off the window first.
     */
    var floatView: FloatView?= null
    var recordActivity: Activity?= null
    var recordPlayerMergeImpl: RecordPlayerMergeImpl?= null

    /**
     * Inflated container. Its layout params set the floating window size, and the doc or video
     * view goes into parentCl inside it.
     */
    var view: View?= null
    var floatWindowEnd: AppCompatTextView?= null
    private var parentCl: ConstraintLayout?= null

    /**
     * Cleared and then set to null by release(), together with listChatTime.
     */
    var chatEntities: ArrayList<DuiaChatMessage> ?= null
    var listChatTime: ArrayList<String> ?= null

    /**
     * Read by initFloatView. While either value is 0 or less, a video is sized like the document
     * rather than by its aspect ratio.
     */
    var videoWidth:Int = 0
    var videoHeight:Int = 0

    var speed:Float = 1.0f

    // 回放view
    var replayDocView: DocView? = null
    var replayVideoView: TextureView?= null
    /**
     * Created in init() and passed to both replay singletons and to the statistics presenter; it
     * is null after release().
     */
    var player: DWReplayPlayer? = null

    enum class PlayType{
        DOC,VIDEO
    }

    /**
     * Must run before any play or show call, because it creates the container, doc view, texture
     * view and player that those calls use. Each call replaces them with new instances.
     */
    fun init() {
        offlineInfoTag = true
        view = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.lv_layout_float_window_n, null)
        view?.apply {
            val closeView = findViewById<AppCompatImageView>(R.id.float_windows_close)
            closeView?.setOnClickListener(RecordFloatCloseClickListener)
        }
        floatWindowEnd = view?.findViewById(R.id.float_windows_end)
        parentCl = view?.findViewById(R.id.float_windows_parent_cl)

        replayDocView = DocView(ApplicationHolder.getApplication())
        replayDocView?.apply {
            setScrollable(false)
            setDocViewListener(onDocViewListener)
        }

        replayVideoView = TextureView(ApplicationHolder.getApplication())
        replayVideoView?.apply {
            // The qualified name picks this object's listener field rather than TextureView's own
            // property of the same name.
            surfaceTextureListener = this@RecordCCKitControl.surfaceTextureListener
        }
        player = DWReplayPlayer(ApplicationHolder.getApplication())
        player?.apply {
            setOnPreparedListener(onPreparedListener)
            setOnInfoListener(onInfoListener)
            setOnSeekCompleteListener(onVideoPlayCompleteListener)
            setOnVideoSizeChangedListener(onVideoSizeChangedListener)
            setOnCompletionListener(onCompletionListener)
            setOnErrorListener(onErrorListener)
            setOnBufferingUpdateListener(RecordFloatBufferingListener)
        }
        // addListener skips a listener it already holds, so later init() calls do not add it again.
        ForegroundCallbacks.init(ApplicationHolder.getApplication())
        ForegroundCallbacks.get().addListener(RecordFloatForegroundListener)
    }

    /**
     * Swaps in a fresh DocView and registers it only with the online replay singleton; the offline
     * one keeps the view it was given.
     */
    fun reloadDocView(){
        replayDocView = DocView(ApplicationHolder.getApplication())
        replayDocView?.apply {
            setScrollable(false)
            setDocViewListener(onDocViewListener)
        }
        DWLiveReplay.getInstance().setReplayDocView(replayDocView)
    }

    fun startStatistics(){
        Log.e("RecordCCKitControl", "(startStatistics:" + Thread.currentThread().stackTrace[2].lineNumber + ") 开始统计")
        // Runs only once. Further calls do nothing until cancelStatistics clears the presenter,
        // which is built with the current player, so this call belongs after init().
        if(recordTongjiPresenter==null) {
            recordTongjiPresenter = RecordTongjiPresenter(player)
            recordTongjiPresenter!!.seeLivingTimer()
            recordTongjiPresenter!!.commingRecordRequestVideo()
        }
    }

    fun cancelStatistics(){
        Log.e("RecordCCKitControl", "(cancelStatistics:" + Thread.currentThread().stackTrace[2].lineNumber + ") 结束统计")
        recordTongjiPresenter?.onDestroy()
        recordTongjiPresenter=null
    }

    internal fun onlineStartPlay(myDWLiveReplayListener: RecordPlayOnline){
        // Params are set before start() so that the singleton plays into the player and doc view
        // created by init().
        DWLiveReplay.getInstance().setReplayParams(myDWLiveReplayListener,ApplicationHolder.getApplication(),player,replayDocView)
        DWLiveReplay.getInstance().start()
    }

    /**
     * Set back to true by every init() and not read in this object.
     */
    var offlineInfoTag=true
    fun offlineStartPlay(offlineFilePath: String, recordLocalReplayImpl: RecordPlayOffline){
        // The SDK gets the unzip directory derived from the offline file path, not the path
        // itself.
        DWLiveLocalReplay.getInstance().setReplayParams(recordLocalReplayImpl,player,replayDocView,ToolUtils.getUnzipDir(offlineFilePath))
        DWLiveLocalReplay.getInstance().start()
    }

    fun finishRecordActivity() {
        Log.e("RecordCCKitControl", "(finishRecordActivity:" + Thread.currentThread().stackTrace[2].lineNumber + ") finishRecordActivity")
        // The activity is finished first, then the window is removed and everything is released;
        // init() is needed before playing again.
        if (recordActivity != null) {
            recordActivity!!.finish()
        }
        removeFloat()
        release()
    }

    fun playerEnd(){
        Log.e("RecordCCKitControl", "(playerEnd:" + Thread.currentThread().stackTrace[2].lineNumber + ") playerEnd")
        // The end label is shown over the window here and hidden again by playerStart, which
        // removeFloat also calls.
        floatWindowEnd?.visibility = View.VISIBLE
    }

    fun playerStart(){
        floatWindowEnd?.visibility = View.GONE
    }

    private val onDocViewListener: DocWebView.DocViewEventListener = RecordFloatDocViewListener

    fun onLoginSuccess(myDWLiveReplayListener: RecordPlayOnline){
        // RecordFloatStartPlayTask is posted to the main looper, so it always runs on the UI thread
        // whatever thread reports login.
        Handler(Looper.getMainLooper()).post(RecordFloatStartPlayTask(myDWLiveReplayListener))
    }

    fun release() {
        // Statistics are stopped first, while the player they were built with still exists.
        cancelStatistics()
        fromFloatJump = false
        recordActivity = null
        chatEntities?.clear()
        listChatTime?.clear()
        chapterList.clear()
        chatEntities= null
        listChatTime=null
        // The kept texture survives view changes in the surface listener, so this is where it and
        // its Surface are finally released.
        surface?.release()
        mSurfaceTexture?.release()

        mSurfaceTexture=null
        player?.pause()
        player?.destroy()
        player = null
        replayDocView?.clearDrawInfo()
        replayDocView?.release()
        replayDocView=null
        replayVideoView=null
        // Both replay singletons are destroyed, whichever mode was used.
        DWLiveReplay.getInstance()?.onDestroy()
        DWLiveLocalReplay.getInstance()?.onDestroy()
        LivingJumpAppUtils.tickOver=false
        LivingJumpAppUtils.destroyCountDownTimer()
    }

    /**
     * 移除悬浮球
     */
    fun removeFloat() {
        playerStart()
        Log.e("RecordCCKitControl", "(removeFloat:" + Thread.currentThread().stackTrace[2].lineNumber + ") removefloat")
        isOpenFloat = false
        isShow = false
        // Emptying parentCl detaches the doc or video view so that it can be added to a parent
        // again later.
        parentCl?.removeAllViews()
        floatView?.removeAllViews()
        floatView?.removeFromWindow()
        MediaSession.abandonAudioFocus()
    }

    private fun initFloatView(view: View) {
        // An existing window is removed first. This also detaches the old content view from
        // parentCl; otherwise adding the same view again would fail because it still has a parent.
        if (floatView != null) {
            removeFloat()
        }
        var height = RecordCCKitControl.videoHeight
        var width = RecordCCKitControl.videoWidth
        val message: String
        // Example: a 1280x720 video gives 720*100/1280 = 56 by integer division, formatted as
        // "56", so disRate = 0.56. On a screen 1080 px wide, width = 540 and height = 302.
        // Portrait or square video keeps disRate at 1, which gives a square window.
        if(view is TextureView && height > 0 && width > 0) {
            // 按视频宽高比计算悬浮窗高度
            var disRate = 1f
            if (height < width) {
                val numberFormat = NumberFormat.getInstance()
                numberFormat.maximumFractionDigits = 0
                val scale = numberFormat.format((height * 100 / width).toFloat())
                disRate = (0.toString() + "." + scale).toFloat()
            }
            width = ScreenUtils.getScreenWidth(ApplicationHolder.getApplication()) / 2
            height = (width * disRate).toInt()
            this.view?.layoutParams = ViewGroup.LayoutParams(width, height)
            message = "(initFloatView:" + Thread.currentThread().stackTrace[2].lineNumber + ") video=" + height
        }else{
            // Document, or a video of unknown size: a width of 540 px gives 540/16 = 33 by integer
            // division, times 10, for a height of 330 px.
            width = ScreenUtils.getScreenWidth(ApplicationHolder.getApplication()) / 2
            height =  width / 16 * 10
            this.view?.layoutParams = ViewGroup.LayoutParams(width, height)
            message = "(initFloatView:" + Thread.currentThread().stackTrace[2].lineNumber + ") doc=" + height
        }
        Log.e("RecordCCKitControl", message)

        // The parameter view goes into parentCl, while this.view is the container that FloatView
        // places on screen.
        parentCl?.addView(view)
        // The start position is the real screen size minus half the container's set size,
        // with the status bar taken off the vertical value.
        floatView = FloatView(this.view!!, CommonUtils2.getRealScreenWidth() - width / 2,
                CommonUtils2.getRealScreenHeight() - height / 2 - ScreenUtils.getStatusBarHeight(ApplicationHolder.getApplication()))
        //设置点击事件
        setOnClick(RecordFloatClickListener())
    }

    private fun setOnClick(click: FloatView.IFloatViewClick) {
        floatView?.setFloatViewClickListener(click)
    }

    /**
     * 显示悬浮球
     */
    fun showFloat(view:View) {
        initFloatView(view)
        // The float-window statistics event is skipped for the debug channel.
        if (AppConfig.getChannel() != "" && AppConfig.getChannel() != "debug") {
            UmengTJHelper.tjShowFloatWindow()
        }
        when (view) {
            is DocView -> currentPlayerType = PlayType.DOC
            is TextureView -> currentPlayerType = PlayType.VIDEO
        }
        isOpenFloat = true
        isShow = true
        // The window is added only after the player type and flags are set. Audio focus is held
        // while it shows, and removeFloat gives it back.
        floatView?.addToWindow()
        MediaSession.requestAudioFocus()
        Log.e("RecordCCKitControl", "(showFloat:" + Thread.currentThread().stackTrace[2].lineNumber + ") 获取焦点")
    }

    private var onPreparedListener: IMediaPlayer.OnPreparedListener = RecordFloatPreparedListener

    private var onInfoListener: IMediaPlayer.OnInfoListener = RecordFloatInfoListener

    private var onVideoPlayCompleteListener: IMediaPlayer.OnSeekCompleteListener = RecordFloatSeekCompleteListener

    private var onErrorListener: IMediaPlayer.OnErrorListener = RecordFloatErrorListener

    private var onCompletionListener: IMediaPlayer.OnCompletionListener = RecordFloatCompletionListener

    /**
     * When set, it is passed again to recordPlayerMergeImpl.onPrepared each time a surface becomes
     * available.
     */
    var iMediaPlayer: IMediaPlayer ?=null

    private val onVideoSizeChangedListener: IMediaPlayer.OnVideoSizeChangedListener = RecordFloatVideoSizeListener

    private var surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture?, i: Int, i1: Int) {
            Log.e("RecordCCKitControl", "(onSurfaceTextureAvailable:" + Thread.currentThread().stackTrace[2].lineNumber + ") onSurfaceTextureAvailable")
            // If a texture is already kept, it is put back into the new view so the player keeps
            // drawing into the same Surface. Only the first texture is wrapped and handed to the
            // player.
            if (mSurfaceTexture != null)   { replayVideoView?.surfaceTexture = mSurfaceTexture }
            else {
                mSurfaceTexture = surfaceTexture
                surface = Surface(surfaceTexture)
                player?.updateSurface(surface)
            }
            //SDK 回放画面流转
            recordPlayerMergeImpl?.apply {
                onSurfaceTextureAvailable(surfaceTexture, i, i1)
            }
            // The prepared event is sent again, so the merge implementation gets it after every
            // new surface and not only at preparation.
            if(iMediaPlayer!=null){
                recordPlayerMergeImpl?.onPrepared(iMediaPlayer)
            }

        }

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture?, i: Int, i1: Int) {
            recordPlayerMergeImpl?.onSurfaceTextureSizeChanged(surfaceTexture,i,i1)
        }

        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture?): Boolean {
            // With no merge implementation this returns false, which under the TextureView
            // contract leaves the texture unreleased; release() frees it later.
            return recordPlayerMergeImpl?.onSurfaceTextureDestroyed(surfaceTexture) ?: false
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture?) {
            recordPlayerMergeImpl?.onSurfaceTextureUpdated(surfaceTexture)
        }
    }

    /**
     * surface wraps mSurfaceTexture and is what the player draws into.
     */
    var surface: Surface?= null
    var mSurfaceTexture: SurfaceTexture?= null

}
