/*
 * Shows the papers of one second-level chapter in a two-column grid, taking the chapter id from
 * the launching intent. getBasePresenter creates the view model and initView finds the views.
 * initListener uses both, so it relies on those having run first. loadData attaches the grid and
 * adapter and requests level 2 of the chapter, and onResume requests it again each time the screen
 * comes back.
 */
package com.evdanix.qbank.ui.chapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.chapter.QbankChapterTestLv2Adapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import app.qbank.chapter2.ChapterViewModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QbankLv2ChapterActivity : QbankBaseActivity() {
    lateinit var mViewModel: ChapterViewModel
    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    private var backImage: ImageView? = null
    private var chapterRecycler: RecyclerView? = null
    private var chapterId = 0L
    private var adapter: QbankChapterTestLv2Adapter? = null

    override fun initListener() {
        // throttleFirst passes the first tap and drops any further taps for two seconds, so a
        // quick double tap leads to one back navigation.
        RxView.clicks(backImage!!).throttleFirst(2, TimeUnit.SECONDS).subscribe({
            onBackPressed()
        })

        mViewModel.getPracticeChapterLiveData().observe(this, Observer {
            // Only the paper list of the first returned entry is given to the adapter.
            adapter?.setNewData(it!![0]?.paperList)
        })
        mViewModel.getChapterLiveData().observe(this, Observer {
            if (it == null) {
                // A null chapter result puts the empty layout into the recycler's parent view; a
                // non-null result changes nothing here.
                adapter?.setEmptyView(R.layout.nqbank_list_empty_view, chapterRecycler?.parent as ViewGroup)
            }
        })
    }

    override fun initView(view: View?) {
        backImage = findViewById(R.id.bar_back)
        chapterRecycler = findViewById(R.id.qbank_rc_chapter_test_lev2)
    }

    override fun getBasePresenter(): BaseViewModel {
        mViewModel = ViewModelProviders.of(this).get(ChapterViewModel::class.java)
        return mViewModel
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_qbank_lv2_chapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        // When the extra is missing, -1 is used and passed on unchanged to loadChapters.
        chapterId = intent.getLongExtra("chapterId", -1L)
        adapter =
            QbankChapterTestLv2Adapter()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.loadChapters(QbankConfig.instance.subjectId, chapterId, 2)
    }

    override fun loadData() {
        chapterRecycler?.layoutManager = GridLayoutManager(this, 2)
        chapterRecycler?.adapter = adapter
        mViewModel.loadChapters(QbankConfig.instance.subjectId, chapterId, 2)
    }
}
