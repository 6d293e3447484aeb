/*
 * Shows one question page that has child questions: paper name, part number and count, question
 * type, rich-text stem and an optional audio player, with the children paged in a nested ViewPager
 * of QbankAnswerFragment instances. The page position comes from the "index" argument and is
 * handed to each child as "fatherIndex". The selected child is tracked in currentPage. It is
 * copied into answerViewModel.childIndex, followed by updateTitleButtons, only while this page is
 * visible. Audio starts when the page becomes visible or resumes and stops when it is hidden or
 * paused. A sticky CurrentTitleIdVo event moves the nested pager to a matching child.
 */
package com.evdanix.qbank.ui.answer

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SpanUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.CurrentTitleIdVo
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.QbankAnswerVoiceView
import com.evdanix.qbank.view.QbankSizeChangeTextView
import com.evdanix.qbank.view.richtext.QbankRichTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description: 材料题VP
 */
class QbankAnswerCaiLiaoVPFragment : QbankBaseAnswerFragment() {

    lateinit var rlPaper: RelativeLayout
    lateinit var tvPapername: TextView
    lateinit var tvPart: TextView
    lateinit var tvTitleCount: TextView
    lateinit var llPart: LinearLayout
    lateinit var tvQuestionTypesContainer: LinearLayout
    lateinit var tvQuestionTypes: QbankSizeChangeTextView
    lateinit var tvQuestionTypesApp: QbankSizeChangeTextView
    lateinit var tvQuestionsStems: QbankRichTextView
    lateinit var qbankVideo: QbankAnswerVoiceView
    lateinit var vpChildTitle: ViewPager
    /**
     * Position of this page among its siblings, read in initData and passed to every child as
     * "fatherIndex".
     */
    private var index = 0
    /**
     * Zero-based position of the selected child page, set by page selection and by
     * jumpToCurrentPage.
     */
    private var currentPage = 0

    /**
     * Resumes playback only when the title has audio, its saved progress is strictly between 0 and
     * 1000, paperMode is 3 and paperLimit is -1, 0 or 2; for example progress 0, progress 1000 or
     * paperMode 1 leaves the player idle.
     */
    private fun playVoiceIfReady() {
        val currentTitle = currentTitle
        if (currentTitle != null && !TextUtils.isEmpty(currentTitle.desAudio)) {
            val currentProgress = currentTitle.currentProgress
            if (currentProgress > 0 && currentProgress < 1000) {
                if (paperMode == 3 && (paperLimit == -1 || paperLimit == 2 || paperLimit == 0)) {
                    qbankVideo.startPlayback()
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val bundle = arguments
        // Throws if the fragment has no arguments; newInstance always sets them.
        index = bundle!!.getInt("index")
        initTitleEntity(index)

    }

    companion object {

        fun newInstance(position: Int): QbankAnswerCaiLiaoVPFragment {
            val fragment = QbankAnswerCaiLiaoVPFragment()
            val args = Bundle()
            // Keeping the position in the arguments bundle lets it survive fragment recreation.
            args.putInt("index", position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(root: View?) {
        rlPaper = root!!.findViewById(R.id.rl_paper)
        tvPapername = root.findViewById(R.id.tv_papername)
        tvPart = root.findViewById(R.id.tv_part)
        tvTitleCount = root.findViewById(R.id.tv_title_count)
        llPart = root.findViewById(R.id.ll_part)
        tvQuestionTypesContainer = root.findViewById(R.id.tv_question_types_container)
        tvQuestionTypes = root.findViewById(R.id.tv_question_types)
        tvQuestionTypesApp = root.findViewById(R.id.tv_question_types_app)
        tvQuestionsStems = root.findViewById(R.id.tv_questions_stems)
        qbankVideo = root.findViewById(R.id.qbank_video)
        vpChildTitle = root.findViewById(R.id.vp_child_title)
        // childFragmentManager makes the child question fragments belong to this fragment's
        // lifecycle.
        val adapter = ChildPagerAdapter(childFragmentManager)
        vpChildTitle.adapter = adapter
        //添加子试题
        adapter.setFragments(createChildFragments())
        // Registering enables jumpToCurrentPage; a sticky CurrentTitleIdVo posted earlier is
        // delivered as soon as registration happens.
        EventBus.getDefault().register(this)

        val typeface = Typeface.createFromAsset(activity!!.assets, "fonts/dinpro_midium.otf")
        SpanUtils.with(tvQuestionTypesApp)
                .append("示例学院APP")
                .setTypeface(typeface)
                .append("-")
                .setBold()
                .append("题库")
                .setTypeface(typeface)
                .append("-")
                .setBold()
                .create()
    }

    /**
     * 添加子试题
     */
    private fun createChildFragments(): List<Fragment> {
        // One empty QbankAnswerFragment per child title; ChildPagerAdapter.getItem fills in their
        // arguments later. A null or empty childTitles list gives a pager with no pages.
        val fragments = ArrayList<Fragment>()
        val entity: TitleEntity = currentTitle!!
        val list = entity.childTitles
        if (list != null && !list.isEmpty()) {
            for (i in list.indices) {
                fragments.add(QbankAnswerFragment())
            }
        }
        return fragments
    }

    /**
     * 绑定前面的标题等信息
     */
    private fun bindPartInfo() {
        tvPart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tvPart.setTextColor(activity!!.getResources().getColor(R.color.qbank_c_909399))
        llPart.setGravity(Gravity.CENTER_VERTICAL)
        tvPapername.setText(paper.name)
        val entity: TitleEntity = currentTitle!!
        // typeModel 4 hides the number row; any other type shows this title's number and the value
        // of getTotalOrErrorCount.
        if (entity.typeModel == 4) {
            llPart.setVisibility(View.GONE)
        } else {
            llPart.setVisibility(View.VISIBLE)
            val number = answerViewModel!!.getTitleNumber(entity.titleId)
            // toString is needed because setText with an Int would be looked up as a string
            // resource id.
            tvPart.setText(number.toString())
            tvTitleCount.setText(answerViewModel!!.getTotalOrErrorCount().toString())
        }
    }

    /**
     * 绑定题干信息
     */
    private fun bindQuestionStem() {
        val entity: TitleEntity = currentTitle!!
        tvQuestionTypes.setText(entity.typeName)
        tvQuestionsStems.setRichText(entity.des)
    }

    /**
     * 绑定视频等信息
     */
    private fun bindVoiceView() {
        val entity: TitleEntity = currentTitle!!
        if (TextUtils.isEmpty(entity.desAudio)) {
            qbankVideo.visibility = View.GONE
        } else {
            qbankVideo.visibility = View.VISIBLE
            qbankVideo.bind(entity, paperMode, paperLimit)
        }
    }

    /**
     * For any typeModel other than 9, passes the child at currentPage to updateTitleButtons; an
     * empty or null child list does nothing.
     */
    private fun bindCurrentTitle() {
        val entity = currentTitle
        if (entity!!.typeModel != 9) {
            val list = currentTitle!!.childTitles
            if (list != null && !list.isEmpty()) {
                answerViewModel!!.updateTitleButtons(list.get(currentPage))
            }
        }
    }

    private fun pauseVoice() {
        if (currentTitle != null) {
            if (!TextUtils.isEmpty(currentTitle!!.desAudio)) {
                // Progress below 1 stops the player outright; otherwise stopIfPlaying is called
                // with this title's audio.
                if (currentTitle!!.currentProgress < 1) {
                    qbankVideo.stopPlayback()
                } else {
                    qbankVideo.stopIfPlaying(currentTitle!!.desAudio)
                }
            }
        }
    }

    override fun initListener() {
        vpChildTitle.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // currentPage always follows the pager, but childIndex and the buttons change only
            // while this page is visible, so a hidden page never overwrites them.
            override fun onPageSelected(position: Int) {
                this@QbankAnswerCaiLiaoVPFragment.currentPage = position
                if (userVisibleHint) {
                    answerViewModel!!.childIndex = currentPage
                    bindCurrentTitle()
                }
            }

        })
        // ViewPager does not call onPageSelected for its first page, so child 0 is bound here when
        // the page is already visible.
        if (currentPage == 0 && userVisibleHint) {
            answerViewModel!!.childIndex = currentPage
            bindCurrentTitle()
        }

    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_answer_cailiao_vp
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Fills the header, stem and audio areas from currentTitle, which must already be set.
     */
    override fun loadData() {
        bindPartInfo()
        bindQuestionStem()
        bindVoiceView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            playVoiceIfReady()
            // Visibility can change before the view model or title exist, so binding waits until
            // both are present.
            if (answerViewModel != null && currentTitle != null) {
                answerViewModel!!.childIndex = currentPage
                bindCurrentTitle()
            }

        } else {
            pauseVoice()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the visible page stops its audio here, matching onResume, which restarts it only
        // for the visible page.
        if (userVisibleHint) {
            pauseVoice()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            playVoiceIfReady()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Moves to the next child while one remains, otherwise asks the hosting QbankAnswerActivity
     * for the next outer page; with 3 children and currentPage 2, 2 > 2 is false, so nextPage is
     * called. The host must be a QbankAnswerActivity or the cast throws.
     */
    fun goToNextPage() {
        val entity: TitleEntity = currentTitle!!
        if ((entity.childTitles.size - 1) > currentPage) {
            vpChildTitle.setCurrentItem(currentPage + 1)
        } else {
            (activity as QbankAnswerActivity).nextPage()
        }
    }

    fun getIndex(): Int {
        return index
    }

    /**
     * 定位到当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun jumpToCurrentPage(vo: CurrentTitleIdVo) {
        // Only the visible page consumes the sticky event, so hidden pages leave it for whichever
        // page becomes visible.
        if (userVisibleHint) {
            EventBus.getDefault().removeStickyEvent(vo)
            val entity = currentTitle
            if (entity != null) {
                // For typeModel 4, every child is scanned and the last one with a matching titleId
                // is chosen; with no match the pager goes to child 0.
                if (entity.typeModel == 4) {
                    var position = 0
                    val size = entity.childTitles.size
                    for (tmpPosition in 0 until size) {
                        val childEntity = entity.childTitles[tmpPosition]
                        if (childEntity.titleId == vo.titleId) {
                            position = tmpPosition
                        }
                    }
                    vpChildTitle.setCurrentItem(position)
                    currentPage = position
                }
            }
        }
    }

    /**
     * getItem sets arguments on each call: "index" is the child position, "typePage" is 1,
     * "fatherIndex" is this page's index and "isChild" is true.
     */
    inner class ChildPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private var fragments: List<Fragment> = ArrayList()

        override fun getItem(position: Int): Fragment {
            val args = Bundle()
            args.putInt("index", position)
            args.putInt("typePage", 1)
            args.putInt("fatherIndex", getIndex())
            args.putBoolean("isChild", true)
            fragments[position].arguments = args
            return fragments[position]
        }

        fun setFragments(fragments: List<Fragment>) {
            this.fragments = fragments
            // Makes the pager read getCount again after the list is replaced.
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }
}
