/*
 * Plays one question-bank video, picked by an id from the launching intent, in a 16:9 container
 * that resizes when the device turns. initData reads the intent extras and initView finds the
 * views. getBasePresenter then creates the view model and observes its video list. loadData sizes
 * the container and asks for the list, and the observer hands the chosen URL or local file to the
 * video view. Once the view reports it is prepared, onPrepared connects the media controller,
 * which drives playback through this activity's MediaPlayerControl methods, and each of those
 * delegates to the video view. While the screen is resumed, a one-second timer counts viewing
 * time, and each pause posts the running total on the EventBus.
 */
package com.evdanix.qbank.ui.answer

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.QbankVideoTimerEvent
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.ui.answer.viewmodel.VideoListViewModel
import com.evdanix.qbank.view.LayoutAlertDialog
import com.evdanix.qbank.view.videoview.QbankMediaController
import com.evdanix.qbank.view.videoview.QbankVideoView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own prepared listener and as the controller's player, so the controller's play, seek
 * and state queries all arrive at the overrides below.
 */
class QbankVideoActivity()
    : QbankBaseActivity()
    , MediaPlayer.OnPreparedListener
    , QbankMediaController.MediaPlayerControl {

    lateinit var backLayout: RelativeLayout
    lateinit var videoParentLayout: RelativeLayout
    lateinit var startPlayView: ImageView

    private lateinit var videoViewModel: VideoListViewModel

    private var videoView: QbankVideoView? = null
    private var mediaController: QbankMediaController? = null
    private var orientationListener: OrientationEventListener? = null
    // Set only by the Wi-Fi start click and cleared by the first onPrepared that reads it, so the
    // controller is pinned open at most once per click.
    private var showControllerOnPrepared = false
    private var videoId: String? = null
    // Set in initData before any list can arrive; the observer reads it as the fallback source.
    private lateinit var localPath: String
    private var notWifiDialog: LayoutAlertDialog? = null
    private var cancelPlayText: TextView? = null
    private var againPlayText: TextView? = null
    private var paperMode: Int = 0
    private var paperState: Int = 0

    // Holds the subscription from the latest startTimer call; onPause disposes it so ticks stop
    // while the screen is hidden.
    var timerDisposable: Disposable? = null
    // Never reset here, so it keeps growing across every resume and each posted event carries the
    // total for this activity instance.
    var elapsedSeconds = 0


    override fun getLayoutId2(): Int = R.layout.nqbank_activity_playvideo

    // Needs initView to have run first. backLayout and startPlayView are lateinit and would throw,
    // and the two dialog texts would still be null, so their listeners would be skipped silently.
    override fun initListener() {
        enableOrientationListener()
        backLayout.setOnClickListener(onClickListener)
        startPlayView.setOnClickListener(onClickListener)
        cancelPlayText?.setOnClickListener(onClickListener)
        againPlayText?.setOnClickListener(onClickListener)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // startPosition lives on the controller's companion object and is shared by every
        // instance, so it is set back to 0 each time this screen starts.
        QbankMediaController.startPosition = 0
        videoId = intent.getStringExtra("videoId")
        // A missing extra and an empty one both give "", which the observer treats as no local
        // file.
        localPath = if (intent.getStringExtra("localPath").isNullOrEmpty()) "" else intent.getStringExtra("localPath")!!
        paperMode = intent.getIntExtra("QBANK_PAPER_MODE", 0);
        paperState = intent.getIntExtra("QBANK_PAPER_STATE", 0)
    }

    override fun initView(view: View?) {
        // The two dialog texts come from the dialog's own content view, not from the activity
        // layout.
        backLayout = findViewById<View>(R.id.img_recoderfinishBack) as RelativeLayout
        videoView = findViewById<View>(R.id.videoView_finish) as QbankVideoView
        videoParentLayout = findViewById<View>(R.id.fl_videoView_parent) as RelativeLayout
        startPlayView = findViewById<View>(R.id.recodefinidh_starplay) as ImageView
        videoView?.setOnPreparedListener(this)
        mediaController = QbankMediaController(this)
        videoView?.setOnCompletionListener { mediaController?.onCompletion() }
        notWifiDialog = LayoutAlertDialog(this, R.layout.nqbank_dialog_notwifiplay)
        val notWifiView = notWifiDialog?.contentView
        againPlayText = notWifiView?.findViewById<TextView>(R.id.text_againplay4g) as TextView
        cancelPlayText = notWifiView?.findViewById<TextView>(R.id.text_cancelplay1) as TextView
    }

    // Runs on the main thread for each list the view model publishes. A null list changes nothing,
    // and an empty list leaves pathUrl unchanged before the source checks below.
    private val videoListObserver = object : Observer<List<VideoEntity>?> {
        override fun onChanged(videoList: List<VideoEntity>?) {
            if (videoList != null) {
                //获取视频分辨率
                if (videoList.size > 1) {
                    Collections.sort(videoList, VideoQualityComparator.QUALITY_COMPARATOR)
                    // With several entries the first one after sorting is used; with exactly one
                    // entry it is used directly. An empty list leaves pathUrl as it was.
                    pathUrl = videoList.get(0).playurl
                    Log.e("videoUrl","pathUrl:"+pathUrl)
                } else if (videoList.isNotEmpty()) {
                    pathUrl = videoList.get(0).playurl
                }
                // A remote URL takes priority. The local file is only a fallback when there is no
                // first entry or it has no playurl, and it is skipped when the file is missing or empty.
                if(!StringUtils.isEmpty(pathUrl)){
                    videoView?.setVideoURI(Uri.parse(pathUrl))
                }else if(!StringUtils.isEmpty(localPath)){
                    pathUrl = localPath
                    val videoFile = File(pathUrl)
                    if (videoFile.exists() && videoFile.length() > 0) {
                        videoView?.setVideoURI(Uri.fromFile(videoFile))
                    }
                }
            }
        }
    }

    // Creates the view model and subscribes before returning it, so loadData, which uses
    // videoViewModel, must run after this method.
    override fun getBasePresenter(): BaseViewModel? {
        videoViewModel = ViewModelProviders.of(this).get(VideoListViewModel::class.java)
        videoViewModel.videoLiveData.observe(this, videoListObserver)
        return videoViewModel
    }

    override fun loadData() {
        val width = ScreenUtils.getScreenWidth()
        // Integer division runs before the multiply, so a 1080 px wide screen gives 1080 / 16 =
        // 67, then 67 * 9 = 603 px of height rather than 607.
        val viewHeight = width / 16 * 9
        val params = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), viewHeight)
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
        videoParentLayout.layoutParams = params
        // Needs the videoId extra; if it is absent, the !! throws here.
        videoViewModel.loadVideos(videoId!!)
    }

    private class VideoQualityComparator<T> : Comparator<VideoEntity> {
        override fun compare(o1: VideoEntity?, o2: VideoEntity?): Int {
            // The quality comparison has no effect on the result; every pair is treated as equal
            if (o1!!.quality >= o2!!.quality && o1.quality != o2.quality) {
                o1.quality
                o2.quality
            }
            return 0
        }

        companion object {
            val QUALITY_COMPARATOR = VideoQualityComparator<Any?>()
        }
    }

    // Stays empty until the observer finds a source, and both start buttons refuse to play while
    // it is empty.
    var pathUrl: String = ""

    private fun disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener!!.disable()
        }
    }

    private fun enableOrientationListener() {
        // A new listener replaces any earlier one on each call; onDestroy disables only the one
        // held at that time.
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // Don't allow auto screen orientation if system property
                // "accelerometer_rotation" is set to "0" (Auto-rotate screen option off).
                try {
                    val accelerometerRotation = Settings.System.getInt(baseContext
                            .contentResolver, Settings.System.ACCELEROMETER_ROTATION)
                    if (accelerometerRotation == 0) return
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }

                // Readings of 0 to 60, 300 and above, and 150 to 210 count as portrait, so upright
                // and upside down both lock to sensor portrait. For example, 90 goes to landscape
                // and 180 to portrait. OrientationEventListener reports -1 when the device lies
                // flat, which matches neither branch and leaves the orientation as it is.
                if (orientation >= 0 && orientation <= 60 || orientation >= 300 || orientation >= 150 && orientation <= 210) {
                    Log.e("qbankVideoPlay","por");
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                } else if (orientation > 60 && orientation < 150 || orientation > 210 && orientation < 300) {
                    Log.e("qbankVideoPlay","lan");
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }
        }
        orientationListener!!.enable()
    }

    // Playback entry point called by the controller. It closes the progress dialog opened by the
    // Wi-Fi start click, then starts the video and brings the back button back.
    override fun start() {
        Log.e("QbankVideoActivity","start");
        if (videoView == null) {
            showToast("播放失败，请重试一次")
            return
        }
        dismissProgressDialog()
        startPlayView.setVisibility(View.GONE)
        videoView?.start()
        backLayout.setVisibility(View.VISIBLE)
    }

    override fun pause() {
        Log.e("QbankVideoActivity","pause");
        if (videoView != null) {
            if (videoView!!.isPlaying())
            {
                videoView!!.pause()
            }
        }
    }

    // Each MediaPlayerControl query from here on answers with 0 or false once onDestroy has nulled
    // the video view, so late controller calls do not reach a released view.
    override fun getDuration(): Int {
        return if (videoView != null) videoView!!.getDuration() else 0
    }

    override fun getCurrentPosition(): Int {
        return if (videoView != null) videoView!!.getCurrentPosition() else 0
    }

    override fun seekTo(pos: Int) {
        if (videoView == null) {
            return
        }
        videoView!!.seekTo(pos)
    }

    override fun isPlaying(): Boolean {
        return if (videoView == null) false else videoView!!.isPlaying()
    }

    override fun canPause(): Boolean {
        return if (videoView == null) false else videoView!!.canPause()
    }

    override fun canSeekBackward(): Boolean {
        return if (videoView == null) false else videoView!!.canSeekBackward()
    }

    override fun canSeekForward(): Boolean {
        return if (videoView == null) false else videoView!!.canSeekForward()
    }

    // Gives the controller this activity as its player and anchors it to the video container. If
    // the Wi-Fi start click is pending and the video is not yet playing, it also shows the
    // controller with the Integer.MAX_VALUE argument.
    override fun onPrepared(mp: MediaPlayer?) {
        Log.e("QbankVideoActivity","onPrepared");
        if (mediaController != null) {
            mediaController?.setMediaPlayer(this)
        }
        if (mediaController != null) {
            mediaController?.setAnchorView(findViewById<View>(R.id.fl_videoView_parent) as ViewGroup)
        }
        if (mediaController != null) {
            mediaController?.updateState()
        }
        if (showControllerOnPrepared) {
            showControllerOnPrepared = false
            if (videoView != null) {
                if (!videoView!!.isPlaying()) {
                    if (mediaController != null) {
                        mediaController?.show()
                    }
                    if (mediaController != null) {
                        mediaController?.show(Integer.MAX_VALUE)
                    }
                }
            }
        }
    }

    override fun onPlayerStopped() {

    }

    // Always reports 0 percent buffered to the controller.
    override fun getBufferPercentage(): Int {
        return 0
    }

    // One listener serves four views; each id check stands alone and compares the clicked id with
    // a single view's.
    var onClickListener = View.OnClickListener { v ->
        if (v.id == R.id.text_cancelplay1) {
            if (notWifiDialog != null) {
                notWifiDialog?.dismiss()
            }
        }
        if (v.id == R.id.img_recoderfinishBack) {
            if (videoView != null) {
                videoView?.pause()
            }
            if (mediaController != null) {
                mediaController?.hide()
            }
            finish()
        }
        if (v.id == R.id.recodefinidh_starplay) {
            // The connectivity check comes first, so with no network neither the Wi-Fi path nor
            // the mobile data dialog is reached.
            if (!NetworkUtils.isConnected()) {
                showToast(getString(R.string.qbank_no_network))
                return@OnClickListener
            }
            if (NetworkUtils.isWifiConnected()) {
                if (!StringUtils.isEmpty(pathUrl)) {
                    Log.e("QbankVideoActivity","recodefinidh_starplay");
                    backLayout.setVisibility(View.GONE)
                    showProgressDialog()
                    showControllerOnPrepared = true
                    mediaController?.show()
                    mediaController?.show(Integer.MAX_VALUE)
                    startPlayView.setVisibility(View.GONE)
                }else{
                    showToast("播放出错了")
                }
            } else {
                // On a connection that is not Wi-Fi, nothing plays until the user confirms in the
                // dialog, whose buttons are handled by the other two branches.
                if (notWifiDialog != null) {
                    notWifiDialog?.show()
                }
            }
        }

        // The confirm button in the mobile data dialog repeats the Wi-Fi path's view changes, but
        // opens no progress dialog and leaves showControllerOnPrepared unset.
        if (v.id == R.id.text_againplay4g) {
            if (notWifiDialog != null) {
                notWifiDialog?.dismiss()
            }
            if (!StringUtils.isEmpty(pathUrl)) {
            backLayout.setVisibility(View.GONE)
            mediaController?.show()
            mediaController?.show(Integer.MAX_VALUE)
            startPlayView.setVisibility(View.GONE)
            }else{
                showToast("播放出错了")
            }
        }
    }

    // Stops the timer and posts elapsedSeconds on the EventBus. Because that count is never reset,
    // a screen paused twice after 5 and then 3 more seconds posts 5 and then 8.
    override fun onPause() {
        super.onPause()
        if (videoView != null) {
            if (videoView!!.isPlaying()) {
                mediaController?.show()
                mediaController?.show(Integer.MAX_VALUE)
            }
        }
        if(timerDisposable!=null){
            timerDisposable?.dispose()
        }
        EventBus.getDefault().post(QbankVideoTimerEvent(elapsedSeconds))
    }

    // Each resume subscribes a new interval, and onPause disposes it again.
    override fun onResume() {
        super.onResume()
        startTimer()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Uses the same sizing as loadData, so portrait always returns to a full-width 16:9 box.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val width = ScreenUtils.getScreenWidth()
            val viewHeight = width / 16 * 9
            val params = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), viewHeight)
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
            videoParentLayout.layoutParams = params
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            // On a 2340x1080 screen the ratio 2.17 is above 16/9 (1.78), so the box becomes 16 *
            // 1080 / 9 = 1920 by 1080. On 1920x1200 the ratio is 1.6, so the box fills the whole
            // screen.
            val ratio = width * 1.0 / height
            val params = videoParentLayout.layoutParams
            if (ratio > 16 * 1.0 / 9) {
                params.width = 16 * height / 9
                params.height = height
            } else {
                params.width = width
                params.height = height
            }
            videoParentLayout.layoutParams = params
        }
    }

    // The orientation listener is turned off before the view is released and nulled; after this
    // the control methods above fall back to their defaults.
    override fun onDestroy() {
        super.onDestroy()
        disableOrientationListener()
        videoView?.release()
        videoView = null
    }

    fun startTimer() {
        // An initial delay of 0 means the first tick fires at once, so each resume adds 1 straight
        // away; resuming and pausing after 2.5 s adds 3 (ticks at 0, 1 and 2 s).
        Observable.interval(0L, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Long> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        timerDisposable = d
                    }

                    override fun onNext(t: Long) {
                        // Runs on the main thread because of observeOn, the same thread as
                        // onPause, which reads the count.
                        elapsedSeconds++
                    }

                    override fun onError(e: Throwable) {
                        TODO("not implemented")
                    }
                })
    }
}
