/*
 * Binds one question's audio (titleEntity.desAudio) to a small player row: a play button, a
 * loading spinner, a SeekBar and two time labels, all driven by the shared VideoPlayer singleton.
 * bind must run before any click or startPlayback, because titleEntity is lateinit and every
 * listener reads it. startPlayback registers progress, prepared, release and error callbacks.
 * These callbacks update the widgets and write progress and duration back into the TitleEntity, so
 * a rebound view can resume from where it stopped. When mPaperMode is 3 and mPaperState is -1, 0
 * or 2, playback is locked: it cannot be paused, cannot be replayed once finished, cannot be
 * dragged, and the recorded progress never moves backward.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import app.player2.TimeFormatUtil
import app.player2.VideoPlayer
import java.io.IOException

class QbankAnswerVoiceView : FrameLayout {

    lateinit var rl_play: RelativeLayout
    lateinit var iv_loading: ImageView
    lateinit var iv_play: ImageView
    lateinit var seekbar: SeekBar
    lateinit var tv_voice_unstar: TextView
    lateinit var tv_voice_progress_time: TextView
    lateinit var tv_voice_total_time: TextView
    lateinit var operatingAnim: Animation
    lateinit var lin: LinearInterpolator
    lateinit var titleEntity: TitleEntity
    /**
     * Set in startPlayback before playUrl; onPrepared reads it to decide whether to restore the
     * saved position.
     */
    private var playing = false
    var mPaperMode = 0
    var mPaperState = 0

    /**
     * 绑定数据
     * @param vo 题目数据model
     * @param mode 试卷模式
     * @param state 试卷状态
     */
    fun bind(vo: TitleEntity, mode: Int, state: Int) {
        this.titleEntity = vo
        this.mPaperMode = mode
        this.mPaperState = state
    }

    /**
     * Starts true, so drags are blocked until onPrepared chooses a value from the paper mode and
     * state.
     */
    var banSliding = true

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_voice_layout, this, true)
        rl_play = findViewById(R.id.rl_play)
        iv_loading = findViewById(R.id.iv_loading)
        iv_play = findViewById(R.id.iv_play)
        seekbar = findViewById(R.id.seekbar)
        tv_voice_unstar = findViewById(R.id.tv_voice_unstar)
        tv_voice_progress_time = findViewById(R.id.tv_voice_progress_time)
        tv_voice_total_time = findViewById(R.id.tv_voice_total_time)

        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.nqbank_rotate_anim)
        lin = LinearInterpolator()
        operatingAnim.interpolator = lin

        initListeners()
    }

    private fun initListeners() {

        // Returning true consumes the touch, so while banSliding is true the SeekBar never
        // receives a drag.
        seekbar.setOnTouchListener { _, _ ->
            //                禁止拖动时拦截触摸
            isSlidable()
        }

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(bar: SeekBar?, i: Int, b: Boolean) {

            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                tv_voice_progress_time.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group41))
            }

            // The released position goes both into the entity, for later resumes, and unchanged
            // into seekToPercent, matching the 1000 max that onPrepared sets.
            override fun onStopTrackingTouch(bar: SeekBar?) {
                tv_voice_progress_time.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
                titleEntity.currentProgress = bar!!.progress
                VideoPlayer.getInstance().seekToPercent(bar.progress)
            }
        })

        rl_play.setOnClickListener {
            //                特定试卷模式和状态下正在播放或已播完时不响应点击
            if (mPaperMode == 3 && (mPaperState == -1 || mPaperState == 2 || mPaperState == 0) && VideoPlayer.getInstance().isPlayingUrl(
                    titleEntity.desAudio
                )
            ) {
                return@setOnClickListener
            }
            // Also in the locked mode, once the recorded progress reaches 1000 (the SeekBar max)
            // the audio cannot be started again.
            if (mPaperMode == 3 && (mPaperState == -1 || mPaperState == 2 || mPaperState == 0) && !TextUtils.isEmpty(
                    titleEntity.desAudio
                ) && titleEntity.currentProgress == 1000
            ) {
                return@setOnClickListener
            }


            // Otherwise the button toggles. It pauses if this URL is playing; if not, it starts
            // only when the network is connected and shows the no-network toast instead.
            if (VideoPlayer.getInstance().isPlayingUrl(titleEntity.desAudio)) {
                VideoPlayer.getInstance().pause()
                iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
            } else {
                if (NetworkUtils.isConnected()) {
                    startPlayback()
                } else {
                    Toast.makeText(context, R.string.qbank_no_network, Toast.LENGTH_LONG).show()
                }
            }
        }
    }


    fun showLoading() {
        iv_loading.visibility = View.VISIBLE
        iv_loading.startAnimation(operatingAnim)
    }

    fun hideLoading() {
        tv_voice_unstar.visibility = View.GONE
        iv_loading.clearAnimation()
        iv_loading.visibility = View.GONE
    }

    /**
     * Pauses only when the given URL is the one playing, so playback of any other URL is left
     * alone.
     */
    fun stopIfPlaying(url: String) {
        if (VideoPlayer.getInstance().isPlayingUrl(url)) {
            VideoPlayer.getInstance().pause()
            iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
        }
    }

    //    停止
    fun stopPlayback() {
        // Unlike stopIfPlaying, this pauses the player whatever URL it holds.
        hideLoading()
        VideoPlayer.getInstance().pause()
        iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
    }

    //    开始
    fun startPlayback() {
        // Captured before playUrl changes the player state. If this audio was not already playing,
        // onPrepared seeks to the saved currentProgress.
        playing = VideoPlayer.getInstance().isPlayingUrl(titleEntity.desAudio)
        VideoPlayer.getInstance().playUrl(titleEntity.desAudio,
            object : VideoPlayer.ProgressListener {
                override fun onProgress(progress: Int, duration: Int) {
                    // Progress from another URL is dropped, because the singleton may have
                    // switched to a different audio.
                    if (titleEntity != null && VideoPlayer.getInstance()
                            .isCurrentUrl(titleEntity.desAudio)
                    ) {
                        seekbar.progress = progress
                        tv_voice_progress_time.text =
                            TimeFormatUtil.formatDuration(duration.toLong(), false)

                        // In the locked mode a lower value is ignored, e.g. 300 reported while 450
                        // is saved, so the stored position only grows.
                        if (mPaperMode == 3 && (mPaperState == -1 || mPaperState == 2 || mPaperState == 0)) {
//                                        进度小于已经播放的进度则不更新记录的进度
                            if (progress < (titleEntity.currentProgress)) {
                                return
                            }
                        }
                        titleEntity.currentProgress = progress
                    }
                }
            },
            object : VideoPlayer.PreparedListener {
                override fun onPrepared(player: SimpleExoPlayer?, loading: Boolean) {
                    // loading true means the player is buffering, so only the spinner is shown;
                    // the else branch does the setup once the player is ready.
                    if (loading) {
                        showLoading()
                    } else {
                        seekbar.max = 1000
                        hideLoading()
                        tv_voice_progress_time.visibility = View.VISIBLE
                        tv_voice_total_time.visibility = View.VISIBLE
                        // The locked mode gets the grey stop icon and keeps dragging banned; other
                        // modes get the normal icon and allow dragging.
                        if (mPaperMode == 3 && (mPaperState == -1 || mPaperState == 2 || mPaperState == 0)) {
                            iv_play.setImageResource(R.drawable.nqbank_yuyun_stop_huise_daynight)
                            banSliding = true
                        } else {
                            iv_play.setImageResource(R.drawable.nqbank_yuyin_stop_daynighht)
                            banSliding = false
                        }
                        // getDuration is in milliseconds, so a 95000 ms clip stores totalTime as
                        // 95.
                        tv_voice_total_time.text =
                            TimeFormatUtil.formatDuration(player!!.getDuration() / 1000, false)
                        titleEntity.totalTime = player.getDuration().toInt() / 1000

                        // On a fresh start it jumps to the saved position, e.g. currentProgress
                        // 500 resumes at 500 on the 1000 scale.
                        if (!playing) {
                            val last = titleEntity.currentProgress
                            VideoPlayer.getInstance().seekToPercent(last)
                        }
                    }
                }
            },
            object : VideoPlayer.ReleaseListener {
                override fun onRelease(player: SimpleExoPlayer?) {
                    hideLoading()
                    // On release the play icon is restored, grey in the locked mode.
                    if (mPaperMode == 3 && (mPaperState == -1 || mPaperState == 2 || mPaperState == 0)) {
                        iv_play.setImageResource(R.drawable.nqbank_yuyun_play_huise_daynight)
                    } else {
                        iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
                    }
                }
            }, object : VideoPlayer.ErrorListener {
                override fun onError(
                    player: SimpleExoPlayer?, error: IOException?, playbackError: ExoPlaybackException?
                ) {
                    // Any error, whatever its cause, is reported with the same no-network toast.
                    hideLoading()
                    Toast.makeText(context, R.string.qbank_no_network, Toast.LENGTH_LONG).show()
                }
            })
    }

    //    是否禁止拖动
    fun isSlidable(): Boolean {
        return banSliding
    }
}
