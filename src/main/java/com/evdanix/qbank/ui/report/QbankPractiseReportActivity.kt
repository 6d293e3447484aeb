/*
 * Shows the result report for a finished paper. It reads the paper number, source code and related
 * ids from the launching intent, asks ReportStatsViewModel to load the report, and fills in
 * scores, progress rings, the knowledge-point list, the answer card and the correct-rate line
 * chart when reportLiveData emits. paperSource drives most choices: the title, the type label,
 * which action buttons and guide images show, whether the chart and share URL are used, and which
 * task id is reported. getBasePresenter must assign the lateinit view model before initData calls
 * loadReport, and setupChart and initData must have run before the first report arrives, because
 * the report observer uses leftAxis and powerAdapter. Buttons and answer-card items reopen the
 * paper or its analysis through QbankIntentBuilder using the stored ids, and a sticky day/night
 * event recreates the screen at most once per resume.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportPowerAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import com.evdanix.qbank.view.ConfirmDialog
import com.evdanix.qbank.view.PercentValueFormatter
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank_transfer.QbankServerConfig
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import popup.PowerPopup
import app.report.share.ReportShareView
import app.report.share.ShareCallback
import app.report.share.ShareImgHelper
import app.player2.QbankActionSender
import app.player2.ScoreStars
import app.report.ReportStatsViewModel

class QbankPractiseReportActivity : QbankBaseActivity(), View.OnClickListener, ShareCallback {

    /**
     * The lateinit fields below are assigned in initData, setupChart, setupLeftAxis or
     * getBasePresenter. Reading any of them before its assigning method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var assetManager: AssetManager
    lateinit var typeface: Typeface
    lateinit var powerAdapter: QbankReportPowerAdapter
    lateinit var powerPop: PowerPopup
    lateinit var xAxis: XAxis
    lateinit var leftAxis: YAxis
    lateinit var practiseViewModel: ReportStatsViewModel // 获取报告VM
    lateinit var shareImgHelper: ShareImgHelper

    /**
     * Mirrors loadingLiveData onto the background view: true shows it, false removes it from
     * layout, and null leaves it unchanged.
     */
    private val backgroundObserver = Observer<Boolean> {
        if (it != null) {
            findViewById<View>(R.id.qbank_v_rp_bg).visibility = if (it) View.VISIBLE else View.GONE
        }
    }
    /**
     * Runs on each report emission and fills the whole screen from it. It relies on typeLabel from
     * setupTitleByPaperSource, on powerAdapter from initData and on leftAxis from setupChart.
     */
    private val reportObserver = Observer<ReportEntity> { report ->
        if (report != null) {
            // Kept so the answer card, the analysis buttons and the continue buttons can pass it
            // to QbankIntentBuilder as the paper id.
            recordId = report.id
            addShareView(report)
            // Sources 12 and 4 hide the type line. For any other source the text is typeLabel plus
            // the report name. For sources with no label branch, such as 1 or 18, typeLabel stays
            // "" and only the name shows.
            if (paperSource == 12 || paperSource == 4) {
                findViewById<TextView>(R.id.qbank_tv_ptr_type).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.qbank_tv_ptr_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.qbank_tv_ptr_type).text = "$typeLabel${report.name}"
            }
            findViewById<TextView>(R.id.qbank_tv_ptr_time).text = "交卷时间：" + TimeUtils.millis2String(report.recordTime)
            // Both rings get the same rate from getCorrectRate, which also receives paperSource.
            // They replace the 0.02 placeholder set in setupProgressBars.
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr).setProgress(
                practiseViewModel.getCorrectRate(paperSource, report).toFloat())
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgress(
                practiseViewModel.getCorrectRate(paperSource, report).toFloat())
            findViewById<TextView>(R.id.qbank_tv_r_topic_rightnum).text = report.rightCount.toString()
            findViewById<TextView>(R.id.qbank_tv_r_topic_num).text = "/${report.count}"
            findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).text = ScoreStars.formatScore(report.correct)

            findViewById<TextView>(R.id.qbank_tv_ptr_maxscore).text = "${ScoreStars.formatScore(report.maxCorrect)}%"
            findViewById<TextView>(R.id.qbank_tv_ptr_ascore).text = "${ScoreStars.formatScore(report.avgCorrect)}%"
            findViewById<TextView>(R.id.qbank_tv_ptr_overstudent).text = "${ScoreStars.formatScore(report.overcome)}%"
            findViewById<TextView>(R.id.qbank_tv_r_s_diff).text = "${report.difficulty}"

            findViewById<ImageView>(R.id.qbank_iv_r_s_nan).setImageResource(practiseViewModel.getDifficultyIcon(report.difficulty))

            // Source 24 gets no guide positioning. initView also never shows the guide for that
            // source.
            if (paperSource != 24) {
                updateGuideButton(practiseViewModel.canShowAnalysis(report.correct))
            }
            // The same canShowAnalysis result drives updateGuideButton. When it is true, the guide
            // points at the centred continue button, which is the only one made visible here
            // (except for source 24, where all continue buttons are hidden). When it is false, the
            // side continue and consult buttons show, or only the pdf consult button for source
            // 24.
            if (practiseViewModel.canShowAnalysis(report.correct)) {
                if (paperSource == 24) {
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).visibility = View.GONE
                findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).visibility = View.GONE
            } else {
                if (paperSource == 24) {
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).visibility = View.GONE
                }
            }
            // The knowledge-point entry is made visible and filled only when the list is non-null
            // and non-empty and the source is not 4. Otherwise the entry keeps its layout
            // visibility.
            if (report.pointInfos != null && report.pointInfos.isNotEmpty() && paperSource != 4) {
                findViewById<TextView>(R.id.qbank_tv_ptr_power).visibility = View.VISIBLE
                powerAdapter.setNewData(report.pointInfos)
            }

            // 答题卡
            findViewById<QbankAnswerCardView>(R.id.qbank_qv_ptr_cardview).setCardDataReport(report.answerSheetList)

            // 折线图
            if (report.correctArr == null || report.correctArr.isEmpty() || paperSource == 24) {
                findViewById<ConstraintLayout>(R.id.qbank_cl_chartline).visibility = View.GONE
                findViewById<LineChart>(R.id.qbank_lc_ptr_line).visibility = View.GONE
            } else {
                drawCorrectChart(report.correctArr)
            }
            val resources = baseContext.resources
            findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).apply {
                // With no wrong answers, the wrong-answer analysis button is disabled and greyed.
                // A disabled view does not deliver clicks, so onClick never opens analysis type 2
                // for an error-free paper.
                if (report.errorCount <= 0) {
                    this.isEnabled = false
                    this.setBackgroundColor(resources.getColor(R.color.qbank_c_d4d4d4))
                    this.setTextColor(resources.getColor(R.color.qbank_c_909399))
                } else {
                    this.isEnabled = true
                    this.setBackgroundColor(resources.getColor(R.color.qbank_daynight_report_04))
                    this.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                }
            }
            // Task id 10 is reported for every source except 1 and 18, which report 14. The check
            // runs on every emission, not only the first.
            var taskId = 10
            if (paperSource == 1 || paperSource == 18) {
                taskId = 14
            }
            IntegralAExportHelper.getInstance().checkCompleteTask(taskId)
        }
    }
    /**
     * Holds the most recent view built by addShareView. The share button sends it only when it is
     * non-null.
     */
    private var shareView: View? = null

    fun setRecordId(recordId: String?) {
        this.recordId = recordId
    }

    fun getRecordId(): String? {
        return recordId
    }

    fun getShareView(): View? {
        return shareView
    }

    fun setShareView(view: View?) {
        shareView = view
    }

    /**
     * Builds a share view for this report and source, then appends it to the share container. Each
     * call replaces the reference used for sharing.
     */
    fun addShareView(reportEntity: ReportEntity) {
        shareView = ReportShareView(context).bindReport(reportEntity, paperSource)
        findViewById<FrameLayout>(R.id.share_practise_view_content).addView(shareView)
    }

    /**
     * Defaults until initData reads the intent: examId 0, paperSource and topicId -1, and is3In1
     * 0. A missing extra therefore falls into no paperSource branch.
     */
    private var examId: Long = 0
    private var recordId: String? = null
    private var paperSource = -1
    private var txjxInfo: HashMap<String, Any>? = null
    private var paperNumber = ""
    private var topicId: Int = -1
    private var typeLabel = ""
    private var maxScore = 100f
    private var is3In1 = 0

    /**
     * These getters only expose the values read in initData and in the report observer. They have
     * no side effects.
     */
    fun getPaperNumber(): String {
        return paperNumber
    }

    fun getExamId(): Long {
        return examId
    }

    fun getPaperSource(): Int {
        return paperSource
    }

    fun getTxjxInfo(): HashMap<String, Any>? {
        return txjxInfo
    }

    fun getTopicId(): Int {
        return topicId
    }

    fun getTypeLabel(): String {
        return typeLabel
    }

    /**
     * The left axis draws dashed grid lines but hides its labels: a text colour of 0 is fully
     * transparent, and drawing of labels is off as well. It forces six evenly spaced label
     * positions and starts at 0. The top is set per report in drawCorrectChart.
     */
    private fun setupLeftAxis() {
        val mpChart = findViewById<LineChart>(R.id.qbank_lc_ptr_line)
        leftAxis = mpChart.getAxisLeft()
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        leftAxis.setTextColor(0)
        leftAxis.setDrawLabels(false)
        leftAxis.setSpaceTop(30f)
        leftAxis.setLabelCount(6, true)
        leftAxis.setDrawZeroLine(true)
        leftAxis.setStartAtZero(false)
        leftAxis.setGridColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setAxisMinimum(0f)
    }

    /**
     * Both rings start at a small 0.02 progress with a 13dp black stroke. The report observer
     * replaces that value with the correct rate.
     */
    private fun setupProgressBars() {
        // 题量进度条
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr).apply {
            setOutLineColor(Color.TRANSPARENT)
            setProgressColor(Color.BLACK)
            setProgressLineWidth(SizeUtils.dp2px(13f))
            setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)
            setProgress(0.02f)
        }

        // 正确率进度条
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).apply {
            setOutLineColor(Color.TRANSPARENT)
            setProgressColor(Color.BLACK)
            setProgressLineWidth(SizeUtils.dp2px(13f))
            setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)
            setProgress(0.02f)
        }
    }

    /**
     * Configures the header, guide images, continue-button texts, title and typeLabel for the
     * paper source. Sources matching no branch keep their layout defaults, and typeLabel stays "".
     * It must run before the report observer, which reads typeLabel.
     */
    private fun setupTitleByPaperSource() {
        when (paperSource) {
            24 -> {
                // Source 24 shows the count ring instead of the rate ring, and it is the only
                // branch that also makes the pdf consult button visible.
                findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.VISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility = View.GONE
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).apply {
                    rightImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                    centerImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                }
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).text = "继续刷题"
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).text = "继续刷题"
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "练习报告"
                typeLabel = "练习类型："
                findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).visibility = View.VISIBLE
            }
            20 -> {// 题型集训
                // Here the count panel is INVISIBLE rather than GONE, so it keeps its space while
                // the rate panel shows.
                findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.INVISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility = View.GONE
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).apply {
                    rightImg.setImageResource(R.drawable.nqbank_report_guid_goset_right)
                    centerImg.setImageResource(R.drawable.nqbank_report_guid_goset_center)
                }
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).text = "继续组卷"
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).text = "继续组卷"
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "练习报告"
                typeLabel = "题型集训："
            }
            // These five sources share the count-ring layout and the refresh guide images. They
            // differ only in typeLabel, set below.
            10, 12, 19, 21, 22 -> {
                findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.VISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility = View.GONE
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).apply {
                    rightImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                    centerImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                }
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).text = "继续刷题"
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).text = "继续刷题"
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "练习报告"
                // 12 keeps the previous label
                if (paperSource == 10 || paperSource == 21) {
                    typeLabel = "考点练习："
                } else if (paperSource == 22 || paperSource == 19) {
                    typeLabel = "定制化练习："
                }
            }
            8 -> {// 专项练习
                // Same layout as source 20, but with the refresh guide images and its own label.
                findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.INVISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility = View.GONE
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).apply {
                    rightImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                    centerImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                }
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).text = "继续刷题"
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).text = "继续刷题"
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "练习报告"
                typeLabel = "专项练习："
            }
            4 -> {
                // Source 4 swaps to the average panel, hides the centred average continue button,
                // and titles the page as a test report.
                findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.INVISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility = View.VISIBLE
                findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon).visibility = View.GONE
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).apply {
                    rightImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_right)
                    centerImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_center)
                }
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "测试报告"
                typeLabel = "每日一练："
            }
            2 -> {
                // Source 2 is the only branch that sets the rate guide images (rateRightImg and
                // rateCenterImg), matching the rate guide types that updateGuideButton uses for
                // this source.
                findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.INVISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility = View.VISIBLE
                findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon).visibility = View.VISIBLE
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).apply {
                    rateRightImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_right)
                    rateCenterImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_center)
                }
                findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon).text = "再次练习"
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "测试报告"
                typeLabel = "章节测试："
            }
        }
    }

    /**
     * Applies the bold font loaded in initData to the numeric labels. It requires initData to have
     * run first.
     */
    private fun applyTypefaces() {
        findViewById<TextView>(R.id.qbank_tv_r_topic_rightnum).typeface = typeface
        findViewById<TextView>(R.id.qbank_tv_r_topic_num).typeface = typeface
        findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).typeface = typeface
        findViewById<TextView>(R.id.qbank_tv_r_rate_rightratesymbol).typeface = typeface
        findViewById<TextView>(R.id.qbank_tv_r_s_diff).typeface = typeface
    }

    /**
     * Before the guide has been dismissed, the status bar uses a translucent colour that matches
     * the guide overlay. Afterwards it uses the report colour.
     */
    override fun getStatusBarColor(): Int {
        return if (SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            R.color.qbank_daynight_report_11
        } else {
            R.color.qbank_a_99000000
        }
    }

    /**
     * Reloads the same paper. The report and loading observers then update the screen again.
     */
    override fun onRetry() {
        super.onRetry()
        practiseViewModel.loadReport(paperNumber)
    }

    /**
     * Wires every button. Clicks on the continue, consult, power and analysis views all go through
     * onClick.
     */
    override fun initListener() {
        findViewById<LinearLayout>(R.id.qbank_ll_ptr_back).setOnClickListener { goBack() }
        findViewById<LinearLayout>(R.id.qbank_ll_ptr_share).setOnClickListener {
            // Sharing needs a network connection. A server flag chooses between sharing the
            // rendered shareView as an image and sending a plain share action. If no report has
            // arrived yet, shareView is null and the image path does nothing.
            if (NetworkUtils.isConnected()) {
                val mQbankConfig = QbankServerConfig.getInstance(this)
                if (mQbankConfig.isReportSharePicEnabled) {
                    shareView?.let { shareImgHelper.share(it, "share_report_img.png") }
                } else {
                    QbankActionSender.sendShare(this, "SHARE_SOURCE_QBANK_REPORT")
                }

            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_power).setOnClickListener(this)
        // Tapping an answer-card item opens analysis type 1 at that question. flagEntity must be
        // non-null, because its titleId is read with !!.
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_ptr_cardview).setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener {
            override fun onItemClick(view: View, flagIndex: Int, flagEntity: TitleEntity?) {
                val type = paperSource
                QbankIntentBuilder(baseContext, type, 100)
                        .setPaperId(recordId)
                        .setExamId(examId)
                        .setAnalysisType(1)
                        .setCurrentTitleId(flagEntity!!.titleId)
                        .setUserPaperId(paperNumber)
                        .setTxjxInfo(txjxInfo)
                        .setTopicId(topicId)
                        .launch()
            }
        })
        findViewById<TextView>(R.id.qbank_tv_ptr_allresolution).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setOnClickListener(this)
        // 新手引导页，直接消失
        findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).setOnClickListener {
            findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).visibility = View.GONE
            immersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()
            SPUtils.getInstance("qbank-setting").put("reportguid", true)
        }
    }

    /**
     * When opened with the 3in1 extra set to 1, leaving the report also starts the home screen
     * before finishing. The system back button uses the same path.
     */
    fun goBack() {
        if (is3In1 == 1) {
            startActivity(Intent(this, QbankHomeNActivity::class.java))
        }
        finish()
    }

    /**
     * Source 4 marks the guide as seen before the check below, so the guide never appears for it.
     * Source 24 is excluded explicitly and gets the report status bar colour at once.
     */
    override fun initView(view: View?) {
        if (paperSource == 4) {
            SPUtils.getInstance("qbank-setting").put("reportguid", true)
        }
        if (paperSource == 24) {
            immersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()
        }
        if (paperSource != 24 && !SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).visibility = View.VISIBLE
        }
        applyTypefaces()
        setupProgressBars()
        // The knowledge-point list has nested scrolling off, so it scrolls with its parent. It
        // needs powerAdapter from initData.
        val linearLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.qbank_rv_ptr_powerlist).apply {
            this.layoutManager = linearLayoutManager
            adapter = powerAdapter
            this.isNestedScrollingEnabled = false
        }
        // The card is put in the same status value, 100, that the analysis intents pass.
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_ptr_cardview).setPaperStatus(100)
        // The top image is shown only when QbankConfig reports app id 1.
        if (QbankConfig.getAppId() == 1) {
            findViewById<ImageView>(R.id.qbank_report_iv_duia_top_img).visibility = View.VISIBLE
        }
    }

    /**
     * Reads the launch extras. QBANK_USERPAPERNUMBER is required, since !! throws when it is
     * absent. A source of -1 matches no branch in setupTitleByPaperSource.
     */
    override fun initData(bundle: Bundle?) {
        paperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")!!
        examId = intent.getLongExtra("QBANK_EXAM_ID", 0)
        @Suppress("UNCHECKED_CAST")
        txjxInfo = intent.getSerializableExtra("QBANK_TXJX_INFO") as? HashMap<String, Any>
        // The paper number is copied into txjxInfo, so every intent that forwards txjxInfo carries
        // it as userPaperId.
        txjxInfo?.put("userPaperId", paperNumber)
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        topicId = intent.getIntExtra("QBANK_TOPIC_ID", -1)
        is3In1 = intent.getIntExtra("QBANK_IS_3IN1", 0)
        assetManager = assets
        typeface = Typeface.createFromAsset(assetManager, "fonts/Qbank-DINPro-Bold.otf")
        powerAdapter = QbankReportPowerAdapter()
        // Starts the report load. practiseViewModel must already be set by getBasePresenter.
        practiseViewModel.loadReport(paperNumber)
        powerPop = PowerPopup(context)

        //注册
        EventBus.getDefault().register(this)
        shareImgHelper = ShareImgHelper(context, this)
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_practisereport
    }

    /**
     * Points the guide overlay at the button the report layout shows. For sources other than 2,
     * true targets the centred continue button and false the side one. Source 2 always targets the
     * average continue button and picks only between the rate-centre and rate-right guide types.
     */
    fun updateGuideButton(isError: Boolean) {
        if (paperSource != 2) {
            findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).apply {
                if (isError) {
                    showGuid(this@QbankPractiseReportActivity.findViewById(R.id.qbank_tv_ptr_scenter_goon), QbankReportGuidView.getTypeCenter())
                } else {
                    showGuid(this@QbankPractiseReportActivity.findViewById(R.id.qbank_tv_ptr_s_goon), QbankReportGuidView.getTypeRight())
                }
            }
        } else {
            findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).apply {
                if (isError) {
                    showGuid(this@QbankPractiseReportActivity.findViewById(R.id.qbank_tv_ptr_acenter_goon), QbankReportGuidView.getTypeRateCenter())
                } else {
                    showGuid(this@QbankPractiseReportActivity.findViewById(R.id.qbank_tv_ptr_acenter_goon), QbankReportGuidView.getTypeRateRight())
                }
            }
        }
    }

    /**
     * X values start at 1, so three rates give points at x = 1, 2 and 3. The left axis maximum
     * comes from getTopCorrectRate. When the chart already holds a data set, the entries built
     * here replace that set's values and the chart is refreshed.
     */
    fun drawCorrectChart(lineChardatas: List<ReportEntity.Correc>) {
        // Each rate becomes one entry: for example, rates 60 and 75 give (1, 60) and (2, 75).
        // setupChart fixes the x range to 1 through 5.
        val lineitems = ArrayList<Entry>()
        var i = 0
        val length = lineChardatas.size
        while (i < length) {
            lineitems.add(Entry(i + 1f, lineChardatas[i].getCorrect()))
            i++
        }
        // getTopCorrectRate sets the top of the y range. leftAxis exists only after setupChart has
        // run.
        leftAxis.setAxisMaximum(practiseViewModel.getTopCorrectRate(lineChardatas))
        val lineChart = findViewById<LineChart>(R.id.qbank_lc_ptr_line)
        if (lineChart.data != null && (lineChart.data as LineData).getDataSetCount() > 0) {
            ((lineChart.data as LineData).getDataSetByIndex(0) as LineDataSet).setValues(lineitems)
            (lineChart.data as LineData).notifyDataChanged()
            lineChart.notifyDataSetChanged()
            lineChart.invalidate()
            return
        }
        // On first draw, builds a single left-axis data set with its colours, 1px line width, 2.5
        // radius points and 12sp percent-formatted value labels.
        val set1 = LineDataSet(lineitems, "DataSet 1")
        set1.setAxisDependency(YAxis.AxisDependency.LEFT)
        set1.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
        set1.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
        set1.setLineWidth(1f)
        set1.setCircleRadius(2.5f)
        val lineData = LineData(set1)
        lineData.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
        lineData.setValueTextSize(12f)
        lineData.setValueFormatter(PercentValueFormatter())
        findViewById<LineChart>(R.id.qbank_lc_ptr_line).data = lineData
        findViewById<LineChart>(R.id.qbank_lc_ptr_line).invalidate()
    }

    /**
     * 渲染折线图
     */
    fun setupChart() {
        // Configures the chart once: touch is disabled, and the right axis and legend are off. The
        // x axis sits at the bottom with five forced labels between 1 and 5, no grid and no axis
        // line.
        val mpChart = findViewById<LineChart>(R.id.qbank_lc_ptr_line)
        mpChart.setGridBackgroundColor(Color.TRANSPARENT)
        mpChart.setTouchEnabled(false)
        mpChart.description.setEnabled(false)
        mpChart.setPinchZoom(true)
        mpChart.setNoDataText("暂无数据")
        xAxis = mpChart.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12f)
        xAxis.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setAxisLineWidth(0f)
        xAxis.setAxisLineColor(-1)
        xAxis.setAxisMinimum(1f)
        xAxis.setAxisMaximum(5f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setSpaceMax(10f)
        xAxis.setSpaceMin(10f)
        xAxis.setLabelCount(5, true)
        setupLeftAxis()
        mpChart.getAxisRight().setEnabled(false)
        mpChart.getLegend().setEnabled(false)
    }

    // 分享结束回调
    override fun onError() {}

    /**
     * The title setup runs before setupChart. Both must run before the first report so that
     * typeLabel and leftAxis are ready.
     */
    override fun loadData() {
        setupTitleByPaperSource()
        setupChart()
    }

    /**
     * Called with the saved image path after a share image is produced. A report URL is added only
     * for sources other than 19, 22, 4 and 24. modelType is "1" for source 20 and "2" otherwise.
     * For source 8, for example, the URL carries pageType=8 and modelType=2.
     */
    override fun onSuccess(s: String?) {
        var url = ""
        if (paperSource != 19 &&
                paperSource != 22 &&
                paperSource != 4 &&
                paperSource != 24) {
            var type = "2"
            if (paperSource == 20) {
                type = "1"
            }
            url = "tiku/report/report?userPaperId=" + paperNumber + "&pageType=" + paperSource + "&modelType=" + type + "&skuId=" + QbankConfig.getSkuId() + "&userId=" + UserInfoHelper.getUserId() + "&is_share=true"
        }
        QbankActionSender.sendShareImage(s, url)
    }

    //更新主题
    @Subscribe(sticky = true)
    fun onDayNightEvent(dayNightEntity: DayNightEntity) {
        if (!practiseViewModel.submitted) {
            practiseViewModel.submitted = true
            recreate()
        }
        EventBus.getDefault().removeStickyEvent(dayNightEntity)
    }

    /**
     * Creates the view model and attaches the report, loading and login observers before returning
     * it. initData depends on this having happened.
     */
    override fun getBasePresenter(): BaseViewModel {
        practiseViewModel = ViewModelProviders.of(this).get(ReportStatsViewModel::class.java)
        practiseViewModel.reportLiveData.observe(this, reportObserver)
        practiseViewModel.loadingLiveData.observe(this, backgroundObserver)
        practiseViewModel.needLoginLiveData.observe(this, Observer {
            // A true value shows a confirm dialog whose dismissal reloads the report. Setting the
            // value back to false stops a later observer, which receives the current value when it
            // attaches, from showing the dialog again. A null value would throw at !!.
            if (it!!) {
                ConfirmDialog(this@QbankPractiseReportActivity)
                        .setDismissListener(object : ConfirmDialog.DialogDismissListener {
                            override fun onDismiss(dialogInterface: DialogInterface) {
                                practiseViewModel.loadReport(paperNumber)
                            }
                        }).show()
                practiseViewModel.needLoginLiveData.value = false
            }
        })
        return practiseViewModel
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * Clears the flag so that a later day/night event can recreate the screen again.
     */
    override fun onResume() {
        super.onResume()
        practiseViewModel.submitted = false
    }

    /**
     * Unregisters from EventBus and releases the chart cache, both rings and the answer card. The
     * safe calls tolerate views that are no longer found.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        findViewById<LineChart>(R.id.qbank_lc_ptr_line)?.destroyDrawingCache()
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr)?.release()
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr)?.release()
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_ptr_cardview)?.release()
    }

    /**
     * Every button wired in initListener ends up here. Unknown ids fall through to the empty else
     * branch.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.qbank_tv_ptr_s_goon, R.id.qbank_tv_ptr_scenter_goon, R.id.qbank_tv_ptr_acenter_goon// 继续刷题
            -> {
                // Continuing needs a network connection. Source 20 opens topic training, and every
                // other source relaunches its paper through the builder with status -1 and the
                // 3in1 flag. Either way the report closes.
                if (NetworkUtils.isConnected()) {
                    if (paperSource == 20) {
                        val intent = Intent(this@QbankPractiseReportActivity, QbankTopicTrainingActivity::class.java)
                        startActivity(intent)
                    } else {
                        QbankIntentBuilder(baseContext, paperSource, -1)
                                .setPaperId(recordId)
                                .setExamId(examId)
                                .setUserPaperId(paperNumber)
                                .setTxjxInfo(txjxInfo)
                                .setTopicId(topicId)
                                .setIs3in1(is3In1)
                                .launch()
                    }
                    finish()
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.qbank_tv_ptr_s_consoult, R.id.qbank_tv_ptr_a_consoult, R.id.qbank_tv_ptr_s_consoult_pdf
            -> {
                // Consulting also needs a network connection. The view model derives the event
                // from paperSource.
                if (NetworkUtils.isConnected()) {
                    QbankActionSender.sendConsult(practiseViewModel.getReportPageEvent(paperSource))
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.qbank_tv_ptr_power// 知识点掌握情况
            -> {
                // The popup is placed relative to the entry's on-screen position. It is offset by
                // SizeUtils.dp2px(6f) to the right and SizeUtils.dp2px(80f) upward, with gravity 0.
                val location = IntArray(2)
                findViewById<TextView>(R.id.qbank_tv_ptr_power).getLocationOnScreen(location)
                powerPop.showAtLocation(findViewById<TextView>(R.id.qbank_tv_ptr_power),
                        0,
                        location[0] + SizeUtils.dp2px(6f),
                        location[1] - SizeUtils.dp2px(80f))
            }
            R.id.qbank_tv_ptr_allresolution// 全部解析
            -> {
                // Opens analysis type 1 for the whole paper. The wrong-answer branch below differs
                // only in analysis type 2.
                QbankIntentBuilder(baseContext, paperSource, 100)
                        .setPaperId(recordId)
                        .setAnalysisType(1)
                        .setExamId(examId)
                        .setUserPaperId(paperNumber)
                        .setTxjxInfo(txjxInfo)
                        .setTopicId(topicId)
                        .launch()
            }
            R.id.qbank_tv_ptr_wrongresolution// 错题解析
            -> {
                QbankIntentBuilder(baseContext, paperSource, 100)
                        .setPaperId(recordId)
                        .setAnalysisType(2)
                        .setExamId(examId)
                        .setUserPaperId(paperNumber)
                        .setTxjxInfo(txjxInfo)
                        .setTopicId(topicId)
                        .launch()
            }
            else -> {
            }
        }
    }
}
