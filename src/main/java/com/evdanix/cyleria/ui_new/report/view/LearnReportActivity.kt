/*
 * Shows a learner's class study report and turns a hidden copy of it into a shareable image.
 * initDataBeforeView reads the class and report beans from the intent. initDataAfterView then
 * loads data through ReportPresenter, fills the header, calls showReport and wires the tab pager,
 * while onTimeTick supplies the class rank. Tapping share runs fillShareView, which copies the
 * same figures into the off-screen share layout and queues a message for captureHandler; that
 * handler measures the layout, saves it as learnreport_share.png and hands shareHandler along,
 * whose message 1 opens the WeChat share panel for that file. showReport and fillShareView build
 * the ring chart and the two-per-row legend by the same category rules, one for each layout.
 */
package com.evdanix.cyleria.ui_new.report.view

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.evdanix.cyleria.R
import com.evdanix.cyleria.entity.ClassLearnReportBean
import com.evdanix.cyleria.view.CircularProgressView
import com.evdanix.library.share.ShareUtils
import com.evdanix.library.share.selfshare.PlatformIcons
import com.evdanix.library.share.selfshare.ShareContentCallback
import com.evdanix.library.share.selfshare.ShareParamsBuilder
import com.evdanix.library.share.selfshare.SharePlatform
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.base.DelayCallback
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.PermissionHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import bean.ReportNumItem
import app.tormevel.report.ReportPresenter
import app.tormevel.ui.NumInfoAdapter
import app.tormevel.ui.ReportPagerAdapter
import common.CourseHelper
import session.UserSession
import app.util.CommonUtils2
import app.util.DateUtils
import app.util.NetworkUtils2
import androidx.core.content.ContextCompat
import util.DensityUtil
import util.ViewUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.gyf.immersionbar.ImmersionBar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Serves as the report screen and as the OnTimeTickListener whose onTimeTick callback sets the
 * rank shown both on screen and in the share image.
 */
class LearnReportActivity : DActivity(), OnTimeTickListener {

    lateinit var backButton: ImageView
    lateinit var shareButton: ImageView
    lateinit var rankLayout: ConstraintLayout
    lateinit var rankLabel: TextView
    lateinit var rankNumText: TextView
    lateinit var registTimeText: TextView
    lateinit var userNameText: TextView
    lateinit var userHeadView: SimpleDraweeView
    lateinit var rankLevelBadge: SimpleDraweeView
    lateinit var courseProgressText: TextView
    lateinit var classProgressText: TextView
    lateinit var studyProgressText: TextView
    lateinit var numInfoList: RecyclerView
    lateinit var studyTimeProgress: CircularProgressView
    lateinit var moretabIndicator: MyScrollIndicatorView
    lateinit var moretabViewPager: ViewPager
    lateinit var viewPagerIndicator: IndicatorViewPager
    lateinit var indicatorAdapter: ReportPagerAdapter
    /**
     * Class passed in the "classBean" extra; setup in initDataAfterView, the rank tap and
     * fillShareView all depend on it being non-null.
     */
    private var classListBean: ClassListBean? = null
    /**
     * Report figures from the "learnReportBean" extra, later replaced by any non-null report given
     * to showReport; fillShareView shows a toast instead of sharing while this is null.
     */
    private var learnReportBean: ClassLearnReportBean? = null
    private var shareEnabled: Boolean = false
    private lateinit var presenter: ReportPresenter
    /**
     * The off-screen share layout (ai_report_share) that fillShareView fills and captureHandler
     * renders to an image.
     */
    lateinit var view: View
    /**
     * Rank text copied into the share image; it holds "0" until onTimeTick runs, then either the
     * rank number or 未上榜.
     */
    private var rankValue: String = "0"

    /**
     * Handles the result codes of saving the share image: what 1 opens the share panel for the
     * saved file, what 2 shows a failure toast, and any other code is ignored.
     */
    val shareHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // The path uses the same file name that captureHandler passes to saveViewAsImage,
                // so the two names must stay equal.
                1 -> shareReport(presenter.getCacheDirPath() + "learnreport_share.png")
                2 -> ToastUtils.showCenter("分享失败")
            }
        }
    }

    /**
     * Offers only WeChat friends and WeChat Moments, both with the image at path s; when a
     * platform is chosen the callback asks for storage read and write permission and leaves the
     * rest to PermissionCallback.
     */
    private fun shareReport(s: String) {
        val l: ArrayList<SharePlatform> = ArrayList()
        l.add(SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null))
        l.add(SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null))
        ShareUtils.show2(baseContext, ShareParamsBuilder().setImagePath(s).setSharePlatformsList(l).
                setShareContentCallback(object : ShareContentCallback {
                    override fun onShare(platform: Platform?, params: Platform.ShareParams?) {
                        PermissionHelper.requestPermissions(baseContext, PermissionCallback(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }))
    }

    /**
     * Runs the capture one message-loop turn after fillShareView queues it, so the bindings made
     * in fillShareView come first; the message code is not checked.
     */
    val captureHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(message: Message?) {
            super.handleMessage(message)
            // The share layout is measured at a fixed 414 x 717 dp, converted to pixels, whatever
            // the size of the actual screen.
            val w: Int = CommonUtils2.dp2px(414F)
            val h: Int = CommonUtils2.dp2px(717F)
            presenter.measureView(view, w, h)
            // shareHandler is passed along; only its message codes 1 and 2 have handling here.
            presenter.saveViewAsImage(view, "learnreport_share.png", shareHandler)
        }
    }

    /**
     * A rank of 0 or above 50 counts as off the list: the label is hidden and 未上榜 is both shown
     * and stored. For example, 12 shows "12", while 51 shows 未上榜.
     */
    override fun onTimeTick(rank: Long) {
        if (rank == 0L || rank > 50) {
            rankLabel.visibility = View.GONE
            // fillShareView compares the on-screen text with this exact literal to decide whether
            // to hide the rank label in the share image.
            rankNumText.text = "未上榜"
            rankValue = "未上榜"
        } else {
            rankLabel.visibility = View.VISIBLE
            rankValue = rank.toString()
            rankNumText.text = rank.toString()
        }
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_banji_report
    }

    /**
     * Binds the views by id; the indicator pager pairs the tab strip with the ViewPager, and up to
     * 4 pages on each side of the current one are kept alive while swiping.
     */
    override fun findView(inflateView: View, savedInstanceState: Bundle?) {
        backButton = inflateView.findViewById(R.id.ai_report_img_back)
        shareButton = inflateView.findViewById(R.id.ai_report_img_share)
        rankLayout = inflateView.findViewById<View>(R.id.ai_report_cl_rank) as ConstraintLayout
        rankLabel = inflateView.findViewById(R.id.ai_Report_tv_rank)
        rankNumText = inflateView.findViewById(R.id.ai_report_tv_ranknum)
        registTimeText = inflateView.findViewById(R.id.ai_report_tv_time)
        userNameText = inflateView.findViewById(R.id.ai_report_tv_name)
        userHeadView = inflateView.findViewById(R.id.ai_report_sd_head)
        courseProgressText = inflateView.findViewById(R.id.ai_report_tv_skp)
        classProgressText = inflateView.findViewById(R.id.ai_report_tv_bjp)
        studyProgressText = inflateView.findViewById(R.id.ai_report_tv_wxp)
        studyTimeProgress = inflateView.findViewById(R.id.ai_report_cp_progress)
        rankLevelBadge = inflateView.findViewById(R.id.ai_sdv_rlevel_biaoshi)
        moretabIndicator = inflateView.findViewById(R.id.ai_report_moretab_indicator)
        moretabViewPager = inflateView.findViewById(R.id.ai_report_moretab_viewPager)
        moretabViewPager.offscreenPageLimit = 4
        viewPagerIndicator = IndicatorViewPager(moretabIndicator, moretabViewPager)
        view = findViewById(R.id.ai_report_share)
        numInfoList = findViewById(R.id.rlv_num_info)
    }

    /**
     * Runs before the views are bound: it reads both beans from the intent and creates the
     * presenter that every later step uses.
     */
    override fun initDataBeforeView() {
        classListBean = intent.getParcelableExtra("classBean") as ClassListBean?
        learnReportBean = intent.getParcelableExtra("learnReportBean") as ClassLearnReportBean?
        presenter = ReportPresenter(this)
        TormeVelFrameHelper.getInstance().initAudioPlayer()
    }

    /**
     * The whole block is skipped when no class bean arrived, leaving the header, report figures
     * and tabs unfilled.
     */
    override fun initDataAfterView() {
        classListBean?.let {
            presenter.loadData(it.classId.toLong())
            presenter.setRoundAvatar(userHeadView)
            userNameText.text = UserSession.getUserName() ?: "我的名字"
            // The level badge is loaded only when a level icon URL exists, and the URL is encoded
            // before it is parsed.
            if (!TextUtils.isEmpty(CourseHelper.getLevelIconUrl(ApplicationHolder.getApplication()))) {
                ViewUtils.loadImage(
                        ApplicationHolder.getApplication(),
                        rankLevelBadge,
                        Uri.parse(CommonUtils2.encodeUrl(CourseHelper.getLevelIconUrl(ApplicationHolder.getApplication()))))
            }
            // Days since class start plus one, taken as an absolute value so the sign diffDays
            // returns does not matter: a start 9 days away in either direction shows 10, and a
            // start today shows 1.
            registTimeText.text = baseContext.getString(R.string.ai_report_register_time, abs(DateUtils.diffDays(it.classStartTime)) + 1)
            // Fills the figures from the bean that came with the intent; a null bean leaves them
            // blank.
            showReport(learnReportBean)

            val indicator = LayoutBar(applicationContext, R.layout.ai_view_learnreport_bar, ScrollBar.Gravity.BOTTOM_FLOAT)
            moretabIndicator.setScrollBar(indicator)
            indicatorAdapter = ReportPagerAdapter(supportFragmentManager, it)
            // Once the adapter is set, the current tab label is made bold, because the page-change
            // listener only restyles tabs on later changes.
            viewPagerIndicator.setAdapter(indicatorAdapter)
            (viewPagerIndicator.indicatorView.getItemView(moretabViewPager.currentItem) as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    /**
     * Keeps the status bar in the report's dark colour, fits content below it rather than going
     * full screen, and does not apply the bar styling to the navigation bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.cl_13110f)
                .navigationBarEnable(false)
                .fullScreen(false)
                .init()
    }

    /**
     * Loads the user avatar into the share layout's head image at that image's own layout size,
     * passing the no-login drawable for both drawable arguments.
     */
    override fun initView(inflateView: View, savedInstanceState: Bundle?) {
        ViewUtils.loadImageWithListener(baseContext, view.findViewById<View>(R.id.ai_v_sd_head1) as SimpleDraweeView,
                Uri.parse(UserSession.getHeadUrl()), view.findViewById<View>(R.id.ai_v_sd_head1).layoutParams.width,
                view.findViewById<View>(R.id.ai_v_sd_head1).layoutParams.height,
                resources.getDrawable(R.drawable.ai_v489_ic_home_no_login1),
                resources.getDrawable(R.drawable.ai_v489_ic_home_no_login1), true, 35, 0, 0,
                ScalingUtils.ScaleType.CENTER_CROP, ReportImageListener())

        // The legend list is a vertical list with nested scrolling turned off inside the scrolling
        // page.
        numInfoList.layoutManager = LinearLayoutManager(this)
        numInfoList.isNestedScrollingEnabled = false
    }

    /**
     * Routes back, share and rank taps to onClick. Tab labels blend between the two colours and
     * between text sizes 17 and 15 as the pager moves, and the page-change callback keeps only the
     * current label bold.
     */
    override fun initListener() {
        BindingClickHelper.bindClick(backButton, this)
        BindingClickHelper.bindClick(shareButton, this)
        BindingClickHelper.bindClick(rankLayout, this)
        moretabIndicator.setOnTransitionListener(OnTransitionTextListener()
                .setColor(CommonUtils2.getDimen(R.color.cl_13110f), CommonUtils2.getDimen(R.color.cl_806242))
                .setSize(17f, 15f))
        // previousPosition is checked against 0 so that no negative index is looked up when there
        // is no earlier tab; the new tab is always made bold.
        viewPagerIndicator.setOnIndicatorPageChangeListener { previousPosition, currentPosition ->
            if (previousPosition >= 0) {
                (viewPagerIndicator.indicatorView.getItemView(previousPosition) as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            (viewPagerIndicator.indicatorView.getItemView(currentPosition) as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    /**
     * Share and rank both need a network connection and show the same toast without one.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ai_report_img_share ->
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.show("请连接网络后分享～", 0)
                } else {
                    shareEnabled = false
                    // Starts the share chain: fill the layout, capture it, then show the share
                    // panel.
                    fillShareView()
                }
            R.id.ai_report_img_back ->
                finish()
            R.id.ai_report_cl_rank ->
                if (NetworkUtils2.isNetworkConnected()) {
                    // The class bean is asserted non-null here, so this tap relies on the class
                    // extra having been supplied.
                    presenter.openQueryResult(this, classListBean!!)
                } else {
                    ToastUtils.show("请连接网络后分享～", 0)
                }
        }
    }

    /**
     * Drops queued capture and share messages so neither handler touches views or the presenter
     * after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        shareHandler.removeCallbacksAndMessages(null)
        captureHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Posted to the pager's queue so it runs after the current resume work has finished.
        moretabViewPager.post { resetVPHeight() }
    }

    /**
     * Sets the tab pager to the full display height minus 90 dp; for example, 2340 px minus 270 px
     * at density 3 gives 2070 px.
     */
    fun resetVPHeight() {
        val lp = moretabViewPager.layoutParams
        val display = windowManager.defaultDisplay
        val screenHeight = display.height
        val coordinator = findViewById<CoordinatorLayout>(R.id.ai_report_cl_study)
        // Until the study coordinator exists and has a measured height, the call retries itself
        // every 300 ms. That height only gates the change and is not used in the calculation.
        if (coordinator == null || coordinator.measuredHeight <= 0) {
            BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 300, null, DelayCallback { resetVPHeight() })
            return
        }
        lp.height = screenHeight - DensityUtil.dpToPx(this, 90f)
        moretabViewPager.layoutParams = lp
    }

    /**
     * Copies the on-screen report into the hidden share layout and then queues the capture; with
     * no report bean it only shows a toast.
     */
    fun fillShareView() {
        learnReportBean?.let {
            view.findViewById<TextView>(R.id.ai_v_tv_name).text = UserSession.getUserName() ?: "我的名字"
            // Same register-day count as the header; the class bean must be non-null here.
            view.findViewById<TextView>(R.id.ai_v_tv_time).text = baseContext.getString(R.string.ai_report_register_time, abs(DateUtils.diffDays(classListBean!!.classStartTime)) + 1)

            // The share rank label follows the on-screen text, which onTimeTick sets to 未上榜 when
            // the learner is off the list.
            if (rankNumText.text.toString() == "未上榜")
                view.findViewById<TextView>(R.id.ai_v_tv_rank).visibility = View.GONE
            else view.findViewById<TextView>(R.id.ai_v_tv_rank).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.ai_v_tv_ranknum).text = rankValue

            view.findViewById<TextView>(R.id.ai_v_tv_skp).text = classListBean?.process.toString()
            view.findViewById<TextView>(R.id.ai_v_tv_bjp).text = learnReportBean!!.classAvg.toString()
            view.findViewById<TextView>(R.id.ai_v_tv_wxp).text = learnReportBean!!.myRateOfLearn.toString()
            // Totals of 10000 or more are capped at the text 9999+; smaller ones go through
            // formatWatchLength.
            if (learnReportBean!!.myTotalTime >= 10000)
                view.findViewById<TextView>(R.id.ai_v_tv_totaltime).text = "9999+"
            else view.findViewById<TextView>(R.id.ai_v_tv_totaltime).text = presenter.formatWatchLength(learnReportBean!!.myTotalTime)
            view.findViewById<TextView>(R.id.ai_v_tv_totaltimeu).text = "小时"

            // indexList and colorsList grow together, so entry n of each describes the same chart
            // segment; reportNumItems becomes the legend and reportNumLines holds its rows.
            val indexList = ArrayList<Float>()
            val colorsList = ArrayList<List<Int>>()
            val reportNumItems = ArrayList<ReportNumItem>()
            val reportNumLines = ArrayList<List<ReportNumItem>>()
            // A category adds a chart segment only when its time is positive, with an
            // end-start-end colour triple. The first four categories add a legend entry when their
            // time is zero or more, while myHomeTime, myTikuTime and myFreeVideoTime always add
            // one.
            if (learnReportBean!!.myLRequiredCoursesTime > 0) {
                indexList.add(learnReportBean!!.myLRequiredCoursesTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_living_course_end), ContextCompat.getColor(this, R.color.cl_living_course_start), ContextCompat.getColor(this, R.color.cl_living_course_end)))
            }
            if (learnReportBean!!.myLRequiredCoursesTime >= 0) {
                reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_living_course_tip), "直播课程 " + presenter.formatWatchLength(learnReportBean!!.myLRequiredCoursesTime) + " 小时"))
            }
            if (learnReportBean!!.myRRequiredCoursesTime > 0) {
                indexList.add(learnReportBean!!.myRRequiredCoursesTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_replay_course_end), ContextCompat.getColor(this, R.color.cl_replay_course_start), ContextCompat.getColor(this, R.color.cl_replay_course_end)))
            }
            if (learnReportBean!!.myRRequiredCoursesTime >= 0) {
                reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_replay_course_tip), "回放课程 " + presenter.formatWatchLength(learnReportBean!!.myRRequiredCoursesTime) + " 小时"))
            }
            if (learnReportBean!!.myVRequiredCoursesTime > 0) {
                indexList.add(learnReportBean!!.myVRequiredCoursesTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_video_course_end), ContextCompat.getColor(this, R.color.cl_video_course_start), ContextCompat.getColor(this, R.color.cl_video_course_end)))
            }
            if (learnReportBean!!.myVRequiredCoursesTime >= 0) {
                reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_video_course_tip), "视频课程 " + presenter.formatWatchLength(learnReportBean!!.myVRequiredCoursesTime) + " 小时"))
            }
            if (learnReportBean!!.myMRequiredCoursesTime > 0) {
                indexList.add(learnReportBean!!.myMRequiredCoursesTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_audio_course_end), ContextCompat.getColor(this, R.color.cl_audio_course_start), ContextCompat.getColor(this, R.color.cl_audio_course_end)))
            }
            if (learnReportBean!!.myMRequiredCoursesTime >= 0) {
                reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_audio_course_tip), "音频课程 " + presenter.formatWatchLength(learnReportBean!!.myMRequiredCoursesTime) + " 小时"))
            }
            if (learnReportBean!!.myHomeTime > 0) {
                indexList.add(learnReportBean!!.myHomeTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_home_work_end), ContextCompat.getColor(this, R.color.cl_home_work_start), ContextCompat.getColor(this, R.color.cl_home_work_end)))
            }
            // Added without a check, so this legend entry appears even when the time is zero.
            reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_home_work_tip), "家庭作业 " + presenter.formatWatchLength(learnReportBean!!.myHomeTime) + " 小时"))
            if (learnReportBean!!.myTikuTime > 0) {
                indexList.add(learnReportBean!!.myTikuTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_online_qbank_end), ContextCompat.getColor(this, R.color.cl_online_qbank_start), ContextCompat.getColor(this, R.color.cl_online_qbank_end)))
            }
            reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_online_qbank_tip), "在线题库 " + presenter.formatWatchLength(learnReportBean!!.myTikuTime) + " 小时"))
            if (learnReportBean!!.myFreeVideoTime > 0) {
                indexList.add(learnReportBean!!.myFreeVideoTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_online_video_end), ContextCompat.getColor(this, R.color.cl_online_video_start), ContextCompat.getColor(this, R.color.cl_online_video_end)))
            }
            reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_online_video_tip), "在线视频 " + presenter.formatWatchLength(learnReportBean!!.myFreeVideoTime) + " 小时"))
            // two items per row; a trailing odd item gets a row of its own
            for ((i, item) in reportNumItems.withIndex()) {
                // An odd index closes a pair with the item before it. With 7 items, i = 1, 3 and 5
                // add rows (0,1), (2,3) and (4,5), and i = 6, the last index and an even one, adds
                // a single row, giving 4 rows. With 6 items there are 3 full rows.
                if (i > 0 && i % 2 != 0) {
                    reportNumLines.add(arrayListOf(reportNumItems[i - 1], item))
                } else if (i.equals(reportNumItems.size - 1)) {
                    reportNumLines.add(arrayListOf(item))
                }
            }
            // Categories with zero time were left out above, so the ring shows only categories
            // with recorded time.
            view.findViewById<CircularProgressView>(R.id.ai_v_cp_progress).setData(indexList, colorsList)
            view.findViewById<RecyclerView>(R.id.rlv_share_num_info).let {
                it.layoutManager = LinearLayoutManager(this)
                it.isNestedScrollingEnabled = false
                it.adapter = NumInfoAdapter(this, reportNumLines)
            }

            // captureHandler does not read the code 3; only sending the message matters.
            captureHandler.sendEmptyMessage(3)
        } ?: ToastUtils.showCenter("暂无分享数据")
    }

    /**
     * Stores a non-null report as learnReportBean and draws it on screen: progress texts, total
     * time, the ring chart and the legend. A null report changes nothing.
     */
    fun showReport(report: ClassLearnReportBean?) {
        report?.let {
            learnReportBean = it
            // Course progress comes from the class bean, not the report, so with no class bean the
            // text becomes "null".
            courseProgressText.text = classListBean?.process.toString()
            classProgressText.text = it.classAvg.toString()
            studyProgressText.text = it.myRateOfLearn.toString()
            // Same 10000 cap as in the share image.
            if (it.myTotalTime >= 10000)
                findViewById<TextView>(R.id.ai_report_tv_totaltime).text = "9999+"
            else findViewById<TextView>(R.id.ai_report_tv_totaltime).text = presenter.formatWatchLength(it.myTotalTime)
            findViewById<TextView>(R.id.ai_report_tv_totaltimeu).text = "小时"

            val indexList = ArrayList<Float>()
            val colorsList = ArrayList<List<Int>>()
            val reportNumItems = ArrayList<ReportNumItem>()
            val reportNumLines = ArrayList<List<ReportNumItem>>()
            // Built by the same rules as in fillShareView, reading learnReportBean, which was just
            // set to this report.
            if (learnReportBean!!.myLRequiredCoursesTime > 0) {
                indexList.add(learnReportBean!!.myLRequiredCoursesTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_living_course_end), ContextCompat.getColor(this, R.color.cl_living_course_start), ContextCompat.getColor(this, R.color.cl_living_course_end)))
            }
            if (learnReportBean!!.myLRequiredCoursesTime >= 0) {
                reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_living_course_tip), "直播课程 " + presenter.formatWatchLength(learnReportBean!!.myLRequiredCoursesTime) + " 小时"))
            }
            if (learnReportBean!!.myRRequiredCoursesTime > 0) {
                indexList.add(learnReportBean!!.myRRequiredCoursesTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_replay_course_end), ContextCompat.getColor(this, R.color.cl_replay_course_start), ContextCompat.getColor(this, R.color.cl_replay_course_end)))
            }
            if (learnReportBean!!.myRRequiredCoursesTime >= 0) {
                reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_replay_course_tip), "回放课程 " + presenter.formatWatchLength(learnReportBean!!.myRRequiredCoursesTime) + " 小时"))
            }
            if (learnReportBean!!.myVRequiredCoursesTime > 0) {
                indexList.add(learnReportBean!!.myVRequiredCoursesTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_video_course_end), ContextCompat.getColor(this, R.color.cl_video_course_start), ContextCompat.getColor(this, R.color.cl_video_course_end)))
            }
            if (learnReportBean!!.myVRequiredCoursesTime >= 0) {
                reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_video_course_tip), "视频课程 " + presenter.formatWatchLength(learnReportBean!!.myVRequiredCoursesTime) + " 小时"))
            }
            if (learnReportBean!!.myMRequiredCoursesTime > 0) {
                indexList.add(learnReportBean!!.myMRequiredCoursesTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_audio_course_end), ContextCompat.getColor(this, R.color.cl_audio_course_start), ContextCompat.getColor(this, R.color.cl_audio_course_end)))
            }
            if (learnReportBean!!.myMRequiredCoursesTime >= 0) {
                reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_audio_course_tip), "音频课程 " + presenter.formatWatchLength(learnReportBean!!.myMRequiredCoursesTime) + " 小时"))
            }
            if (learnReportBean!!.myHomeTime > 0) {
                indexList.add(learnReportBean!!.myHomeTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_home_work_end), ContextCompat.getColor(this, R.color.cl_home_work_start), ContextCompat.getColor(this, R.color.cl_home_work_end)))
            }
            reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_home_work_tip), "家庭作业 " + presenter.formatWatchLength(learnReportBean!!.myHomeTime) + " 小时"))
            if (learnReportBean!!.myTikuTime > 0) {
                indexList.add(learnReportBean!!.myTikuTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_online_qbank_end), ContextCompat.getColor(this, R.color.cl_online_qbank_start), ContextCompat.getColor(this, R.color.cl_online_qbank_end)))
            }
            reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_online_qbank_tip), "在线题库 " + presenter.formatWatchLength(learnReportBean!!.myTikuTime) + " 小时"))
            if (learnReportBean!!.myFreeVideoTime > 0) {
                indexList.add(learnReportBean!!.myFreeVideoTime)
                colorsList.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_online_video_end), ContextCompat.getColor(this, R.color.cl_online_video_start), ContextCompat.getColor(this, R.color.cl_online_video_end)))
            }
            reportNumItems.add(ReportNumItem(ContextCompat.getColor(this, R.color.cl_online_video_tip), "在线视频 " + presenter.formatWatchLength(learnReportBean!!.myFreeVideoTime) + " 小时"))

            // two items per row; a trailing odd item gets a row of its own
            for ((i, item) in reportNumItems.withIndex()) {
                // Pairs items as in fillShareView: with 4 items the rows are (0,1) and (2,3); with
                // 5 items a last single row holds item 4.
                if (i > 0 && i % 2 != 0) {
                    reportNumLines.add(arrayListOf(reportNumItems[i - 1], item))
                } else if (i.equals(reportNumItems.size - 1)) {
                    reportNumLines.add(arrayListOf(item))
                }
            }

            // Chart values and colour triples go in as parallel lists of equal length.
            studyTimeProgress.setData(indexList, colorsList)

            // A new adapter is set on every call, replacing the previous legend rows.
            numInfoList.adapter = NumInfoAdapter(this@LearnReportActivity, reportNumLines)
        }
    }
}
