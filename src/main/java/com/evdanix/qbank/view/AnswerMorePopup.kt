/*
 * A drop-down menu for the answer screen that offers share, calculator, error feedback, three font
 * sizes and a day/night switch. showOrDismiss stores the current title, paper type and source
 * mode, then toggles the popup, placing it with computePosition. Each click handler reads that
 * stored state, so showOrDismiss must run before any menu item can be used. The font size lives in
 * the "qbank-setting" preferences under QBANK_FONT_SIZE (1 small, 2 medium, other large, default
 * 2); setFontSize rescales the activity's tagged text views and applyTextColors highlights the
 * chosen size.
 */
package com.evdanix.qbank.view

import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.view.calculator.CalcDialog
import com.evdanix.qbank.view.calculator.CalcSettings

import com.jakewharton.rxbinding2.view.RxView

import app.player2.ShareHelper
import app.player2.QbankSkinManager

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * Holds a reference to the hosting activity for its view model, intent, window and fragment
 * manager.
 */
class AnswerMorePopup(private val answerActivity: QbankAnswerActivity) : PopupWindow(answerActivity) {

    // 视图元素
    private val conentView: View
    private val shareLayout: ConstraintLayout
    private val calculatorLayout: ConstraintLayout
    private val feedbackLayout: ConstraintLayout
    private val fontSmallText: TextView
    private val fontMediumText: TextView
    private val fontLargeText: TextView
    private val dayNightIcon: ImageView

    // 数据状态
    private var title: TitleEntity? = null
    private var paperType: Int = 0
    private var sourceMode: Int = 0

    /**
     * Views are looked up once here, and the click streams are bound at the end of this block, so
     * they live as long as the popup.
     */
    init {
        // 初始化所有视图和事件
        conentView = View.inflate(answerActivity, R.layout.nqbank_answer_more_popupwindow, null)
        shareLayout = conentView.findViewById(R.id.qbank_cl_answer_more_share)
        calculatorLayout = conentView.findViewById(R.id.qbank_cl_answer_more_calculator)
        feedbackLayout = conentView.findViewById(R.id.qbank_cl_answer_more_jiucuo)
        fontSmallText = conentView.findViewById(R.id.qbank_tv_answer_more_size_s)
        fontMediumText = conentView.findViewById(R.id.qbank_tv_answer_more_size_m)
        fontLargeText = conentView.findViewById(R.id.qbank_tv_answer_more_size_l)
        dayNightIcon = conentView.findViewById(R.id.qbank_iv_answer_more_day_nigth)

        setContentView(conentView)
        isFocusable = true
        isOutsideTouchable = true
        update()
        // A transparent background, so only the inflated layout's own drawing shows; focusable
        // plus outside-touchable lets a tap outside close the popup.
        setBackgroundDrawable(ColorDrawable(0))
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        bindClicks()
    }

    /**
     * Right-aligns the popup to the screen and drops it below the anchor, or above it when there
     * is too little room below. For example, with a 1920px screen, an anchor at y=1700 that is
     * 100px high, and a 300px popup, 120px is free below, so y = 1700 - 300 = 1400.
     */
    private fun computePosition(anchor: View, popupView: View): IntArray {
        val result = IntArray(2)
        val anchorPos = IntArray(2)
        anchor.getLocationOnScreen(anchorPos)
        val anchorHeight = anchor.height
        val screenHeight = ScreenUtils.getScreenHeight()
        val screenWidth = ScreenUtils.getScreenWidth()

        // Measuring with (0, 0) uses UNSPECIFIED specs, so the popup reports its natural size
        // before it has ever been laid out.
        popupView.measure(0, 0)
        val popupHeight = popupView.measuredHeight
        val popupWidth = popupView.measuredWidth
        // 下方空间不足时显示在锚点上方
        val isTop = screenHeight - anchorPos[1] - anchorHeight < popupHeight

        if (isTop) {
            result[0] = screenWidth - popupWidth
            result[1] = anchorPos[1] - popupHeight
        } else {
            result[0] = screenWidth - popupWidth
            result[1] = anchorPos[1] + anchorHeight
        }
        return result
    }

    /**
     * Greys all three size labels, then colours the stored choice; any stored value other than 1
     * or 2 marks the large label.
     */
    private fun applyTextColors() {
        val fontSize = SPUtils.getInstance("qbank-setting")
            .getInt("QBANK_FONT_SIZE", 2)

        val mainColor = R.color.nqbank_daynight_group6
        val labelColor = R.color.nqbank_daynight_group24

        // 设置默认颜色
        fontSmallText.setTextColor(answerActivity.resources.getColor(labelColor))
        fontMediumText.setTextColor(answerActivity.resources.getColor(labelColor))
        fontLargeText.setTextColor(answerActivity.resources.getColor(labelColor))

        // 设置选中颜色
        when (fontSize) {
            1 -> fontSmallText.setTextColor(answerActivity.resources.getColor(mainColor))
            2 -> fontMediumText.setTextColor(answerActivity.resources.getColor(mainColor))
            else -> fontLargeText.setTextColor(answerActivity.resources.getColor(mainColor))
        }
    }
    /**
     * Walks the whole view tree and rescales only TextViews tagged "fontSizeVariable", undoing the
     * old factor before applying the new one. For example, going from 1 to 3, 16px / 0.8 = 20px,
     * then × 1.2 = 24px; size 2 has factor 1. Non-ViewGroup children return at once from the
     * recursive call.
     */
    private fun applyFontScale(view: View, oldSize: Int, newSize: Int) {
        if (view !is ViewGroup) return
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is TextView && "fontSizeVariable" == child.tag) {
                var textSize = child.textSize
                // 先还原到原始字号
                if (oldSize == 1) textSize /= 0.8f
                else if (oldSize == 3) textSize /= 1.2f

                // 再乘以新缩放比例
                if (newSize == 1) textSize *= 0.8f
                else if (newSize == 3) textSize *= 1.2f

                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            applyFontScale(child, oldSize, newSize)
        }
    }


    /**
     * The three actions that leave the menu are throttled to one event per 2 seconds and then
     * close it. The font and theme controls use 1 second, and the font controls keep the popup
     * open so the new highlight can be seen.
     */
    private fun bindClicks() {
        RxView.clicks(shareLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            share()
            dismiss()
        }
        RxView.clicks(calculatorLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            showCalculator()
            dismiss()
        }
        RxView.clicks(feedbackLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            reportIssue()
            dismiss()
        }
        RxView.clicks(fontSmallText).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            setFontSize(1)
        }
        RxView.clicks(fontMediumText).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            setFontSize(2)
        }
        RxView.clicks(fontLargeText).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            setFontSize(3)
        }
        RxView.clicks(dayNightIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // The popup is closed first because toggleDayNight recreates the activity that owns
            // it.
            dismiss()
            toggleDayNight()
        }
    }

    private fun showCalculator() {
        val calcDialog = CalcDialog()
        val calcSettings: CalcSettings = calcDialog.settings
        calcSettings.enable(true)
        calcDialog.show(answerActivity.supportFragmentManager, "calc_dialog")
    }

    /**
     * Switches the skin and then rebuilds the activity. Before the rebuild, it writes the current
     * title id into the activity's intent, plus the jump position when that id is negative, so the
     * rebuilt screen can return to the same question.
     */
    private fun toggleDayNight() {
        answerActivity.showProgressDialog()
        QbankSkinManager.getInstance(answerActivity).toggleTheme()
        answerActivity.mViewModel.isSubmitting = true
        answerActivity.intent.apply {
            putExtra("QBANK_JUMP_TITLE_ID", answerActivity.mViewModel.resolveChild(title!!)!!.titleId)
            if (answerActivity.mViewModel.resolveChild(title!!)!!.titleId < 0) {
                putExtra("QBANK_JUMP_POSITION", answerActivity.mViewModel.jumpPosition)
            }
        }
        answerActivity.dismissProgressDialog()
        answerActivity.recreate()
        // Posted as sticky so that subscribers registering after the rebuild still receive the new
        // theme.
        EventBus.getDefault().postSticky(DayNightEntity(QbankSkinManager.getInstance(answerActivity).theme))
    }

    /**
     * The stored size must be read before it is overwritten, because applyFontScale needs the old
     * factor to undo it.
     */
    private fun setFontSize(sizeType: Int) {
        val curFont = SPUtils.getInstance("qbank-setting")
            .getInt("QBANK_FONT_SIZE", 2)

        answerActivity.showProgressDialog()
        applyFontScale(answerActivity.window.decorView, curFont, sizeType)

        SPUtils.getInstance("qbank-setting").put("QBANK_FONT_SIZE", sizeType)
        applyTextColors()
        answerActivity.dismissProgressDialog()
    }

    /**
     * Opens the correction dialog only when a paper is loaded and the resolved title has a
     * positive id; otherwise it shows a prompt to pick a question.
     */
    private fun reportIssue() {
        val paper = answerActivity.mViewModel.paper
        val child = answerActivity.mViewModel.resolveChild(title!!)

        if (paper != null && child != null && child.titleId > 0) {
            val config = QbankConfig
            val online = config.subjectId.toInt()

            // Paper types 1, 18 and 9 always send 0 here; other types send
            // QbankConfig.subjectId as an Int.
            val offlineFlag = when (paperType) {
                1, 18, 9 -> 0
                else -> online
            }

            // Paper types -101 and -100 use fixed ids, and type 18 sends "0". Any other type uses
            // the paper's userPaperId, falling back to "0" when that is null.
            val paperId = when (paperType) {
                -101 -> "sc"
                -100 -> "ctxm"
                18 -> "0"
                else -> paper.userPaperId
            } ?: "0"

            CorrectWrongDialog(answerActivity).showFeedback(
                answerActivity,
                answerActivity,
                offlineFlag,
                if (paperType == 18) "0" else paper.id.toString(),
                child!!.titleId.toInt(),
                config.appId,
                answerActivity.mViewModel.getTitleNumber(child.titleId),
                paperId
            )
        } else {
            Toast.makeText(answerActivity, "请选择试题", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a relative share path whose query carries the subject, title, user, sku and paper
     * name, then hands it to ShareHelper under a fixed source tag.
     */
    private fun share() {
        val sb = StringBuilder()
            .append("tiku/testPaper/testPaper?")
            .append("pageType=7")
            .append("&modelType=2")
            .append("&subId=")
            .append(QbankConfig.subjectId)
            .append("&titleId=")
            .append(answerActivity.mViewModel.resolveChild(title!!)!!.titleId)
            .append("&userId=")
            .append(UserInfoHelper.userId)
            .append("&skuId=")
            .append(QbankConfig.userId)
            .append("&titleName=")
            .append(answerActivity.mViewModel.paper?.name)
            .append("&skuName=")
            .append(QbankConfig.userName)

        ShareHelper.getInstance().shareWithPath(answerActivity, "SHARE_SOURCE_QBANK_ANSWER", sb.toString())
    }

    /**
     * Stores the arguments even when the call only closes the popup. Calculator visibility is set
     * before computePosition measures the content, so the measured size matches what is shown.
     */
    fun showOrDismiss(parent: View, title: TitleEntity, paperType: Int, sourceMode: Int, showCalculator: Boolean) {
        this.title = title
        this.paperType = paperType
        this.sourceMode = sourceMode
        calculatorLayout.visibility = if (showCalculator) View.VISIBLE else View.GONE

        if (!isShowing) {
            applyTextColors()
            val location = computePosition(parent, conentView)
            val marginLeft = SizeUtils.dp2px(0f)
            location[0] -= marginLeft
            showAtLocation(parent, Gravity.TOP or Gravity.START, location[0], location[1])
        } else {
            dismiss()
        }
    }
}
