/*
 * Shows the scored report for one submitted exam paper. initData reads the paper id, source and
 * flags from the launching Intent and loads the font. getBasePresenter binds the activity to
 * PaperReportViewModel's report, loading and jump LiveData. When a ReportEntity arrives,
 * reportObserver fills the score, comparison, difficulty, knowledge list, answer card and trend
 * chart. It also adds an off-screen share view. The buttons and answer-card cells start analysis
 * or practice screens through the view model. A one-time guide overlay is shown until the user
 * taps it, and that choice is kept under the "reportguid" preference.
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
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank.view.ConfirmDialog
import com.evdanix.qbank_transfer.QbankServerConfig
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.StackedValueFormatter

import app.player2.QbankActionSender
import app.player2.ScoreStars
import app.report.PaperReportViewModel
import app.report.share.ReportShareView
import app.report.share.ShareCallback
import app.report.share.ShareImgHelper
import app.report.ui.ReportKnowledgeAdapter

import kotlinx.android.synthetic.main.nqbank_activity_examreport.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class QbankExamReportActivity : QbankBaseActivity(), View.OnClickListener, ShareCallback {
    /**
     * Assigned in getBasePresenter; it must be set before initData runs, because initData calls
     * loadReport on it.
     */
    lateinit var reportViewModel: PaperReportViewModel
    /**
     * Created in initData and attached to the knowledge RecyclerView in initView, so initData has
     * to run before initView.
     */
    lateinit var knowOneAdapter: ReportKnowledgeAdapter
    lateinit var mgr: AssetManager
    lateinit var tfPro: Typeface
    /**
     * Set only by initChart; drawLineChart reads it, so the chart must be initialised before any
     * report with a non-empty correctArr is observed.
     */
    lateinit var leftAxis: YAxis
    lateinit var xAxis: XAxis
    private var paperName: String? = null
    /**
     * Taken from the loaded report's id; passed as a string to every analysis and practice launch,
     * so it reads "null" if a button is used before a report arrives.
     */
    var reportId: String? = null
    private var fullScore: Float = 100F
    var paperTypeName: String = ""
    /**
     * Read from the QBANK_IS_3IN1 extra; a value of 1 makes goBack open the home screen before
     * finishing, and it is forwarded to startPointAiWork.
     */
    private var is3in1 = 0
    /**
     * Stays null until the first report is observed, so the share button does nothing in
     * image-share mode before then.
     */
    var shareView: View? = null//分享截图内容
    lateinit var shareImgHelper: ShareImgHelper
    /**
     * Replaced by the QBANK_USERPAPERNUMBER extra in initData and later by the report's
     * userPaperId; loadReport is called with it non-null-asserted, so a null value throws.
     */
    var userPaperNumber: String? = "5d5263501680fa000150e491"
    /**
     * Defaults to -1 when the extra is missing; it picks the title prefix, the task id passed to
     * checkCompleteTask, the consult tag and the knowledge adapter level.
     */
    var paperSource = -1//5内部 16绝密

    /**
     * Runs on every emitted report and rebuilds the whole page from it, including adding another
     * share view to the share container each time.
     */
    private var reportObserver = object : Observer<ReportEntity> {
        override fun onChanged(t: ReportEntity) {
            t?.run {
                reportId = t.id
                userPaperNumber = t.userPaperId
                //showContent
                showShareView(this)
                qbank_tv_e_type.text = "${paperTypeName}${name}"
                qbank_tv_e_time.text = "交卷时间：${TimeUtils.millis2String(recordTime)}"
                // The score is split into an integer part and a first-decimal part by the view
                // model, which fill two separate text views around a separate point view.
                qbank_tv_r_score.text = reportViewModel.getIntegerPart(correct.toString())
                qbank_tv_r_score_decimal.text = reportViewModel.getFirstDecimalDigit(correct.toString())
                // Replaces the 0.02 placeholder progress set in initProgressBar with the view
                // model's rate for this report.
                qbank_qsp_r_score_progressbr.progress = reportViewModel.getScoreRate(t)
                qbank_tv_e_maxscore.text = reportViewModel.trimScoreSuffix(maxCorrect.toString())
                qbank_tv_e_ascore.text = reportViewModel.trimScoreSuffix(avgCorrect.toString())
                qbank_tv_e_overstudent.text = "${ScoreStars.formatScore(overcome)}%"
                qbank_tv_e_s_diff.text =difficulty.toString()
                qbank_iv_e_s_nan.setImageResource(reportViewModel.getDifficultyIcon(difficulty))
                // canShowReport decides which bottom layout shows. Either the single centred
                // continue button, or the consult plus continue pair. The guide overlay is
                // anchored to whichever continue button is visible.
                if (reportViewModel.canShowReport(t.correct)) {
                    qbank_tv_e_acenter_goon.visibility = View.VISIBLE
                    qbank_tv_e_a_consoult.visibility = View.GONE
                    qbank_tv_e_a_goon.visibility = View.GONE
                    qbank_gui_exam.showGuid(qbank_tv_e_acenter_goon, QbankReportGuidView.getTypeRateCenter())
                } else {
                    qbank_tv_e_acenter_goon.visibility = View.GONE
                    qbank_tv_e_a_consoult.visibility = View.VISIBLE
                    qbank_tv_e_a_goon.visibility = View.VISIBLE
                    qbank_gui_exam.showGuid(qbank_tv_e_a_goon, QbankReportGuidView.getTypeRateRight())
                }
                // An empty or null knowledge-point list hides the section title; the adapter keeps
                // whatever data it had before.
                if (pointInfos != null && pointInfos!!.size > 0) {
                    //知识点
                    knowOneAdapter.mDataList = pointInfos
                } else {
                    //当pointInfos为空
                    qbank_tv_e_know.visibility = View.GONE
                }
                //答题卡
                qbank_qv_e_cardview.setCardDataReport(answerSheetList)
                //绘制曲线图
                if (correctArr!= null && correctArr.isNotEmpty()) {
                    // Each element becomes one chart point; an empty or null list hides both the
                    // chart and its container instead.
                    drawLineChart(correctArr)
                } else {
                    //當correctArr为空
                    qbank_lc_e_line.visibility = View.GONE
                    qbank_cl_e_line.visibility = View.GONE
                }
                // A report with zero or negative errorCount disables the wrong-answer analysis
                // button and greys it out; any positive count re-enables it with the active
                // colours.
                if (errorCount <= 0) {//没有错题时禁用错题解析
                    qbank_tv_e_wrongresolution.isEnabled = false
                    qbank_tv_e_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_c_d4d4d4))
                    qbank_tv_e_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_909399))
                } else {
                    qbank_tv_e_wrongresolution.isEnabled = true
                    qbank_tv_e_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                    qbank_tv_e_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
                }


                //提交任务
                if (paperSource != 1 && paperSource != 18) {
                    // Sources 1 and 18 report task 14 to the integral helper; every other source,
                    // including the default -1, reports task 10.
                    IntegralAExportHelper.getInstance().checkCompleteTask(10)
                }else{
                    IntegralAExportHelper.getInstance().checkCompleteTask(14)

                }
            }

        }
    }

    // 成绩报告加载状态
    private var loadingObserver: Observer<Boolean> = object : Observer<Boolean> {
        // Hides the report scroll view while loading is true and shows it once loading finishes; a
        // null value is ignored.
        override fun onChanged(b: Boolean) {
            b?.run {
                if (b) {
                    qbank_nsv_report_exam.visibility = View.GONE
                } else {
                    qbank_nsv_report_exam.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Shared by the back arrow and the system back key.
     */
    fun goBack() {
        if (is3in1 == 1) {//返回主页
            val intent = Intent(this, QbankHomeNActivity::class.java)
            startActivity(intent)
        }
        finish()
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_examreport
    }

    /**
     * While the guide has not been dismissed the status bar uses the dimmed overlay colour; after
     * the guide click stores "reportguid", the normal report colour is returned.
     */
    override fun getStatusBarColor(): Int {
        val sp = SPUtils.getInstance("qbank-setting")
        return if (!sp.getBoolean("reportguid", false)) R.color.qbank_a_99000000 else R.color.qbank_daynight_report_11
    }

    /**
     * 初始化字体
     */
    private fun setupTypefaces() {
        // Needs tfPro, which initData loads from assets, so initData must run before initView.
        qbank_tv_r_score.typeface = tfPro
        qbank_tv_r_score_point.typeface = tfPro
        qbank_tv_r_score_decimal.typeface = tfPro
        qbank_tv_e_s_diff.typeface = tfPro
    }

    /**
     * 初始化进度条
     */
    private fun initProgressBar() {
        // Sets a small non-zero starting progress until the observed report supplies the real
        // rate.
        qbank_qsp_r_score_progressbr.outLineColor = 0 //外圆背景
        qbank_qsp_r_score_progressbr.progressColor = Color.BLACK
        qbank_qsp_r_score_progressbr.progressLineWidth = SizeUtils.dp2px(13f)//宽度
        qbank_qsp_r_score_progressbr.progressType = QbankCircleShadeProgressbar.ProgressType.COUNT
        qbank_qsp_r_score_progressbr.progress = 0.02f
    }

    /**
     * Wires the back, share, bottom, answer-card, analysis and guide-overlay clicks; the bottom
     * and analysis buttons are routed to onClick.
     */
    override fun initListener() {
        qbank_ll_e_back.setOnClickListener {
            goBack()
        }
        //设置分享点击
        qbank_ll_e_share.setOnClickListener {
            // Sharing needs a network. A server flag chooses between rendering shareView to an
            // image, with the result returned through this activity as ShareCallback, and sending
            // a plain share action.
            if (NetworkUtils.isConnected()) {
                if (QbankServerConfig.getInstance(this@QbankExamReportActivity).isReportSharePicEnabled) {
                    shareView?.run {
                        shareImgHelper.createShareImage(this, "share_report_img.png")
                    }
                } else {
                    QbankActionSender.sendShare(this@QbankExamReportActivity, "SHARE_SOURCE_QBANK_REPORT")
                }

            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
        /* ---------------------------------底部相关------------------------------------------ */
        qbank_tv_e_a_goon.setOnClickListener(this)//继续做题/单项得分/冲刺
        qbank_tv_e_acenter_goon.setOnClickListener(this)//继续做题/单项得分/冲刺
        qbank_tv_e_a_consoult.setOnClickListener(this)//客服答疑

        /* ---------------------------------答题卡相关------------------------------------------ */

        qbank_qv_e_cardview.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener{
            override fun onItemClick(view: View, position: Int, titleEntity: TitleEntity?) {

                        // titleEntity is non-null-asserted, so a cell click that delivers null
                        // throws; otherwise the view model opens the report for that question id.
                        reportViewModel.startPaperReport(baseContext,titleEntity!!.titleId,reportId.toString(),userPaperNumber,paperSource,0,null )

                }


        })


        /* ---------------------------------全部解析/错题解析相关------------------------------------------ */
        qbank_tv_e_allresolution.setOnClickListener(this)//全部解析
        qbank_tv_e_wrongresolution.setOnClickListener(this)//错题解析

        // Dismissing the guide switches the status bar to the normal colour and stores the flag,
        // so initView and getStatusBarColor skip the guide on later launches.
        qbank_gui_exam.setOnClickListener {
            qbank_gui_exam.visibility = View.GONE
            //更改状态栏颜色
            immersionBar
                    .statusBarColor(R.color.qbank_daynight_report_11)
                    .init()
            SPUtils.getInstance("qbank-setting").put("reportguid", true)
        }
    }

    /**
     * Shows the guide only when the "reportguid" flag is still false, matching the dimmed status
     * bar colour chosen by getStatusBarColor.
     */
    override fun initView(view: View?) {
        //首次进入显示引导
        val sp = SPUtils.getInstance("qbank-setting")
        if (!sp.getBoolean("reportguid", false)) {
            qbank_gui_exam.visibility = View.VISIBLE
        }
        setupTypefaces()
        initProgressBar()
        val llmgr = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        qbank_rv_e_knowlist.run {
            layoutManager = llmgr
            // Nested scrolling is turned off so the list scrolls together with the enclosing
            // scroll view.
            adapter = knowOneAdapter
            isNestedScrollingEnabled = false
        }
        // Fixed status value passed to the answer card for report display.
        qbank_qv_e_cardview.setPaperStatus(100)
        // App id 1 additionally shows the top image.
        if(QbankConfig.getAppId()==1){//顶部文字图片
            qbank_examreport_iv_duia_top_img.visibility=View.VISIBLE
        }
    }

    override fun getBasePresenter(): BaseViewModel {
        // Creates the view model here, so it is available when initData runs, and registers the
        // observers with this activity as lifecycle owner.
        reportViewModel = ViewModelProviders.of(this).get(PaperReportViewModel::class.java)
        reportViewModel.getReportLiveData().observe(this, reportObserver)
        reportViewModel.getLoadingLiveData().observe(this, loadingObserver)
        reportViewModel.getJumpLiveData().observe(this, object : Observer<Boolean?> {
            override fun onChanged(aBoolean: Boolean?) {
                // A null value would throw on the non-null assertion. A true value shows a
                // ConfirmDialog whose dismissal reloads the report.
                if (aBoolean!!) {
                    ConfirmDialog(this@QbankExamReportActivity)
                            .setDismissListener(object : ConfirmDialog.DialogDismissListener {
                                override fun onDismiss(dialog: DialogInterface) {
                                    reportViewModel.loadReport(userPaperNumber!!)
                                }

                            }).show()
                    //将数据置为false
                    reportViewModel.getJumpLiveData().value = false
                }
            }

        })
        return reportViewModel

    }

    /**
     * Sets the title prefix and configures the chart before requesting the report again, so the
     * observer finds paperTypeName and leftAxis ready.
     */
    override fun loadData() {
        initDataAfterView()
        reportViewModel.loadReport(userPaperNumber!!)
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Reads the launch extras first, because loadReport and the adapter level below depend on
        // them.
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        paperName = intent.getStringExtra("QBANK_PAPER_NAME")
        is3in1 = intent.getIntExtra("QBANK_IS_3IN1", 0)
        //assets目录下的字体文件
        mgr = assets
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
        // Starts a report load before the adapter is created; the observer only fires while the
        // activity is at least started, by which point the adapter exists.
        reportViewModel.loadReport(userPaperNumber!!)
        knowOneAdapter = ReportKnowledgeAdapter()
        knowOneAdapter.setLevel(paperSource)
        // Registration delivers any pending sticky DayNightEntity to onDayNightEvent right away.
        EventBus.getDefault().register(this)
        shareImgHelper = ShareImgHelper(context, this)
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * ---------------------------------底部相关------------------------------------------
     * --（1）qbank_tv_e_a_goon / qbank_tv_e_acenter_goon继续做题
     * --（2）qbank_tv_e_a_consoult客服答疑
     * 说明：部分按钮要检测网络 ，跳转到活动 要求必须finish()
     *
     * ---------------------------------解析相关------------------------------------------
     *
     * --qbank_tv_e_allresolution全部解析
     * --qbank_tv_e_wrongresolution错题解析
     */
    override fun onClick(v: View?) {
        // Network-dependent branches return only when online. Offline they fall out of the when
        // and reach the toast at the end. Analysis branches and unknown ids return directly.
        when (v?.id) {
            R.id.qbank_tv_e_a_goon -> {//继续做题(或者单项,或者冲刺),跳转到AiWork
                if (NetworkUtils.isConnected()) {
                    val workClass = intent.getIntExtra("QBANK_WORK_CLASS", -1)
                    reportViewModel.startPointAiWork(baseContext, reportId.toString(), userPaperNumber, paperSource, 0, null, paperName, workClass, is3in1)
                    // After handing off to the practice screen this report is closed, as the block
                    // comment above requires.
                    finish()
                    return
                }
            }
            R.id.qbank_tv_e_acenter_goon -> {//继续做题(或者单项,或者冲刺),跳转到AiWork
                if (NetworkUtils.isConnected()) {
                    val workClass = intent.getIntExtra("QBANK_WORK_CLASS", -1)
                    reportViewModel.startPointAiWork(baseContext, reportId.toString(), userPaperNumber, paperSource, 0, null, paperName, workClass, is3in1)
                    finish()
                    return
                }
            }
            R.id.qbank_tv_e_a_consoult -> {//客服答疑

                if (NetworkUtils.isConnected()) {
                    QbankActionSender.sendConsult(reportViewModel.getReportTag(paperSource))
                    return
                }
            }
            // Both analysis buttons launch without a network check.
            R.id.qbank_tv_e_allresolution -> {//全部解析
                reportViewModel.startAnalysis(baseContext,reportId.toString(),userPaperNumber,paperSource,0,null)
                return
            }
            R.id.qbank_tv_e_wrongresolution -> {//错题解析
                reportViewModel.startErrorAnalysis(baseContext, reportId.toString(), userPaperNumber,paperSource,0,null )
                return

            }
            else -> return
        }

        // Reached only by an offline tap on a continue or consult button.
        Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()

    }

    /**
     * 夜间模式
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(entity: DayNightEntity) {
        //继续作答不需要 重新刷新该界面
        if (!reportViewModel.isGoonWork()) {
            // The flag is set before recreating so further day/night events skip recreation until
            // onResume clears it.
            reportViewModel.setGoonWork(true)
            //刷新当前页面
            recreate()
        }
        // Removing the sticky event keeps a later registration from receiving the same event
        // again.
        EventBus.getDefault().removeStickyEvent(entity)

    }


    /**
     * Unregisters from EventBus and releases the chart, answer card and progress bar; each view is
     * null-checked because the synthetic view lookup can return null at this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (qbank_lc_e_line != null) {
            qbank_lc_e_line.destroyDrawingCache()
            qbank_lc_e_line.clear()

        }
        if(qbank_qv_e_cardview!=null){
            qbank_qv_e_cardview.release()

        }
        if(qbank_qsp_r_score_progressbr!=null){
            qbank_qsp_r_score_progressbr.release()

        }

    }

    /**
     * 活动返回后显示夜间模式
     */
    override fun onResume() {
        super.onResume()
        // Clearing the flag here lets the next day/night event recreate the page again.
        reportViewModel.setGoonWork(false)

    }

    override fun onError() {

    }

    override fun onSuccess(file: String?) {
        // Receives the image path from the share helper and sends it with a report link built from
        // the paper id, source, sku id and user id.
        QbankActionSender.sendShareImage(file, "tiku/report/report?userPaperId=${userPaperNumber}&pageType=${paperSource}" +
                "&modelType=1&skuId=${QbankConfig.getSkuId()}&userId=${UserInfoHelper.getUserId()}&is_share=true")

    }

    fun initDataAfterView() {

        // Source 5 and 16 get their own title prefixes; all other values, including -1, get the
        // past-papers prefix, which reportObserver puts before the paper name.
        paperTypeName = when (paperSource) {
            5 -> "内部押题卷："
            16 -> "绝密押题卷："
            else -> "历年真题卷："
        }
        initChart()
    }


    /**
     * 绘制曲线图
     * @param rateList
     */
    fun drawLineChart(rateList: List<ReportEntity.Correc>) {
        // The x value is the 1-based index: three rates become points at x = 1, 2 and 3, matching
        // the x axis that initChart fixes from 1 to 5.
        val values = java.util.ArrayList<Entry>()
        for (i in 0 until rateList.size) {
            values.add(Entry((i + 1).toFloat(), rateList[i].correct))
        }
        // The left axis maximum is recomputed from the rates on every draw, while the minimum
        // stays at 0 from initChart.
        leftAxis.setAxisMaximum(reportViewModel.getRoundedRate(rateList))
        val set1: LineDataSet
        // When the chart already holds data, the first existing data set is reused and the freshly
        // built values list is attached to it. Only an empty chart gets a new set built from
        // the values.
        if (qbank_lc_e_line.data != null && qbank_lc_e_line.data!!.getDataSetCount() > 0) {
            set1 = (qbank_lc_e_line.data!!.getDataSetByIndex(0) as LineDataSet)
            set1.setValues(values)
            (qbank_lc_e_line.data as LineData).notifyDataChanged()
            qbank_lc_e_line.notifyDataSetChanged()
            qbank_lc_e_line.invalidate()
        } else {
            // The label is not shown, because initChart disables the legend.
            set1 = LineDataSet(values, "DataSet 1")
            //依附左侧Y轴
            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            set1.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
            set1.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
            set1.setLineWidth(1f)
            set1.setCircleRadius(2.5f)
            val data = LineData(set1)
            data.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
            data.setValueTextSize(12f)

            // Each point value is drawn with one decimal place followed by the given unit suffix.
            data.setValueFormatter(StackedValueFormatter(true, "分", 1))

            qbank_lc_e_line.setData(data)
            qbank_lc_e_line.invalidate()
        }
    }

    /**
     * 初始化图表
     */
    fun initChart() {
        // Fixes the look of the trend chart once. Touch is disabled, the x axis runs from 1 to 5
        // with exactly five labels, and the left axis starts at 0 with hidden labels and dashed
        // grid lines.
        qbank_lc_e_line.setGridBackgroundColor(0)
        qbank_lc_e_line.setTouchEnabled(false)
        qbank_lc_e_line.description.setEnabled(false)//不显示描述文本
        qbank_lc_e_line.setPinchZoom(true)
        qbank_lc_e_line.setNoDataText("暂无数据")
        xAxis = qbank_lc_e_line.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12f)
        //设置字体颜色
        xAxis.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setAxisLineWidth(0f)
        xAxis.setAxisLineColor(-1)
        // With the range fixed at 1 to 5 and five forced labels, the labels fall on whole attempt
        // numbers 1 through 5.
        xAxis.setAxisMinimum(1f)
        xAxis.setAxisMaximum(5f)
        xAxis.setAvoidFirstLastClipping(true)

        xAxis.setSpaceMax(10f)
        xAxis.setSpaceMin(10f)

        //标签的个数
        xAxis.setLabelCount(5, true)
        leftAxis = qbank_lc_e_line.axisLeft
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        //左侧刻度文字设为透明
        leftAxis.setTextColor(0)
        // Labels are hidden, but the six forced label positions still space the dashed grid lines
        // evenly between 0 and the maximum that drawLineChart sets.
        leftAxis.setDrawLabels(false)
        leftAxis.setSpaceTop(30f)
        leftAxis.setLabelCount(6, true)//标签的个数
        leftAxis.setDrawZeroLine(true)
        leftAxis.setStartAtZero(false)
        leftAxis.setGridColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setAxisMinimum(0f)

        val rightYaxis = qbank_lc_e_line.axisRight
        //禁用右侧Y轴
        rightYaxis.setEnabled(false)

        //隐藏图例
        val legend = qbank_lc_e_line.legend
        legend.setEnabled(false)
    }

    /**
     * 生成并添加分享截图界面
     * @param report
     */
    fun showShareView(report: ReportEntity) {
        // The view is rebuilt from the report and the current paperSource and kept in shareView
        // for the share click.
        shareView = ReportShareView(context).bindReport(report, paperSource)
        // The view is added to the share container, where the share helper can capture it as an
        // image.
        share_exam_view_content.addView(shareView)

    }
}
