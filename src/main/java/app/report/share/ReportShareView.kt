/*
 * Builds a standalone report view for one submitted paper. bindReport stores the report and its
 * paper source code, inflates a fresh layout, looks up the child views and fills them, in that
 * order. The paper source drives when branches over the companion codes, which pick the score
 * block, the title prefix, the list sections and the curve that are shown. setupChart styles the
 * line chart and must run before drawCurve, because drawCurve reads the left axis that setupChart
 * stores; computeAxisMax sizes that axis from the curve values. The report and every view field
 * are shared state that each bindReport call rebuilds, and the answer card is filled last.
 */
package app.report.share

import app.report.ui.ReportKnowledgeAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportGraspAdapter
import com.evdanix.qbank.adpater.report.QbankReportPowerAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.view.PercentValueFormatter
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.StackedValueFormatter
import app.player2.NumberFormatUtils
import app.player2.TimeFormatUtil
import java.util.ArrayList

/**
 * Holds no view until bindReport runs. The view fields, the lateinit chart and the lateinit axes
 * are assigned only along that path, so calling setupChart or drawCurve first throws.
 */
class ReportShareView(mContext: Context) {
    /**
     * Paper source codes that getTitle and fillReportData compare paperSource against. The bare
     * literals 21 and 22 in those methods share branches with PAPER_ADDRESS and
     * PAPER_SETTING_WORK.
     */
    companion object {
        const val PAPER_POWER = 8 //专项练习
        const val PAPER_STICK_TOPIC = 16 //绝密押题卷
        const val PAPER_SUMMIT_TOPIC = 12 //刷刷题
        const val PAPER_INTERNAL_TOPIC = 5 //内部押题卷
        const val PAPER_TEST = 2 //章节测试
        const val PAPER_ONES_A_DAY = 4 //每日一练

        const val PAPER_HISTORY = 3 //历年真题卷
        const val PAPER_MATCH = 9 //模考大赛

        const val PAPER_ADDRESS = 10 //考点练习
        const val PAPER_HOMEWORK = 1 //家庭作业
        const val PAPER_SEE_IF_DONE = 24 //练习类型
        const val PAPER_TYPE_ONLY = 20 //题型集训
        const val PAPER_SETTING_WORK = 19 //定制化练习
        const val PAPER_AI_HOME_WORK = 18 //AI家庭作业
    }
    /**
     * Axes of the curve chart, assigned in setupChart; drawCurve later sets the left axis maximum
     * through leftAxis.
     */
    lateinit var leftAxis: YAxis
    lateinit var xAxis: XAxis
    private var llAbility: LinearLayout? = null
    private var llCenter: LinearLayout? = null
    private var llUseTime: LinearLayout? = null
    private var llGrade: LinearLayout? = null
    private var llPoint: LinearLayout? = null
    private var llGrasp: LinearLayout? = null
    private var llRightNum: LinearLayout? = null
    private var rvPointList: RecyclerView? = null
    private var rvAbilityList: RecyclerView? = null
    /**
     * Looked up in bindViews; because it is lateinit, it must be bound before setupChart or
     * drawCurve touch it.
     */
    lateinit var qbank_report_share_lc_curve: LineChart
    private var rvGraspList: RecyclerView? = null
    private var rlCurve: RelativeLayout? = null
    private var answerCardView: QbankAnswerCardView? = null
    private var rootView: View? = null
    private var tvPaperName: TextView? = null
    private var tvGrade: TextView? = null
    private var tvScoreUnit: TextView? = null
    private var tvRightNum: TextView? = null
    private var tvTotalNum: TextView? = null
    private var tvCurve: TextView? = null
    private var tvTime: TextView? = null
    private var tvRanking: TextView? = null
    private var tvName:TextView? = null
    private var tvUserName:TextView? = null
    private var tvQuestionNum: TextView? = null
    private var tvExamPoint: TextView? = null
    private var tvUseTime: TextView? = null
    private var tvDifficult: TextView? = null
    private var ivBtnLook: ImageView? = null
    private var tvExamPointText: TextView? = null
    private var ivScoreIcon: ImageView? = null

    /**
     * Used for inflation, for the RecyclerView layout managers, and for resource colors and
     * drawables.
     */
    private val context: Context = mContext


    /**
     * The report being rendered. bindReport accepts null, but the submit-time step in
     * fillReportData dereferences it with !! for every source, so a null report always throws
     * there.
     */
    private var titlesReport: ReportEntity? = null
    /**
     * The default -1 matches no branch: getTitle returns an empty string and none of the
     * source-specific blocks in fillReportData run.
     */
    private var paperSource: Int = -1

    //报告头部-能力维度列表适配器
    private var powerAdapter: QbankReportPowerAdapter? = null

    //报告头部-考点列表适配器
    private var pointAdapter: ReportKnowledgeAdapter? = null

    //AI 掌握度 adapter
    private var graspAdapter: QbankReportGraspAdapter? = null

    /**
     * Looks up every child by id and only then fills them. fillReportData depends on these
     * lookups, so it has to stay the last step. A lookup that finds nothing leaves its field null,
     * and the matching !! in fillReportData then throws.
     */
    private fun bindViews(view: View) {
        RequestOptions.bitmapTransform(CircleCrop())
        llGrade = view.findViewById(R.id.ll_grade)
        tvGrade = view.findViewById(R.id.tv_grade)
        tvScoreUnit = view.findViewById(R.id.tv_f)
        llRightNum = view.findViewById(R.id.ll_right_num)
        tvRightNum = view.findViewById(R.id.tv_right_num)
        tvTotalNum = view.findViewById(R.id.tv_total_num)
        tvRanking = view.findViewById(R.id.tv_ranking)
        tvQuestionNum = view.findViewById(R.id.tv_q_num)
        tvExamPoint = view.findViewById(R.id.tv_exam_point)
        tvUseTime = view.findViewById(R.id.tv_use_time)
        tvDifficult = view.findViewById(R.id.tv_difficult)
        ivBtnLook = view.findViewById(R.id.iv_btn_look)
        tvExamPointText = view.findViewById(R.id.tv_exam_point_text)
        llCenter = view.findViewById(R.id.ll_center)
        llUseTime = view.findViewById(R.id.ll_use_time)
        ivScoreIcon = view.findViewById(R.id.iv_df)
        tvName = view.findViewById(R.id.qbank_report_share_tv_name)
        tvUserName = view.findViewById(R.id.qbank_report_share_tv_user_name)
        tvPaperName = view.findViewById(R.id.qbank_report_share_tv_paper_name)
        tvTime = view.findViewById(R.id.qbank_report_share_tv_time)
        llAbility = view.findViewById(R.id.qbank_report_share_ll_ability)
        rvAbilityList = view.findViewById(R.id.qbank_report_share_rv_ability_list)
        llPoint = view.findViewById(R.id.qbank_report_share_ll_point)
        rvPointList = view.findViewById(R.id.qbank_report_share_rv_point_list)
        llGrasp = view.findViewById(R.id.qbank_report_share_ll_grasp)
        rvGraspList = view.findViewById(R.id.qbank_report_share_rv_grasp_list)
        answerCardView = view.findViewById(R.id.qbank_report_share_acv_answer_card)
        rlCurve = view.findViewById(R.id.qbank_report_share_rl_curve)
        tvCurve = view.findViewById(R.id.qbank_report_share_tv_curve)
        qbank_report_share_lc_curve = view.findViewById(R.id.qbank_report_share_lc_curve)
        fillReportData()
    }

    /**
     * Entry point. It stores the report and source first, because inflateView fills the views from
     * them straight away. The returned root is always the view just inflated, and each call
     * replaces the previous root and adapters.
     */
    fun bindReport(report: ReportEntity?, paperSource: Int): View? {
        this.titlesReport = report
        this.paperSource = paperSource
        inflateView()
        return rootView
    }

    /**
     * Can be called again to re-inflate and refill from the stored report and source.
     */
    fun inflateView() {
        // Inflated with no parent, so the root comes back detached and the caller decides where it
        // is attached.
        val view = LayoutInflater.from(context).inflate(R.layout.nqbank_report_share_view_new, null)
        rootView = view
        bindViews(view)
    }

    /**
     * Builds the paper title from the source code. Most sources put a fixed label in front of the
     * report name. PAPER_HOMEWORK, PAPER_AI_HOME_WORK, PAPER_ONES_A_DAY and PAPER_SUMMIT_TOPIC use
     * the label alone and never read titlesReport. Any unlisted source returns the empty initial
     * value.
     */
    fun getTitle(): String {
        var title = ""
        when (paperSource) {
            PAPER_HISTORY -> {
                title = "历年真题卷：" + titlesReport!!.name
            }
            PAPER_INTERNAL_TOPIC -> {
                title = "内部押题卷：" + titlesReport!!.name
            }
            PAPER_TEST -> {
                title = "章节测试：" + titlesReport!!.name
            }
            PAPER_MATCH -> {
                title = "模考大赛：" + titlesReport!!.name
            }
            PAPER_HOMEWORK -> {
                title = "家庭作业"
            }
            PAPER_AI_HOME_WORK -> {
                title = "AI家庭作业"
            }
            PAPER_POWER -> {
                title = "专项练习：" + titlesReport!!.name
            }
            PAPER_ONES_A_DAY -> {
                title = "每日一练"
            }
            PAPER_STICK_TOPIC -> {
                title = "绝密押题卷：" + titlesReport!!.name
            }
            PAPER_SUMMIT_TOPIC -> {
                title = "刷刷题"
            }
            // 21 gets the same prefix and name as PAPER_ADDRESS.
            PAPER_ADDRESS, 21 -> { //考点练习
                title = "考点练习：" + titlesReport!!.name
            }
            PAPER_SEE_IF_DONE -> {
                title = "练习类型：" + titlesReport!!.name
            }
            PAPER_TYPE_ONLY -> {
                title = "题型集训：" + titlesReport!!.name
            }
            // 22 gets the same prefix and name as PAPER_SETTING_WORK.
            PAPER_SETTING_WORK, 22 -> {
                title = "定制化练习：" + titlesReport!!.name
            }
        }
        return title
    }

    /**
     * 根据数据类型填充数据
     */
    @SuppressLint("SetTextI18n")
    private fun fillReportData() {
        // Each branch sets only the views it needs; anything it leaves alone keeps the state it
        // has in the freshly inflated layout. The score block llGrade and the count block
        // llRightNum take turns, and the unused one is made INVISIBLE so it still holds its space.
        when (paperSource) {
            // Score-type papers: the unit is 分, the ranking shows the percentage of candidates
            // beaten, and the center block shows the site-wide average score.
            PAPER_HISTORY, PAPER_INTERNAL_TOPIC -> {
                llGrade!!.visibility = View.VISIBLE
                llRightNum!!.visibility = View.INVISIBLE
                tvGrade!!.text = NumberFormatUtils.formatNumber(titlesReport!!.correct)
                tvScoreUnit!!.text = "分"
                ivScoreIcon!!.setImageResource(R.drawable.nqbank_share_report_pf)
                tvRanking!!.visibility = View.VISIBLE
                tvRanking!!.text =
                        "已击败考生:  " + NumberFormatUtils.formatNumber(titlesReport!!.overcome.toDouble()) + "%"
                tvDifficult!!.text = "试题难度：" + titlesReport!!.difficulty
                tvQuestionNum!!.text = titlesReport!!.count.toString() + ""
                tvExamPointText!!.text = "全站平均得分"
                tvExamPoint!!.text = NumberFormatUtils.formatNumber(titlesReport!!.avgCorrect)
                tvUseTime!!.text = TimeFormatUtil.formatMinutesSeconds(titlesReport!!.totleTime)
            }
            // Same layout as PAPER_TYPE_ONLY: the score is shown as a percent, and the ranking and
            // the center block are GONE, so they take no space.
            PAPER_POWER -> { //专项练习
                llGrade!!.visibility = View.VISIBLE
                llRightNum!!.visibility = View.INVISIBLE
                tvGrade!!.text = NumberFormatUtils.formatNumber(titlesReport!!.correct)
                tvScoreUnit!!.text = "%"
                ivScoreIcon!!.setImageResource(R.drawable.nqbank_share_report_zq)
                tvRanking!!.visibility = View.GONE
                tvDifficult!!.text = "试题难度：" + titlesReport!!.difficulty
                tvQuestionNum!!.text = titlesReport!!.count.toString() + ""
                llCenter!!.visibility = View.GONE
                tvUseTime!!.text = TimeFormatUtil.formatMinutesSeconds(titlesReport!!.totleTime)
            }
            // Count layout: right answers over total, with the center block showing the point
            // count. PAPER_SUMMIT_TOPIC, PAPER_SETTING_WORK with 22, and PAPER_ADDRESS with 21
            // fill exactly the same fields.
            PAPER_ONES_A_DAY -> { //每日一练
                llGrade!!.visibility = View.INVISIBLE
                llRightNum!!.visibility = View.VISIBLE
                tvRightNum!!.text = titlesReport!!.rightCount.toString() + ""
                tvTotalNum!!.text = titlesReport!!.count.toString() + ""
                ivScoreIcon!!.setImageResource(R.drawable.nqbank_share_report_zdt)
                tvRanking!!.visibility = View.GONE
                tvDifficult!!.text = "试题难度：" + titlesReport!!.difficulty
                tvQuestionNum!!.text = titlesReport!!.count.toString() + ""
                tvExamPointText!!.text = "考点数量"
                tvExamPoint!!.text = titlesReport!!.pointCount.toString() + ""
                tvUseTime!!.text = TimeFormatUtil.formatMinutesSeconds(titlesReport!!.totleTime)
            }
            PAPER_SUMMIT_TOPIC -> { //刷刷题
                llGrade!!.visibility = View.INVISIBLE
                llRightNum!!.visibility = View.VISIBLE
                tvRightNum!!.text = titlesReport!!.rightCount.toString() + ""
                tvTotalNum!!.text = titlesReport!!.count.toString() + ""
                ivScoreIcon!!.setImageResource(R.drawable.nqbank_share_report_zdt)
                tvRanking!!.visibility = View.GONE
                tvDifficult!!.text = "试题难度：" + titlesReport!!.difficulty
                tvQuestionNum!!.text = titlesReport!!.count.toString() + ""
                tvExamPointText!!.text = "考点数量"
                tvExamPoint!!.text = titlesReport!!.pointCount.toString() + ""
                tvUseTime!!.text = TimeFormatUtil.formatMinutesSeconds(titlesReport!!.totleTime)
            }
            // Count layout like the one above, but the center block is hidden, so no point count
            // is written.
            PAPER_SEE_IF_DONE -> { //练习类型
                llGrade!!.visibility = View.INVISIBLE
                llRightNum!!.visibility = View.VISIBLE
                tvRightNum!!.text = titlesReport!!.rightCount.toString() + ""
                tvTotalNum!!.text = titlesReport!!.count.toString() + ""
                ivScoreIcon!!.setImageResource(R.drawable.nqbank_share_report_zdt)
                tvRanking!!.visibility = View.GONE
                llCenter!!.visibility = View.GONE
                tvDifficult!!.text = "试题难度：" + titlesReport!!.difficulty
                tvQuestionNum!!.text = titlesReport!!.count.toString() + ""
                tvUseTime!!.text = TimeFormatUtil.formatMinutesSeconds(titlesReport!!.totleTime)
            }
            // Percent score with the ranking shown and the average correctness in the center.
            // PAPER_AI_HOME_WORK fills the same fields in its own branch.
            PAPER_HOMEWORK, PAPER_TEST -> { //家庭作业
                llGrade!!.visibility = View.VISIBLE
                llRightNum!!.visibility = View.INVISIBLE
                tvGrade!!.text = NumberFormatUtils.formatNumber(titlesReport!!.correct)
                tvScoreUnit!!.text = "%"
                ivScoreIcon!!.setImageResource(R.drawable.nqbank_share_report_zq)
                tvRanking!!.visibility = View.VISIBLE
                tvRanking!!.text =
                        "已击败考生:  " + NumberFormatUtils.formatNumber(titlesReport!!.overcome.toDouble()) + "%"
                tvDifficult!!.text = "试题难度：" + titlesReport!!.difficulty
                tvQuestionNum!!.text = titlesReport!!.count.toString() + ""
                tvExamPointText!!.text = "平均正确率"
                tvExamPoint!!.text = NumberFormatUtils.formatNumber(titlesReport!!.avgCorrect)
                tvUseTime!!.text = TimeFormatUtil.formatMinutesSeconds(titlesReport!!.totleTime)
            }
            PAPER_AI_HOME_WORK -> { //AI家庭作业
                llGrade!!.visibility = View.VISIBLE
                llRightNum!!.visibility = View.INVISIBLE
                tvGrade!!.text = NumberFormatUtils.formatNumber(titlesReport!!.correct)
                tvScoreUnit!!.text = "%"
                ivScoreIcon!!.setImageResource(R.drawable.nqbank_share_report_zq)
                tvRanking!!.visibility = View.VISIBLE
                tvRanking!!.text =
                    "已击败考生:  " + NumberFormatUtils.formatNumber(titlesReport!!.overcome.toDouble()) + "%"
                tvDifficult!!.text = "试题难度：" + titlesReport!!.difficulty
                tvQuestionNum!!.text = titlesReport!!.count.toString() + ""
                tvExamPointText!!.text = "平均正确率"
                tvExamPoint!!.text = NumberFormatUtils.formatNumber(titlesReport!!.avgCorrect)
                tvUseTime!!.text = TimeFormatUtil.formatMinutesSeconds(titlesReport!!.totleTime)
            }
            // The score and unit are tinted a fixed color, and the ranking text shows position and
            // total with a drawable at its start. Difficulty is GONE and the look button is shown.
            // tvExamPointText is never set here, so its label comes from the layout while the
            // value shows the point count. ivScoreIcon is made visible without an image, so it
            // keeps the layout's image.
            PAPER_MATCH -> { //模考大赛
                ivScoreIcon!!.visibility = View.VISIBLE
                llGrade!!.visibility = View.VISIBLE
                tvGrade!!.text = NumberFormatUtils.formatNumber(titlesReport!!.correct)
                tvScoreUnit!!.text = "分"
                tvGrade?.setTextColor(Color.parseColor("#7F5AF6"))
                tvScoreUnit?.setTextColor(Color.parseColor("#7F5AF6"))
                llRightNum!!.visibility = View.INVISIBLE
                tvRanking!!.text = "排名 " + titlesReport!!.ranking + "  ·  共 " + titlesReport!!.totleNum
                val paddingLeft = context!!.resources.getDrawable(R.drawable.nqbank_mock_share_f2_pm2x)
                tvRanking!!.setCompoundDrawablesWithIntrinsicBounds(paddingLeft, null, null, null)
                tvRanking!!.compoundDrawablePadding = 4
                tvDifficult!!.visibility = View.GONE
                ivBtnLook!!.visibility = View.VISIBLE
                tvQuestionNum!!.text = titlesReport!!.count.toString() + ""
                tvExamPoint!!.text = titlesReport!!.pointCount.toString() + ""
                tvUseTime!!.text = TimeFormatUtil.formatMinutesSeconds(titlesReport!!.totleTime)
            }
            PAPER_SETTING_WORK, 22 -> { //定制化练习
                llGrade!!.visibility = View.INVISIBLE
                llRightNum!!.visibility = View.VISIBLE
                tvRightNum!!.text = titlesReport!!.rightCount.toString() + ""
                tvTotalNum!!.text = titlesReport!!.count.toString() + ""
                ivScoreIcon!!.setImageResource(R.drawable.nqbank_share_report_zdt)
                tvRanking!!.visibility = View.GONE
                tvDifficult!!.text = "试题难度：" + titlesReport!!.difficulty
                tvQuestionNum!!.text = titlesReport!!.count.toString() + ""
                tvExamPointText!!.text = "考点数量"
                tvExamPoint!!.text = titlesReport!!.pointCount.toString() + ""
                tvUseTime!!.text = TimeFormatUtil.formatMinutesSeconds(titlesReport!!.totleTime)
            }
            PAPER_ADDRESS, 21 -> { //考点练习
                llGrade!!.visibility = View.INVISIBLE
                llRightNum!!.visibility = View.VISIBLE
                tvRightNum!!.text = titlesReport!!.rightCount.toString() + ""
                tvTotalNum!!.text = titlesReport!!.count.toString() + ""
                ivScoreIcon!!.setImageResource(R.drawable.nqbank_share_report_zdt)
                tvRanking!!.visibility = View.GONE
                tvDifficult!!.text = "试题难度：" + titlesReport!!.difficulty
                tvQuestionNum!!.text = titlesReport!!.count.toString() + ""
                tvExamPointText!!.text = "考点数量"
                tvExamPoint!!.text = titlesReport!!.pointCount.toString() + ""
                tvUseTime!!.text = TimeFormatUtil.formatMinutesSeconds(titlesReport!!.totleTime)
            }
            PAPER_TYPE_ONLY -> { //题型集训
                llGrade!!.visibility = View.VISIBLE
                llRightNum!!.visibility = View.INVISIBLE
                tvGrade!!.text = NumberFormatUtils.formatNumber(titlesReport!!.correct)
                tvScoreUnit!!.text = "%"
                ivScoreIcon!!.setImageResource(R.drawable.nqbank_share_report_zq)
                tvRanking!!.visibility = View.GONE
                tvDifficult!!.text = "试题难度：" + titlesReport!!.difficulty
                tvQuestionNum!!.text = titlesReport!!.count.toString() + ""
                llCenter!!.visibility = View.GONE
                tvUseTime!!.text = TimeFormatUtil.formatMinutesSeconds(titlesReport!!.totleTime)
            }
        }

        // The header is filled for every source after the branch: the user name heading, the
        // @nick, the title from getTitle, and the submit time formatted from recordTime.
        tvName!!.text = QbankConfig.getUserName() + "测评报告"

        tvUserName!!.text = "@" +UserInfoHelper.getUserNick()
        tvPaperName!!.text = getTitle()
        tvTime!!.text = "交卷时间：" + TimeUtils.millis2String(titlesReport!!.recordTime)
        // Must come before any drawCurve call below, since drawCurve sets the maximum on leftAxis,
        // which is assigned here.
        setupChart()
        // PAPER_HOMEWORK draws only a rate curve here. It is absent from the next when, so it gets
        // no ability or point list.
        when (paperSource) {
            PAPER_HOMEWORK -> {
                if (titlesReport!!.correctArr != null && titlesReport!!.correctArr.size > 0) {
                    rlCurve!!.visibility = View.VISIBLE
                    tvCurve?.text = "正确率曲线"
                    drawCurve(titlesReport!!.correctArr, false)
                }
            }
        }
        // Picks the list section. Practice-like sources get the ability list and a rate curve;
        // paper-like sources get the point list and a score curve. PAPER_MATCH is in neither
        // group, so it shows no list and no curve.
        when (paperSource) {
            PAPER_TEST, PAPER_ONES_A_DAY, PAPER_ADDRESS, 21, PAPER_SETTING_WORK, 22, PAPER_TYPE_ONLY, PAPER_SEE_IF_DONE, PAPER_POWER, PAPER_SUMMIT_TOPIC -> {
                // 4 equals PAPER_ONES_A_DAY, so that source never shows the ability list, even
                // when point data exists.
                if (titlesReport!!.pointInfos != null && titlesReport!!.pointInfos.size > 0 && paperSource != 4) {
                    llAbility!!.visibility = View.VISIBLE
                    powerAdapter = QbankReportPowerAdapter()
                    rvAbilityList!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    rvAbilityList!!.adapter = powerAdapter
                    // Turning off nested scrolling leaves scrolling to the enclosing layout; the
                    // point and grasp lists below do the same.
                    rvAbilityList!!.isNestedScrollingEnabled = false
                    powerAdapter!!.setNewData(titlesReport!!.pointInfos)
                }
                // 24 equals PAPER_SEE_IF_DONE, which can get the ability list but never the curve.
                if (titlesReport!!.correctArr != null && titlesReport!!.correctArr.size > 0 && paperSource != 24) {
                    rlCurve!!.visibility = View.VISIBLE
                    tvCurve?.text = "正确率曲线"
                    drawCurve(titlesReport!!.correctArr, false)
                }
            }
            PAPER_STICK_TOPIC, PAPER_INTERNAL_TOPIC, PAPER_HISTORY, PAPER_AI_HOME_WORK -> {
                if (titlesReport!!.pointInfos != null && titlesReport!!.pointInfos.size > 0) {
                    llPoint!!.visibility = View.VISIBLE
                    // The point adapter receives the paper source through setLevel before its data
                    // list is assigned.
                    pointAdapter = ReportKnowledgeAdapter()
                    pointAdapter!!.expandAll = true
                    rvPointList!!.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    rvPointList!!.adapter = pointAdapter
                    rvPointList!!.isNestedScrollingEnabled = false
                    pointAdapter!!.setLevel(paperSource)
                    pointAdapter!!.mDataList = titlesReport!!.pointInfos
                }
                if (paperSource == PAPER_AI_HOME_WORK) {
                    // Only null is checked: an empty pointInfosForAi still makes the grasp section
                    // visible, with no rows.
                    if (titlesReport!!.pointInfosForAi != null) {
                        llGrasp!!.visibility = View.VISIBLE
                        graspAdapter = QbankReportGraspAdapter()
                        rvGraspList!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        rvGraspList!!.adapter = graspAdapter
                        rvGraspList!!.isNestedScrollingEnabled = false
                        graspAdapter!!.setNewData(titlesReport!!.pointInfosForAi)
                    }
                }
                // These sources chart scores, so isScore is true, which changes the curve title
                // and the value formatter in drawCurve.
                if (titlesReport!!.correctArr != null && titlesReport!!.correctArr.size > 0) {
                    rlCurve!!.visibility = View.VISIBLE
                    tvCurve?.text = "得分曲线"
                    drawCurve(titlesReport!!.correctArr, true)
                }
            }
        }
        // Runs when no branch made the curve container visible and it is still GONE. The answer
        // card then gets full width, a 7dp top margin, a 25dp bottom margin, and a 5 right margin
        // given in raw pixels rather than converted from dp.
        if (rlCurve != null && rlCurve!!.visibility == View.GONE) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, SizeUtils.dp2px(7.0f), 5, SizeUtils.dp2px(25.0f))
            answerCardView?.layoutParams = params
        }
        answerCardView?.setPaperStatus(100)
        // The answer card is filled for every source, after its status is set.
        answerCardView?.setCardDataReport(titlesReport!!.answerSheetList)
    }

    /**
     * 获取曲线的最大值
     */
    fun computeAxisMax(rateList: List<ReportEntity.Correc>): Float {
        // Returns the top of the left axis, which is 100 unless the largest correct value is above
        // 100. For values 80, 95 and 100, the largest is 100, which is not above 100.0, so the
        // maximum stays 100. Every caller checks that correctArr is non-empty first, and the read
        // of index 0 relies on that.
        var max = 100f
        // Copying into a mutable list lets the swap sort reorder the values without touching
        // rateList.
        val corrects = rateList.map { it.correct }.toMutableList()
        // Each outer pass compares its value with every index and swaps when the outer value is
        // larger. For example, [3,1,2] becomes [1,3,2], then [3,1,2], then [3,2,1].
        for (i in corrects.indices) {
            for (j in corrects.indices) {
                if (corrects[i] > corrects[j]) {
                    val correct = corrects[i]
                    corrects[i] = corrects[j]
                    corrects[j] = correct
                }
            }
        }
        // The sort above works on a copy of the correct values, so every caller's list keeps its
        // order; the copy is descending and index 0 is the largest.
        if (corrects[0] > 100.0) {
            val n = corrects[0] / 100 + if (corrects[0] % 100 > 0) 1 else 0
            max = (n * 100.toFloat())
        }
        return max
    }

    /**
     * 设置曲线图
     */
    fun drawCurve(rateList: List<ReportEntity.Correc>, isScore: Boolean) {
        // Entries use 1-based x positions to match the x axis minimum of 1 set in setupChart.
        // Values c0, c1 and c2 become the points (1,c0), (2,c1) and (3,c2).
        val values: MutableList<Entry> = ArrayList()
        for (`val` in rateList.indices) {
            values.add(Entry((`val` + 1).toFloat(), rateList[`val`].correct.toFloat()))
        }
        // The axis maximum is set before the chart data is built; computeAxisMax sorts a copy of
        // the correct values, so the list and the entries created above keep the original order.
        leftAxis.setAxisMaximum(computeAxisMax(rateList))
        // When the chart already holds a data set, it is only notified to refresh; otherwise a new
        // data set is built from the entries.
        if (qbank_report_share_lc_curve.data != null && (qbank_report_share_lc_curve.data as LineData).getDataSetCount() > 0) {
            (qbank_report_share_lc_curve.data as LineData).notifyDataChanged()
            qbank_report_share_lc_curve.notifyDataSetChanged()
        } else {
            // A single line bound to the left axis. Its label is never drawn, because setupChart
            // disables the legend.
            val lineDataSet = LineDataSet(values, "DataSet 1")
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
            lineDataSet.setColor(context!!.resources.getColor(R.color.qbank_daynight_report_15))
            lineDataSet.setCircleColor(context.resources.getColor(R.color.qbank_daynight_report_03))
            lineDataSet.setLineWidth(1F)
            lineDataSet.setCircleRadius(2.5F)
            val data = LineData(lineDataSet)
            data.setValueTextColor(context.resources.getColor(R.color.qbank_daynight_report_05))
            data.setValueTextSize(12F)
            // Score curves label each point with the "分" unit through StackedValueFormatter; rate curves use
            // PercentValueFormatter.
            data.setValueFormatter(if (isScore) StackedValueFormatter(true, "分", 1) else PercentValueFormatter())
            // Assigning the data and then invalidating makes the chart redraw with the new line.
            qbank_report_share_lc_curve.data = data
            qbank_report_share_lc_curve.invalidate()
        }
    }

    /**
     * 设置 MPAndroidChart 的 Chart 主题
     */
    fun setupChart() {
        // Styled once per bind. Touch is off, so the chart stays static; the description is
        // hidden, and the no-data text shows if drawCurve is never reached.
        qbank_report_share_lc_curve.setGridBackgroundColor(Color.TRANSPARENT)
        qbank_report_share_lc_curve.setTouchEnabled(false)
        qbank_report_share_lc_curve.getDescription().setEnabled(false)
        qbank_report_share_lc_curve.setPinchZoom(true)
        qbank_report_share_lc_curve.setNoDataText("暂无数据")
        xAxis = qbank_report_share_lc_curve.getXAxis()
        xAxis!!.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis!!.setTextSize(12f)
        xAxis!!.setTextColor(context!!.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis!!.setDrawGridLines(false)
        xAxis!!.setDrawAxisLine(false)
        xAxis!!.setAxisLineWidth(0f)
        xAxis!!.setAxisLineColor(Color.WHITE)
        // The x axis is fixed from 1 to 5 and exactly five labels are forced, so the labels fall
        // at 1, 2, 3, 4 and 5 whatever the number of entries.
        xAxis!!.setAxisMinimum(1f)
        xAxis!!.setAxisMaximum(5f)
        xAxis!!.setAvoidFirstLastClipping(true)
        xAxis!!.setSpaceMax(10F)
        xAxis!!.setSpaceMin(10F)
        xAxis!!.setLabelCount(5, true)
        // The left axis starts at 0, hides its labels and forces six evenly spaced grid positions.
        // With computeAxisMax's default of 100, the dashed grid lines sit at 0, 20, 40, 60, 80 and
        // 100.
        leftAxis = qbank_report_share_lc_curve.getAxisLeft()
        leftAxis!!.setDrawAxisLine(false)
        leftAxis!!.setDrawGridLines(true)
        leftAxis!!.setTextColor(Color.TRANSPARENT)
        leftAxis!!.setDrawLabels(false)
        leftAxis!!.setSpaceTop(30f)
        leftAxis!!.setLabelCount(6, true)
        leftAxis!!.setDrawZeroLine(true)
        leftAxis!!.setStartAtZero(false)
        leftAxis!!.setGridColor(context.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis!!.enableGridDashedLine(10f, 10f, 0f)
        leftAxis!!.setAxisMinimum(0f)
        // With the right axis and the legend off, only the left axis grid and the line are drawn.
        val rightAxis = qbank_report_share_lc_curve.getAxisRight()
        rightAxis.setEnabled(false)
        val legend = qbank_report_share_lc_curve.getLegend()
        legend.setEnabled(false)
    }
}
