/*
 * Screen where the user configures a generated practice paper and starts it. getBasePresenter
 * creates the view model, observes its training and paper data, then requests training data for
 * QbankConfig.subjectId; trainingObserver fills the name hint and the question-type drawer. Clicks
 * on the tab rows, the drawer and the start buttons go through trainingClick, which fills the
 * shared paramMap through buildParams and hands it to startPaper. paperObserver then adds the
 * returned userPaperId and opens the next screen through QbankIntentBuilder, either directly or
 * after the supplement dialog. A paper can only be started after the drawer save step has set
 * titleIds, minProgress and drawerEdit, because both start buttons require drawerEdit to be
 * non-empty.
 */
package com.evdanix.qbank.ui.training

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import qbank.training.TrainingTitleAdapter
import com.evdanix.qbank.view.CommonDialog
import kotlin.math.absoluteValue
import viewmodel.QbankTopicTrainingViewModel

/**
 * description: 智能组卷练习页面
 */
class QbankTopicTrainingActivity : QbankBaseActivity() {
    /**
     * 最小选中题量
     */
    var minProgress = 0
        /**
         * Writes stay inside this class; the drawer save branch sets it from the selection
         * summary, and the seek listener uses it as the lower bound of the bar.
         */
        private set

    /**
     * Assigned in getBasePresenter, so any use before that call hits an uninitialized lateinit.
     */
    lateinit var viewModel10: QbankTopicTrainingViewModel
    /**
     * 可拖动控件+文字布局 + 文字
     */
    lateinit var seekLayout: LinearLayout
    lateinit var seekText: TextView

    /**
     * 第二个点, 第三个点
     */
    lateinit var seekDot2: View
    lateinit var seekDot3: View
    /**
     * 拖动seekBar
     */
    lateinit var seekBar: SeekBar
    /**
     * 清除输入按钮
     */
    lateinit var clearIcon: ImageView
    /**
     * 试卷名称输入框, 题型显示框
     */
    lateinit var searchEdit: EditText
    lateinit var drawerEdit: EditText
    lateinit var drawerLayout: DrawerLayout
    /**
     * 练习方式、考察频率、题目难度的选中值
     */
    private var practiceType: Int = -2
    /**
     * -2 is also the value that the first tab of every row maps to, so a row the user never
     * touches sends the same value as choosing its first tab.
     */
    private var frequencyType: Int = -2
    private var difficultyType: Int = -2
    /**
     * 底部做题按钮: 底布局
     */
    lateinit var bottomLayout: LinearLayout

    /**
     * 整布局
     */
    lateinit var rootLayout: ConstraintLayout

    /**
     * 题库目录rv
     */
    lateinit var drawerRecycler: RecyclerView
    lateinit var adapter: TrainingTitleAdapter
    /**
     * 组卷参数
     */
    val paramMap = HashMap<String, Any>()


    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun isStatusBarDark(): Boolean {
        return false
    }

    override fun initListener() {
        // Registered after initView has bound drawerLayout and the seek and edit views that the
        // listeners below use.
        drawerLayout.addDrawerListener(TopicTrainingDrawerListener())
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            /**
             * 消失点变化
             */
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Dot visibility depends only on the current progress, e.g. 30 hides both dots, 20
                // hides only seekDot2, and 10 shows both.
                when {
                    seekBar.progress > 28 -> {
                        seekDot2.visibility = View.GONE
                        seekDot3.visibility = View.GONE
                    }
                    seekBar.progress >= 14 -> {
                        seekDot2.visibility = View.GONE
                        seekDot3.visibility = View.VISIBLE
                    }
                    else -> {
                        seekDot2.visibility = View.VISIBLE
                        seekDot3.visibility = View.VISIBLE
                    }
                }
                // Pulling the progress back to minProgress makes the bar call this listener again
                // with the corrected value, so the label and position update in that second call,
                // and this pass returns early.
                if (seekBar.progress < minProgress) {
                    seekBar.progress = minProgress
                    return
                }
                seekText.text = progress.toString()
                val offsetX = SizeUtils.dp2px(15f)
                // Centres the label over the thumb by mapping progress onto the track between two
                // 15dp insets; e.g. left 40, label width 60, offsetX 30, bar width 630, max 57 and
                // progress 19 give 40 - 30 + 30 + (570 / 57) * 19 = 230. The label width is halved
                // with integer division.
                val f = seekBar.left.toFloat() - seekLayout.width / 2 + offsetX + (seekBar.width.toFloat() - offsetX * 2) / seekBar.max.absoluteValue.toFloat() * progress
                seekLayout.x = f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // Names longer than 15 characters are cut off at input, which also bounds the paperName
        // that buildParams sends.
        searchEdit.filters = arrayOf(InputFilter.LengthFilter(15))
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {
                // after > 0 means characters are about to be inserted, so the clear icon appears;
                // a deletion starting at index 0 hides it, e.g. removing the only character of "a"
                // (start 0, after 0), while deleting "b" from "ab" (start 1) leaves it visible.
                if (after > 0) {
                    if (clearIcon.visibility == View.GONE) {
                        clearIcon.visibility = View.VISIBLE
                    }
                } else if (start <= 0) {
                    clearIcon.visibility = View.GONE
                }
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun afterTextChanged(p0: Editable?) {
            }
        })
    }

    /**
     * Binds every lateinit view that the listeners, tab setters and observers use later, and
     * configures the drawer list and the seek thumb.
     */
    override fun initView(view: View?) {
        seekText = findViewById(R.id.qbank_training_seekBar_seek_text)
        clearIcon = findViewById(R.id.qbank_training_edit_clear)
        seekBar = findViewById(R.id.qbank_training_seekBar)
        seekLayout = findViewById(R.id.qbank_training_seekBar_ll)
        seekDot2 = findViewById(R.id.qbank_training_seek_dot2)
        seekDot3 = findViewById(R.id.qbank_training_seek_dot3)
        searchEdit = findViewById(R.id.qbank_training_topic_edit1)
        drawerEdit = findViewById(R.id.qbank_training_topic_edit2)
        drawerLayout = findViewById(R.id.qbank_training_drawer)
        practiceTv1 = findViewById(R.id.qbank_training_topic_ll1_tv1)
        practiceTv2 = findViewById(R.id.qbank_training_topic_ll1_tv2)
        practiceTv3 = findViewById(R.id.qbank_training_topic_ll1_tv3)
        practiceTv4 = findViewById(R.id.qbank_training_topic_ll1_tv4)
        frequencyTv1 = findViewById(R.id.qbank_training_topic_ll2_tv1)
        frequencyTv2 = findViewById(R.id.qbank_training_topic_ll2_tv2)
        frequencyTv3 = findViewById(R.id.qbank_training_topic_ll2_tv3)
        frequencyTv4 = findViewById(R.id.qbank_training_topic_ll2_tv4)
        frequencyTv5 = findViewById(R.id.qbank_training_topic_ll2_tv5)
        difficultyTv1 = findViewById(R.id.qbank_training_topic_ll3_tv1)
        difficultyTv2 = findViewById(R.id.qbank_training_topic_ll3_tv2)
        difficultyTv3 = findViewById(R.id.qbank_training_topic_ll3_tv3)
        difficultyTv4 = findViewById(R.id.qbank_training_topic_ll3_tv4)
        rootLayout = findViewById(R.id.qbank_training_layout)
        drawerRecycler = findViewById(R.id.qbank_training_drawer_rv)
        bottomLayout = findViewById(R.id.qbank_training_bottom_ll)
        // The drawer list of question types is laid out in three vertical staggered columns.
        drawerRecycler.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // The thumb is a square 60dp bitmap built by createThumbDrawable instead of the default
        // seek bar thumb.
        seekBar.thumb = createThumbDrawable(this, R.drawable.nqbank_topic_training_seek_bar_dot, SizeUtils.dp2px(60f), SizeUtils.dp2px(60f))
        // Locked closed, so swiping cannot open the drawer; it opens only from the drawerEdit
        // click in trainingClick and closes through closeDrawers.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun getBasePresenter(): BaseViewModel {
        // Both observers are attached before loadTrainingData runs, and both are bound to this
        // activity's lifecycle.
        viewModel10 = ViewModelProviders.of(this).get(QbankTopicTrainingViewModel::class.java)
        viewModel10.trainingData().observe(this, trainingObserver)
        viewModel10.paperData().observe(this, paperObserver)
        viewModel10.loadTrainingData(QbankConfig.subjectId)
        return viewModel10
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_topic_training
    }

    override fun onRetry() {
        super.onRetry()
        // Repeats the initial request so that trainingObserver can show the layouts again.
        viewModel10.loadTrainingData(QbankConfig.subjectId)
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun onBackPressed() {
        // While the right drawer is open, Back only closes it and keeps the screen.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    override fun loadData() {
    }

    /**
     * seekBar滑块样式
     */
    fun createThumbDrawable(context: Activity, restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        // The resource is decoded at full size and then scaled to exactly dstWidth by dstHeight
        // with filtering, which ignores the source aspect ratio.
        val thumbTmp = BitmapFactory.decodeResource(context.resources, restId)
        val thumb = Bitmap.createScaledBitmap(thumbTmp, dstWidth, dstHeight, true)
        val drawable = BitmapDrawable(thumb)
        // A bitmap with no density is given the screen density, so the drawable's intrinsic size
        // is computed against the display.
        if (drawable.bitmap.density == Bitmap.DENSITY_NONE) {
            drawable.setTargetDensity(context.resources.displayMetrics)
        }
        return drawable
    }

    /**
     * 点击事件回调
     * 一二三排模式
     */
    fun trainingClick(view: View) {
        // Routes a click by view id; the two start buttons differ only in the modelType they pass
        // to buildParams, which is 1 for the exam button and 2 for the exercise button.
        when (view.id) {
            //模拟考试
            R.id.qbank_training_exam_btn -> {
                // An empty drawerEdit means the drawer save step has not run, so titleIds would
                // not be set yet, and the no-type dialog is shown in its place.
                if (drawerEdit.text.isEmpty()) showNoTypeDialog() else viewModel10.startPaper(buildParams(1))
            }
            //练习模式
            R.id.qbank_training_exercise_btn -> {
                if (drawerEdit.text.isEmpty()) showNoTypeDialog() else viewModel10.startPaper(buildParams(2))
            }
            //清空输入
            R.id.qbank_training_edit_clear -> {
                clearIcon.visibility = View.GONE
                searchEdit.setText("")
            }
            //题库目录选择
            R.id.qbank_training_topic_edit2 -> {
                // The keyboard is hidden before opening, so it does not stay over the drawer.
                KeyboardUtils.hideSoftInput(this@QbankTopicTrainingActivity)
                drawerLayout.openDrawer(Gravity.RIGHT)
            }
            //返回
            R.id.qbank_training_back_iv -> finish()
            //清除
            R.id.qbank_training_drawer_clear -> adapter.clearSelection()
            //保存: titleIds保存题型id, drawerEdit显示题型名称
            R.id.qbank_training_drawer_save -> {
                try {
                    // Expects the summary to have the form "count-names"; e.g. "12-单选题,多选题" sets
                    // minProgress to 12 and shows "单选题,多选题" in drawerEdit, while the same "1,3,"
                    // from getSelectedBigTitles becomes titleIds "1,3" after its last character is
                    // dropped. If the text before the first "-" does not parse, the exception is
                    // printed, the rest of these steps are skipped, and the drawer still closes.
                    minProgress = adapter.getSelectedNamesSummary().substring(0, adapter.getSelectedNamesSummary().indexOf("-")).toInt()
                    // Raises the current selection when the new minimum is above it; the seek
                    // listener keeps it from going lower afterwards.
                    if (seekBar.progress < minProgress) seekBar.progress = minProgress
                    drawerEdit.setText(adapter.getSelectedNamesSummary().substring(adapter.getSelectedNamesSummary().indexOf("-") + 1))
                    titleIds = adapter.getSelectedBigTitles().substring(0, adapter.getSelectedBigTitles().length - 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                drawerLayout.closeDrawers()
            }
            //练习模式
            R.id.qbank_training_topic_ll1_tv1 -> setPracticeTab(1)
            R.id.qbank_training_topic_ll1_tv2 -> setPracticeTab(2)
            R.id.qbank_training_topic_ll1_tv3 -> setPracticeTab(3)
            R.id.qbank_training_topic_ll1_tv4 -> setPracticeTab(4)
            //考察频率
            R.id.qbank_training_topic_ll2_tv1 -> setFrequencyTab(1)
            R.id.qbank_training_topic_ll2_tv2 -> setFrequencyTab(2)
            R.id.qbank_training_topic_ll2_tv3 -> setFrequencyTab(3)
            R.id.qbank_training_topic_ll2_tv4 -> setFrequencyTab(4)
            R.id.qbank_training_topic_ll2_tv5 -> setFrequencyTab(5)
            //题目难度
            R.id.qbank_training_topic_ll3_tv1 -> setDifficultyTab(1)
            R.id.qbank_training_topic_ll3_tv2 -> setDifficultyTab(2)
            R.id.qbank_training_topic_ll3_tv3 -> setDifficultyTab(3)
            R.id.qbank_training_topic_ll3_tv4 -> setDifficultyTab(4)
        }
    }

    /**
     * 设置考察频率切换颜色
     */
    private fun setFrequencyTab(type: Int) {
        // Tab 1 maps to -2 and tabs 2 to 5 map to 1 to 4, so the value sent is the tab number
        // minus one except for the first tab.
        frequencyType = when (type) {
            1 -> -2
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            else -> -2
        }
        frequencyTv1.setTextColor(resources.getColor(if (type == 1) R.color.qbank_color_main else R.color.qbank_c_909399))
        frequencyTv1.background = resources.getDrawable(if (type == 1) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        frequencyTv2.setTextColor(resources.getColor(if (type == 2) R.color.qbank_color_main else R.color.qbank_c_909399))
        frequencyTv2.background = resources.getDrawable(if (type == 2) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        frequencyTv3.setTextColor(resources.getColor(if (type == 3) R.color.qbank_color_main else R.color.qbank_c_909399))
        // Tabs 3 to 5 of this row use a different background when selected and have none
        // otherwise, while tabs 1 and 2 switch between the selected and normal drawables.
        frequencyTv3.background = if (type == 3) resources.getDrawable(R.drawable.nqbank_training_bg_cor) else null
        frequencyTv4.setTextColor(resources.getColor(if (type == 4) R.color.qbank_color_main else R.color.qbank_c_909399))
        frequencyTv4.background = if (type == 4) resources.getDrawable(R.drawable.nqbank_training_bg_cor) else null
        frequencyTv5.setTextColor(resources.getColor(if (type == 5) R.color.qbank_color_main else R.color.qbank_c_909399))
        frequencyTv5.background = if (type == 5) resources.getDrawable(R.drawable.nqbank_training_bg_cor) else null
    }

    /**
     * 设置题目难度
     */
    private fun setDifficultyTab(type: Int) {
        // Same mapping as the frequency row: tab 1 gives -2 and tabs 2 to 4 give 1 to 3.
        difficultyType = when (type) {
            1 -> -2
            2 -> 1
            3 -> 2
            4 -> 3
            else -> -2
        }
        difficultyTv1.setTextColor(resources.getColor(if (type == 1) R.color.qbank_color_main else R.color.qbank_c_909399))
        difficultyTv1.background = resources.getDrawable(if (type == 1) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        difficultyTv2.setTextColor(resources.getColor(if (type == 2) R.color.qbank_color_main else R.color.qbank_c_909399))
        difficultyTv2.background = resources.getDrawable(if (type == 2) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        difficultyTv3.setTextColor(resources.getColor(if (type == 3) R.color.qbank_color_main else R.color.qbank_c_909399))
        difficultyTv3.background = resources.getDrawable(if (type == 3) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        difficultyTv4.setTextColor(resources.getColor(if (type == 4) R.color.qbank_color_main else R.color.qbank_c_909399))
        difficultyTv4.background = resources.getDrawable(if (type == 4) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
    }

    /**
     * 设置练习方式颜色
     */
    private fun setPracticeTab(type: Int) {
        // Tab 1 gives -2, and tabs 2, 3 and 4 give -1, 0 and 1.
        practiceType = when (type) {
            1 -> -2
            2 -> -1
            3 -> 0
            4 -> 1
            else -> -2
        }
        // Each setter recolours every tab of its row, so exactly one tab per row looks selected
        // after any call.
        practiceTv1.setTextColor(resources.getColor(if (type == 1) R.color.qbank_color_main else R.color.qbank_c_909399))
        practiceTv1.background = resources.getDrawable(if (type == 1) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        practiceTv2.setTextColor(resources.getColor(if (type == 2) R.color.qbank_color_main else R.color.qbank_c_909399))
        practiceTv2.background = resources.getDrawable(if (type == 2) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        practiceTv3.setTextColor(resources.getColor(if (type == 3) R.color.qbank_color_main else R.color.qbank_c_909399))
        practiceTv3.background = resources.getDrawable(if (type == 3) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
        practiceTv4.setTextColor(resources.getColor(if (type == 4) R.color.qbank_color_main else R.color.qbank_c_909399))
        practiceTv4.background = resources.getDrawable(if (type == 4) R.drawable.nqbank_training_bg_cor_sel else R.drawable.nqbank_training_bg_cor_nor)
    }

    /**
     * 最大数大于总量, 补齐弹窗提示
     */
    fun showSupplementDialog(paperId: String) {
        // Not dismissable by cancel; confirming opens the same screen that paperObserver opens
        // directly, using paramMap, which already holds the userPaperId, and then closes this
        // activity.
        CommonDialog(this).setContent("系统为您补足本题型的其他习题!")
            .setStyle(0)
            .cancelable(false)
            .setCloseVisible(true)
            .setButtonText("继续做题")
            .setConfirmListener(object : CommonDialog.ConfirmListener {
                override fun onClick() {
                    QbankIntentBuilder(this@QbankTopicTrainingActivity, 20, -1).setTxjxInfo(paramMap).launch()
                    this@QbankTopicTrainingActivity.finish()
                }
            }).show()
    }

    /**
     * 未选择题型时弹窗提示
     */
    fun showNoTypeDialog() {
        // Not dismissable by cancel; the confirm action belongs to
        // TopicTrainingDialogClickListener.
        CommonDialog(this).setContent("您尚未选择题型!")
            .setStyle(0)
            .cancelable(false)
            .setCloseVisible(true)
            .setButtonText("我知道了")
            .setConfirmListener(TopicTrainingDialogClickListener())
            .show()
    }

    /**
     * Set only by the drawer save branch of trainingClick and read by buildParams.
     */
    lateinit var titleIds: String

    /**
     * 组卷所需参数
     */
    fun buildParams(isExam: Int): HashMap<String, Any> {
        // Writes into the shared paramMap rather than a new map, so the same instance later gets
        // userPaperId from paperObserver and is passed to QbankIntentBuilder.
        paramMap["difficulty"] = difficultyType
        paramMap["forPractice"] = practiceType
        paramMap["frequence"] = frequencyType
        paramMap["getTitleCount"] = seekBar.progress
        paramMap["modelType"] = isExam
        // A blank or whitespace-only name falls back to the hint, which trainingObserver sets to
        // "智能组卷练习-" followed by doCount.
        paramMap["paperName"] = (if (searchEdit.text.trim().toString() == "") searchEdit.hint else searchEdit.text.trim()).toString()
        paramMap["subId"] = QbankConfig.subjectId
        paramMap["titleTypes"] = titleIds
        paramMap["type"] = 20
        // Starts empty each time; paperObserver fills it once the paper result arrives.
        paramMap["userPaperId"] = ""
        return paramMap
    }

    /**
     * Non-null data shows the content and the start buttons, and each arrival builds a new
     * adapter, so the drawer loses any previous selection; null hides both layouts.
     */
    private val trainingObserver = Observer<QbankTopicTrainingEntity> {
        if (it != null) {
            rootLayout.visibility = View.VISIBLE
            bottomLayout.visibility = View.VISIBLE
            searchEdit.hint = "智能组卷练习-${it.doCount}"
            adapter = TrainingTitleAdapter(it)
            drawerRecycler.adapter = adapter
        } else {
            rootLayout.visibility = View.GONE
            bottomLayout.visibility = View.GONE
        }
    }

    lateinit var practiceTv4: TextView
    lateinit var frequencyTv1: TextView
    lateinit var frequencyTv2: TextView
    lateinit var frequencyTv3: TextView
    lateinit var frequencyTv4: TextView
    lateinit var frequencyTv5: TextView
    lateinit var difficultyTv1: TextView
    lateinit var difficultyTv2: TextView
    lateinit var difficultyTv3: TextView
    lateinit var difficultyTv4: TextView
    lateinit var practiceTv1: TextView
    lateinit var practiceTv2: TextView
    lateinit var practiceTv3: TextView
    /**
     * A null result skips both the userPaperId and the count check and launches straight away;
     * otherwise a totalCount below the requested seek count routes through the supplement dialog
     * first, e.g. 8 available against 10 requested.
     */
    private val paperObserver = Observer<PaperEntity> {
        if (it != null) paramMap["userPaperId"] = it.userPaperId
        if (it != null && it.totalCount < seekBar.progress) showSupplementDialog(it.userPaperId) // 最大数大于总量, 补齐弹窗提示
        else {
            // The type value 20 passed here is the same one that buildParams stores as "type".
            QbankIntentBuilder(this@QbankTopicTrainingActivity, 20, -1).setTxjxInfo(paramMap).launch()
            this@QbankTopicTrainingActivity.finish()
        }
    }
}
