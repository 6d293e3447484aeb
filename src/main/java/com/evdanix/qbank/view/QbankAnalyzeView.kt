/*
 * Builds the answer-and-analysis panel shown under a question. setData stores the question entity
 * and three paper flags, then picks one of five update methods by typeModel. Each update method
 * first hides every answer widget through resetViews and then shows only its own subset.
 * updateAnalysisViews always runs last and toggles the voice, video, text-analysis and
 * knowledge-point sections. The click handlers wired once in initViews read titleEntity, so
 * setData must run before any click. Voice playback goes through the shared VideoPlayer singleton,
 * whose callbacks switch the view between a spinner, animated frames and an idle icon.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.PointsAdapter
import com.evdanix.qbank.adpater.QbankXctkAnswerAdapter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.QbankVideoActivity
import com.evdanix.qbank.view.richtext.QbankRichTextView
import com.google.android.flexbox.FlexboxLayoutManager
import app.player2.TimeFormatUtil
import app.player2.VideoPlayer

/**
 * A compound view that inflates its own layout when constructed. Every view field is bound in
 * initViews, but titleEntity is set only by setData. fragmentManager is a public lateinit the
 * owner must assign before a knowledge point is clicked, or reading it throws
 * UninitializedPropertyAccessException.
 */
class QbankAnalyzeView : FrameLayout {
    lateinit var ll_point: LinearLayout
    lateinit var rcv_point: RecyclerView
    lateinit var analyzePointAdapter: PointsAdapter
    lateinit var qbankPointInfoDialog: QbankPointInfoDialog
    lateinit var mContext: Context
    lateinit var titleEntity: TitleEntity
    /**
     * Stays -1 until setData runs. It is compared against 100 to decide whether the statistics and
     * score sections appear.
     */
    var paperState: Int = -1
    var paperModle: Int = -1
    var paperSource: Int = -1
    lateinit var fragmentManager: FragmentManager
    lateinit var rc_xctk: RecyclerView
    lateinit var ll_bm_layout: LinearLayout
    lateinit var qbankXctkAnswerAdapter: QbankXctkAnswerAdapter
    lateinit var tv_bm_jx_text: QbankSizeChangeTextView
    lateinit var ll_danx_duox_answer: LinearLayout
    lateinit var tv_bm_answer: QbankSizeChangeTextView
    lateinit var tv_ckjx_text: QbankSizeChangeTextView
    lateinit var tv_answer: QbankSizeChangeTextView
    /**
     * Scratch list reused by buildPointBundle. It holds the chain that starts at the clicked point
     * and follows first children downward.
     */
    var point: MutableList<TitleEntity.PointsEntity> = arrayListOf()
    lateinit var v_answer_lin: View
    lateinit var tv_my_answer_text: QbankSizeChangeTextView
    lateinit var tv_my_answer: QbankSizeChangeTextView
    lateinit var anserinfo_danxuan: QbankAnswerInfoView
    lateinit var rl_zwpj: RelativeLayout
    lateinit var iv_zzpf_state: ImageView
    lateinit var anserinfo_zizhupanfen: QbankAnswerInfoView
    lateinit var tv_grade: QbankSizeChangeTextView
    lateinit var tv_zwpj_text: QbankSizeChangeTextView
    lateinit var tv_panduan_reason: QbankRichTextView
    lateinit var tv_voice_text: TextView
    lateinit var rl_voice: RelativeLayout
    lateinit var iv_voice_end_view: ImageView
    lateinit var iv_voice_anim: ImageView
    lateinit var analyzeVoiceAnim: AnimationDrawable
    lateinit var tv_analyze_voice_time: TextView
    lateinit var iv_voice_analyze_loading: ImageView
    lateinit var operatingAnim: Animation
    lateinit var lin: LinearInterpolator
    lateinit var tv_video_text: QbankSizeChangeTextView
    lateinit var iv_video_pic: ImageView
    lateinit var tv_answer_analyze_text: QbankSizeChangeTextView
    lateinit var tv_answer_analyze_content: QbankRichTextView

    constructor(context: Context) : super(context) {
        // All three constructors end in initViews, so the layout is inflated however the view is
        // created, from XML or from code.
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        mContext = context
        // Passing attachToRoot true adds the inflated children to this FrameLayout, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.nqbank_analyze_view, this, true)

        //知识点相关
        ll_point = findViewById(R.id.ll_point)
        rcv_point = findViewById(R.id.rcv_point)
        var flexboxLayoutManager = FlexboxLayoutManager(mContext)
        // flexbox 排列参数
        flexboxLayoutManager.setFlexWrap(1)
        flexboxLayoutManager.setFlexDirection(0)
        flexboxLayoutManager.setAlignItems(4)
        flexboxLayoutManager.setJustifyContent(0)
        // The flexbox manager lets the point chips flow across several rows instead of forming one
        // vertical list.
        rcv_point.setLayoutManager(flexboxLayoutManager)
        analyzePointAdapter = PointsAdapter(mContext)
        rcv_point.setAdapter(analyzePointAdapter)
        // One dialog instance is created here and reused for every point click; only its arguments
        // change between clicks.
        qbankPointInfoDialog = QbankPointInfoDialog()

        tv_ckjx_text = findViewById(R.id.tv_ckjx_text)
        rc_xctk = findViewById(R.id.rc_xctk)
        rc_xctk.setLayoutManager(LinearLayoutManager(mContext))
        qbankXctkAnswerAdapter = QbankXctkAnswerAdapter();
        rc_xctk.setAdapter(qbankXctkAnswerAdapter)

        ll_danx_duox_answer = findViewById(R.id.ll_danx_duox_answer)
        tv_answer = findViewById(R.id.tv_answer)
        v_answer_lin = findViewById(R.id.v_answer_lin)
        tv_my_answer_text = findViewById(R.id.tv_my_answer_text)
        tv_my_answer = findViewById(R.id.tv_my_answer)
        anserinfo_danxuan = findViewById(R.id.anserinfo_danxuan)
        rl_zwpj = findViewById(R.id.rl_zwpj)
        iv_zzpf_state = findViewById(R.id.iv_zzpf_state)
        anserinfo_zizhupanfen = findViewById(R.id.anserinfo_zizhupanfen)
        tv_grade = findViewById(R.id.tv_grade)
        tv_zwpj_text = findViewById(R.id.tv_zwpj_text)
        tv_panduan_reason = findViewById(R.id.tv_panduan_reason)
        tv_voice_text = findViewById(R.id.tv_voice_text)
        rl_voice = findViewById(R.id.rl_voice)
        iv_voice_end_view = findViewById(R.id.iv_voice_end_view)
        iv_voice_anim = findViewById(R.id.iv_voice_anim)
        //声音解析
        analyzeVoiceAnim = iv_voice_anim.getBackground() as AnimationDrawable
        // Frame index 2 is the resting frame. Every path that stops playback selects this same
        // index again.
        analyzeVoiceAnim.selectDrawable(2)
        tv_analyze_voice_time = findViewById(R.id.tv_analyze_voice_time)
        //获取识别时的圆环
        iv_voice_analyze_loading = findViewById(R.id.iv_voice_analyze_loading)
        // The rotation is loaded once and given a linear interpolator so it spins at constant
        // speed. showVoiceLoadingView starts it and showVoicePlayingView clears it.
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.nqbank_rotate_anim);
        lin = LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        tv_video_text = findViewById(R.id.tv_video_text)
        iv_video_pic = findViewById(R.id.iv_video_pic)
        tv_answer_analyze_text = findViewById(R.id.tv_answer_analyze_text)
        tv_answer_analyze_content = findViewById(R.id.tv_answer_analyze_content)

        ll_bm_layout = findViewById(R.id.ll_bm_layout)
        tv_bm_jx_text = findViewById(R.id.tv_bm_jx_text)
        tv_bm_answer = findViewById(R.id.tv_bm_answer)

        // Listeners are bound last because they use the adapters and views assigned above.
        bindListeners()
    }


    /**
     * Each analysis section is shown only when its source data is non-empty, and hidden otherwise.
     * This keeps the view correct when setData is called again with a different question.
     */
    private fun updateAnalysisViews() {
        val analysisAudio = titleEntity.analyzeVoiceUrl
        if (TextUtils.isEmpty(analysisAudio)) {
            tv_voice_text.visibility = View.GONE
            rl_voice.visibility = View.GONE
        } else {
            tv_voice_text.visibility = View.VISIBLE
            rl_voice.visibility = View.VISIBLE
            // Resets the frames to the resting index so a refreshed view starts in the idle state.
            analyzeVoiceAnim.selectDrawable(2)
        }
        val letvVuId = titleEntity.letvVuId;
        if (TextUtils.isEmpty(letvVuId)) {
            tv_video_text.visibility = View.GONE
            iv_video_pic.visibility = View.GONE
        } else {
            tv_video_text.visibility = View.VISIBLE
            iv_video_pic.visibility = View.VISIBLE
        }

        val list = titleEntity.analyzeTexts
        if (list.isNullOrEmpty()) {
            tv_answer_analyze_text.visibility = View.GONE
            tv_answer_analyze_content.visibility = View.GONE
        } else {
            tv_answer_analyze_text.visibility = View.VISIBLE
            tv_answer_analyze_content.visibility = View.VISIBLE
            // Only the first analysis text is rendered; any later entries are ignored.
            tv_answer_analyze_content.setRichText(list[0])
        }

        val points = titleEntity.points
        if (points.isNullOrEmpty()) {
            ll_point.visibility = View.GONE
            rcv_point.visibility = View.GONE
        } else {
            ll_point.visibility = View.VISIBLE
            rcv_point.visibility = View.VISIBLE
            analyzePointAdapter.setNewData(points)
        }
    }

    private fun bindListeners() {
        // Tapping acts as a toggle. If the player is already playing this question's URL, the tap
        // stops it; otherwise the tap starts playback with the four callbacks below.
        rl_voice.setOnClickListener {
            if (VideoPlayer.getInstance().isPlayingUrl(titleEntity.analyzeVoiceUrl)) {
                stopVoicePlayback()
            } else {
                VideoPlayer.getInstance().playUrl(
                    titleEntity.analyzeVoiceUrl,
                    VideoPlayer.ProgressListener { currentDuration, duration ->
                        val startTime = tv_analyze_voice_time.tag as Long
                        tv_analyze_voice_time.text = TimeFormatUtil.formatRemaining(startTime, duration.toLong())
                    },
                    VideoPlayer.PreparedListener { player, loading ->
                        if (loading) {
                            showVoiceLoadingView()
                        } else {
                            iv_voice_anim.visibility = View.VISIBLE
                            iv_voice_end_view.visibility = View.GONE
                            analyzeVoiceAnim.start()
                            showVoicePlayingView()
                            val duration = player!!.getDuration()
                            tv_analyze_voice_time.tag = duration
                        }
                    },
                    VideoPlayer.ReleaseListener {
                        // The release and error callbacks restore the same idle state: spinner
                        // hidden, idle icon shown, frames parked at index 2, and the time text
                        // cleared. The error callback also shows a network toast.
                        showVoicePlayingView()
                        iv_voice_anim.visibility = View.GONE
                        iv_voice_end_view.visibility = View.VISIBLE
                        analyzeVoiceAnim.selectDrawable(2)
                        analyzeVoiceAnim.stop()
                        tv_analyze_voice_time.text = ""
                    },
                    VideoPlayer.ErrorListener { player, ioError, playbackError ->
                        showVoicePlayingView()
                        iv_voice_anim.visibility = View.GONE
                        iv_voice_end_view.visibility = View.VISIBLE
                        analyzeVoiceAnim.selectDrawable(2)
                        analyzeVoiceAnim.stop()
                        tv_analyze_voice_time.text = ""
                        Toast.makeText(context, R.string.qbank_no_network, Toast.LENGTH_LONG).show()
                    })
            }
        }

        analyzePointAdapter.setItemClickListener {
            // If a dialog is already registered under the tag, the reused instance is removed
            // before it is shown again with new arguments.
            if (fragmentManager.findFragmentByTag("qbank_ponit_info") != null) {
                fragmentManager.beginTransaction().remove(qbankPointInfoDialog).commit();
            }
            val buildPointBundle = buildPointBundle(it)
            qbankPointInfoDialog.setArguments(buildPointBundle)
            qbankPointInfoDialog.show(fragmentManager, "qbank_ponit_info")
        }

        iv_video_pic.setOnClickListener {
            val intent = Intent(context, QbankVideoActivity::class.java)
            // Sends letvVuId as the "videoId" extra. This icon is visible only when
            // updateAnalysisViews found that id non-empty.
            intent.putExtra("videoId", titleEntity.letvVuId)
            context.startActivity(intent)
        }
    }

    /**
     * Flattens the chain gathered by collectPoints into a path string, deepest point first, joined
     * by ">". Example: clicked A has first child B, and B has no children. Then point is [A, B],
     * the loop yields "B>" followed by "A", giving "B>A", and the frequency comes from B. If A has
     * no children, the path is just "A" and the frequency is A's.
     */
    private fun buildPointBundle(it: TitleEntity.PointsEntity): Bundle {
        // The list is a field shared by all clicks, so it must be emptied before collecting, or
        // earlier chains would leak into this path.
        point.clear()
        collectPoints(it)

        var pointPath = ""
        var ponitFrequency = 0
        // Walks from the deepest entry back to the clicked one. Index 0 is the only entry written
        // without a trailing ">".
        for (i in point.size - 1 downTo 0) {
            val pointsEntity = point[i]
            var epName = ""
            if (i == 0) {
                epName = pointsEntity.epName
            } else {
                epName = pointsEntity.epName + ">"
            }
            pointPath = pointPath + epName
            // The frequency is taken from the last collected entry, which is the deepest
            // descendant.
            if (i == point.size - 1) {
                ponitFrequency = pointsEntity.frequence
            }
        }

        val bundle = Bundle()
        bundle.putString("key_point", pointPath)
        bundle.putInt("key_ponitFrequency", ponitFrequency)
        return bundle
    }

    /**
     * Recurses through the first child at each level only, so sibling points never appear. The
     * recursion depth equals the length of the chain.
     */
    private fun collectPoints(it: TitleEntity.PointsEntity) {
        point.add(it)
        if (!it.childrenPoints.isNullOrEmpty()) {
            collectPoints(it.childrenPoints[0])
        }
    }

    /**
     * Hides the spinner and stops its rotation. It leaves the frame view visible, though callers
     * may then hide the frames themselves.
     */
    private fun showVoicePlayingView() {
        iv_voice_anim.visibility = View.VISIBLE
        iv_voice_analyze_loading.visibility = View.GONE
        iv_voice_analyze_loading.clearAnimation()
    }

    /**
     * Reuses updateFillAnswers for the reference and user answers, which may itself hide
     * ll_danx_duox_answer. The second answer entry, when present, is shown as the reasoning text.
     * The score section is then updated.
     */
    private fun updateCompositeAnswers() {
        resetViews()
        ll_danx_duox_answer.visibility = View.VISIBLE
        tv_answer.visibility = View.VISIBLE
        tv_my_answer.visibility = View.VISIBLE
        tv_panduan_reason.visibility = View.VISIBLE
        updateFillAnswers()
        val answers = titleEntity.answers
        if (answers != null && answers.size > 1) {
            tv_panduan_reason.setRichText(answers.get(1))
        }
        updateScoreSection()
    }

    /**
     * Shows the first reference answer in both answer widgets, then chooses between the compact
     * layout and the comparison layout.
     */
    private fun updateFillAnswers() {
        val answers = titleEntity.answers
        if (!answers.isNullOrEmpty()) {
            tv_answer.text = answers.get(0)
            tv_bm_answer.text = answers.get(0)
        }

        // && binds tighter than ||, so this reads (paperModle 1 and paperState not 100) or
        // paperModle 6. In that case only the compact layout is shown and the user's answer is
        // never examined. updateChoiceAnswers uses the same test.
        if (paperModle == 1 && paperState != 100 || paperModle == 6) {
            ll_danx_duox_answer.visibility = View.GONE
            ll_bm_layout.visibility = View.VISIBLE
        } else {
            ll_danx_duox_answer.visibility = View.VISIBLE
            ll_bm_layout.visibility = View.GONE

            val userAnswers = titleEntity.userAnswers
            if (!userAnswers.isNullOrEmpty()) {
                tv_my_answer.text = userAnswers.get(0)
                //判断作答 是否正确
                if (titleEntity.typeModel == 10) {
                    if (!TextUtils.isEmpty(userAnswers.get(0))) {
                        if (userAnswers.get(0) == titleEntity.answers.get(0)) {
                            tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
                        } else {
                            tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                        }
                    } else {
                        // A blank first user answer is shown as the unanswered placeholder in the
                        // group19 color.
                        tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                        tv_my_answer.text = "未作答"
                    }
                } else {
                    if (titleEntity.status == 1) {
                        tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
                    } else {
                        tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                    }
                }
            } else {
                // If the user answer list is null or empty, the same placeholder and color are
                // used.
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                tv_my_answer.text = "未作答"
            }
        }
    }

    /**
     * Shows the first reference answer as rich text under the analysis heading, then updates the
     * score section.
     */
    private fun updateJudgeAnswers() {
        resetViews()
        tv_ckjx_text.visibility = View.VISIBLE
        tv_panduan_reason.visibility = View.VISIBLE
        val answers = titleEntity.answers
        if (!answers.isNullOrEmpty()) {
            tv_panduan_reason.setRichText(answers.get(0))
        }
        updateScoreSection()
    }

    /**
     * Shows the reference answers in the list adapter. This path never touches the score section,
     * only the statistics block.
     */
    private fun updateSpecialAnswers() {
        resetViews()
        tv_ckjx_text.visibility = View.VISIBLE
        rc_xctk.visibility = View.VISIBLE
        qbankXctkAnswerAdapter.setNewData(titleEntity.answers)
        // 试卷状态为100且模式不为6时显示答题统计
        val typeCn = when (paperState) {
            100 -> {
                paperModle != 6
            }
            else -> {
                false
            }
        }
        if (typeCn) {
            anserinfo_danxuan.visibility = View.VISIBLE
            anserinfo_danxuan.setStatistics(titleEntity.useTime,
                titleEntity.errorCount,
                titleEntity.doCount)
        } else {
            anserinfo_danxuan.visibility = View.GONE
        }
    }

    /**
     * Handles typeModel 1, 2, 3 and 9. Its statistics test also excludes paperSource 24. Types 1,
     * 2 and 9 concatenate answers with no separator, so ["A","C"] becomes "AC". Type 3 hands over
     * to updateFillAnswers.
     */
    private fun updateChoiceAnswers() {
        resetViews()
        ll_danx_duox_answer.visibility = View.VISIBLE
        tv_answer.visibility = View.VISIBLE
        tv_my_answer.visibility = View.VISIBLE
        // 试卷状态为100、模式不为6且来源不为24时显示答题统计
        val typeCn = when (paperState) {
            100 -> {
                paperModle != 6 && paperSource != 24
            }
            else -> {
                false
            }
        }
        if (typeCn) {
            anserinfo_danxuan.visibility = View.VISIBLE
            anserinfo_danxuan.setStatistics(titleEntity.useTime,
                titleEntity.errorCount,
                titleEntity.doCount)
        } else {
            anserinfo_danxuan.visibility = View.GONE
        }
        when (titleEntity.typeModel) {
            1, 2, 9 -> {
                val answers = titleEntity.answers
                if (answers != null) {
                    val stringBuilder = StringBuilder()
                    for (answer in answers) {
                        stringBuilder.append(answer)
                    }
                    tv_answer.text = stringBuilder.toString()
                    tv_bm_answer.text = stringBuilder.toString()
                }

                if (paperModle == 1 && paperState != 100 || paperModle == 6) {
                    ll_danx_duox_answer.visibility = View.GONE
                    ll_bm_layout.visibility = View.VISIBLE
                } else {
                    ll_danx_duox_answer.visibility = View.VISIBLE
                    ll_bm_layout.visibility = View.GONE
                    val userAnswers = titleEntity.userAnswers
                    if (!userAnswers.isNullOrEmpty()) {
                        // Only typeModel 9 treats a blank first user answer as unanswered. Types 1
                        // and 2 go straight to updateMyAnswerColor, even when the entries are
                        // blank.
                        if (titleEntity.typeModel != 9) {
                            updateMyAnswerColor()
                        } else {
                            if (!TextUtils.isEmpty(userAnswers.get(0))) {
                                updateMyAnswerColor()
                            } else {
                                tv_my_answer.text = "未作答"
                                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                            }
                        }
                    } else {
                        tv_my_answer.text = "未作答"
                        tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                    }
                }
            }
            3 -> {
                updateFillAnswers()
            }
        }
    }

    /**
     * Joins all user answers without a separator into the my-answer text. Type 9 colors by
     * comparing the first user answer with the first reference answer; other types color by status
     * == 1.
     */
    private fun updateMyAnswerColor() {
        val userAnswers1 = titleEntity.userAnswers
        val stringBuilder1 = StringBuilder()
        for (userAnswer in userAnswers1) {
            stringBuilder1.append(userAnswer)
        }
        tv_my_answer.text = stringBuilder1.toString()
        if (titleEntity.typeModel == 9) {
            val userAnswer = userAnswers1[0]
            if (userAnswer == titleEntity.answers[0]) {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
            } else {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
            }
        } else {
            if (titleEntity.status == 1) {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
            } else {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
            }
        }
    }

    /**
     * Same list display as updateSpecialAnswers, but it shows the score section instead of the
     * statistics block.
     */
    private fun updateXctkAnswers() {
        resetViews()
        tv_ckjx_text.visibility = View.VISIBLE
        rc_xctk.visibility = View.VISIBLE
        qbankXctkAnswerAdapter.setNewData(titleEntity.answers)
        updateScoreSection()
    }

    /**
     * The score block is visible only when paperState is 100 and paperModle is not 6. When
     * visible, it fills the statistics and then the grade.
     */
    private fun updateScoreSection() {
        if (paperState != 100 || paperModle == 6) {
            rl_zwpj.visibility = View.GONE
            anserinfo_zizhupanfen.visibility = View.GONE
        } else {
            rl_zwpj.visibility = View.VISIBLE
            anserinfo_zizhupanfen.visibility = View.VISIBLE
            anserinfo_zizhupanfen.setStatistics(titleEntity.useTime,
                titleEntity.errorCount,
                titleEntity.doCount)
            updateGrade()
        }
    }

    /**
     * paperModle 3 shows a numeric score. Every other mode shows a self-evaluation icon chosen by
     * status.
     */
    private fun updateGrade() {
        if (paperModle == 3) {
            tv_grade.visibility = View.VISIBLE
            //成绩
            if (titleEntity.userScore > 0) {
                if (titleEntity.userScore >= titleEntity.score) {
                    tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group13))
                } else {
                    tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group7))
                }
                tv_grade.text = "${titleEntity.userScore}分"
            } else {
                tv_grade.text = "0分"
                tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group7))
            }
            iv_zzpf_state.visibility = View.GONE
            tv_zwpj_text.text = "自我判分"
        } else {
            tv_grade.visibility = View.GONE
            iv_zzpf_state.visibility = View.VISIBLE
            tv_zwpj_text.text = "自我评价"
            // A status other than 1, 0 or -1 leaves the icon visible with whatever image it
            // already had.
            if (titleEntity.status == 1) {
                iv_zzpf_state.setImageResource(R.drawable.nqbank_zwpj_green_daynighht)
            } else if (titleEntity.status == 0) {
                iv_zzpf_state.setImageResource(R.drawable.nqbank_zwpj_red_daynighht)
            } else if (titleEntity.status == -1) {
                // A status of -1 replaces the icon with the grade text and shows the not-attempted
                // label.
                iv_zzpf_state.visibility = View.GONE
                tv_grade.visibility = View.VISIBLE
                tv_grade.text = "未做题"
                tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group7))
            }
        }
    }

    /**
     * Hides both the frames and the idle icon while the source loads, and starts the rotation set
     * up in initViews.
     */
    private fun showVoiceLoadingView() {
        iv_voice_anim.visibility = View.GONE
        iv_voice_end_view.visibility = View.GONE
        iv_voice_analyze_loading.visibility = View.VISIBLE
        iv_voice_analyze_loading.startAnimation(operatingAnim)
    }

    /**
     * Public so the owner can clear the answer section. It does not touch the voice, video,
     * text-analysis or point sections, which updateAnalysisViews controls.
     */
    fun resetViews() {
        tv_ckjx_text.visibility = View.GONE
        rc_xctk.visibility = View.GONE
        tv_answer.visibility = View.GONE
        tv_my_answer.visibility = View.GONE
        anserinfo_danxuan.visibility = View.GONE
        rl_zwpj.visibility = View.GONE
        iv_zzpf_state.visibility = View.GONE
        anserinfo_zizhupanfen.visibility = View.GONE
        tv_panduan_reason.visibility = View.GONE
        ll_danx_duox_answer.visibility = View.GONE
        ll_bm_layout.visibility = View.GONE
    }

    /**
     * A typeModel outside the listed values leaves the answer widgets as an earlier call or the
     * layout left them. The analysis section is still refreshed.
     */
    fun setData(vo: TitleEntity, paperState: Int, paperModle: Int, paperSource: Int) {
        this.titleEntity = vo
        this.paperState = paperState
        this.paperModle = paperModle
        this.paperSource = paperSource
        when (titleEntity.typeModel) {
            8 -> {
                updateSpecialAnswers()
            }
            1, 2, 3, 9 -> {
                updateChoiceAnswers()
            }
            10 -> {
                updateCompositeAnswers()
            }
            7 -> {
                updateXctkAnswers()
            }
            6 -> {
                updateJudgeAnswers()
            }
        }

        //解析相关
        updateAnalysisViews()
    }

    /**
     * Resets the voice UI every time, but stops the player only when its current URL is this
     * question's. Playback started elsewhere is left running. titleEntity must already be set.
     */
    fun stopVoicePlayback() {
        iv_voice_end_view.visibility = View.VISIBLE
        iv_voice_anim.visibility = View.GONE
        analyzeVoiceAnim.selectDrawable(2)
        analyzeVoiceAnim.stop()
        if (VideoPlayer.getInstance().isCurrentUrl(titleEntity.analyzeVoiceUrl)) {
            VideoPlayer.getInstance().stop()
        }
    }
}
