/*
 * Shows the report for a finished mock exam or in-class test and lets the user review, retry, rank
 * and share it. initData reads the intent extras and asks ReportViewModel to load the report, and
 * onResume loads it again. The view model's LiveData drives the screen: reportObserver fills the
 * header, the accuracy panel, the answer card and the share and poster views, while
 * loadingObserver hides the content during a load. Sharing runs through ShareImgHelper, which
 * reports back through onSuccess and onError; the share is sent only once both images are saved.
 * mViewModel is assigned in getBasePresenter, so that must run before initData, onResume or any
 * listener uses it.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Environment
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.view.CommonDialog
import com.evdanix.qbank.view.ConfirmDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView

import kotlinx.android.synthetic.main.nqbank_activity_modeltest.*

import app.report.ReportViewModel
import app.report.share.ReportSharePoster
import app.report.share.ReportShareView
import app.report.share.ShareCallback
import app.report.share.ShareImgHelper

import app.player2.NumberFormatUtils
import app.player2.QbankActionSender
import app.player2.ScoreStars

import java.io.File
import java.math.BigDecimal

/**
 * 处理模考报告，随堂考
 */

class QbankModelTestActivity : QbankBaseActivity(), ShareCallback {

    /**
     * Reading this before getBasePresenter has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: ReportViewModel
    /**
     * Passed to every loadReport call and into the share URL; the launches in initListener use !!
     * on it, so a missing intent extra makes them throw.
     */
    var userPaperNumber: String? = null
    /**
     * getLongExtra defaults to 0, so this is non-null once initData has run; the !! uses in the
     * listeners depend on that.
     */
    var examId: Long? = null
    /**
     * Rebuilt by showReport on each report; stays null until the first report arrives, and the
     * share button skips a null view.
     */
    var shareView: View? = null
    var posterView: View? = null
    /**
     * Built in initData with this activity as its ShareCallback, so save results come back to
     * onSuccess or onError.
     */
    lateinit var shareImgHelper: ShareImgHelper
    /**
     * When 1, exitPage opens the home screen before finishing; the value is also passed on to the
     * retry and weak-point practice launches.
     */
    private var is3in1: Int = 0
    /**
     * These two flags are reset on each share tap, and each is set by onSuccess for its own file;
     * the share is sent only when both are true.
     */
    private var reportImgSaved: Boolean = false
    private var posterImgSaved: Boolean = false
    /**
     * Set from the loaded report; it is the paper id for a retry and is passed to the ranking
     * screen, and it stays empty until a report loads.
     */
    var reportId: String = ""
    var mockType: Int = 1

    /**
     * A null report is ignored. Each report also records reportName and the point info that the
     * click handlers read later.
     */
    private val reportObserver = Observer<ReportEntity?> {
        it?.let {
            reportId = it.id
            reportName = it.name
            bottombtn.visibility = View.VISIBLE
            showReport(it)
            //header头信息
            qbank_report_exam_game_time.text = "交卷时间：" + TimeUtils.millis2String(it.recordTime)
            // The dashboard gets both the correct count and the score. When the two are equal, as
            // with 100 and 100, the report counts as a full mark.
            qbank_report_exam_game_dashboard.setData(it.correct, it.score)
            qbank_report_exam_game_my_ranking.text = mViewModel.buildRankingText(it.ranking, it.totleNum)
            qbank_report_exam_game_point_num.text = it.pointCount.toString()
            // A pointLevel of 1 picks the level1 text, and any other value picks level2.
            qbank_report_exam_game_point_grade.text = baseContext.getString(if (it.pointLevel == 1) R.string.qbank_report_modeltest_level1 else R.string.qbank_report_modeltest_level2)
            qbank_report_exam_game_title_num.text = it.count.toString()
            qbank_report_exam_game_use_time.text = mViewModel.formatDuration(it.totleTime)
            updateAccuracyViews(it.correct == it.score, it)
            qbank_qcv_modeltest_card.setCardDataReport(it.answerSheetList)
            // Sources 1 and 18 report integral task 14, and every other source reports task 10.
            if (paperSource == 1 || paperSource == 18) {
                IntegralAExportHelper.getInstance().checkCompleteTask(14)
            } else {
                IntegralAExportHelper.getInstance().checkCompleteTask(10)
            }
        }
    }
    /**
     * The scroll view is hidden while loading is true and shown again when it is false.
     */
    private val loadingObserver = Observer<Boolean> {
        it?.let {
            if (it) qbank_sv_modeltest.visibility = View.GONE else qbank_sv_modeltest.visibility = View.VISIBLE
        }
    }


    /**
     * A full mark hides the accuracy panel and shows the full-mark view. Otherwise items 2–6 are
     * first reset to their empty backgrounds, and then up to six entries from pointInfos fill the
     * items in order. Items past the list size keep the empty background and whatever text they
     * had. Item 1 never gets its background changed.
     */
    fun updateAccuracyViews(isFullMark: Boolean, it: ReportEntity) {
        if (isFullMark) {
            qbank_report_exam_game_cl.visibility = View.GONE
            qbank_report_exam_game_full_mark.visibility = View.VISIBLE
            qbank_report_exam_game_iv_accuracy.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item1.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item2.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item3.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item4.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item5.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item6.visibility = View.GONE
        } else {
            qbank_report_exam_game_cl.visibility = View.VISIBLE
            qbank_report_exam_game_full_mark.visibility = View.GONE
            qbank_report_exam_game_iv_accuracy.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item1.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item2.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item3.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item4.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item5.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item6.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item2.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item2)
            qbank_report_exam_game_tv_accuracy_item3.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item3)
            qbank_report_exam_game_tv_accuracy_item4.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item4)
            qbank_report_exam_game_tv_accuracy_item5.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item5)
            qbank_report_exam_game_tv_accuracy_item6.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item6)
            //易错考点
            if (it.pointInfo != null) {
                // This field is written only here; the click handler on
                // qbank_report_exam_game_tv_custom reads it to start the weak-point practice.
                pointInfo=it.pointInfo
                qbank_report_exam_game_tv_fallibility.visibility = View.VISIBLE
                qbank_report_exam_game_tv_custom.visibility = View.VISIBLE
                // The accuracy goes through its string form into a BigDecimal and is then turned
                // back into a double for NumberFormatUtils.
                val rate = BigDecimal(it.pointInfo!!.getAccuracy().toString())
                // For a point named X at 50 this reads "易错考点  X 50%", where the label is four
                // characters long and is followed by two spaces.
                val text = "易错考点  " + it.pointInfo!!.name + " " + NumberFormatUtils.formatNumber(rate.toDouble()) + "%"
                val str = SpannableString(text)
                // Range 0–4 colours only the four-character label grey, and range 4 to the end
                // makes the spaces, name and rate bold.
                str.setSpan(ForegroundColorSpan(Color.parseColor("#D6D4DE")), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                str.setSpan(StyleSpan(Typeface.BOLD), 4, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                qbank_report_exam_game_tv_fallibility.text = str
                // A last status of 2 shows the continue text, 100 shows the finished text, and any
                // other value shows the start text.
                qbank_report_exam_game_tv_custom.text = baseContext.getString(if (it.pointInfo!!.getLastDoStatus() == 2) R.string.qbank_report_modeltest_markt_goon else if (it.pointInfo!!.getLastDoStatus() == 100) R.string.qbank_report_modeltest_markt_finish else R.string.qbank_report_modeltest_markt_start)
            } else {
                qbank_report_exam_game_tv_fallibility.visibility = View.GONE
                qbank_report_exam_game_tv_custom.visibility = View.GONE
            }
            //正确率 针对每章的考点情况
            if (it.pointInfos != null) {
                // Each index is read only after a size check, so a short list leaves later items
                // untouched and entries past the sixth are ignored.
                if (it.pointInfos.size >= 1)
                    qbank_report_exam_game_tv_accuracy_item1.text = mViewModel.formatPaperName(it.pointInfos[0].getPointName()) + ScoreStars.formatScore(it.pointInfos[0].accuracRate) + "%"
                if (it.pointInfos.size >= 2) {
                    qbank_report_exam_game_tv_accuracy_item2.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item2)
                    qbank_report_exam_game_tv_accuracy_item2.text = mViewModel.formatPaperName(it.pointInfos[1].getPointName()) + ScoreStars.formatScore(it.pointInfos[1].accuracRate) + "%"
                }
                if (it.pointInfos.size >= 3) {
                    qbank_report_exam_game_tv_accuracy_item3.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item3)
                    qbank_report_exam_game_tv_accuracy_item3.text = mViewModel.formatPaperName(it.pointInfos[2].getPointName()) + ScoreStars.formatScore(it.pointInfos[2].accuracRate) + "%"
                }
                if (it.pointInfos.size >= 4) {
                    qbank_report_exam_game_tv_accuracy_item4.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item4)
                    qbank_report_exam_game_tv_accuracy_item4.text = mViewModel.formatPaperName(it.pointInfos[3].getPointName()) + ScoreStars.formatScore(it.pointInfos[3].accuracRate) + "%"
                }
                if (it.pointInfos.size >= 5) {
                    qbank_report_exam_game_tv_accuracy_item5.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item5)
                    qbank_report_exam_game_tv_accuracy_item5.text = mViewModel.formatPaperName(it.pointInfos[4].getPointName()) + ScoreStars.formatScore(it.pointInfos[4].accuracRate) + "%"
                }
                if (it.pointInfos.size >= 6) {
                    qbank_report_exam_game_tv_accuracy_item6.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item6)
                    qbank_report_exam_game_tv_accuracy_item6.text = mViewModel.formatPaperName(it.pointInfos[5].getPointName()) + ScoreStars.formatScore(it.pointInfos[5].accuracRate) + "%"
                }

            }

        }
    }


    /**
     * Sets the title and swaps in fresh share and poster views built from the report; the share
     * view also takes paperSource and the poster takes mockType.
     */
    fun showReport(report: ReportEntity) {
        report_title.text = report.name
        // Each call replaces the previous share and poster views, because the report reloads on
        // resume.
        shareView?.let { share_view_content.removeView(it) }
        shareView = ReportShareView(context).bindReport(report, paperSource)
        share_view_content.addView(shareView)
        posterView?.let { poster_view_content.removeView(it) }
        posterView = ReportSharePoster(context).createView(report, mockType)
        poster_view_content.addView(posterView)
    }


    override fun initListener() {
        qbank_modeltest_back.setOnClickListener {
            exitPage()
        }
        // Without a network only a toast appears and nothing is saved. Each view is saved under a
        // fixed file name, because onSuccess tells the two results apart by name.
        share_report.setOnClickListener {
            reportImgSaved = false
            posterImgSaved = false
            if (NetworkUtils.isConnected()) {
                if (shareView != null) {
                    shareImgHelper.saveImage(shareView, "share_report_img.png")
                }
                if (posterView != null) {
                    shareImgHelper.saveImage(posterView, "share_poster_img.png")
                }
            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
        //排行榜
        qbank_report_exam_game_ranking.setOnClickListener {
            // reportId and reportName come from the last loaded report and are empty strings if
            // none has loaded yet.
            mViewModel.openMockRank(baseContext,userPaperNumber,reportId,examId!!,
                    classId,reportName,mockType)
        }
        //易错考点 点击操作
        qbank_report_exam_game_tv_custom.setOnClickListener {
            // VIP users start a practice of type 22 that resumes from the point's last status and
            // user paper, and without point info nothing happens. Logged-in users without VIP get
            // a consult dialog, and everyone else gets a toast.
            if(UserInfoHelper.isVip()){
                if(pointInfo!=null){
                    QbankIntentBuilder(baseContext, 22, pointInfo!!.getLastDoStatus())
                            .setExamId(examId!!)
                            .setPaperId(pointInfo!!.getId().toString())
                            .setUserPaperId(pointInfo!!.getLastDoUserPaperId())
                            .setClassifyId(classId).setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                            .setIs3in1(is3in1)
                            .setMockType(mockType).launch()
                }

            }else{
                if(QbankConfig.instance.isLoggedIn){
                    CommonDialog(this)
                            .setContent("购课学员可享受此功能!")
                            .setStyle(2)
                            .setLeftText("取消")
                            .cancelable(true)
                            .setRightText("咨询")
                            .setButtonListener(ReportDialogListener())
                            .show()
                }else{
                    showToast("暂未开通咨询功能")
                }
            }

        }
        //题目查看
        qbank_qcv_modeltest_card.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener {
            // A tap on a card item opens the analysis with status 100 at that title, and a null
            // entry is ignored.
            override fun onItemClick(view: View, position: Int, titleEntity: TitleEntity?) {
                titleEntity?.let {
                    QbankIntentBuilder(baseContext, paperSource, 100).setExamId(examId!!).setCurrentTitleId(titleEntity.titleId)
                            .setUserPaperId(userPaperNumber!!).setClassifyId(classId)
                            .setAnalysisType(1)
                            .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                            .setMockType(mockType).launch()
                }
            }
        })
        //查看 全部解析
        toCheck.setOnClickListener {
            // Opens the same analysis as an answer-card tap, but with no current title set.
            QbankIntentBuilder(baseContext, paperSource, 100).setExamId(examId!!)
                    .setUserPaperId(userPaperNumber!!).setClassifyId(classId).setAnalysisType(1)
                    .setMockType(mockType)
                    .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1)).launch()
        }
        //重新测试
        lianxiAgain.setOnClickListener {
            // The key defaults to true when it is absent. The first tap only shows the guide popup
            // and stores false, so the retry launches from the second tap on.
            if (SPUtils.getInstance("qbank-setting")
                            .getBoolean("SP_QBANK_IS_THE_FIRST_TIME", true)) {
                val contentView = ImageView(context)
                contentView.setImageResource(R.drawable.nqbank_report_exam_game_guide)
                val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                popupWindow.isOutsideTouchable = true
                popupWindow.isFocusable = true
                popupWindow.setBackgroundDrawable(BitmapDrawable())
                // The y offset is -(button height + 280) pixels, which lifts the popup above the
                // button; a 120-pixel button gives -400.
                popupWindow.showAsDropDown(lianxiAgain, -100, 0 - (lianxiAgain.height + 280))
                SPUtils.getInstance("qbank-setting")
                        .put("SP_QBANK_IS_THE_FIRST_TIME", false)
            } else {
                // The retry launches with status -1 and analysis type -1, using this report's id
                // as the paper id. finish then closes the report so it is not left in the back
                // stack.
                QbankIntentBuilder(baseContext, paperSource, -1)
                        .setPaperId(this.reportId).setExamId(examId!!)
                        .setUserPaperId(userPaperNumber!!).setClassifyId(classId).setAnalysisType(-1)
                        .setMockType(mockType)
                        .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                        .setIs3in1(is3in1)
                        .launch()
                finish()
            }
        }
    }

    /**
     * When is3in1 is 1 the home screen is started first; in every case this activity finishes.
     */
    fun exitPage() {
        if (is3in1 == 1)
            startActivity(Intent(this, QbankHomeNActivity::class.java))
        finish()
    }

    /**
     * Back goes through exitPage so it acts the same as the top back button.
     */
    override fun onBackPressed() {
        exitPage()
    }

    /**
     * The answer card is put into status 100 mode, and the top image is shown only when appId is
     * 1.
     */
    override fun initView(view: View?) {
        qbank_qcv_modeltest_card.setPaperStatus(100)
        qbank_qcv_modeltest_card.setTopLineVisible(View.VISIBLE)
        if (QbankConfig.instance.appId ==1){
            qbank_mockreport_iv_duia_top_img.visibility=View.VISIBLE
        }
    }

    /**
     * Creates the view model and ties its three LiveData streams to this activity's lifecycle.
     */
    override fun getBasePresenter(): BaseViewModel {
        mViewModel = ViewModelProviders.of(this).get(ReportViewModel::class.java).apply {
            this.reportLiveData.observe(this@QbankModelTestActivity, reportObserver)
            this.loadingLiveData.observe(this@QbankModelTestActivity, loadingObserver)
            this.needLoginLiveData.observe(this@QbankModelTestActivity, Observer<Boolean?> {
                // A null value would make this !! throw. A true value shows a ConfirmDialog, and
                // closing it reloads the report.
                if(it!!){
                    ConfirmDialog(this@QbankModelTestActivity)
                            .setConfirmListener(object : ConfirmDialog.DialogDismissListener{
                                override fun onDismiss(dialog: DialogInterface) {
                                    mViewModel.loadReport(userPaperNumber)
                                }

                            })
                            .show()
                    // Setting the value back to false keeps LiveData from showing the dialog again
                    // when the last value is redelivered to this observer.
                    mViewModel.needLoginLiveData.value=false
                }
            })
        }
        return mViewModel
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_modeltest
    }

    /**
     * Left empty because loading happens in initData and onResume.
     */
    override fun loadData() {
    }

    /**
     * Retrying reloads the same user paper.
     */
    override fun onRetry() {
        super.onRetry()
        mViewModel.loadReport(userPaperNumber)
    }

    /**
     * classId uses !!, so starting this activity without QBANK_CLASSIFY_ID throws. The other
     * extras fall back to 0, 0, 0 and 1.
     */
    override fun initData(savedInstanceState: Bundle?) {
        examId = intent.getLongExtra("QBANK_EXAM_ID", 0)
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0)
        classId = intent.getStringExtra("QBANK_CLASSIFY_ID")!!
        is3in1 = intent.getIntExtra("QBANK_IS_3IN1", 0)
        mockType = intent.getIntExtra("qbank_mock_type", 1)
        shareImgHelper = ShareImgHelper(context, this@QbankModelTestActivity)
        mViewModel.loadReport(userPaperNumber)

    }

    override fun onResume() {
        super.onResume()
        mViewModel.loadReport(userPaperNumber)
    }

    /**
     * onSuccess adds the report image's file name to this directory to build the path it shares.
     */
    fun getShareDirectory(): String? {
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + "Android/data/" + context.packageName + File.separator
    }

    /**
     * The path is matched by file name to set the right flag, and path!! throws on a null path.
     * When both flags are set, only the report image path and a URL are sent, with share type 17.
     */
    override fun onSuccess(path: String?) {
        if (path!!.contains("share_poster_img.png"))
            posterImgSaved = true;
        if (path.contains("share_report_img.png"))
            reportImgSaved = true

        if (posterImgSaved && reportImgSaved) {
            // The URL carries the user paper number, the current user id and the configured sku
            // id.
            var shareUrl = "tiku/report_mk/report_mk?moduler=1&model=3&mokao=true&userPaperId=$userPaperNumber&pageType=9&is_share=true&userId=${UserInfoHelper.getUserId()}&skuId=${QbankConfig.instance.skuId}"
            QbankActionSender.sendShareWithType(getShareDirectory() + "share_report_img.png", shareUrl, 17)
        }
    }

    /**
     * The flags are left as they are, so a failed save blocks this share and a new tap is needed
     * to try again.
     */
    override fun onError() {
        showToast("分享图片保存失败")

    }

    /**
     * Set by updateAccuracyViews and read by the weak-point click handler.
     */
    var pointInfo:ReportEntity.PointInfo?=null
    var reportName: String = ""
    /**
     * Stays -1 until initData replaces it, using a default of 0 when the extra is absent.
     */
    var paperSource: Int= -1
    var classId: String = ""
}
