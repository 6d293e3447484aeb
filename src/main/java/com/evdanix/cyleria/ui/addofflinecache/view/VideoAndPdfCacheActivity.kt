/*
 * Screen for choosing video or PDF content to cache offline, with a storage usage bar and a tab
 * pager whose selected tab is bold. The intent's downType picks the data path. For 1, a
 * ChapterLoader fetches chapters on every onStart, switches the progress frame between loading and
 * content, and passes its result to handleChapters. For 2, teacher dialogues from the intent are
 * stamped with the course's class data and then reposted on every onStart. Either way, data leaves
 * as a ChaptersCacheEvent on the event bus, posted through the main looper. onStart depends on
 * learnParam and loader, which initDataBeforeView sets.
 */
package com.evdanix.cyleria.ui.addofflinecache.view

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ai.classlist.CacheTabAdapter
import app.mirenex.ChapterLoader
import app.util.AppStorage
import app.util.CommonUtils2
import app.download4.DownloadConfig
import com.evdanix.cyleria.R
import com.evdanix.cyleria.entity.ChapterBean
import com.evdanix.cyleria.entity.LearnParamBean
import com.evdanix.cyleria.event.ChaptersCacheEvent
import com.evdanix.module_frame.cyleria.TeacherDialogueBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.SchemeHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
class VideoAndPdfCacheActivity : DActivity() {

    var iv_title_back: View? = null
    var tv_mycache: View? = null
    private var storageProgress: ProgressBar? = null
    private var storageInfo: TextView? = null
    private var indicatorView: ScrollIndicatorView? = null
    var frameLayout: ProgressFrameLayout? = null
        private set
    private var viewPager: ViewPager? = null

    /**
     * Only set when downType is 2.
     */
    var dialogueBeans: ArrayList<TeacherDialogueBean>? = null
        private set
    var learnParam: LearnParamBean? = null
        private set
    /**
     * Keeps the last non-empty chapter list, so a later empty load does not wipe it.
     */
    var chapters: ArrayList<ChapterBean>? = null
        private set
    var loader: ChapterLoader? = null
        private set
    /**
     * Defaults to 1. It decides whether chapters are loaded or dialogues are taken from the
     * intent, and is also passed to the tab adapter.
     */
    var downType: Int = 1
        private set

    override fun findView(view: View?, bundle: Bundle?) {
        iv_title_back = FBIA(R.id.iv_title_back)
        tv_mycache = FBIA(R.id.tv_mycache)
        storageProgress = FBIA(R.id.pb_storager_progress) as ProgressBar?
        storageInfo = FBIA(R.id.tv_storage_info) as TextView?
        indicatorView = FBIA(R.id.idx_video_pdf) as ScrollIndicatorView?
        viewPager = FBIA(R.id.vp_video_pdf) as ViewPager?
        frameLayout = FBIA(R.id.pfl_video_pdf) as ProgressFrameLayout?
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_video_pdf_cache
    }

    override fun initDataAfterView() {
        // storage type 3 means downloads go to the SD card
        if (DownloadConfig.storageType == 3) {
            storageInfo?.text = "SD卡存储：" + AppStorage.getSpaceDescription(AppStorage.externalRoot)
            // Used ratio is scaled to percent, so 0.42 becomes progress 42.
            storageProgress?.progress = (AppStorage.getUsedRatio(AppStorage.externalRoot) * 100).toInt()
        } else {
            storageInfo?.text = "手机存储：" + AppStorage.getSpaceDescription(AppStorage.internalRoot)
            storageProgress?.progress = (AppStorage.getUsedRatio(AppStorage.internalRoot) * 100).toInt()
        }
    }

    override fun initDataBeforeView() {
        downType = intent.getIntExtra("downType", 1)
        // The cast is to a non-null type, so a missing extra throws here instead of leaving
        // learnParam null.
        learnParam = intent.getSerializableExtra("learnParamBean") as LearnParamBean
        // Type 1 needs nothing here; its chapters arrive later through the loader.
        if (downType == 1) {

        } else if (downType == 2) {
            dialogueBeans = intent.getParcelableArrayListExtra("dialogueBeans")
            // finish() does not end this method, so the loop and loader setup below still run, on
            // the empty list.
            if (dialogueBeans == null) {
                dialogueBeans = ArrayList()
                ToastUtils.showCenter("参数异常")
                finish()
            }
            // Each bean copies skuId, className and classId from learnParam, and gets its list
            // position as orderNum: the first is 0, the second 1, and so on.
            var index = 0
            dialogueBeans!!.forEach {
                it.skuId = learnParam!!.skuId
                it.className = learnParam!!.className
                it.classId = learnParam!!.classId
                it.orderNum = index
                index++
            }
        }
        // Three callbacks in order: one shows the loading view, one shows the content, and one
        // hands the loaded list to handleChapters.
        loader = ChapterLoader(
                {
                    frameLayout?.showLoading()
                },
                {
                    frameLayout?.showContent()
                },
                { chapters ->
                    handleChapters(chapters)
                }
        )
    }

    /**
     * A non-empty result replaces the stored chapters and posts them with no dialogues. An empty
     * or null result shows the error view only if nothing was stored before. Otherwise the earlier
     * chapters stay and nothing changes on screen.
     */
    fun handleChapters(chapters: ArrayList<ChapterBean>?) {
        if (CommonUtils2.isListNotEmpty(chapters)) {
            this.chapters = chapters
            // Posting through the main looper runs the event on the main thread, whatever thread
            // the loader called from, after the current message finishes.
            Handler(Looper.getMainLooper()).post {
                EventBusHelper.post(ChaptersCacheEvent(this.chapters, learnParam, null))
            }
        } else if (!CommonUtils2.isListNotEmpty(this.chapters)) {
            this.chapters = null
            // Tapping the error view retries the load only for downType 1.
            frameLayout?.showError(R.drawable.ai_v510_ic_def_nonet, "网络连接失败，点击重新加载", "", View.OnClickListener {
                if (downType == 1) {
                    loader?.loadChapters(learnParam!!)
                }
            })
        }
    }

    override fun initListener() {
        BindingClickHelper.bindClick(iv_title_back, this@VideoAndPdfCacheActivity)
        BindingClickHelper.bindClick(tv_mycache, this@VideoAndPdfCacheActivity)
    }

    override fun initView(view: View?, bundle: Bundle?) {
        val titleColor = CommonUtils2.getDimen(R.color.cl_13110f)
        val colorNormal = CommonUtils2.getDimen(R.color.cl_333333)
        // titleColor with 18f styles the selected tab, and colorNormal with 14f styles the others.
        indicatorView?.setOnTransitionListener(OnTransitionTextListener(18f, 14f, titleColor, colorNormal))
        indicatorView?.setScrollBar(LayoutBar(this@VideoAndPdfCacheActivity, R.layout.ai_tab_video_pdf_layout, ScrollBar.Gravity.BOTTOM_FLOAT))
        val pageIndicatorViewPager = IndicatorViewPager(indicatorView, viewPager)
        // The adapter gets downType, so the tabs depend on the value read in initDataBeforeView.
        pageIndicatorViewPager.setAdapter(CacheTabAdapter(supportFragmentManager, this@VideoAndPdfCacheActivity, downType))
        pageIndicatorViewPager.setOnIndicatorPageChangeListener(PageChangeListener(pageIndicatorViewPager))
        (pageIndicatorViewPager.indicatorView.getItemView(viewPager!!.currentItem) as TextView?)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    /**
     * Receives clicks from the two views bound in initListener.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.iv_title_back) {
            onBackPressed()
        } else if (view?.id == R.id.tv_mycache) {
            // opens the my-cache page
            SchemeHelper.openScheme(61556, null)
        }
    }

    /**
     * Runs each time the screen becomes visible. Coming back from another screen therefore reloads
     * chapters for type 1, or reposts the dialogues for other types.
     */
    override fun onStart() {
        super.onStart()
        if (downType == 1) {
            loader?.loadChapters(learnParam!!)
        } else {
            Handler(Looper.getMainLooper()).post {
                EventBusHelper.post(ChaptersCacheEvent(null, learnParam, dialogueBeans))
            }
        }
    }

    /**
     * Keeps exactly one tab bold: the one that was selected is reset to normal and the new one is
     * bolded.
     */
    private class PageChangeListener(private val indicator: IndicatorViewPager) : IndicatorViewPager.OnIndicatorPageChangeListener {
        override fun onIndicatorPageChange(preItem: Int, currentItem: Int) {
            // A negative previous index means no tab was selected before, so only the current one
            // is styled.
            if (preItem >= 0) {
                (indicator.indicatorView.getItemView(preItem) as TextView?)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            (indicator.indicatorView.getItemView(currentItem) as TextView?)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        }
    }

}
