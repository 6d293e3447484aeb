/*
 * Loads and shows the report for one submitted paper, then lets the user move on to analysis,
 * practice or sharing. initData reads the paper identifiers from the intent and asks
 * PaperReportViewModel to load the report. When the report LiveData fires, reportObserver fills
 * the score texts, progress ring, knowledge lists, answer card and correct-rate line chart. The
 * click handlers pass the same identifiers (reportId, paperNumber, paperSource, classId,
 * classInfo) back to the view model. A guide overlay stays up until it is tapped, tracked by the
 * "reportguid" flag in the "qbank-setting" preferences. A sticky day/night event recreates the
 * screen once, guarded by the view model's goon-work flag, which onResume clears.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportGraspAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank.view.ConfirmDialog
import com.evdanix.qbank.view.QbankAaLineChartValueFormatter
import com.github.mikephil.charting.data.Entry

import app.report.share.ReportShareView
import app.report.share.ShareCallback
import app.report.share.ShareImgHelper
import app.report.PaperReportViewModel
import app.report.ui.ReportKnowledgeAdapter
import app.player2.QbankActionSender
import app.player2.ScoreStars
import com.evdanix.qbank_transfer.QbankServerConfig
import com.evdanix.qbank.base.BaseViewModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.nqbank_activity_aieport.*

import org.greenrobot.eventbus.Subscribe

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import org.greenrobot.eventbus.EventBus

/**
 * Also acts as the ShareCallback for ShareImgHelper, so image-share results come back through
 * onSuccess and onError.
 */
class QbankAIReportActivity : QbankBaseActivity(), View.OnClickListener, ShareCallback {

    /**
     * Created in getBasePresenter, and initData already calls loadReport on it, so
     * getBasePresenter must run before initData.
     */
    lateinit var reportViewModel: PaperReportViewModel

    /**
     * Taken from the loaded report. Until a report arrives it is null, and reportId.toString() in
     * the click handlers then yields the text "null".
     */
    var reportId: String? = null

    /**
     * Both adapters are created in initData and attached in initView, so initData must run before
     * initView; reportObserver writes into them.
     */
    lateinit var knowOneAdapter: ReportKnowledgeAdapter
    lateinit var graspAdapter: QbankReportGraspAdapter

    /**
     * The next four fields come from intent extras in initData and are passed unchanged to every
     * view-model navigation call; the ints default to -1 when the extra is absent.
     */
    var paperNumber = ""
    var paperSource = -1
    var classId = -1
    var classInfo: HashMap<*, *>? = null
    // 1 when opened in 3-in-1 mode; leaving the report then goes back to the home screen
    private var is3In1 = 0

    /**
     * Loaded in initData and used by applyTypefaces from initView, which must therefore come after
     * initData.
     */
    lateinit var mgr: AssetManager
    lateinit var tfPro: Typeface

    /**
     * Runs on each report emission and is the only place reportId is set. Sections whose data is
     * null are hidden rather than left empty.
     */
    private val reportObserver = object : Observer<ReportEntity> {
        override fun onChanged(t: ReportEntity) {
            t?.let {
                reportId = it.id
                // Builds the view the share button turns into an image from this report and adds
                // it to share_ai_view_content.
                addShareReportView(it)
                qbank_tv_a_time.text = "交卷时间：" + TimeUtils.millis2String(it.recordTime)

                qbank_tv_r_rate_rightrate.text = ScoreStars.formatScore(it.correct)
                qbank_qsp_r_rate_progressbr.setProgress(reportViewModel.getCorrectRate(it))
                qbank_tv_a_maxscore.text = ScoreStars.formatScore(it.maxCorrect) + "%"
                qbank_tv_a_ascore.text = ScoreStars.formatScore(it.avgCorrect) + "%"
                qbank_tv_a_overstudent.text = ScoreStars.formatScore(it.overcome) + "%"
                qbank_tv_a_s_diff.text = it.difficulty.toString()
                qbank_iv_a_s_nan.setImageResource(reportViewModel.getDifficultyIcon(it.difficulty))

                // Only the centre "go on" button is shown here; the other two are hidden, and the
                // guide overlay is anchored to that centre button.
                qbank_tv_a_acenter_goon.visibility = View.VISIBLE
                qbank_tv_a_a_consoult.visibility = View.GONE
                qbank_tv_a_a_goon.visibility = View.GONE
                qbank_gui_ai.showGuid(qbank_tv_a_acenter_goon, QbankReportGuidView.getTypeRateCenter())

                // A null pointInfos hides the knowledge heading; a non-null list, even an empty
                // one, replaces the adapter data and keeps the heading.
                it.pointInfos?.run {
                    knowOneAdapter.mDataList = it.pointInfos!!
                } ?: run {
                    qbank_tv_a_know.visibility = View.GONE
                }
                // Same rule for the grasp list: null hides its heading, any list is handed to the
                // adapter.
                it.pointInfosForAi?.run {
                    graspAdapter.setNewData(it.pointInfosForAi)
                } ?: run {
                    qbank_tv_a_grasp.visibility = View.GONE
                }
                qbank_qv_a_cardview.setCardDataReport(it.answerSheetList)
                // The chart container and the chart are hidden both when correctArr is null and
                // when it is empty; otherwise drawLineChart plots it.
                it.correctArr?.run {
                    if (it.correctArr!!.isEmpty()) {
                        qbank_cl_ai_line.visibility = View.GONE
                        qbank_lc_a_line.visibility = View.GONE
                    } else {
                        drawLineChart(it.correctArr!!)
                    }
                } ?: run {
                    qbank_cl_ai_line.visibility = View.GONE
                    qbank_lc_a_line.visibility = View.GONE
                }

                // With no wrong answers (errorCount zero or below), the wrong-answer analysis
                // button is disabled and greyed; otherwise it is enabled with the report colours.
                if (it.errorCount <= 0) {
                    qbank_tv_a_wrongresolution.isEnabled = false
                    qbank_tv_a_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_c_d4d4d4))
                    qbank_tv_a_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_909399))
                } else {
                    qbank_tv_a_wrongresolution.isEnabled = true
                    qbank_tv_a_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                    qbank_tv_a_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
                }
                // paperSource 1 or 18 reports task 14; every other source reports task 10.
                if (paperSource==1||paperSource==18){
                    IntegralAExportHelper.getInstance().checkCompleteTask(14)
                }else{
                    IntegralAExportHelper.getInstance().checkCompleteTask(10)
                }
            }
        }
    }

    /**
     * A true value hides the report scroll view and false shows it; nothing else reacts to this
     * LiveData.
     */
    private val recordObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean) {
            t?.let {
                qbank_nsv_report_ai.visibility = if (it) View.GONE else View.VISIBLE
            }
        }
    }

    private fun applyTypefaces() {
        qbank_tv_r_rate_rightrate.typeface = tfPro
        qbank_tv_r_rate_rightratesymbol.typeface = tfPro
        qbank_tv_a_s_diff.typeface = tfPro
    }

    /**
     * Sets a small non-zero starting progress; reportObserver later replaces it with
     * getCorrectRate.
     */
    private fun initProgressBar() {
        qbank_qsp_r_rate_progressbr.setOutLineColor(Color.TRANSPARENT)
        qbank_qsp_r_rate_progressbr.setProgressColor(Color.BLACK)
        qbank_qsp_r_rate_progressbr.setProgressLineWidth(SizeUtils.dp2px(13f))
        qbank_qsp_r_rate_progressbr.progressType = QbankCircleShadeProgressbar.ProgressType.COUNT
        qbank_qsp_r_rate_progressbr.setProgress(0.02f)
    }

    lateinit var shareImgHelper: ShareImgHelper
    var shareView: View? = null
    fun addShareReportView(report: ReportEntity) {
        shareView = ReportShareView(context).bindReport(report, paperSource)
        share_ai_view_content.addView(shareView)
    }

    /**
     * With is3In1 == 1 the home activity is started before this one finishes; in every other case
     * the activity only finishes. Both back paths (the back button and onBackPressed) go through
     * here.
     */
    fun exitToHome() {
        if (is3In1 == 1) {
            startActivity(Intent(this, QbankHomeNActivity::class.java))
        }
        finish()
    }

    /**
     * While the guide flag is unset the darker colour matches the overlay; once the overlay has
     * been tapped, the report colour is used.
     */
    override fun getStatusBarColor(): Int {
        return if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) R.color.qbank_a_99000000 else R.color.qbank_daynight_report_11
    }

    /**
     * Only the initial left-axis maximum in configureChart; drawLineChart replaces it with the
     * rounded rate of the loaded data.
     */
    var maxValue = 100f

    override fun initListener() {
        qbank_ll_a_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                exitToHome()
            }
        })

        // Offline shows a toast. Online, the server config chooses between sharing an image of
        // shareView and a generic share action. Before the first report, shareView is null and the
        // image branch does nothing.
        qbank_ll_a_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (NetworkUtils.isConnected()) {
                    if (QbankServerConfig
                            .getInstance(this@QbankAIReportActivity)
                            .isReportSharePicEnabled()
                    ) {
                        shareView?.run {
                            shareImgHelper.shareImage(this, "share_report_img.png")
                        }
                    } else {
                        QbankActionSender.sendShare(this@QbankAIReportActivity, "SHARE_SOURCE_QBANK_REPORT")
                    }

                } else {
                    Toast.makeText(
                        baseContext,
                        getString(R.string.qbank_nonetwork_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        qbank_tv_a_a_goon.setOnClickListener(this)
        qbank_tv_a_acenter_goon.setOnClickListener(this)
        qbank_tv_a_a_consoult.setOnClickListener(this)

        // The tapped question's id, together with the report identifiers, is passed to
        // startPaperReport; item!! throws if the card hands over a null item.
        qbank_qv_a_cardview.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, item: TitleEntity?) {
                reportViewModel.startPaperReport(
                    baseContext,
                    item!!.titleId,
                    reportId.toString(),
                    paperNumber,
                    paperSource,
                    classId,
                    classInfo
                )
            }
        })

        qbank_tv_a_allresolution.setOnClickListener(this)
        qbank_tv_a_wrongresolution.setOnClickListener(this)

        // Hiding the overlay also switches the status bar to the report colour and stores the
        // flag, so later launches skip the overlay and getStatusBarColor returns the report
        // colour.
        qbank_gui_ai.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                qbank_gui_ai.visibility = View.GONE
                immersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()
                SPUtils.getInstance("qbank-setting").put("reportguid", true)
            }
        })
    }

    override fun initView(savedInstanceState: View?) {
        // The overlay and its two guide images are set up only while the flag is unset;
        // reportObserver later points the guide at the centre button.
        if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            qbank_gui_ai.setGuidImageResource(QbankReportGuidView.getTypeRateRight(), R.drawable.nqbank_report_guid_gorefesh_right)
            qbank_gui_ai.setGuidImageResource(QbankReportGuidView.getTypeRateCenter(), R.drawable.nqbank_report_guid_gorefesh_center)
            qbank_gui_ai.visibility = View.VISIBLE
        }
        applyTypefaces()
        initProgressBar()

        val wrapLayoutManager = LinearLayoutManager(
            baseContext,
            LinearLayoutManager.VERTICAL,
            false
        )
        qbank_rv_a_knowlist.layoutManager = wrapLayoutManager
        qbank_rv_a_knowlist.adapter = knowOneAdapter
        val wrapLayoutManager2 = LinearLayoutManager(
            baseContext,
            LinearLayoutManager.VERTICAL,
            false
        )
        qbank_rv_a_grasplist.layoutManager = wrapLayoutManager2
        qbank_rv_a_grasplist.adapter = graspAdapter

        // The answer card is put into status 100 before reportObserver supplies its data through
        // setCardDataReport.
        qbank_qv_a_cardview.setPaperStatus(100)
        if (QbankConfig.getAppId() == 1) {
            qbank_report_iv_duia_top_img.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_aieport
    }

    /**
     * Creates the view model and subscribes all three LiveData observers to this activity's
     * lifecycle before returning it to the base class.
     */
    override fun getBasePresenter(): BaseViewModel {
        reportViewModel = ViewModelProviders.of(this).get(PaperReportViewModel::class.java)
        reportViewModel.getReportLiveData().observe(this, reportObserver)
        reportViewModel.getLoadingLiveData().observe(this, recordObserver)
        reportViewModel.getJumpLiveData().observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                // A true jump value shows a ConfirmDialog whose dismissal reloads the report. The
                // value is reset to false right away, because LiveData hands its latest value to
                // any new observer and would otherwise open the dialog again.
                if (t!!) {
                    ConfirmDialog(this@QbankAIReportActivity).setDismissListener(object : ConfirmDialog.DialogDismissListener {
                        override fun onDismiss(dialog: DialogInterface) {
                            reportViewModel.loadReport(paperNumber)
                        }
                    }).show()
                    reportViewModel.getJumpLiveData().value = false
                }
            }
        })
        return reportViewModel
    }

    /**
     * Reloads the same paper by number after the base class's retry handling.
     */
    override fun onRetry() {
        super.onRetry()
        reportViewModel.loadReport(paperNumber)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Throws if the paper-number extra is missing, since the report cannot be loaded without
        // it.
        paperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")!!
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        classId = intent.getIntExtra("QBANK_CLASS_ID", -1)
        // as? leaves classInfo null when the extra is absent or is not a HashMap.
        classInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as? HashMap<*,*>
        is3In1 = intent.getIntExtra("QBANK_IS_3IN1", 0)

        mgr = assets
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold" +
                ".otf")
        // The adapters are created after this call while reportObserver writes into them, so the
        // report must not be delivered before the lines below have run.
        reportViewModel.loadReport(paperNumber)

        knowOneAdapter = ReportKnowledgeAdapter()
        knowOneAdapter.setLevel(paperSource)
        graspAdapter = QbankReportGraspAdapter()
        // Registered here for onDayNightEvent and unregistered in onDestroy.
        EventBus.getDefault().register(this)

        shareImgHelper = ShareImgHelper(context, this)
    }

    override fun onBackPressed() {
        exitToHome()
    }

    /**
     * The two "go on" buttons do the same thing: with a network, start the follow-on practice
     * (reading the QBANK_WORK_CLASS extra at click time, -1 if absent) and close the report.
     * Without one, show a toast.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.qbank_tv_a_a_goon -> {
                if (NetworkUtils.isConnected()) {
                    reportViewModel.startPointAiWork(
                        baseContext, reportId.toString(), paperNumber, paperSource, classId, classInfo,
                        null, intent.getIntExtra("QBANK_WORK_CLASS", -1), is3In1
                    )
                    finish()
                } else {
                    Toast.makeText(
                        baseContext,
                        getString(R.string.qbank_nonetwork_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            R.id.qbank_tv_a_acenter_goon -> {
                if (NetworkUtils.isConnected()) {
                    reportViewModel.startPointAiWork(
                        baseContext, reportId.toString(), paperNumber, paperSource, classId, classInfo,
                        null, intent.getIntExtra("QBANK_WORK_CLASS", -1), is3In1
                    )
                    finish()
                } else {
                    Toast.makeText(
                        baseContext,
                        getString(R.string.qbank_nonetwork_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            R.id.qbank_tv_a_a_consoult -> {
                if (NetworkUtils.isConnected()) {
                    QbankActionSender.sendConsult("c_report")
                } else {
                    Toast.makeText(
                        baseContext,
                        getString(R.string.qbank_nonetwork_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Both analysis buttons work offline here and differ only in the view-model method
            // they call; the wrong-answer button is disabled by reportObserver when errorCount is
            // zero or below.
            R.id.qbank_tv_a_allresolution -> {
                reportViewModel.startAnalysis(baseContext, reportId.toString(), paperNumber, paperSource, classId, classInfo)
            }
            R.id.qbank_tv_a_wrongresolution -> {
                reportViewModel.startErrorAnalysis(baseContext, reportId.toString(), paperNumber, paperSource, classId, classInfo)
            }
        }
    }

    /**
     * Sticky, so a theme change posted before registration is still delivered. Recreation happens
     * only while the goon-work flag is false, and setting it first stops the recreated instance
     * from recreating again.
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(entity: DayNightEntity) {
        if (!reportViewModel.isGoonWork()) {
            reportViewModel.setGoonWork(true)
            recreate()
        }
        // Removing the sticky event stops the recreated activity from receiving the same event
        // when it registers again.
        EventBus.getDefault().removeStickyEvent(entity)
    }

    /**
     * Plots one point per entry with x starting at 1, for example correct values 60, 75, 80 become
     * (1,60), (2,75), (3,80). configureChart fixes the x axis to 1..5.
     */
    fun drawLineChart(rateList: List<ReportEntity.Correc>) {
        val data: ArrayList<Entry> = ArrayList()
        for (i in 0 until rateList.size) {
            data.add(Entry((i + 1).toFloat(), rateList.get(i).correct))
        }

        // leftAxis is a lateinit set in configureChart, so loadData must have run before any
        // report reaches this method.
        leftAxis.setAxisMaximum(reportViewModel.getRoundedRate(rateList))
        // If the chart already holds a data set, its values are swapped in place and its styling
        // kept; otherwise a new styled set is built.
        if (qbank_lc_a_line.data != null &&
            (qbank_lc_a_line.data as LineData).getDataSetCount() > 0
        ) {
            val set1 =
                (qbank_lc_a_line.data as LineData).getDataSetByIndex(0) as LineDataSet
            set1.setValues(data)
            (qbank_lc_a_line.data as LineData).notifyDataChanged()
            qbank_lc_a_line.notifyDataSetChanged()
            qbank_lc_a_line.invalidate()
        } else {
            val set1 = LineDataSet(data, "DataSet 1")
            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            set1.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
            set1.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
            set1.setLineWidth(1f)
            set1.setCircleRadius(2.5f)

            val dataSets = LineData(set1)
            dataSets.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
            dataSets.setValueTextSize(12f)
            dataSets.setValueFormatter(QbankAaLineChartValueFormatter())

            qbank_lc_a_line.data = dataSets
            qbank_lc_a_line.invalidate()
        }
    }

    lateinit var xAxis: XAxis
    lateinit var leftAxis: YAxis

    override fun loadData() {
        configureChart()
    }

    /**
     * Sets up the static chart look once: no description, no legend, no right axis and touch
     * disabled. The x axis has five forced labels, and the left axis runs from 0 to maxValue with
     * dashed grid lines and hidden labels.
     */
    fun configureChart() {
        qbank_lc_a_line.setGridBackgroundColor(Color.TRANSPARENT)
        qbank_lc_a_line.setTouchEnabled(false)
        val description = qbank_lc_a_line.description
        description.setEnabled(false)
        qbank_lc_a_line.setPinchZoom(true)
        qbank_lc_a_line.setNoDataText("暂无数据")

        xAxis = qbank_lc_a_line.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12f)
        xAxis.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setAxisLineWidth(0f)
        xAxis.setAxisLineColor(Color.WHITE)
        xAxis.setAxisMinimum(1f)
        xAxis.setAxisMaximum(5f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setSpaceMax(10f)
        xAxis.setSpaceMin(10f)
        xAxis.setLabelCount(5, true)

        leftAxis = qbank_lc_a_line.axisLeft
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        // A colour value of 0 is fully transparent, which together with setDrawLabels(false) keeps
        // the left axis text invisible.
        leftAxis.setTextColor(0)
        leftAxis.setDrawLabels(false)
        leftAxis.setSpaceTop(30f)
        leftAxis.setLabelCount(6, true)
        leftAxis.setDrawZeroLine(true)
        leftAxis.setStartAtZero(false)
        leftAxis.setGridColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setAxisMaximum(maxValue)
        leftAxis.setAxisMinimum(0f)

        val rightAxis: YAxis = qbank_lc_a_line.axisRight
        rightAxis.setEnabled(false)
        val l = qbank_lc_a_line.legend
        l.setEnabled(false)
    }

    /**
     * Clearing the flag here lets the next day/night event recreate the screen.
     */
    override fun onResume() {
        super.onResume()
        reportViewModel.setGoonWork(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Safe calls because the views may not be available when the activity is torn down.
        qbank_qv_a_cardview?.release()
        qbank_lc_a_line?.clear()
    }

    /**
     * Forwards the URL of the saved share image, with an empty second argument, to the share
     * action.
     */
    override fun onSuccess(url: String?) {
        QbankActionSender.sendShareImage(url, "")
    }

    override fun onError() {

    }
}
