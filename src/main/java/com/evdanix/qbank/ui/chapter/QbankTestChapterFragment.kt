/*
 * Shows the chapter practice list for the configured subject and lets a chapter be opened into its
 * papers. getBasePresenter creates the view model, registers both observers and requests level 1
 * with chapter id 0. chapterObserver then builds a fresh ChapterAdapter for each non-empty result.
 * A row click stores its chapter id and requests level 2 for it, and paperListObserver hands that
 * chapter's papers to the current adapter. Bundle arguments decide whether the title row and VIP
 * image are shown and which listener is told about an empty list.
 */
package com.evdanix.qbank.ui.chapter

import util.DensityUtil
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import app.qbank.chapter2.ChapterViewModel
import qbank.chapter.ChapterAdapter
import listener.ChapterItemClickListener

/**
 * des :[章节练习-列表]
 */
class QbankTestChapterFragment : QbankBaseFragment() {
    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    private lateinit var rv: RecyclerView
    lateinit var chapterCl: ConstraintLayout
    override fun initListener() {}

    var notDataListener: QbankHomeNotDataListener? = null
    var showVip: Boolean = false

    lateinit var ll_chapter_layout: LinearLayout
    lateinit var qbankTestChapterViewModel: ChapterViewModel
    var showTitle = true
    override fun initView(view: View) {
        ll_chapter_layout = view.findViewById(R.id.ll_chapter_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)

        // Reads the no-data listener and the VIP flag from the arguments. Any exception while
        // unpacking is printed and leaves the defaults: listener null and showVip false.
        try {
            val bundle = arguments
            if (bundle != null) {
                notDataListener = bundle.getParcelable("flistener")
                showVip = bundle.getBoolean("model_vip_state", false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no arguments or no showTitle key, the title row is shown.
        showTitle = arguments?.getBoolean("showTitle", true) ?: true
        if (showTitle) {
            ll_chapter_layout.visibility = View.VISIBLE
        } else {
            ll_chapter_layout.visibility = View.GONE
        }
        if (showVip) {
            qbank_gv_vip.visibility = View.VISIBLE
        } else {
            qbank_gv_vip.visibility = View.GONE
        }
        rv = view.findViewById<View>(R.id.qbank_fragment_list_chapter_rv) as RecyclerView
        chapterCl = view.findViewById(R.id.qbank_fragment_list_chapter_cl)
        rv.layoutManager = LinearLayoutManager(activity)
        DensityUtil.dpToPx(150.0f)
    }

    lateinit var oneAdapter: ChapterAdapter
    lateinit var qbank_gv_vip: ImageView
    override fun getBasePresenter(): BaseViewModel {
        qbankTestChapterViewModel = ViewModelProviders.of(this).get(ChapterViewModel::class.java)
        qbankTestChapterViewModel.getChapterLiveData().observe(this, chapterObserver)
        qbankTestChapterViewModel.getPracticeChapterLiveData().observe(this, paperListObserver)
        qbankTestChapterViewModel.loadChapters(QbankConfig.instance.subjectId, 0, 1)
        return qbankTestChapterViewModel
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_list_chapter
    }

    override fun refreshData() {
        super.refreshData()
        qbankTestChapterViewModel.loadChapters(QbankConfig.instance.subjectId, 0, 1)
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onResume() {
        super.onResume()
        // Reloads level 2 for the last clicked chapter; before any click, chapterId is still 0.
        qbankTestChapterViewModel.loadChapters(QbankConfig.instance.subjectId, chapterId, 2)
    }

    override fun loadData() {}
    /**
     * Builds a separate fragment with args as its arguments, which initView later reads under the
     * keys flistener, model_vip_state and showTitle.
     */
    fun newInstance(args: Bundle): QbankTestChapterFragment {
        val fragment =
            QbankTestChapterFragment()
        fragment.arguments = args
        return fragment
    }

    val chapterObserver: Observer<ArrayList<TestChapterEntity>> =
        Observer {
            // A non-empty list shows the content and returns early. An empty list and a null
            // result both notify notDataListener, fall through and hide chapterCl.
            if (it != null) {
                if (it.size != 0) {
                    qbankTestChapterViewModel.showContent()
                    chapterCl.visibility = View.VISIBLE
                    // A new adapter is built for each non-empty result, taking showVip and the
                    // click listener as they are at that moment.
                    oneAdapter =
                        ChapterAdapter(
                            it as ArrayList<TestChapterEntity?>,
                            itemClickListener,
                            showVip,
                            fragmentManager
                        )
                    rv.adapter = oneAdapter
                    return@Observer
                }
                if (notDataListener != null) {
                    notDataListener?.onHomeNotData()
                }
                // This fragment draws the empty state only when its title row is hidden.
                if (!showTitle) {
                    qbankTestChapterViewModel.showEmptyState()
                }
            } else {
                if (notDataListener != null) {
                    notDataListener?.onHomeNotData()
                }
                if (!showTitle) {
                    // A null result is shown as a network error, again only when the title row is
                    // hidden.
                    qbankTestChapterViewModel.showNetError()
                }
            }
            chapterCl.visibility = View.GONE
        }
    var chapterId: Long = 0
    val itemClickListener: ChapterItemClickListener =
        object :
            ChapterItemClickListener {
            override fun onItemClick(chapterId: Long, position: Int) {
                // The fragment label is needed because the parameter shadows the field; onResume
                // reuses the stored id.
                this@QbankTestChapterFragment.chapterId = chapterId
                qbankTestChapterViewModel.loadChapters(
                    QbankConfig.instance.subjectId,
                    chapterId,
                    2
                )
            }
        }

    private val paperListObserver: Observer<ArrayList<TestChapterEntity>> =
        Observer {
            try {
                // Uses only the papers of the first entry. The catch also covers no adapter
                // assigned yet and a null or empty list, and leaves the display unchanged in those
                // cases.
                oneAdapter.setTwoLevelData(it!![0]?.paperList as ArrayList<TestChapterEntity.PaperVoBean?>)
                oneAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
}
