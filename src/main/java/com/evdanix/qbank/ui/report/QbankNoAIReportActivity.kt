/*
 * Shows the report for a submitted paper. initData reads the paper identifiers from the launching
 * intent and asks PaperReportViewModel to load the report; each report the view model emits fills
 * the score texts, circular progress, answer card, per-attempt line chart and share view. A
 * loading LiveData hides or shows the content scroll view, and a jump LiveData opens a
 * ConfirmDialog whose dismissal reloads the report. Buttons and answer-card taps pass reportId,
 * userPaperNumber, paperSource and classId back to the view model to open other screens.
 * reportViewModel must be set by getBasePresenter before initData runs, and drawLineChart needs
 * leftAxis from initChart.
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

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.view.ConfirmDialog
import com.evdanix.qbank.view.PercentValueFormatter
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank_transfer.QbankServerConfig
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import kotlinx.android.synthetic.main.nqbank_activity_noaieport.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.report.share.ReportShareView
import app.report.share.ShareCallback
import app.report.share.ShareImgHelper

import app.player2.QbankActionSender
import app.player2.ScoreStars

import app.report.PaperReportViewModel

/** 非AI报告页 */
class QbankNoAIReportActivity : QbankBaseActivity(), View.OnClickListener, ShareCallback {

  /**
   * Stays null until the report observer runs. Until then, every reportId.toString() call below
   * passes the text "null".
   */
  var reportId: String? = null
  /**
   * Read from QBANK_IS_3IN1 with default 0. A value of 1 makes finishToHome open the home screen
   * before closing, and the value is also passed to startPointAiWork.
   */
  private var is3In1: Int = 0
  /**
   * Built by showShareView for each loaded report. While it is still null, the share button saves
   * no image.
   */
  var shareView: View? = null
  /**
   * Created in initData with this activity as the ShareCallback, so onSuccess receives the path of
   * the saved image.
   */
  lateinit var shareImgHelper: ShareImgHelper

  override fun getStatusBarColor(): Int {
    // The "reportguid" flag is set only when the guide overlay is tapped. Until then the bar uses
    // the dark translucent colour that goes with the overlay.
    return if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
      R.color.qbank_a_99000000
    } else {
      R.color.qbank_daynight_report_11
    }
  }
  override fun initListener() {
    qbank_ll_na_back.setOnClickListener(object : View.OnClickListener{
      override fun onClick(v: View?) {
        finishToHome()
      }
    })

    qbank_ll_na_share.setOnClickListener(object : View.OnClickListener{
      override fun onClick(v: View?) {
        // Both share paths need a connection. Offline, only the toast is shown.
        if(NetworkUtils.isConnected()) {
          //是否展示分享图片
          if (QbankServerConfig.getInstance(this@QbankNoAIReportActivity).isReportSharePicEnabled) {
            // The helper saves the share view to this file name and reports the path through
            // onSuccess.
            shareView?.let { shareImgHelper.saveShareImg(it, "share_report_img.png") }
          } else {
            QbankActionSender.sendShare(this@QbankNoAIReportActivity, "SHARE_SOURCE_QBANK_REPORT")
          }
        }else{
          Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()
        }
      }
    })

    qbank_tv_na_a_goon.setOnClickListener(this)
    qbank_tv_na_acenter_goon.setOnClickListener(this)
    qbank_tv_na_a_consoult.setOnClickListener(this)
    qbank_qv_na_cardview.setOnItemClickListener(object :QbankAnswerCardView.OnItemClickListener{
      override fun onItemClick(rootView: View, position: Int, titleEntity: TitleEntity?) {
        reportViewModel.startPaperReport(baseContext,titleEntity!!.titleId,reportId.toString(),userPaperNumber,paperSource,classId,null)
      }
    })
    qbank_tv_na_allresolution.setOnClickListener(this)
    qbank_tv_na_wrongresolution.setOnClickListener(this)
    qbank_gui_noai.setOnClickListener(object :View.OnClickListener{
      override fun onClick(v: View?) {
        // Hiding the guide switches the status bar to the same colour getStatusBarColor returns
        // once the flag below is stored.
        qbank_gui_noai.visibility = View.GONE
        immersionBar
            .statusBarColor(R.color.qbank_daynight_report_11)
            .init()
        //已经显示过了，所以存起来，后面就不显示报告指引了
        SPUtils.getInstance("qbank-setting").put("reportguid", true)
      }
    })
  }

  override fun initView(savedInstanceState: View?) {
   // The guide overlay appears only while the "reportguid" flag is missing or false, so it is
   // shown until the first tap on it.
   if(!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)){
     qbank_gui_noai.visibility = View.VISIBLE
   }
    // setTypefaces applies tfPro, so it relies on initData having already loaded the font.
    setTypefaces()
    initProgressBar()
    qbank_qv_na_cardview.setPaperStatus(100)//标记交卷状态

    // Only app id 1 shows the top image. Every other id leaves it at its layout visibility.
    if (QbankConfig.getAppId() == 1) {
      qbank_report_iv_duia_top_img.visibility = View.VISIBLE
    }
  }
  /**
   * 获取对应的P层
   * @return
   */
  override fun getBasePresenter(): BaseViewModel {
    // The observers are bound to this activity's lifecycle, so they receive values only while it
    // is active and are removed when it is destroyed.
    reportViewModel = ViewModelProviders.of(this).get(PaperReportViewModel::class.java)
    reportViewModel.getReportLiveData().observe(this, reportObserver)
    reportViewModel.getLoadingLiveData().observe(this, contentVisibilityObserver)
    reportViewModel.getJumpLiveData().observe(this, object : Observer<Boolean> {
      override fun onChanged(t: Boolean) {
        // When the dialog opens, the value is set back to false. A value replayed to a new
        // observer, for example after recreate, then does not open the dialog again.
        if (t!!) {
          ConfirmDialog(this@QbankNoAIReportActivity)
            .setListener(object :ConfirmDialog.DialogDismissListener{
              override fun onDismiss(dialog: DialogInterface) {
                // Dismissing the dialog reloads the same paper, which delivers a fresh report to
                // reportObserver.
                reportViewModel.loadReport(userPaperNumber)
              }

            })
            .show()
          reportViewModel.getJumpLiveData().value = false
        }
      }

    })
    return reportViewModel
  }

  override fun getLayoutId2(): Int {
    return R.layout.nqbank_activity_noaieport
  }

  lateinit var reportViewModel: PaperReportViewModel
  var userPaperNumber: String = ""
  var paperSource: Int = -1
  var classId: Int = -1
  override fun onRetry() {
    super.onRetry()
    // Reloads with the current userPaperNumber. After a report has been loaded, this is the id the
    // observer copied from the report, not the intent extra.
    reportViewModel.loadReport(userPaperNumber)
  }

  override fun initData(bundle: Bundle?) {
    // This extra is required. The !! throws a NullPointerException if the intent lacks it.
    userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")!!
    paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
    classId = intent.getIntExtra("QBANK_CLASS_ID", -1)
    is3In1 = intent.getIntExtra("QBANK_IS_3IN1",0)
    mgr = assets
    // Loaded here so that setTypefaces can apply it to the score texts.
    tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
    reportViewModel.loadReport(userPaperNumber)
    // Registering delivers any pending sticky DayNightEntity to onDayNightEvent straight away.
    // onDestroy unregisters.
    EventBus.getDefault().register(this)
    shareImgHelper =  ShareImgHelper(context, this)
  }

  // 视图初始化之后初始化图表
  override fun loadData() {
    initChart()
  }

  /**
   * The chart's starting top value, set by initChart. drawLineChart replaces it with the view
   * model's rounded rate.
   */
  private var axisMaxValue:Float=100f
  lateinit var mgr: AssetManager
  lateinit var tfPro: Typeface
  lateinit var leftAxis: YAxis
  lateinit var xAxis: XAxis
  /**
   * 设置number字体
   */
  private fun setTypefaces() {
    qbank_tv_r_rate_rightrate.typeface = tfPro
    qbank_tv_r_rate_rightratesymbol.typeface = tfPro
    qbank_tv_na_s_diff.typeface = tfPro
  }
  /**
   * 初始化ProgressBar
   */
  private fun initProgressBar() {
    // Outline colour 0 is fully transparent. The 0.02 progress is shown only until the report
    // observer sets the real correct rate.
    qbank_qsp_r_rate_progressbr.setOutLineColor(0)
    qbank_qsp_r_rate_progressbr.setProgressColor(Color.BLACK)
    qbank_qsp_r_rate_progressbr.setProgressLineWidth(
        SizeUtils.dp2px(13f)
    )
    qbank_qsp_r_rate_progressbr.setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)
    qbank_qsp_r_rate_progressbr.setProgress(0.02f)
  }

  private var reportObserver = object : Observer<ReportEntity> {
    override fun onChanged(t: ReportEntity) {
      if (t != null) {
        reportId = t.id
        // From here on, onRetry, the dialog reload and the navigation calls use the id returned by
        // the server.
        userPaperNumber = t.userPaperId
        showShareView(t)
        qbank_tv_na_time.text = "交卷时间：" + TimeUtils.millis2String(t.recordTime)
        qbank_tv_r_rate_rightrate.text = ScoreStars.formatScore(t.correct)
        qbank_qsp_r_rate_progressbr.setProgress(reportViewModel.getCorrectRate(t))
        qbank_tv_na_maxscore.text = ScoreStars.formatScore(t.maxCorrect) + "%"
        qbank_tv_na_ascore.text = ScoreStars.formatScore(t.avgCorrect) + "%"
        qbank_tv_na_overstudent.text = ScoreStars.formatScore(t.overcome) + "%"
        qbank_tv_na_s_diff.text = t.difficulty.toString()
        qbank_iv_na_s_nan.setImageResource(reportViewModel.getDifficultyIcon(t.difficulty))
        // Whatever the report holds, only the centred continue button is shown, and the guide
        // overlay points at that button.
        qbank_tv_na_acenter_goon.visibility = View.VISIBLE
        qbank_tv_na_a_consoult.visibility = View.GONE
        qbank_tv_na_a_goon.visibility = View.GONE
        qbank_gui_noai.showGuid(qbank_tv_na_acenter_goon,QbankReportGuidView.getTypeRateCenter())
        //答题卡视图初始化
        qbank_qv_na_cardview.setCardDataReport(t.answerSheetList)
        //图初始化
        if (t.correctArr.isNullOrEmpty()) {
          qbank_cl_line_na.visibility = View.GONE
          qbank_lc_na_line.visibility = View.GONE

        } else drawLineChart(t.correctArr)
        //解析按钮是否可用
        if (t.errorCount <= 0) {
          qbank_tv_na_wrongresolution.isEnabled = false
          qbank_tv_na_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_c_d4d4d4))
          qbank_tv_na_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_909399))
        } else {
          qbank_tv_na_wrongresolution.isEnabled = true
          qbank_tv_na_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
          qbank_tv_na_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
        }
        //完成做卷任务
        if(paperSource == 1 || paperSource == 18){
          IntegralAExportHelper.getInstance().checkCompleteTask(14)
        }else{
          IntegralAExportHelper.getInstance().checkCompleteTask(10)
        }
      }
    }
  }
  private var contentVisibilityObserver = object :Observer<Boolean>{
    override fun onChanged(t: Boolean) {
      t?.let {
        // true means loading, so the content is hidden. Null values are ignored.
        if(it){
          qbank_nsv_report_noai.visibility = View.GONE
        }else{
          qbank_nsv_report_noai.visibility = View.VISIBLE
        }
      }
    }
  }
  override fun onBackPressed() {
    // Back goes through finishToHome, so a 3-in-1 launch returns to the home screen instead of
    // just closing.
    finishToHome()
  }

  override fun onClick(v: View?) {
    when(v?.id) {
      R.id.qbank_tv_na_a_consoult -> {
        if(NetworkUtils.isConnected()){
          QbankActionSender.sendConsult("c_report")
        }else {
          Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()
        }
      }
      // Both continue buttons start the follow-up work and close this report. QBANK_WORK_CLASS is
      // read from the intent again, with default -1.
      R.id.qbank_tv_na_a_goon, R.id.qbank_tv_na_acenter_goon -> {
        if(NetworkUtils.isConnected()) {
          reportViewModel.startPointAiWork(baseContext,reportId.toString(),userPaperNumber, paperSource, classId, null, null, intent.getIntExtra("QBANK_WORK_CLASS", -1),is3In1)
          finish()
        }else{
          Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()
        }
      }
      R.id.qbank_tv_na_allresolution -> {
        // Unlike the consult and continue buttons, the two analysis buttons do not check the
        // network first.
        reportViewModel.startAnalysis(baseContext,reportId.toString(),userPaperNumber,paperSource,classId, null)
      }
      R.id.qbank_tv_na_wrongresolution -> {
        reportViewModel.startErrorAnalysis(baseContext,reportId.toString(),userPaperNumber,paperSource,classId, null)
      }
      else ->{

      }
    }


  }
  /**
   * 折线图
   */
  fun drawLineChart(rateList: List<ReportEntity.Correc>) {
    val values = ArrayList<Entry>()
    var i = 0
    val count = rateList.size - 1
    while (i <= count) {
      // Points are numbered from 1. For example, three attempts with rates 60, 75 and 90 become
      // (1,60), (2,75) and (3,90), which lines up with the x axis range of 1 to 5 set in
      // initChart.
      values.add(Entry(i + 1f, rateList[i].correct))
      i++
    }


    //获取最大值，填充比例
    leftAxis.setAxisMaximum(reportViewModel.getRoundedRate(rateList))

    var set1: LineDataSet
    // Only the first call builds and attaches a data set. When the chart already has one, the
    // method puts the new entries into it, refreshes it and returns early.
    if (qbank_lc_na_line.data != null && qbank_lc_na_line.data.getDataSetCount() > 0) {
      set1 = qbank_lc_na_line.data.getDataSetByIndex(0) as LineDataSet
      set1.setValues(values)
      qbank_lc_na_line.data.notifyDataChanged()
      qbank_lc_na_line.notifyDataSetChanged()
      qbank_lc_na_line.invalidate()
      return
    } else {
      // The first call creates the single data set on the left axis and shows each value through
      // PercentValueFormatter.
      set1 = LineDataSet(values, "DataSet 1")
      set1.setAxisDependency(YAxis.AxisDependency.LEFT)
      set1.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
      set1.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
      set1.setLineWidth(1f)
      set1.setCircleRadius(2.5f)
      val data = LineData(set1)
      data.setValueTextColor( baseContext.resources.getColor(R.color.qbank_daynight_report_05))
      data.setValueTextSize(12f)
      data.setValueFormatter(PercentValueFormatter())
      qbank_lc_na_line.data = data
    }
    // Redraws the chart once the new LineData is attached.
    qbank_lc_na_line.invalidate()
  }
  /**
   * 初始化图表
   */
  fun initChart() {
    qbank_lc_na_line.setGridBackgroundColor(0)

    // With touch disabled, the chart does not react to any gesture.
    qbank_lc_na_line.setTouchEnabled(false)
    qbank_lc_na_line.description.setEnabled(false)
    // if disabled, scaling can be done on x- and y-axis separately
    qbank_lc_na_line.setPinchZoom(true)
    qbank_lc_na_line.setNoDataText("暂无数据")
    xAxis = qbank_lc_na_line.xAxis
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
    xAxis.setTextSize(12f)
    xAxis.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))
    xAxis.setDrawGridLines(false)
    xAxis.setDrawAxisLine(false)
    xAxis.setAxisLineWidth(0f)
    xAxis.setAxisLineColor(Color.WHITE)
    xAxis.setAxisMinimum(1f)
    // Fixed range 1 to 5 with five forced labels gives one label at each whole attempt number from
    // 1 to 5.
    xAxis.setAxisMaximum(5f)
    xAxis.setAvoidFirstLastClipping(true)
    xAxis.setSpaceMax(10f)
    xAxis.setSpaceMin(10f)
    xAxis.setLabelCount(5, true)
    leftAxis = qbank_lc_na_line.axisLeft
    leftAxis.setDrawAxisLine(false)
    leftAxis.setDrawGridLines(true)
    leftAxis.setTextColor(Color.TRANSPARENT)
    leftAxis.setDrawLabels(false)
    leftAxis.setSpaceTop(30f)
    // Six forced labels from 0 to 100 put dashed grid lines at 0, 20, 40, 60, 80 and 100. Because
    // labels are not drawn, only the grid lines show.
    leftAxis.setLabelCount(6, true)
    leftAxis.setDrawZeroLine(true)
    leftAxis.setStartAtZero(false)
    leftAxis.setGridColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
    leftAxis.enableGridDashedLine(10f, 10f, 0f)
    leftAxis.setAxisMaximum(axisMaxValue)
    leftAxis.setAxisMinimum(0f)



    val rightAxis = qbank_lc_na_line.axisRight
    // Only the left axis and the x axis are drawn, and the legend is hidden as well.
    rightAxis.setEnabled(false)
    val l = qbank_lc_na_line.legend
    l.setEnabled(false)
  }

  /**
   * 初始化分享布局
   */
  fun showShareView(report: ReportEntity) {
    //初始化分享布局
    shareView = ReportShareView(context).bindReport(report, paperSource)
    // The bound share view is added to the layout's share container, and the share button saves it
    // as an image.
    share_noai_view_content.addView(shareView)
  }

  /**
   * 切换日夜间模式
   * @param entity
   */
  @Subscribe(sticky = true)
  fun onDayNightEvent(entity: DayNightEntity) {
    // isGoonWork is reset to false in onResume. This allows at most one recreate per resume, even
    // if the event arrives more than once.
    if (!reportViewModel.isGoonWork()) {
      reportViewModel.setGoonWork(true)
      recreate()
    }
    // Removing the sticky event stops it from being delivered again when the recreated activity
    // registers in initData.
    EventBus.getDefault().removeStickyEvent(entity)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Pairs with the register call in initData. The card view and chart are then released and
    // cleared if the views exist.
    EventBus.getDefault().unregister(this)
    if (qbank_qv_na_cardview != null) qbank_qv_na_cardview.release()
    if (qbank_lc_na_line != null) qbank_lc_na_line.clear()
  }

  override fun onError() {

  }

  override fun onResume() {
    super.onResume()
    // Clears the guard so the next day/night event received after this resume can recreate the
    // screen again.
    reportViewModel.setGoonWork(false)
  }

  override fun onSuccess(path: String?) {
    // Receives the path of the image that ShareImgHelper saved from the share button and passes it
    // on for sharing.
    QbankActionSender.sendShareImage(path, "")
  }
  fun finishToHome(){
    // Only a 3-in-1 launch opens QbankHomeNActivity first. In every case this activity then
    // finishes.
    if (is3In1 == 1) {
      startActivity(Intent(this, QbankHomeNActivity::class.java))
    }
    finish()
  }
}
