/*
 * Drives a question-bank home screen: the view model's LiveData streams feed observers that fill
 * in the subject switcher, the exam countdown, the user's stats, the module grid, notices and a
 * maintenance overlay. The lateinit views are bound in initView, and the listeners, observers and
 * loaders all assume that binding has already happened. Whether online or offline, each reload
 * ends in loadData3, which requests exam info, user info, modules and integral VIP data. Offline,
 * the qbank_home_frame container gets an error fragment, and loadOffline shows stats cached in the
 * "qbank-setting" SPUtils store. EventBus events, scroll position and a VIP check against the host
 * toggle the consult bar, the consult icon and the Lottie robot.
 */
package com.evdanix.qbank.ui.home

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import qbank.citydialog.CityListDialog
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.module_frame.integral.IntegralExportCallback
import com.evdanix.module_frame.integral.IntegralVipSkuEntity
import com.evdanix.onlineconfig.api.OnlineConfigManager
import com.evdanix.posters.ui.PosterBannerView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.event.RefreshVipEvent
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.listener.QbankNetWorkRetryListener
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.home.fragment.QbankNetWorkErrorFragment
import com.evdanix.qbank.ui.home.fragment.QbankNotDataFragment
import com.evdanix.qbank.ui.list.QbankBetActivity
import com.evdanix.qbank.ui.list.QbankHistoryActivity
import com.evdanix.qbank.ui.list.QbankPSCListActivity
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import com.evdanix.qbank.view.CommonDialog
import com.evdanix.qbank.view.ConfirmDialog
import com.evdanix.qbank.view.QbankFocusOnWxDialog
import com.evdanix.qbank_transfer.QbankCallback
import com.evdanix.qbank_transfer.QbankServerConfig
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import com.evdanix.qbank_transfer.bean.QbankZTToAppletEvent
import com.evdanix.qbank_transfer.init.QbankInitHelper
import com.google.gson.Gson
import com.gridviewpager.GridViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mars.xlog.Log
import app.util.CommonUtils2
import util.DensityUtil
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popup.MorePopupWindow
import popup.SubjectPopupWindow
import com.jakewharton.rxbinding2.view.RxView
import common.CourseHelper
import session.UserSession
import com.evdanix.tool_core.helper.ApplicationHolder
import app.player2.ScoreStars
import app.player2.QbankActionSender
import app.player2.SlideAnimator
import app.player2.UrlHelper
import app.player2.VipRefreshDialog
import app.popup.PuwManager
import home.HomeViewModel
import java.util.concurrent.TimeUnit

/**
 * Implements View.OnClickListener so that most tappable views share the single id-based onClick
 * below.
 */
class QbankHomeFragment() : QbankBaseFragment(), View.OnClickListener {
    /**
     * Assigned in getBasePresenter. Every load method and observer reaches it, so reading it
     * before that assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var qbankHomeViewModel: HomeViewModel
    lateinit var titlePullIv: ImageView
    lateinit var qbank_home_title_pull_cl: ConstraintLayout
    lateinit var titleText: TextView
    lateinit var qbank_home_exam_count_down_ll: LinearLayout
    /**
     * Shows the avatar. It is bound to the same view id as qbank_home_head_iv, so both fields
     * refer to one ImageView.
     */
    private lateinit var handIv: ImageView
    private lateinit var handVipIv: ImageView
    /**
     * day1 to day3 each hold one character of the countdown value. daytv1 is the label in front of
     * them and daytv2 the unit after them.
     */
    lateinit var day1: TextView
    lateinit var day2: TextView
    lateinit var day3: TextView
    lateinit var daytv1: TextView
    lateinit var daytv2: TextView
    /**
     * Dims the page while the subject popup is open. onClick fades it in, and the popup's
     * DismissListener fades it out and hides it.
     */
    internal lateinit var shadowView: View
    lateinit var srl: SmartRefreshLayout
    lateinit var sv: NestedScrollView

    /**
     * Stays null while no subject list has arrived. A tap on the title area is ignored until
     * showSubjects builds the popup.
     */
    private var titlePopup: SubjectPopupWindow? = null      //弹窗
    /**
     * Non-null only after examInfoObserver received more than one exam entry. Every other path
     * clears it, so a tap on the countdown row then does nothing.
     */
    internal var examSelectDialog: CityListDialog? = null   //弹窗
    /**
     * Login state seen at the last load. onResume compares it with the live session to decide
     * between a full reload and a stats-only refresh.
     */
    private var loggedIn = false
    //轮播
    lateinit var qbank_home_banner: PosterBannerView
    lateinit var qbank_home_head_iv: ImageView
    lateinit var qbank_home_name_tv: TextView
    lateinit var qbank_home_back_iv: ImageView
    lateinit var qbank_home_toggle: ImageView
    lateinit var qbank_home_more_iv: ImageView
    lateinit var qbank_home_rl_login: RelativeLayout
    lateinit var qbank_home_rl_login_text: RelativeLayout
    private lateinit var qbankHomeMorePopup: MorePopupWindow
    lateinit var ll_mock_layout: LinearLayout
    lateinit var ll_mock: LinearLayout
    lateinit var ll_gufen: LinearLayout
    lateinit var iv_wechat: ImageView
    lateinit var iv_zixun: ImageView
    lateinit var ll_zx_layout: LinearLayout
    lateinit var qbank_home_iv_robot_zx: LottieAnimationView
    lateinit var qbank_home_fl_robot_zx: FrameLayout
    lateinit var serverBusyDialog: ConfirmDialog
    /**
     * Holds the "learning_consultant" online-config value. Values "1" and "2" show the consult
     * bar, and "4" or empty makes the consult icon share instead of consult.
     */
    private var consultantType = "4" // 咨询类型，只有1、2时显示咨询入口，默认4

    lateinit var tranRobotZxLeft: ObjectAnimator  //动画
    lateinit var tranRobotZxRight: ObjectAnimator
    internal lateinit var qbankFocusOnWxDialog: QbankFocusOnWxDialog
    /**
     * Turns the scroll listener into an edge trigger, so sendHomeScrollState fires once per
     * crossing of the 1700px threshold rather than on every scroll event.
     */
    var scrolledPast = false   //判断页面上移超过1700
    lateinit var maintainView: View  //维护页面
    lateinit var nqbank_rl_guide_wrong_update: RelativeLayout  //新功能引导
    lateinit var maintainClose: ImageView
    lateinit var maintainTime: TextView

    /**
     * Edge trigger for the consult bar slide around the 500px scroll mark, so the 100dp slide
     * animation runs once per crossing.
     */
    var headerShown = true //咨询入口是否显示 通过滑动显示或隐藏
    /**
     * showModels sets this to true when any module has isVip == 2, and loadData3 resets it to
     * false before modules are requested again.
     */
    private var vipPending = false//是否有VIP模块
    lateinit var maintainLl: LinearLayout   //页面维护
    private var vipRefreshed = false  //是否刷新过vip
    /**
     * Filled by the integral callback in loadData3. When it is non-null, a non-VIP tap on a VIP
     * module opens the integral exchange dialog instead of the upgrade dialog.
     */
    private var vipSku: IntegralVipSkuEntity? = null   //vip信息
    /**
     * leftAnimEnabled is false while either robot slide is running, which blocks new starts.
     * rightAnimEnabled is true when the robot sits at translation 0 and false after it has slid
     * out to the right.
     */
    var leftAnimEnabled = true
    var rightAnimEnabled = true
    /**
     * Runs the offline-load coroutines on the main thread. onDestroy cancels it, so pending loads
     * cannot touch views after the fragment is gone.
     */
    private var scope: CoroutineScope = MainScope()

    /**
     * Forwards each emitted subject list to showSubjects. A null emission throws at the !!
     * assertion.
     */
    private val subjectObserver =
        Observer<ArrayList<HomeSubjectEntity>> { list -> showSubjects(list!!) }
    /**
     * Handles three cases: exactly one exam, several exams (which need a city choice), and no
     * exams. Only the several-exams branch keeps examSelectDialog set.
     */
    private val examInfoObserver = Observer<ArrayList<HomeExamInfosEntity>> {
        if (it != null) {
            // With a single exam, the countdown shows it directly. Its city is saved per subject,
            // so a later multi-city response can preselect it through cityName.
            if (it.size == 1) {
                rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility =
                    VISIBLE
                if (it[0].cityName != null) {
                    SPUtils.getInstance("qbank-setting")
                        .put("qbank_home_exam_city_" + AppInfo.getSubjectId(), it[0].cityName)
                }
                showExamCountDown(it[0])
            } else if (it.size > 1) {
                rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility =
                    VISIBLE
                // The saved city picks which entry to show. The loop does not break, so with two
                // entries of the same city the later one wins. Example: entries for cities A and B
                // with B saved shows B's countdown. With no match, mark stays false and dashes are
                // shown.
                var mark = false
                for (examInfo in it) {
                    if (examInfo.cityName == cityName) {
                        showExamCountDown(examInfo)
                        mark = true
                    }
                }
                if (!mark) {
                    showExamCountDown(null)
                }

                // The dialog captures this list. Choosing an entry shows its countdown and saves
                // its city, so the next load starts on the same city.
                examSelectDialog = CityListDialog(context!!,
                    it,
                    object : CityListDialog.CityListListener {
                        override fun onSelected(position: Int) {
                            showExamCountDown(it[position])
                            SPUtils.getInstance("qbank-setting")
                                .put(
                                    "qbank_home_exam_city_" + AppInfo.getSubjectId(),
                                    it[position].cityName
                                )
                        }

                        override fun onCancel() {
                        }
                    }
                )
                // Leaves the observer early so the reset below does not clear the dialog that was
                // just built.
                return@Observer
            } else {
                showExamCountDown(null)
                rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility =
                    GONE
            }
        } else {
            rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility =
                GONE
            showExamCountDown(null)
        }
        // Reached on the single, empty and null paths, so the countdown row opens no city dialog
        // on those paths.
        examSelectDialog = null
    }
    /**
     * Writes the done-question count and the accuracy into the stats views. It also saves the same
     * strings under keys built from the sku id and subject id, which loadOffline reads back. A
     * null entity yields "0" and "0%".
     */
    private val userInfoObserver = Observer<HomeUserInfoEntity> { entity ->
        rootView!!.findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text =
            if (entity == null) "0" else entity.doTitleCount.toString()
        rootView!!.findViewById<TextView>(R.id.qbank_home_accuracy_tv).text =
            if (entity == null) "0%" else ScoreStars.formatScore(entity.accuracy) + "%"
        SPUtils.getInstance("qbank-setting").put(
            "qbank_home_user_topic_quantity_" + AppInfo.getSkuId() + "_" + AppInfo.getSubjectId(),
            if (entity == null) "0" else entity.doTitleCount.toString() + "")
        SPUtils.getInstance("qbank-setting").put("qbank_home_user_accuracy_" + AppInfo.getSkuId() + "_" + AppInfo.getSubjectId(),
            if (entity == null) "0%" else ScoreStars.formatScore(entity.accuracy) + "%"
            )
    }
    /**
     * Passed to the network-error fragment. It implements the Parcelable methods but writes no
     * fields. A retry reloads the banner and then runs the usual data reload.
     */
    private val retryListener = object : QbankNetWorkRetryListener {
        override fun describeContents(): Int {
            return 0
        }

        override fun onNetWorkRetry() {
            loadBanner()
            loadData3()
        }

        override fun writeToParcel(parcel: Parcel?, flags: Int) {
        }
    }

    /**
     * Put into the child fragments' argument Bundle under "flistener" by showModels. A child calls
     * onHomeNotData to have this fragment swap in the empty-data page.
     */
    private val notDataListener = object : QbankHomeNotDataListener {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel?, flags: Int) {
        }

        override fun onHomeNotData() {
            //显示无数据页面
            childFragmentManager.beginTransaction().replace(
                R.id.qbank_home_frame,
                QbankNotDataFragment()
            ).commit()
        }
    }
    private val modelObserver = Observer<ArrayList<HomeModelInfoEntity>?> { models ->
        showModels(models)
    }
    /**
     * Only entities with isAlert == 1 open the notice dialog. Null and any other value are
     * ignored.
     */
    private val pointsObserver = Observer<HomePointsUpdateEntity> { entity ->
        if (entity != null && entity.isAlert == 1) {
            //弹知识点更新弹窗
            showNoticeDialog(entity.details)
        }
    }
    /**
     * Any emission, null included, shows the maintenance overlay. A non-null string also shows the
     * time row with that text, and null hides only that row.
     */
    private val titleObserver = Observer<String> { s ->
        maintainView.visibility = VISIBLE
        if (s != null) {
            maintainLl.visibility = VISIBLE
            maintainTime.text = s
        } else {
            maintainLl.visibility = GONE
        }
    }
    private val mockVisibilityObserver = Observer<Boolean> { visibility ->
        ll_mock_layout.visibility = if (visibility) VISIBLE else GONE
    }

    /**
     * 当前科目保存的考试城市
     */
    val cityName: String
        get() = SPUtils.getInstance("qbank-setting").getString("qbank_home_exam_city_${AppInfo.getSubjectId()}")

    /**
     * Offline fallback. It puts the network-error page in the frame, shows a placeholder countdown
     * and restores the cached stats. It then builds subjects and modules through coroutines on
     * scope.
     */
    private fun loadOffline() {
        //显示网络错误界面
        childFragmentManager.beginTransaction().replace(
            R.id.qbank_home_frame,
            QbankNetWorkErrorFragment().newInstance().setRetryListener(retryListener)
        ).commit()

        // With no network there is no exam data, so the countdown shows its dash placeholder.
        showExamCountDown(null)
        val topicQuantity = SPUtils.getInstance("qbank-setting").getString(
            "qbank_home_user_topic_quantity_" + AppInfo.getSkuId() + "_" + AppInfo.getSubjectId())
        val accuracy = SPUtils.getInstance("qbank-setting").getString(
            "qbank_home_user_accuracy_" + AppInfo.getSkuId() + "_" + AppInfo.getSubjectId())

        // SPUtils.getString returns an empty string for a missing key. The cache is used only when
        // both values were saved; otherwise the zeros are shown.
        if (topicQuantity.isNotEmpty() && accuracy.isNotEmpty()) {
            //使用缓存数据
            rootView!!.findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = topicQuantity
            rootView!!.findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = accuracy
        } else {
            rootView!!.findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = "0"
            rootView!!.findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = "0%"
        }
        // The subject list from TransferSubjectLoader is computed on Dispatchers.Default.
        // showSubjects then runs back on the main thread because scope is a MainScope.
        scope.launch {
            val data = withContext(Dispatchers.Default, TransferSubjectLoader())
            showSubjects(data)
        }
        scope.launch(block = ModelInfoLoadTask(this))
    }

    /**
     * Refreshes the header from the session: login prompt visibility, circle-cropped avatar, VIP
     * badge and display name.
     */
    fun updateUserInfo() {
        //重置用户信息
        if (UserSession.isLogin()) {
            qbank_home_rl_login.visibility = GONE
        } else {
            qbank_home_rl_login.visibility = VISIBLE
        }
        // The placeholder and error drawable are the same default image, so a missing or failing
        // avatar URL still shows a picture.
        Glide.with(this).load(UrlHelper.buildUrl(UserInfoHelper.getAvatar()))
            .placeholder(R.drawable.nqbank_user_img)
            .error(R.drawable.nqbank_user_img)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(
                handIv
            )
        var vipImg = CourseHelper.getVipImage(activity)
        vipImg = UrlHelper.buildUrl(vipImg)
        // The badge appears only when all three conditions hold: the user is logged in, app type
        // is 1 and the built URL is non-null. Otherwise it is hidden, so a logout removes a badge
        // left from earlier.
        if (UserSession.isLogin() && AppInfo.getAppType() == 1 && null != vipImg) {
            this@QbankHomeFragment.handVipIv.visibility = VISIBLE
            Glide.with(this).load(vipImg).into(handVipIv)
        } else {
            this@QbankHomeFragment.handVipIv.visibility = GONE
        }
        val uName = UserInfoHelper.getUserName()

        // rootView can be null here, so the name view is looked up only after a null check.
        val f = rootView
        if (UserSession.isLogin()) {
            if (null != f) {
                val tv = f.findViewById<TextView>(R.id.qbank_home_name_tv)
                if (null != tv) {
                    tv.text = uName
                }
            }
        } else {
            if (null != f) {
                val tv = f.findViewById<TextView>(R.id.qbank_home_name_tv)
                if (null != tv) {
                    tv.text = "登录/注册"
                }
            }
        }
    }

    /**
     * 显示子项目
     * @param data 子项目集合
     */
    internal fun showSubjects(data: ArrayList<HomeSubjectEntity>?) {
        //弹子项目popup
        if (data == null || data.size <= 0) {
            // A null or empty list clears the popup, which makes the title tap a no-op. The pull
            // arrow's visibility is left as it was.
            titlePopup = null
        } else {
            titlePullIv.visibility = VISIBLE
            // Finds the current subject by name and keeps the last match. It stays -1 when the
            // name is not in the list.
            var currentSubjectPosition = -1
            for (i in data.indices) {
                if (data[i].subName == AppInfo.getSubjectName()) {
                    currentSubjectPosition = i
                }
            }
            val p = SubjectPopupWindow(context!!,
                data,
                currentSubjectPosition,
                object : SubjectPopupWindow.PopClickListener {
                    // AppInfo must be updated before loadData3, because every request in loadData3
                    // reads the subject id from AppInfo.
                    override fun onClick(position: Int) {
                        updateTitle(data[position].subName)
                        AppInfo.setSubjectId(data[position].id)
                        AppInfo.setSubjectName(data[position].subName)
                        loadData3()
                    }
                },
                object : SubjectPopupWindow.DismissListener {
                    // Reverses what the title tap did: the shadow fades out and the arrow rotates
                    // back.
                    override fun onDismiss() {
                        shadowView.startAnimation(
                            AnimationUtils.loadAnimation(
                                context, R.anim.nqbank_home_pop_fade_out
                            )
                        )
                        shadowView.visibility = GONE
                        qbankHomeViewModel.rotateView(titlePullIv, false)
                    }
                }
            )
            titlePopup = p
        }
    }

    /**
     * Splits the module list. Modules with isDefault == 1 become a child fragment in
     * qbank_home_frame, and the others that the grid can route fill the GridViewPager. The full
     * list is then cached as JSON for the current sku and subject.
     */
    internal fun showModels(models: ArrayList<HomeModelInfoEntity>?) {
        //添加列表
        if (null != models && models.size > 0) {
            val localModels = ArrayList<HomeModelInfoEntity>()
            var tag = false
            for (i in models.indices) {
                //记录是否有VIP模块
                if (models[i].isVip == 2) {
                    // This only ever sets the flag to true. Clearing it is left to loadData3.
                    vipPending = true
                }
                // Non-default modules are kept only for the eight codes that the click handler
                // below routes. Any other code is dropped from the grid.
                if (models[i].isDefault != 1) {
                    //只保留支持的模块
                    if (models[i].code == 8 || models[i].code == 21 ||
                        models[i].code == 2 || models[i].code == 3 ||
                        models[i].code == 5 || models[i].code == 20 ||
                        models[i].code == 1 || models[i].code == 12
                    ) {
                        localModels.add(models[i])
                    }
                } else {
                    //显示默认模块页面
                    val ft: FragmentTransaction = if (NetworkUtils.isConnected()) {
                        // The child receives the empty-data listener and whether its module is VIP
                        // (isVip == 2).
                        val arg = Bundle()
                        arg.putParcelable("flistener", notDataListener)
                        arg.putBoolean(
                            "model_vip_state",
                            models[i].isVip == 2
                        )
                        Log.e("homepagemodle", models[i].code.toString())
                        when (models[i].code) {
                            2 -> {
                                childFragmentManager.beginTransaction().replace(
                                    R.id.qbank_home_frame, QbankTestChapterFragment().apply { arguments = arg }
                                )
                            }
                            8 -> {
                                childFragmentManager.beginTransaction().replace(
                                    R.id.qbank_home_frame, QbankSpecialListFragment().apply { arguments = arg }
                                )
                            }
                            21 -> {
                                childFragmentManager.beginTransaction().replace(
                                    R.id.qbank_home_frame, QbankTestingPointsFragmentNew().apply { arguments = arg }
                                )
                            }
                            else -> {
                                childFragmentManager.beginTransaction().replace(
                                    R.id.qbank_home_frame, QbankNotDataFragment()
                                )
                            }
                        }
                    } else {
                        childFragmentManager.beginTransaction().replace(
                            R.id.qbank_home_frame, QbankNetWorkErrorFragment().newInstance().setRetryListener(retryListener)
                        )
                    }
                    ft.commit()
                    tag = true
                }
            }
            // With no default module, the frame falls back to the empty-data page.
            if (!tag) {
                childFragmentManager.beginTransaction().replace(
                    R.id.qbank_home_frame, QbankNotDataFragment()
                ).commit()
            }
            // Safe calls make the whole grid setup a no-op when rootView or the GridViewPager is
            // missing.
            rootView?.findViewById<GridViewPager>(R.id.qbank_home_gv)
                ?.setColumnCount(4)
                ?.setModelClickListener(object : GridViewPager.ModelClickListener {
                    // Click order: a logged-out user is sent to login with a tag chosen by module
                    // code ("r_tiku" when the code has no entry). Next, a non-VIP user tapping a
                    // VIP module is stopped with a dialog. Only after both checks does the module
                    // open.
                    override fun onModelClick(code: Int, versionCode: Int, homeModelInfo: HomeModelInfoEntity) {
                        var type = "r_tiku"
                        when (homeModelInfo.code) {
                            8 -> type = "r_ztmkzczx_tikuregister"
                            21 -> type = "r_ztmkzckd_tikuregister"
                            2 -> type = "r_ztmkzczj_tikuregister"
                            3 -> type = "r_ztmkzczt_tikuregister"
                            5 -> type = "r_ztmkzcmn_tikuregister"
                        }
                        if (!UserSession.isLogin()) {
                            QbankActionSender.sendLogin(type)
                            return
                        }
                        // When vipSku is set, the dialog offers the integral exchange; otherwise
                        // it suggests upgrading.
                        if (!UserInfoHelper.isVip() && homeModelInfo.isVip == 2) {
                            //vip 但用户是非vip
                            if (getVipSku() != null) {
                                //显示积分商城
                                VipRefreshDialog.showIntegralExchangeDialog(
                                    this@QbankHomeFragment.context,
                                    this@QbankHomeFragment.childFragmentManager
                                )
                            } else {
                                //显示升级vip
                                this@QbankHomeFragment.showVipDialog()
                            }
                            return
                        }

                        // Codes 2, 8 and 21 share QbankPSCListActivity and differ only by the
                        // "code" extra. Code 21 passes 10, not 21.
                        val intent = Intent(context, QbankPSCListActivity::class.java)
                        when (homeModelInfo.code) {
                            1 -> {
                                QbankActionSender.sendPageOpen()
                            }
                            2 -> {
                                intent.putExtra("code", 2)
                                startActivity(intent)
                            }
                            3 -> {
                                // Code 3 posts QbankZTToAppletEvent only when the "Pop_ups_test"
                                // config equals the string "true" and the transfer helper reports
                                // applets enabled. Otherwise it opens the history list.
                                if (OnlineConfigManager.getInstance()
                                        .getConfigValue(
                                            context,
                                            "Pop_ups_test"
                                        ) == "true" && QbankInitHelper.getInstance()
                                        .getTransferHelper()
                                        .isAppletEnabled()
                                ) {
                                    EventBus.getDefault().post(QbankZTToAppletEvent())
                                } else {
                                    startActivity(Intent(
                                        context, QbankHistoryActivity::class.java
                                    )
                                    )
                                }
                            }
                            5 -> {
                                startActivity(Intent(
                                    context, QbankBetActivity::class.java
                                )
                                )
                            }
                            8 -> {
                                intent.putExtra("code", 8)
                                startActivity(intent)
                            }
                            12 -> {
                                startActivity(
                                    Intent(
                                        context, QbankFastTrainActivity::class.java
                                    )
                                )
                            }
                            20 -> {
                                startActivity(
                                    Intent(
                                        context, QbankTopicTrainingActivity::class.java
                                    )
                                )
                            }
                            21 -> {
                                intent.putExtra("code", 10)
                                startActivity(intent)
                            }
                        }
                    }
                })?.setGridItemClickListener(GridItemClickListener())?.setData(
                    localModels
                )

            rootView!!.findViewById<GridViewPager>(R.id.qbank_home_gv).visibility = VISIBLE

            // The whole response, default modules included, is saved under a key built from the
            // sku id and subject id.
            SPUtils.getInstance("qbank-setting").put("qbank_home_moodel_infos_" + AppInfo.getSkuId() + "_" + AppInfo.getSubjectId(), Gson().toJson(models))
        } else {
            // An empty or null list hides the grid and shows the empty-data page.
            rootView!!.findViewById<GridViewPager>(R.id.qbank_home_gv).visibility = GONE
            childFragmentManager.beginTransaction().replace(
                R.id.qbank_home_frame, QbankNotDataFragment()
            ).commit()
        }
    }

    /**
     * 加载首页轮播数据
     */
    fun loadBanner() {
        // Pull-to-refresh, network retry and the type-1 page event all call this alongside
        // loadData3.
        qbank_home_banner.loadPosters(
        )
    }

    /**
     * 非VIP用户点击VIP模块时的提示弹窗
     */
    fun showVipDialog() {
        // The dialog cannot be cancelled, so it is left through its confirm button or its visible
        // close icon. Confirming opens the consult only when AppInfo allows it; otherwise a toast
        // is shown.
        CommonDialog(context!!)
            .setContent("本项目只有VIP成员可以学习哈!").setStyle(1)
            .setButtonText("点击咨询").setIcon(R.drawable.nqbank_dialog_common_consult).setCloseVisible(true)
            .cancelable(false).setConfirmListener(object : CommonDialog.ConfirmListener {
                override fun onClick() {
                    if (AppInfo.isConsultEnabled()) {
                        QbankActionSender.sendConsult("c_guide_vip")
                    } else {
                        showToast("暂未开通咨询功能")
                    }
                }
            }).show()
    }

    /**
     * 通知弹窗
     */
    fun showNoticeDialog(content: String) {
        // The notice cannot be cancelled, so it stays until its button is pressed.
        CommonDialog(context!!).setContent(content).setStyle(0).cancelable(false).setTitleText("通 知").setButtonText("我知道了")
            .setConfirmListener(EmptyClickListener()).show()
    }

    /**
     * Wires refresh, click, throttled click and scroll handling. It reads the lateinit views, so
     * it requires initView to have run.
     */
    override fun initListener() {
        // loadData3 calls finishRefresh itself, so the spinner stops without any further call
        // here.
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                loadBanner()
                loadData3()
            }
        })
        // Closing the maintenance overlay finishes the host activity rather than hiding the
        // overlay.
        maintainClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }

        })
        qbank_home_head_iv.setOnClickListener(this)
        qbank_home_name_tv.setOnClickListener(this)
        qbank_home_back_iv.setOnClickListener(this)
        qbank_home_toggle.setOnClickListener(this)
        qbank_home_more_iv.setOnClickListener(this)
        qbank_home_title_pull_cl.setOnClickListener(this)
        qbank_home_exam_count_down_ll.setOnClickListener(this)
        qbank_home_rl_login_text.setOnClickListener(this)
        ll_mock.setOnClickListener(this)
        ll_gufen.setOnClickListener(this)
        // throttleFirst lets through the first click in each 1000 ms window and drops the rest.
        RxView.clicks(ll_mock)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(ModelIndexRefreshConsumer)
        RxView.clicks(ll_gufen)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(ModelRegisterRefreshConsumer)
        //关注微信
        RxView.clicks(iv_wechat)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    // fragmentManager!! throws if the fragment is not attached when the click
                    // arrives.
                    qbankFocusOnWxDialog.show(
                        fragmentManager!!,
                        qbankFocusOnWxDialog.javaClass.simpleName
                    )
                }
            })
        //关闭步骤引导
        RxView.clicks(nqbank_rl_guide_wrong_update).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                nqbank_rl_guide_wrong_update.visibility = GONE
            }

        })
        iv_zixun.setOnClickListener(this)
        qbank_home_iv_robot_zx.setOnClickListener(this)
        ll_zx_layout.setOnClickListener(this)
        // Three independent reactions: a scroll-state signal to the app across 1700px, a slide of
        // the consult bar across 500px, and a robot slide chosen by scroll direction.
        sv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 1700) {
                //页面被移动--要告知app-
                if (!scrolledPast) {
                    scrolledPast = true
                    QbankActionSender.sendHomeScrollState(true)
                }
            } else {
                if (scrolledPast) {
                    scrolledPast = false
                    QbankActionSender.sendHomeScrollState(false)
                }
            }
            // Past 500px the consult bar slides down by 100dp, and back above 500px it slides back
            // to 0.
            if (scrollY > 500) {
                //下移
                if (headerShown) {
                    headerShown = false
                    SlideAnimator.animateSlide(
                        ll_zx_layout,
                        0f,
                        DensityUtil.dp2px(context, 100f).toFloat(),
                        2
                    )
                }
            } else {
                //上移
                if (!headerShown) {
                    headerShown = true
                    SlideAnimator.animateSlide(
                        ll_zx_layout,
                        DensityUtil.dp2px(context, 100f).toFloat(),
                        0f,
                        2
                    )
                }
            }
            // A negative delta means the content moved back toward the top, which brings the robot
            // back in. The robot stays put while hidden or while either slide is running.
            if (scrollY - oldScrollY < 0) {
                if (!qbank_home_fl_robot_zx.isShown) return@OnScrollChangeListener
                if (!leftAnimEnabled) return@OnScrollChangeListener
                // Built once, on first use. It moves the robot from 40.18dp back to 0 over 300 ms.
                // Its end callback marks the robot as shown again and releases the lock.
                if (!this@QbankHomeFragment::tranRobotZxLeft.isInitialized) {
                    tranRobotZxLeft = ObjectAnimator.ofFloat(
                        qbank_home_iv_robot_zx,
                        "translationX",
                        CommonUtils2.dpToPx(40.18f).toFloat(),
                        0f
                    )
                    tranRobotZxLeft.duration = 300
                    tranRobotZxLeft.addListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator?) {
                                leftAnimEnabled = false
                            }

                            override fun onAnimationEnd(p0: Animator?) {
                                rightAnimEnabled = true
                                leftAnimEnabled = true
                            }

                            override fun onAnimationCancel(p0: Animator?) {

                            }

                            override fun onAnimationRepeat(p0: Animator?) {
                            }

                        }
                    )
                }
                // Runs only when the robot is slid out. It resumes the Lottie playback that the
                // outward slide paused.
                if (rightAnimEnabled) return@OnScrollChangeListener
                qbank_home_iv_robot_zx.resumeAnimation()
                tranRobotZxLeft.start()
            } else {
                // A delta of zero also takes this branch. The robot slides out only when it
                // currently sits at 0.
                if (!qbank_home_fl_robot_zx.isShown) return@OnScrollChangeListener
                if (!leftAnimEnabled) return@OnScrollChangeListener
                // Built once, on first use. It moves the robot from 0 to 40.18dp over 300 ms. Its
                // end callback marks the robot as slid out and releases the lock.
                if (!this@QbankHomeFragment::tranRobotZxRight.isInitialized) {
                    tranRobotZxRight = ObjectAnimator.ofFloat(
                        qbank_home_iv_robot_zx, "translationX", 0f,
                        CommonUtils2.dpToPx(40.18f).toFloat()
                    )
                    tranRobotZxRight.duration = 300
                    tranRobotZxRight.addListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator?) {
                                leftAnimEnabled = false
                            }

                            override fun onAnimationEnd(p0: Animator?) {
                                rightAnimEnabled = false
                                leftAnimEnabled = true
                            }

                            override fun onAnimationCancel(p0: Animator?) {
                            }

                            override fun onAnimationRepeat(p0: Animator?) {

                            }
                        }
                    )
                }
                if (!rightAnimEnabled) {
                    return@OnScrollChangeListener
                }
                // Playback is paused while the robot is pushed aside, and the inward slide resumes
                // it.
                if (qbank_home_iv_robot_zx.isAnimating) {
                    qbank_home_iv_robot_zx.pauseAnimation()
                }
                tranRobotZxRight.start()
            }
        })
    }

    /**
     * Binds every lateinit view from the inflated layout, and view!! throws if none is given. It
     * also sets up the robot animation, the tab-mode header buttons, the consult icon visibility
     * and the server-busy dialog.
     */
    override fun initView(view: View?) {
        titlePullIv = view!!.findViewById<ImageView>(R.id.qbank_home_title_pull_iv)
        shadowView = view.findViewById(R.id.qbank_home_shadow_iv)
        titleText = view.findViewById<TextView>(R.id.qbank_home_title_tv)
        handIv = view.findViewById(R.id.qbank_home_head_iv)
        handVipIv = view.findViewById(R.id.qbank_home_head_vip_iv)
        day1 = view.findViewById(R.id.qbank_home_exam_day1)
        day2 = view.findViewById(R.id.qbank_home_exam_day2)
        day3 = view.findViewById(R.id.qbank_home_exam_day3)
        daytv1 = view.findViewById(R.id.qbank_home_exam_tv1)
        daytv2 = view.findViewById(R.id.qbank_home_exam_tv2)
        srl = view.findViewById(R.id.qbank_home_srl)
        sv = view.findViewById(R.id.qbank_home_sv)
        maintainClose = view.findViewById(R.id.qbank_maintain_close)
        maintainTime = view.findViewById(R.id.qbank_maintain_time)
        maintainView = view.findViewById(R.id.qbank_home_maintain_view)
        maintainLl = view.findViewById(R.id.qbank_maintain_ll)
        qbank_home_iv_robot_zx = view.findViewById(R.id.qbank_home_iv_robot_zx)
        qbank_home_fl_robot_zx = view.findViewById(R.id.qbank_home_fl_robot_zx)
        nqbank_rl_guide_wrong_update = view.findViewById(R.id.nqbank_rl_guide_wrong_update)
        qbank_home_iv_robot_zx.setRenderMode(RenderMode.HARDWARE)
        // A repeat count of -1 is Lottie's infinite repeat, so once started the robot loops until
        // it is paused or cancelled.
        qbank_home_iv_robot_zx.setRepeatCount(-1)
        qbank_home_iv_robot_zx.setRepeatMode(LottieDrawable.RESTART)
        qbank_home_head_iv = view.findViewById(R.id.qbank_home_head_iv)
        qbank_home_name_tv = view.findViewById(R.id.qbank_home_name_tv)
        qbank_home_back_iv = view.findViewById(R.id.qbank_home_back_iv)
        qbank_home_more_iv = view.findViewById(R.id.qbank_home_more_iv)
        qbank_home_title_pull_cl = view.findViewById(R.id.qbank_home_title_pull_cl)
        qbank_home_exam_count_down_ll = view.findViewById(R.id.qbank_home_exam_count_down_ll)
        qbank_home_toggle = view.findViewById(R.id.qbank_home_toggle)
        qbank_home_rl_login = view.findViewById(R.id.qbank_home_rl_login)
        qbank_home_rl_login_text = view.findViewById(R.id.qbank_home_rl_login_text)
        qbank_home_banner = view.findViewById(R.id.qbank_home_banner)
        val msb = QbankServerConfig.getInstance(context!!)
        // In tab mode the toggle replaces the back button. Each mode shows exactly one of the two.
        if (msb.isTabMode()) {
            qbank_home_toggle.setVisibility(View.VISIBLE)
            qbank_home_back_iv.visibility = View.GONE
        } else {
            qbank_home_toggle.setVisibility(View.GONE)
            qbank_home_back_iv.setVisibility(View.VISIBLE)
        }
        ll_mock_layout = view.findViewById(R.id.ll_mock_layout)
        ll_mock = view.findViewById(R.id.ll_mock)
        ll_gufen = view.findViewById(R.id.ll_gufen)
        iv_zixun = view.findViewById(R.id.iv_zixun)
        iv_wechat = view.findViewById(R.id.iv_wechat)
        ll_zx_layout = view.findViewById(R.id.ll_zx_layout)

        iv_zixun.visibility = if (QbankServerConfig.getInstance(context!!)
                .isShowConsult()
        ) View.VISIBLE else View.GONE
        //刷新页面
        serverBusyDialog = ConfirmDialog(context!!).setRefreshListener(object : ConfirmDialog.RefreshListener {
            override fun onRefresh(dialog: DialogInterface) {
                loadData3()
            }
        })
    }

    /**
     * Creates the view model scoped to this fragment and attaches every observer with the fragment
     * as lifecycle owner, so updates stop when the fragment is destroyed.
     */
    override fun getBasePresenter(): BaseViewModel {
        qbankHomeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        qbankHomeViewModel.getSubjects().observe(this, subjectObserver)
        qbankHomeViewModel.getExamInfos().observe(this, examInfoObserver)
        qbankHomeViewModel.getUserInfo().observe(this, userInfoObserver)
        qbankHomeViewModel.getModelInfos().observe(this, modelObserver)
        qbankHomeViewModel.getPointsUpdate().observe(this, pointsObserver)
        qbankHomeViewModel.getMaintainTime().observe(this, titleObserver)
        // The server-busy flag is used as a one-shot signal: after the dialog is shown the flag is
        // set back to false. That false emission reaches this same observer and does nothing. A
        // null value throws at t!!.
        qbankHomeViewModel.getServerBusy().observe(this, Observer<Boolean> { t: Boolean? ->
            //服务器繁忙时弹窗
            if (t!!) {
                serverBusyDialog.show()
                qbankHomeViewModel.getServerBusy().value = false
            }
        })
        qbankHomeViewModel.getMockSku().observe(this, mockVisibilityObserver)
        return qbankHomeViewModel
    }

    override fun getLayoutId2(): Int = R.layout.nqbank_activity_home

    /**
     * Takes the first login snapshot and creates the more-popup and the WeChat dialog that the
     * click handlers later use.
     */
    override fun initData(savedInstanceState: Bundle?) {
        loggedIn = UserSession.isLogin()
        qbankHomeMorePopup = MorePopupWindow(activity!!)
        qbankFocusOnWxDialog = QbankFocusOnWxDialog()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            // Avatar, name and login text all lead to login. For a logged-in user they do nothing.
            R.id.qbank_home_head_iv, R.id.qbank_home_name_tv, R.id.qbank_home_rl_login_text -> {
                if (!UserSession.isLogin()) {
                    //登录
                    QbankActionSender.sendLogin("r_tiku")
                }
            }
            R.id.qbank_home_back_iv -> activity?.finish()
            // Only in tab mode, it sends the local broadcast action (package name +
            // ".QBANK_ACTION") with QBANK_ACTION_TYPE 11 to the host app.
            R.id.qbank_home_toggle -> {
                val msb = QbankServerConfig.getInstance(context!!)
                if (msb.isTabMode()) {
                    val intent = Intent()
                    intent.action = ApplicationHolder.getApplication().packageName + ".QBANK_ACTION"
                    intent.putExtra("QBANK_ACTION_TYPE", 11)
                    LocalBroadcastManager.getInstance(ApplicationHolder.getApplication())
                        .sendBroadcast(intent)
                }
            }
            R.id.qbank_home_more_iv -> {
                if (!UserSession.isLogin()) {
                    QbankActionSender.sendLogin("r_tiku")
                    return
                }
                qbankHomeMorePopup.showBelow(view)
            }
            // The arrow rotates and the shadow fades in only when the popup exists, so these stay
            // in step with the popup's dismiss callback.
            R.id.qbank_home_title_pull_cl -> {
                //显示切换科目的popup,点击之后更改箭头
                if (titlePopup != null) {
                    qbankHomeViewModel.rotateView(titlePullIv, true)
                    titlePopup?.showBelow(view)
                    shadowView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.nqbank_home_pop_fade_in))
                    shadowView.visibility = VISIBLE
                }
            }
            R.id.qbank_home_exam_count_down_ll -> {
                //显示选择城市的弹窗
                examSelectDialog?.show()
            }
            // Example: consultantType "1" with a user who is not VIP for the current sku hides the
            // bar and opens a consult. Type "4", an empty type or a VIP user gets the share action
            // instead. This is the same condition updateConsultantIcon uses to pick the icon.
            R.id.iv_zixun -> {
                if ("4" != consultantType && !TextUtils.isEmpty(
                        consultantType
                    ) && !UserSession.isVipForSku(AppInfo.getSkuId())
                ) {
                    hideZxLayout()
                    QbankActionSender.sendConsult("c_guide_login")
                    return
                }
                QbankActionSender.sendShare(this, "SHARE_SOURCE_QBANK_HOME")
            }
            R.id.qbank_home_iv_robot_zx -> {
                QbankActionSender.sendConsult("c_guide_login")
            }
            R.id.ll_zx_layout -> {
                hideZxLayout()
                QbankActionSender.sendConsult("c_guide_login")
            }
        }

    }

    private fun hideZxLayout() {
        ll_zx_layout.visibility = GONE
    }

    /**
     * Cancels the coroutines and undoes the EventBus registration made in loadData.
     */
    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Online, a changed login state triggers a full reload and a new snapshot; otherwise only the
     * stats and header are refreshed. The consult icon and robot are then updated. Offline,
     * loadData3 puts the error page in the frame.
     */
    override fun onResume() {
        super.onResume()
        PuwManager.getInstance().onFirstFragmentResume()
        observeLoginState()
        if (NetworkUtils.isConnected()) {
            Log.e("onResume-user", "isLogin:" + UserSession.isLogin() + "   userStatus" + loggedIn)
            if (UserSession.isLogin() != loggedIn) {
                loadData3()
                updateUserInfo()
                loggedIn = UserSession.isLogin()
            } else {
                qbankHomeViewModel.loadUserInfo(
                    AppInfo.getSkuId(),
                    AppInfo.getSubjectId()
                )
                updateUserInfo()
            }
            updateConsultantIcon()
            showRobotZx()
        } else {
            loadData3()
        }
    }

    override fun onPause() {
        super.onPause()
        PuwManager.getInstance().onFirstFragmentPause()
    }

    /**
     * Registers for EventBus first, so a sticky page-state event posted earlier is delivered to
     * changeHomePageState during this call.
     */
    override fun loadData() {
        EventBus.getDefault().register(this)
        // A subject list passed in the arguments under "data" is shown directly and saves the
        // subject request.
        val list: ArrayList<HomeSubjectEntity>? =
            arguments?.getSerializable("data") as ArrayList<HomeSubjectEntity>?
        updateTitle(AppInfo.getSubjectName() ?: "")
        if (NetworkUtils.isConnected()) {
            if (null != list && list.size > 0) {
                showSubjects(list)
            } else {
                qbankHomeViewModel.loadSubjects(AppInfo.getSkuId(), false)
            }
            qbankHomeViewModel.loadExamInfos(AppInfo.getSkuId(), AppInfo.getSubjectId())
            loadData3()
            observeLoginState()
        } else {
            loadOffline()
        }
        if (intArrayOf(
                9,
                10,
                56,
                11,
                21,
                14,
                62
            ).contains(AppInfo.getAppType())
        ) {
            iv_wechat.visibility = VISIBLE
        }
        updateUserInfo()
        sv.scrollTo(0, 0)
        loadBanner()

        // The first run stores the flag and shows the guide overlay. Later runs never show it
        // again unless the stored flag is cleared.
        if (!SPUtils.getInstance("qbank-setting").getBoolean("QBANK_IS_SHOW_HOME_MORE_GUIDE", false)) {
            SPUtils.getInstance("qbank-setting").put("QBANK_IS_SHOW_HOME_MORE_GUIDE", true)
            nqbank_rl_guide_wrong_update.visibility = VISIBLE
        }
    }

    /**
     * 更新科目标题，过长时截断
     */
    internal fun updateTitle(subName: String) {
        // Cuts long names. The limit is 10 characters, or 7 when the consult entry is shown.
        // Example: a 12-character name with consult enabled becomes its first 7 characters plus
        // "...".
        Log.e("QBankLog", "QbankHomeFragment-subname:$subName")
        val msb = QbankServerConfig.getInstance(activity)
        var maxLength = 10
        if (msb.isShowConsult()) {
            maxLength = 7
        }
        titleText.text = if (subName.length > maxLength) {
            subName.substring(0, maxLength) + "..."
        } else {
            subName
        }
        Log.e("QBankLog", "QbankHomeFragment-subname-after:" + titleText.text)
    }

    /**
     * A sticky main-thread subscriber. Type 1 reloads the page, type 2 scrolls back to the top and
     * type 3 re-reads the consultant config. Other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun changeHomePageState(vo: QbankHomePageStateChangeEventVo) {
        when (vo.type) {
            1 -> {
                updateTitle(AppInfo.getSubjectName() ?: "")
                qbankHomeViewModel.loadSubjects(AppInfo.getSkuId(), false)
                loadBanner()
                loadData3()
                observeLoginState()
                updateConsultantIcon()
                showRobotZx()
            }

            2 -> {
                // fling(0) stops any ongoing fling before the smooth scroll. scrolledPast is reset
                // by hand, so the next pass over 1700px signals again.
                sv.fling(0)
                sv.smoothScrollTo(0, 0)
                scrolledPast = false
            }
            3 -> {
                val msb = QbankServerConfig.getInstance(context)
                if (msb.isShowConsult()) {
                    consultantType = OnlineConfigManager.getInstance()
                        .getConfigValue(context, "learning_consultant")
                    ll_zx_layout.visibility =
                        if (consultantType == "1" || consultantType == "2") View.VISIBLE else View.GONE
                }
            }
        }

        // Removing the sticky event keeps it from being delivered again the next time this
        // fragment registers.
        EventBus.getDefault().removeStickyEvent(vo)
    }

    /**
     * 向宿主查询状态，有变化时刷新咨询图标与机器人
     */
    private fun observeLoginState() {
        // Resets vipRefreshed and asks the host whether VIP state changed. Only a true answer
        // refreshes the consult icon and robot, and errors are ignored.
        this.vipRefreshed = false
        QbankInitHelper.getInstance().getTransferHelper()
            .checkVipChanged(object : QbankCallback<Boolean> {
                override fun onSuccess(data: Boolean) {
                    if (data) {
                        this@QbankHomeFragment.setVipRefreshed(true)
                        updateConsultantIcon()
                        showRobotZx()
                    }
                }

                override fun onError() {

                }

            }
            )
    }

    /**
     * Does nothing unless consult is enabled. Otherwise it reloads consultantType and shows the
     * share icon for type "4", an empty type or a VIP user, and the consult icon for everyone
     * else.
     */
    internal fun updateConsultantIcon() {
        val msb = QbankServerConfig.getInstance(context)
        if (!msb.isShowConsult()) {
            return;
        }
        consultantType = OnlineConfigManager.getInstance().getConfigValue(
            context,
            "learning_consultant"
        )
        iv_zixun.setImageResource(
            if ("4" == consultantType || TextUtils.isEmpty(
                    consultantType
                ) || UserSession.isVipForSku(AppInfo.getSkuId())
            ) R.drawable.nqbank_sy_icon_fx else R.drawable.nqbank_sy_icon_kf
        )
    }

    /**
     * The host decides whether the robot shows. When hidden, its Lottie loop is cancelled so it
     * does not keep playing out of sight.
     */
    internal fun showRobotZx() {
        if (QbankInitHelper.getInstance().getTransferHelper().isShowRobot()) {
            qbank_home_fl_robot_zx.visibility = VISIBLE
            qbank_home_iv_robot_zx.playAnimation()
        } else {
            qbank_home_fl_robot_zx.visibility = GONE
            if (qbank_home_iv_robot_zx.isAnimating) {
                qbank_home_iv_robot_zx.cancelAnimation()
            }
        }
    }

    /**
     * 初始化数据 3
     */
    fun loadData3() {
        // The shared reload. Online, it requests exam info, user info, modules, the mock sku (tab
        // mode only) and integral VIP data. Offline, it swaps in the error page.
        if (NetworkUtils.isConnected()) {
            qbankHomeViewModel.loadExamInfos(AppInfo.getSkuId(), AppInfo.getSubjectId())
            qbankHomeViewModel.loadUserInfo(
                AppInfo.getSkuId(),
                AppInfo.getSubjectId()
            )
            // Cleared before modules are requested, so the next showModels call sets it from
            // scratch.
            vipPending = false
            qbankHomeViewModel.loadModelInfos(AppInfo.getSkuId(), AppInfo.getSubjectId())
            val msb = QbankServerConfig.getInstance(context)
            if (msb.isTabMode()) {
                qbankHomeViewModel.checkMockSku(context!!, AppInfo.getSkuId().toInt())
            }
            // A non-null result stores the sku and sets the integral-shop flag to true. A null
            // result sets the flag to false but leaves vipSku as it was. Errors and exceptions
            // change nothing.
            IntegralAExportHelper.getInstance().getVipBySkuAndTime(1, object : IntegralExportCallback {
                override fun onSuccess(t: IntegralVipSkuEntity?) {
                    if (t != null) {
                        setVipSku(t)
                        SPUtils.getInstance("qbank-setting").put("sp_qbank_have_integral_shop", true)
                    } else SPUtils.getInstance("qbank-setting").put("sp_qbank_have_integral_shop", false)
                }

                override fun onError(e: Throwable?) {

                }

                override fun onException(code: Int) {

                }

            }
            )
        } else {
            childFragmentManager.beginTransaction().replace(
                R.id.qbank_home_frame,
                QbankNetWorkErrorFragment().newInstance().setRetryListener(retryListener)
            ).commit()
        }
        // Called right after the requests start, so the pull spinner stops without waiting for the
        // responses.
        srl.finishRefresh()
    }

    /**
     * 显示考试信息
     * @param data： 考试信息
     */
    fun showExamCountDown(data: HomeExamInfosEntity?) {
        // Restores all digit views first, because earlier calls may have hidden some of them.
        day1.visibility = View.VISIBLE
        day2.visibility = View.VISIBLE
        day3.visibility = View.VISIBLE
        daytv2.visibility = View.VISIBLE
        rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE
        if (null != data) {
            // Type 1 shows a month: ext "08" puts "0" and "8" in day1 and day2 and hides day3. Any
            // other length leaves the digit text from before.
            if (data.type == 1) {
                daytv1.text =  "预计开考"
            } else {
                daytv1.text = "考试倒计时"
            }
            daytv2.text = if (data.type == 1) {
                if (!data.isNextYear) {
                    "月"
                } else {
                    "月 (次年)"
                }
            } else {
                "天"
            }
            if (data.type == 1) {
                if (data.ext.toString().length == 2) {
                    day1.text = data.ext.substring(0, 1)
                    day2.text = data.ext.substring(1, 2)
                    day3.visibility = View.GONE
                }
            } else {
                // Other types show days: ext "125" becomes "1", "2" and "5". The value "000" shows
                // the exam-day message and hides the digits and unit.
                if (data.ext.toString() != "000") {
                    if (data.ext.toString().length == 3) {
                        day1.text = data.ext.substring(0, 1)
                        day2.text = data.ext.substring(1, 2)
                        day3.text = data.ext.substring(2, 3)
                    }
                } else {
                    daytv1.text = "今日考试，祝学途学员旗开得胜！"
                    day1.visibility = View.GONE
                    day2.visibility = View.GONE
                    day3.visibility = View.GONE
                    daytv2.visibility = View.GONE
                }
            }
            // Checked after the type branches, so "-1" and "-2" override what they set with
            // dashes. "-2" also hides the whole countdown row.
            if (data.ext.toString() != "-1") {
                if (data.ext.toString() == "-2") {
                    daytv1.text = "考试倒计时"
                    daytv2.text =  "天"
                    day1.text = "-"
                    day2.text = "-"
                    day3.text = "-"
                    day3.visibility = View.VISIBLE
                    rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
                }
            } else {
                daytv1.text = "考试倒计时"
                daytv2.text =  "天"
                day1.text = "-"
                day2.text = "-"
                day3.text = "-"
                day3.visibility = View.VISIBLE
            }
        } else {
            daytv1.text =  "考试倒计时"
            daytv2.text =  "天"
            day1.text = "-"
            day2.text = "-"
            day3.text = "-"
            day3.visibility = View.VISIBLE
        }
    }

    fun setVipRefreshed(v :Boolean){
        this.vipRefreshed = v

    }

    public fun setVipPending(v :Boolean){
        this.vipPending = v

    }

    public fun getVipSku(): IntegralVipSkuEntity?{
        return this.vipSku
    }

    public fun setVipSku(v :IntegralVipSkuEntity?){
        this.vipSku = v

    }

    /**
     * Unlike changeHomePageState this subscriber is not sticky, so only events posted while the
     * fragment is registered are received. It refreshes the consult icon and robot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun refreshVip(vo: RefreshVipEvent) {
        Log.e("refreshVip", "接收到EventBus")
        vipRefreshed = true
        updateConsultantIcon()
        showRobotZx()
    }
}
