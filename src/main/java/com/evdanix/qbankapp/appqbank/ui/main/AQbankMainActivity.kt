/*
 * Runs the question-bank app's main screen: a tab bar that switches among four fragments kept in
 * the view model's fragments map, a drawer listing SKUs to pick from, and a set of home-page
 * popups. Dialogs arrive from network callbacks, image loads and EventBus events. Each is parked
 * in a field with a tag and a shown flag, and showHomeDialogs hands it to PuwManager only while
 * the home tab is current. SKU choices are written through CourseHelper and mirrored in the
 * aqbank_sp_setting preferences, which onResume reads back. The fragment map must be filled before
 * any tab switch, because every lookup force-unwraps it.
 */
package com.evdanix.qbankapp.appqbank.ui.main

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.greenrobot.eventbus.EventBus
import com.jakewharton.rxbinding2.view.RxView
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.ConsultChatHelper
import com.android.duia.courses.ui.HalfScreenNotifyFragment
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.module_frame.offline.OfflineFrameHelper
import com.evdanix.onlineconfig.api.OnlineConfigManager
import com.evdanix.onlineconfig.api.OnlineUpdateAgent
import com.evdanix.posters.ui.PosterNoticeFragmentDialog
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.ui.home.QbankHomeFragment
import com.evdanix.qbank_transfer.QbankCallback
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.qbank_transfer.bean.HomeSubjectEntity
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import com.evdanix.qbank_transfer.bean.QbankZTToAppletEvent
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.adapters.AQbankNavigationAdapter
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import com.evdanix.qbankapp.appqbank.bean.BigMainBean
import com.evdanix.qbankapp.appqbank.bean.MockTipEntity
import com.evdanix.qbankapp.appqbank.bean.event.ReceiverEvent
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent
import com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseFragment
import com.evdanix.qbankapp.appqbank.ui.main.viewmodel.QbankMainViewModel
import com.evdanix.qbankapp.appqbank.utils.ChatNotificationHelper
import com.evdanix.qbankapp.appqbank.utils.GuideMiniProgramHelper
import com.evdanix.qbankapp.appqbank.utils.LoginRouteHelper
import com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer
import com.evdanix.qbankapp.appqbank.utils.SkuCacheUtils
import com.evdanix.qbankapp.appqbank.view.AQbankTabLayout
import com.evdanix.qbankapp.appqbank.view.GhsWxMiniDialog
import com.evdanix.qbankapp.appqbank.view.MockTipDialog
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.NetworkWatcher
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.xntongji.XnTongjiCall
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.CourseHelper
import session.UserSession
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.helper.PerfectWeixinHelper
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.popup.ManagedPopup
import app.popup.PuwManager
import app.popup.PuwPriority
import app.share.PosterNoticeManager
import app.util.CommonUtils2
import app.util.UrlUtils

class AQbankMainActivity : AQbankBaseActivity() {

    private var drawerLayout: DrawerLayout? = null
    private var navigationRecycler: RecyclerView? = null
    private var zanView: TextView? = null
    private var contentLayout: FrameLayout? = null
    private var tabLayout: AQbankTabLayout? = null
    /**
     * Assigned in createViewModel. It also holds the tab fragment map and currentFragment, so it
     * must be set before initTabFragments or the tab listener touch it, or the lateinit access
     * throws.
     */
    lateinit var mViewModel: QbankMainViewModel
    private var navigationAdapter: AQbankNavigationAdapter? = null
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always lands more than 3000 ms after it and shows the toast.
     */
    private var lastBackPressTime = 0L
    /**
     * initReceivers creates at most one of these two, chosen by
     * ChatNotificationHelper.getLearningConsultant(). onDestroy unregisters whichever is non-null.
     */
    private var xnReceiver: BroadcastReceiver? = null
    private var mqReceiver: BroadcastReceiver? = null
    private var bitmap: Bitmap? = null
    private var disposable: Disposable? = null

    /**
     * These popups are filled in by callbacks and queued by showHomeDialogs. A null field means
     * nothing of that kind is waiting.
     */
    private var posterDialog: PosterNoticeFragmentDialog? = null
    private var mockDialog: MockTipDialog? = null
    private var estimateDialog: MockTipDialog? = null
    private var fuliDialog: BaseDialogHelper? = null
    private var newUserDialog: BaseDialogHelper? = null
    private var wxMiniDialog: GhsWxMiniDialog? = null
    
    /**
     * These are the PuwManager tags of the queued poster, mock and estimate popups, and an empty
     * string means none is queued. The mock and estimate tags hold the popup id as text, and
     * showPosterNotice, clearMockTips and handleMockTip compare or remove by them.
     */
    private var posterTag: String = ""
    private var mockTag: String = ""
    private var estimateTag: String = ""

    /**
     * These flags make showHomeDialogs queue each popup only once. posterShown is reset when a new
     * poster arrives, and the mock and estimate flags only in clearMockTips. homeDialogShown is
     * set once and never cleared in this class, so the update dialog shows at most once per
     * activity instance.
     */
    private var posterShown = false
    private var mockDialogShown = false
    private var estimateDialogShown = false
    private var fuliDialogShown = false
    private var newUserFuliShown = false
    private var homeDialogShown = false

    override fun getLayoutId(): Int = R.layout.aqbank_activity_main

    /**
     * Gets the activity-scoped QbankMainViewModel, so the fragments map and currentFragment
     * outlive configuration changes. It keeps the instance in mViewModel for the rest of the
     * class.
     */
    override fun createViewModel(): QbankBaseViewModel? {
        mViewModel = ViewModelProviders.of(this).get(QbankMainViewModel::class.java)
        return mViewModel
    }

    /**
     * Binds the drawer, the SKU list, the view that opens the store listing, the content frame and
     * the tab bar. The SKU list scrolls vertically, and its rows arrive later through
     * updateSkuList.
     */
    override fun initView(rootView: View?) {
        drawerLayout = findViewById(R.id.aqbank_main_drawer_layout)
        navigationRecycler = findViewById(R.id.aqbank_navigation_rv_skus)
        zanView = findViewById(R.id.aqbank_navigation_tv_zan)
        contentLayout = findViewById(R.id.aqbank_main_content)
        tabLayout = findViewById(R.id.aqbank_main_tab)

        navigationRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        navigationAdapter = AQbankNavigationAdapter()
        navigationRecycler?.adapter = navigationAdapter
    }

    override fun initDataBeforeView(bundle: Bundle?) {
        // Registering also delivers any stored sticky SelectTabEvent to onSelectTabEvent. That
        // method returns early, leaving the event stored, if tabLayout is still unbound.
        EventBus.getDefault().register(this)
        VideoTransferHelper.getInstance().videoCacheStartOrPause()
        OfflineFrameHelper.initDown()
        // The network watcher is registered 1500 ms later on this thread's Handler. Its callback
        // only forwards to OfflineFrameHelper.downNetChange and ignores the network type.
        Handler().postDelayed({ registerNetworkWatcher() }, 1500)
        GuideMiniProgramHelper.updateWxMiniRecord()
    }

    override fun initDataAfterView() {
        // Observers attach and the fragment map is filled before any tab switch, because the tab
        // listener and switchTabFragment look fragments up by tag.
        observeViewModel()
        initTabFragments()
        // This re-reads the sticky tab event, because a delivery during EventBus registration may
        // have found tabLayout null and left the event in place.
        EventBus.getDefault().getStickyEvent(SelectTabEvent::class.java)?.let { onSelectTabEvent(it) }
        handleIntent(intent)
        // Both loads report through the LiveData observed above: bigMainList fills the drawer and
        // mockTip drives handleMockTip. The stored SKU id is a Long and is narrowed to Int for the
        // mock request.
        mViewModel.loadBigMainList()
        mViewModel.loadMockTip(CourseHelper.getSkuId(mContext).toInt())
    }

    override fun initListener() {
        initReceivers()
        // throttleFirst lets one click through per 2-second window, so rapid taps open the store
        // once. zanView must already be bound, or the !! throws.
        RxView.clicks(zanView!!).throttleFirst(2, TimeUnit.SECONDS).subscribe { openMarket(it) }
        tabLayout?.setOnTabSelectListener(object : AQbankTabLayout.OnTabSelectListener {
            override fun onTabSelected(tag: String) {
                // tag_tab_totop is not a page. It only asks the view model to notify the home page
                // and returns, leaving the shown fragment and drawer lock unchanged.
                if (tag == "tag_tab_totop") {
                    mViewModel.notifyHomePageStateChanged()
                    return
                }
                // The drawer can be swiped open only on the home tab. Every other real tab locks
                // it closed.
                if (tag != "tag_tab_home") {
                    drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                } else {
                    drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
                // The me tab first calls applyImmersionBar, then both me and integral switch to a
                // transparent status bar with fitsSystemWindows off. All other tabs only call
                // applyImmersionBar.
                if (tag == "tag_tab_me") {
                    applyImmersionBar()
                    immersionBar.fitsSystemWindows(false).transparentStatusBar().init()
                } else if (tag == "tag_tab_integral") {
                    immersionBar.fitsSystemWindows(false).transparentStatusBar().init()
                } else {
                    applyImmersionBar()
                }
                // The tag must be one that initTabFragments put into fragments, or the !! throws.
                val fragment = mViewModel.fragments[tag]!!
                switchTabFragment(fragment, tag)
                // The points tab styles the status bar once its fragment is added.
                if (tag == "tag_tab_integral") {
                    IntegralAExportHelper.getInstance().resetIntegralFragmentTabBar()
                }
            }
        })
        navigationAdapter?.setOnItemClickListener { adapter, view, position ->
            onSkuItemClick(adapter, view, position)
        }
        drawerLayout?.addDrawerListener(NavigationDrawerListener())
    }

    /**
     * Routes on intent_key_target to register, login, the home tab or the integral tab, and a
     * missing or unknown value does nothing. Every call then retries the queued home popups, syncs
     * the stored SKU to LoginRouteHelper and requests a fresh poster notice.
     */
    fun handleIntent(intent: Intent) {
        intent.getStringExtra("intent_key_target")?.let {
            when (it) {
                "intent_register" -> LoginRouteHelper.toRegister(this, "other", "r_ydyzc_otherregister")
                "intent_login" -> LoginRouteHelper.toLogin(this, CourseHelper.getSkuId(this).toInt(), "other", "r_ydyzc_otherregister")
                "intent_home" -> tabLayout?.setCurrentTag("tag_tab_home")
                "intent_integral" -> tabLayout?.setCurrentTag("tag_tab_integral")
            }
        }
        // If the intent just switched to the integral tab, this pass queues nothing, because
        // showHomeDialogs acts only on the home tab.
        showHomeDialogs()
        LoginRouteHelper.syncSku(this, CourseHelper.getSkuId(this))
        showPosterNotice()
    }

    private fun registerNetworkWatcher() {
        NetworkWatcher.getInstance().register { netType -> onNetTypeChanged(netType) }
    }

    private fun onNetTypeChanged(netType: NetworkWatcher.NetType) {
        OfflineFrameHelper.downNetChange()
    }

    override fun onResume() {
        super.onResume()
        LoginUserInfoHelper.handleLoginToken(null)

        // These keys are written by onSkuChanged() and the exam-type picker's selectSku(). If
        // CourseHelper's stored SKU differs from them, the saved values win and are written back.
        // A value of 0 or an empty string means nothing was recorded.
        val beforeChangeSku = SPUtils.getInstance("aqbank_sp_setting").getLong("aqbank_sp_before_change_sku")
        val beforeChangeSkuName = SPUtils.getInstance("aqbank_sp_setting").getString("aqbank_sp_before_change_sku_name")
        val beforeChangeSubId = SPUtils.getInstance("aqbank_sp_setting").getLong("aqbank_sp_before_change_sub_id")
        val beforeChangeSubName = SPUtils.getInstance("aqbank_sp_setting").getString("aqbank_sp_before_change_sub_name")
        
        // 检查当前SP是否已被改变
        if (beforeChangeSku > 0L && beforeChangeSku != CourseHelper.getSkuId(mContext)) {
            CourseHelper.setSkuId(mContext, beforeChangeSku)
            LoginRouteHelper.syncSku(ApplicationHolder.getApplication(), beforeChangeSku)
        }
        if (beforeChangeSkuName.isNotEmpty() && beforeChangeSkuName != CourseHelper.getSkuName(mContext)) {
            CourseHelper.setSkuName(mContext, beforeChangeSkuName)
        }
        // Unlike the SKU keys, which stay and are checked on every resume, the subject keys are
        // removed after one use. The subject id is written under whatever SKU CourseHelper holds
        // after the step above.
        if (beforeChangeSubId > 0L) {
            CourseHelper.setSubjectId(mContext, CourseHelper.getSkuId(mContext), beforeChangeSubId)
            // 清除sub_id记录
            SPUtils.getInstance("aqbank_sp_setting").remove("aqbank_sp_before_change_sub_id")
        }
        if (beforeChangeSubName.isNotEmpty()) {
            val skuId = CourseHelper.getSkuId(mContext)
            // The name is stored against the subject id currently saved, which is the one written
            // just above when a subject id was recorded.
            CourseHelper.setSubjectName(mContext, skuId, CourseHelper.getSubjectId(mContext, skuId), beforeChangeSubName)
            // 清除sub_name记录
            SPUtils.getInstance("aqbank_sp_setting").remove("aqbank_sp_before_change_sub_name")
        }

        // Paired with onHomePagePause in onPause, so PuwManager is told when this screen is in
        // front.
        PuwManager.getInstance().onHomePageResume()
        // currentFragment is set by switchTabFragment. The integral page is refreshed each time
        // the activity resumes while it is the current tab.
        if ("tag_tab_integral" == mViewModel.currentFragment.tag) {
            IntegralAExportHelper.getInstance().reFreshIntegralCenterFragment(false)
        }
    }

    override fun onPause() {
        super.onPause()
        PuwManager.getInstance().onHomePagePause()
    }

    private fun checkPopUpConfig() {
        // Both remote switches must equal the string true. A cached entity with num 1 and
        // isFirstShow false needs only Pop_ups_test, while num 2 with isSecondShow false also
        // needs Pop_up6_page. A null entity or any other num shows nothing.
        val popUp = OnlineConfigManager.getInstance().getConfigValue(ApplicationHolder.getApplication(), "Pop_ups_test")
        if (CommonUtils2.isValidString(popUp) && "true" == popUp) {
            val entity = GuideMiniProgramHelper.getCachedEntity()
            if (entity != null && entity.num == 1 && !entity.isFirstShow) {
                showPopUpDialog(true)
            } else if (entity != null && entity.num == 2 && !entity.isSecondShow) {
                val popUp6 = OnlineConfigManager.getInstance().getConfigValue(ApplicationHolder.getApplication(), "Pop_up6_page")
                if (CommonUtils2.isValidString(popUp6) && "true" == popUp6) {
                    showPopUpDialog(false)
                }
            }
        }
    }

    private fun showPopUpDialog(isFirst: Boolean) {
        // The mini dialog is queued only when the status comes back exactly false. A true or null
        // result, an error or an exception does nothing.
        GuideMiniProgramHelper.queryAdvisoryStatus(object : MVPModelCallbacks<Boolean> {
            override fun onSuccess(data: Boolean?) {
                if (data == false) {
                    showWxMiniDialog()
                }
            }
            override fun onError(throwable: Throwable?) {}
            override fun onException(received: BaseModel<*>?) {}
        })
    }

    /**
     * This only builds and stores the dialog. showHomeDialogs queues it later, so it waits until
     * the home tab is current and no update dialog is showing.
     */
    fun showWxMiniDialog() {
        wxMiniDialog = GhsWxMiniDialog.create("home_page", "c_jstczx_homeconsult")
        wxMiniDialog?.setDismissListener { di -> clearWxMiniDialog(di) }
        showHomeDialogs()
    }

    private fun clearWxMiniDialog(di: DialogInterface?) {
        // Dropping the reference on dismiss, together with showHomeDialogs nulling it once queued,
        // means a given dialog is handed to PuwManager at most once.
        wxMiniDialog = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQbankReceiverEvent(receiverEvent: ReceiverEvent) {
        // Type 1 opens the drawer, and 2 and 3 turn the tab bar's to-top state off and on. Types 4
        // and 5 start an exam for the current SKU with last argument 1 or 2, the same values the
        // mock and estimate popups pass. Any other type is ignored.
        when (receiverEvent.eventType) {
            1 -> drawerLayout?.openDrawer(GravityCompat.START)
            2 -> tabLayout?.setToTopState(false)
            3 -> tabLayout?.setToTopState(true)
            4 -> mViewModel.startExam(this, CourseHelper.getSkuId(this).toInt(), 1)
            5 -> mViewModel.startExam(this, CourseHelper.getSkuId(this).toInt(), 2)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQbankZTToAppletEvent(event: QbankZTToAppletEvent?) {
        // The event's contents are not read. A true status goes straight to the applet through
        // QbankTransferHelper, and false queues the mini dialog instead.
        GuideMiniProgramHelper.queryAdvisoryStatus(object : MVPModelCallbacks<Boolean> {
            override fun onSuccess(data: Boolean) {
                if (!data) {
                    showWxMiniDialog()
                } else {
                    QbankTransferHelper.getInstance().jumpToApplet()
                }
            }
            override fun onError(throwable: Throwable?) {}
            override fun onException(received: BaseModel<*>?) {}
        })
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSelectTabEvent(selectTabEvent: SelectTabEvent) {
        // This returns without removing the sticky event while tabLayout is unbound, so
        // initDataAfterView can apply it later. Once applied, the event is removed so a later
        // registration does not switch tabs again.
        if (tabLayout == null) return
        tabLayout?.setCurrentTag(selectTabEvent.mTabTag)
        EventBus.getDefault().removeStickyEvent(selectTabEvent)
    }

    private fun observeViewModel() {
        // Both observers are bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        mViewModel.bigMainList.observe(this) {
            updateSkuList(it)
        }
        mViewModel.mockTip.observe(this, mockTipListener)
    }

    private fun initTabFragments() {
        // Fragments already in supportFragmentManager under a tag are reused, which avoids adding
        // a second copy after the activity is recreated. Otherwise new instances are made.
        // httpHomeFragment goes under the home tag and homeFragment under the course tag.
        val httpHomeFragment = supportFragmentManager.findFragmentByTag("tag_tab_home") ?: QbankHomeFragment()
        val homeFragment = supportFragmentManager.findFragmentByTag("tag_tab_course") ?: AQbankCourseFragment()
        val integralCenterFragment = supportFragmentManager.findFragmentByTag("tag_tab_integral") ?: IntegralAExportHelper.getInstance().getIntegralCenterFragment(false)
        val mineFragment = supportFragmentManager.findFragmentByTag("tag_tab_me") ?: AQbankMeFragment()
        mViewModel.fragments["tag_tab_home"] = httpHomeFragment
        mViewModel.fragments["tag_tab_course"] = homeFragment
        // The integral fragment comes from IntegralAExportHelper, and a null result throws here.
        mViewModel.fragments["tag_tab_integral"] = integralCenterFragment!!
        mViewModel.fragments["tag_tab_me"] = mineFragment
        tabLayout?.setCurrentTag("tag_tab_home")
    }

    fun onSkuChanged() {
        // These two keys are what onResume restores from, so they must hold the new SKU before the
        // next resume.
        SPUtils.getInstance("aqbank_sp_setting").put("aqbank_sp_before_change_sku", CourseHelper.getSkuId(mContext))
        SPUtils.getInstance("aqbank_sp_setting").put("aqbank_sp_before_change_sku_name", CourseHelper.getSkuName(mContext))
        QbankAppInitializer.getInstance().registerPushTopics(mContext, true)
        // After recording the SKU, the home page is told state 1 through QbankTransferHelper,
        // stale mock and estimate popups are removed, online config reloads and a poster for the
        // new SKU is requested.
        val vo = QbankHomePageStateChangeEventVo(1)
        QbankTransferHelper.getInstance().postHomePageStateChange(vo)
        clearMockTips()
        QbankAppInitializer.getInstance().initOnlineConfig(this, false)
        showPosterNotice()
    }

    private fun clearMockTips() {
        // An empty tag means no popup of that kind is queued. Otherwise it is removed from
        // PuwManager and its shown flag is reset, so a later popup of that kind can be queued
        // again.
        if (CommonUtils2.isValidString(mockTag)) {
            PuwManager.getInstance().removeDialogFragment(mockTag, true)
            mockDialog = null
            mockDialogShown = false
        }
        if (CommonUtils2.isValidString(estimateTag)) {
            PuwManager.getInstance().removeDialogFragment(estimateTag, true)
            estimateDialog = null
            estimateDialogShown = false
        }
    }

    private fun openMarket(o: Any) {
        try {
            val uri = Uri.parse("market://details?id=${packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSkuItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // For example, with SKU 5 current and a row for SKU 9 tapped, CourseHelper holds 9 at
        // once. If SKU 9 has subjects, its first subject is saved, onSkuChanged runs and the
        // drawer closes. Otherwise SKU 5 and its name are written back and the drawer stays open.
        val data = adapter.data[position] as BigMainBean
        val oldSku = CourseHelper.getSkuId(mContext)
        val oldSkuName = CourseHelper.getSkuName(mContext)
        // The SKU is changed before the subject list returns. On an empty list it is rolled
        // back, and a toast is shown.
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), data.skuId.toLong())
        CourseHelper.setSkuName(ApplicationHolder.getApplication(), data.skuName)
        // The tracking call reads the SKU just written, so it logs the tapped SKU even when the
        // subject list later fails and the SKU is rolled back.
        XnTongjiCall.chooseSkuSL(mContext, CourseHelper.getSkuId(mContext).toInt(), System.currentTimeMillis().toString(), UserSession.getUserId().toString())
        QbankTransferHelper.getInstance().getSubjectList(data.skuId.toLong(), object : QbankCallback<ArrayList<HomeSubjectEntity>> {
            override fun onSuccess(subInfos: ArrayList<HomeSubjectEntity>) {
                if (subInfos.size > 0) {
                    LoginRouteHelper.syncSku(ApplicationHolder.getApplication(), data.skuId.toLong())
                    CourseHelper.saveSubjectId(ApplicationHolder.getApplication(), data.skuId.toLong(), subInfos[0].id)
                    CourseHelper.saveSubjectName(ApplicationHolder.getApplication(), data.skuId.toLong(), subInfos[0].id, subInfos[0].subName)
                    onSkuChanged()
                    drawerLayout?.closeDrawer(GravityCompat.START)
                    // Redraws every row after the SKU change has been committed.
                    adapter.notifyDataSetChanged()
                } else {
                    CourseHelper.setSkuId(ApplicationHolder.getApplication(), oldSku)
                    CourseHelper.setSkuName(ApplicationHolder.getApplication(), oldSkuName)
                    showToast(resources.getString(R.string.aqbank_net_error))
                }
            }
            override fun onError() {
                CourseHelper.setSkuId(ApplicationHolder.getApplication(), oldSku)
                CourseHelper.setSkuName(ApplicationHolder.getApplication(), oldSkuName)
                showToast(resources.getString(R.string.aqbank_net_error))
            }
        })
    }

    private fun updateSkuList(list: List<BigMainBean>?) {
        navigationAdapter?.setNewData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null checks cover the case where initReceivers registered neither receiver.
        EventBus.getDefault().unregister(this)
        xnReceiver?.let { LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(it) }
        xnReceiver = null
        mqReceiver?.let { LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(it) }
        mqReceiver = null
    }

    override fun onBackPressed() {
        // Two presses within 3000 ms exit. Presses at t=10000 and t=12500 differ by 2500, so the
        // second recycles the bitmap, finishes and ends the process. A second press at t=14000
        // instead shows the toast again and becomes the new reference time.
        if (System.currentTimeMillis() - lastBackPressTime > 3000L) {
            showToast("再按一次退出程序")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            recycleBitmap()
            finish()
            System.exit(0)
        }
    }

    private fun recycleBitmap() {
        // An already recycled bitmap is left alone. The field is cleared only when this call does
        // the recycling.
        bitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                bitmap = null
            }
        }
    }

    private fun registerMQReceiver() {
        // The null check makes registration happen once. Before registering, the current SKU's
        // chat key and client info are pushed by the method below. Of all the filtered actions,
        // only new_msg_received_action does work: it fetches unread messages into
        // NewMessageCallback.
        if (mqReceiver == null) {
            updateMeiqiaInfo()
            mqReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if ("new_msg_received_action" == intent.action) {
                        com.meiqia.core.MQManager.getInstance(context).getUnreadMessages(NewMessageCallback(this@AQbankMainActivity))
                    }
                }
            }
            // These receivers are registered here and unregistered in onDestroy().
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(mqReceiver!!, IntentFilter().apply {
                addAction("agent_inputting_action")
                addAction("new_msg_received_action")
                addAction("agent_change_action")
                addAction("invite_evaluation")
                addAction("action_agent_status_update_event")
                addAction("action_black_add")
                addAction("action_black_del")
                addAction("action_queueing_remove")
                addAction("action_queueing_init_conv")
                addAction("end_conv_agent")
                addAction("end_conv_timeout")
                addAction("socket_open")
            })
        }
    }

    private fun updateMeiqiaInfo() {
        // Does nothing when SkuCacheUtils has no current SKU. The client id is the user id when
        // logged in, else a device id, with the SKU id appended. User 42 on SKU 7 gives 42_7, so
        // one user gets a different id for each SKU.
        SkuCacheUtils.getCurrentSku(this)?.let { sku ->
            val sid = sku.skuId.toString() + ""
            ConsultChatHelper.setAppKey(applicationContext, sku.meiQiaId)
            var clientId = if (UserSession.isLogin()) UserSession.getUserId().toString() else ConsultChatHelper.getDeviceId(applicationContext)
            clientId = "${clientId}_$sid"
            ConsultChatHelper.setClientInfo(applicationContext, clientId, UserSession.getNickName(), PerfectWeixinHelper.getWeixin())
        }
    }

    private fun registerXnReceiver() {
        // Registers XnReceiver once, for the single action ChatNotificationHelper builds from the
        // .livingsdk.action.xntips suffix.
        if (xnReceiver == null) {
            xnReceiver = XnReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction(ChatNotificationHelper.buildActionName(".livingsdk.action.xntips"))
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(xnReceiver!!, intentFilter)
        }
    }

    private fun initReceivers() {
        // A value of 1 registers XnReceiver and 2 registers the other receiver. Any other value
        // registers none.
        if (ChatNotificationHelper.getLearningConsultant() == "1") {
            registerXnReceiver()
        } else if (ChatNotificationHelper.getLearningConsultant() == "2") {
            registerMQReceiver()
        }
    }

    private fun showPosterNotice() {
        // This is skipped when aqbank_sp_notification is false, and the default is true. On each
        // result any poster already queued under posterTag is removed, and the new one is stored
        // under the fixed tag with its shown flag reset. showHomeDialogs then queues it if the
        // home tab is current.
        if (SPUtils.getInstance("aqbank_sp_setting").getBoolean("aqbank_sp_notification", true)) {
            PosterNoticeManager.PosterNoticeHelper.requestNotice(mContext, "0", 1, 1, { posterBean ->
                if (CommonUtils2.isValidString(posterTag)) {
                    PuwManager.getInstance().removeDialogFragment(posterTag, true)
                    posterDialog = null
                }
                posterDialog = posterBean
                posterTag = "tag_poster_notice"
                posterShown = false
                posterDialog!!.setDismissCallback(PosterDismissCallback(this@AQbankMainActivity))
                cancelPosterRequest()
                showHomeDialogs()
            }, null)
        }
    }

    /**
     * Kept as a property initialized at construction, so observeViewModel can pass it before any
     * emission arrives.
     */
    private val mockTipListener = Observer<MockTipEntity> { entry -> handleMockTip(entry) }

    private fun handleMockTip(entry: MockTipEntity?) {
        val activity = this
        // aqbank_sp_mock_tip_ids holds a JSON array of popup ids already dismissed. An empty
        // string means none, and ids stays null.
        val idsJson = SPUtils.getInstance("aqbank_sp_setting").getString("aqbank_sp_mock_tip_ids")
        val ids = if (idsJson.isNotEmpty()) Gson().fromJson<List<Int>>(idsJson, object : TypeToken<List<Int>>() {}.type) else null
        val entity = entry!!
        
        entity.mock?.let { mock ->
            if (mock.id != 0 && (ids == null || !ids.contains(mock.id))) {
                // The image is not reloaded when this mock id is already the queued tag, so
                // repeated emissions of the same tip don't build duplicate dialogs.
                if (!CommonUtils2.isStringEqual(mockTag, "${mock.id}")) {
                    // The dialog is built only in onResourceReady, so a failed image load produces
                    // no popup.
                    Glide.with(activity).asBitmap().load(UrlUtils.buildEncodedUrl(entity.mock?.popUpsUrl))
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                activity.mockDialog = MockTipDialog.create(true, false, Gravity.CENTER)
                                activity.mockDialog!!.setImage(Bitmap.createBitmap(resource)).setOnImageClickListener { view ->
                                    mViewModel.startExam(activity.mContext, CourseHelper.getSkuId(activity.mContext).toInt(), 1)
                                }
                                // On dismiss the stored list is read again rather than reusing
                                // ids, so ids that the estimate popup's dismiss added in the
                                // meantime are kept. The mock id is then appended and the list
                                // saved.
                                activity.mockDialog!!.setDismissListener { di ->
                                    val list = ArrayList<Int?>()
                                    SPUtils.getInstance("aqbank_sp_setting").getString("aqbank_sp_mock_tip_ids").takeIf { it.isNotEmpty() }?.let { list.addAll(Gson().fromJson<List<Int>>(it, object : TypeToken<List<Int>>() {}.type)) }
                                    list.add(mock.id)
                                    SPUtils.getInstance("aqbank_sp_setting").put("aqbank_sp_mock_tip_ids", Gson().toJson(list))
                                    activity.mockTag = ""
                                    activity.mockDialog = null
                                }
                                // The tag is set only once the dialog exists. showHomeDialogs then
                                // tries to queue it.
                                activity.mockTag = "${mock.id}"
                                activity.showHomeDialogs()
                            }
                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                }

                entity.estimate?.let { estimate ->
                    if (estimate.id != 0 && (ids == null || !ids.contains(estimate.id)) && !CommonUtils2.isStringEqual(estimateTag, "${estimate.id}")) {
                        Glide.with(activity).asBitmap().load(UrlUtils.buildEncodedUrl(estimate.popUpsUrl))
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    activity.estimateDialog = MockTipDialog.create(true, false, Gravity.CENTER)
                                    activity.estimateDialog!!.setImage(Bitmap.createBitmap(resource)).setOnImageClickListener { view ->
                                        mViewModel.startExam(activity.mContext, CourseHelper.getSkuId(activity.mContext).toInt(), 2)
                                    }
                                    // Like the mock dismiss, this re-reads the stored list and
                                    // appends the estimate id, so both kinds share one
                                    // dismissed-id list.
                                    activity.estimateDialog!!.setDismissListener { di ->
                                        val list = ArrayList<Int?>()
                                        SPUtils.getInstance("aqbank_sp_setting").getString("aqbank_sp_mock_tip_ids").takeIf { it.isNotEmpty() }?.let { list.addAll(Gson().fromJson<List<Int>>(it, object : TypeToken<List<Int>>() {}.type)) }
                                        list.add(estimate.id)
                                        SPUtils.getInstance("aqbank_sp_setting").put("aqbank_sp_mock_tip_ids", Gson().toJson(list))
                                        activity.estimateTag = ""
                                        activity.estimateDialog = null
                                    }
                                    activity.estimateTag = "${estimate.id}"
                                    activity.showHomeDialogs()
                                }
                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                    }
                }
            }
        }
    }

    private fun showHomeDialogs() {
        // Does nothing unless the home tab is current. The update dialog, when OnlineUpdateAgent
        // supplies one, is shown directly once and blocks PuwManager with forbidShow until it is
        // dismissed. While it is showing, nothing else is queued. Otherwise each pending popup
        // goes to PuwManager with its priority and home-page scope, guarded by its own flag.
        if (tabLayout?.getCurrentTag() == "tag_tab_home") {
            val updateDialog = OnlineUpdateAgent.instance.createUpdateDialog(mContext)
            if (updateDialog != null && !homeDialogShown && !PuwManager.getInstance().isForbidden()) {
                updateDialog.setOnDismissListener { di -> onHomeDialogDismiss(di) }
                updateDialog.show()
                homeDialogShown = true
                PuwManager.getInstance().forbidShow()
            }
            
            // updateDialog is a fresh object from the call above. When it was not shown on this
            // pass, isShowing is false and the queued popups go out.
            if (updateDialog == null || !updateDialog.isShowing) {
                wxMiniDialog?.let {
                    PuwManager.getInstance().addDialogFragment(supportFragmentManager, it, "", 1000, ManagedPopup.DisplayScope.HOME_PAGE)
                    // Unlike the other popups, the mini dialog has no shown flag. The field is
                    // nulled instead once it has been handed over.
                    wxMiniDialog = null
                }
                
                newUserDialog?.let {
                    if (!newUserFuliShown) {
                        newUserFuliShown = true
                        PuwManager.getInstance().addDialogFragment(supportFragmentManager, it, "", PuwPriority.NEW_USER_FULI.getmPriority(), ManagedPopup.DisplayScope.HOME_PAGE)
                    }
                }
                
                fuliDialog?.let {
                    if (!fuliDialogShown) {
                        fuliDialogShown = true
                        PuwManager.getInstance().addDialogFragment(supportFragmentManager, it, "", PuwPriority.NEW_USER_FULI.getmPriority(), ManagedPopup.DisplayScope.HOME_PAGE)
                    }
                }
                
                posterDialog?.let {
                    if (!posterShown) {
                        posterShown = true
                        PuwManager.getInstance().addDialogFragment(supportFragmentManager, it, posterTag, PuwPriority.IMPORTANCE_NOTIFY.getmPriority(), ManagedPopup.DisplayScope.HOME_PAGE)
                    }
                }
                
                mockDialog?.let {
                    if (!mockDialogShown) {
                        mockDialogShown = true
                        PuwManager.getInstance().addDialogFragment(supportFragmentManager, it, mockTag, PuwPriority.OPEN_LIVE_ALERT.getmPriority(), ManagedPopup.DisplayScope.HOME_PAGE)
                    }
                }
                
                estimateDialog?.let {
                    if (!estimateDialogShown) {
                        estimateDialogShown = true
                        PuwManager.getInstance().addDialogFragment(supportFragmentManager, it, estimateTag, PuwPriority.OPEN_LIVE_ALERT.getmPriority(), ManagedPopup.DisplayScope.HOME_PAGE)
                    }
                }
            }
        }
    }

    private fun onHomeDialogDismiss(di: DialogInterface?) {
        // Lifting the block and retrying means popups held back by the update dialog are queued as
        // soon as it closes.
        PuwManager.getInstance().allowShow()
        showHomeDialogs()
    }

    private fun switchTabFragment(targetFragment: Fragment, tag: String) {
        // Nothing happens when the target is already current. All four fragments are hidden and
        // only the target is shown, in one transaction. The home and me fragments are capped at
        // STARTED when left and raised to RESUMED when shown again, so only the visible one of
        // them is resumed. The course and integral fragments are only hidden.
        var transaction = supportFragmentManager.beginTransaction()
        if (mViewModel.currentFragment != targetFragment) {
            if ("tag_tab_me" == mViewModel.currentFragment.tag || "tag_tab_home" == mViewModel.currentFragment.tag) {
                transaction.setMaxLifecycle(mViewModel.currentFragment, Lifecycle.State.STARTED)
            }
            mViewModel.fragments["tag_tab_home"]?.let { transaction.hide(it) }
            mViewModel.fragments["tag_tab_course"]?.let { transaction.hide(it) }
            mViewModel.fragments["tag_tab_integral"]?.let { transaction.hide(it) }
            mViewModel.fragments["tag_tab_me"]?.let { transaction.hide(it) }
            
            if (UserSession.isLogin() && targetFragment is QbankHomeFragment) {
                checkPopUpConfig()
            }
            
            // The half-screen notice runs only for a logged-in user going from the course fragment
            // to home when the stored AQBANK_SP_HALF_SCREEN_NOTIFY_TIME is not today.
            // currentFragment still holds the old fragment here, because it is replaced below.
            if (UserSession.isLogin() && targetFragment is QbankHomeFragment && mViewModel.currentFragment is AQbankCourseFragment
                && !TimeUtils.isToday(SPUtils.getInstance("aqbank_sp_setting").getLong("AQBANK_SP_HALF_SCREEN_NOTIFY_TIME"))) {
                HalfScreenNotifyFragment.setSuggestLoaded(true)
                val halfScreenFragment = HalfScreenNotifyFragment()
                halfScreenFragment.loadSuggest(HalfScreenCallback(halfScreenFragment, targetFragment))
            }
            
            mViewModel.currentFragment = targetFragment
            // A fragment not yet added is added under its tab tag, which is what initTabFragments
            // looks up after the activity is recreated.
            if (!targetFragment.isAdded) {
                transaction = transaction.add(R.id.aqbank_main_content, targetFragment, tag)
            } else if ("tag_tab_me" == tag || "tag_tab_home" == tag) {
                transaction.setMaxLifecycle(targetFragment, Lifecycle.State.RESUMED)
            }
            // The commit runs synchronously, so the target is attached before the integral refresh
            // below and before the tab listener restyles the integral status bar.
            transaction.show(targetFragment).commitNowAllowingStateLoss()
            
            if ("tag_tab_integral" == tag) {
                IntegralAExportHelper.getInstance().reFreshIntegralCenterFragment(false)
            }
        }
    }

    fun cancelPosterRequest() {
        // Runs after each poster result arrives. It disposes and clears disposable if one is set.
        disposable?.dispose()
        disposable = null
    }
}
