/*
 * A popup menu for the wrong-question list. Calling showPopup while the menu is shown only closes
 * it; otherwise it sets whether the export row shows, refreshes the keep/remove icon and places
 * the menu at the screen's right edge, below the anchor or above it. Clear and export go to the
 * owning activity and close the menu. The keep/remove row flips a 0/1 flag in the "qbank-setting"
 * preferences and leaves the menu open so the new icon shows. Every click stream is throttled to
 * one click per two seconds.
 */
package com.evdanix.qbank.view

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * The "more" menu of the question bank's wrong-question set (the same menu as the course list's
 * WrongMorePopupWindow, on the same layout): clear the wrong questions, keep or remove the ones
 * answered right, export them as PDF (only where the screen offers it).
 */
class QbankWrongMorePopupWindow(private val listActivity: QbankWrongTopicSetActivity) : PopupWindow(listActivity) {

    private val contentView = View.inflate(listActivity, R.layout.cyleria_wrong_more_popupwindow, null)
    private val clearLayout = contentView.findViewById<ConstraintLayout>(R.id.qbank_cl_more_wrong_clear)
    private val removeRightLayout = contentView.findViewById<ConstraintLayout>(R.id.qbank_cl_more_wrong_right_remove)
    private val exportLayout = contentView.findViewById<ConstraintLayout>(R.id.qbank_cl_more_wrong_export)
    private val removeStateIcon = contentView.findViewById<ImageView>(R.id.qbank_iv_more_wrong_right_remove_state)

    init {
        setContentView(contentView)
        // Being focusable and outside-touchable, together with the transparent background set
        // below, lets the back key or a tap outside close the menu.
        isFocusable = true
        isOutsideTouchable = true
        update()
        // Setup popup window properties
        setBackgroundDrawable(ColorDrawable(0))
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        bindClicks()
    }

    /**
     * The menu's own button acts as a toggle: the same call opens it and, while it is showing,
     * closes it.
     */
    fun showPopup(parent: View, showExport: Boolean) {
        if (isShowing) {
            dismiss()
            return
        }
        // 设置按钮状态
        if (showExport) exportLayout.visibility = View.VISIBLE else exportLayout.visibility = View.GONE
        updateRemoveIcon()
        val xy: IntArray = calculatePosition(parent, contentView)
        // The menu is pulled 5dp in from the right edge of the screen, so it does not touch that
        // edge.
        xy[0] -= SizeUtils.dp2px(5f)

        showAtLocation(parent, Gravity.START or Gravity.TOP, xy[0], xy[1])
    }

    /**
     * 计算 PopupWindow 的显示位置，全部使用 Gravity.START | Gravity.TOP
     */
    private fun calculatePosition(anchorView: View, contentView: View): IntArray {
        val result = IntArray(2)

        // 获取锚点view在屏幕上的绝对坐标
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)

        val anchorHeight = anchorView.height

        // 获取屏幕的宽高
        val screenHeight = ScreenUtils.getScreenHeight()
        val screenWidth = ScreenUtils.getScreenWidth()

        // 强制测量 contentView 获取宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val windowHeight = contentView.measuredHeight
        val windowWidth = contentView.measuredWidth


        // 判断需要向上弹窗还是向下弹窗
        val isNeedShowUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight

        // 根据X坐标调情况调整最终x
        val finalX = screenWidth - windowWidth

        // 设置坐标
        if (isNeedShowUp) {
            // 向上弹出
            result[0] = finalX
            // Opens upward when the space under the anchor is smaller than the menu. Example:
            // screen 2000, anchor top 1800, height 100, menu 300; space 2000-1800-100=100 < 300,
            // so y = 1800-300 = 1500.
            result[1] = anchorLoc[1] - windowHeight
        } else {
            // 向下弹出
            result[0] = finalX
            // Opens downward with its top at the anchor's bottom edge.
            result[1] = anchorLoc[1] + anchorHeight
        }

        return result
    }

    private fun bindClicks() {
        // throttleFirst drops repeat taps within two seconds, so the clear dialog or the export
        // cannot start twice from a double tap.
        RxView.clicks(clearLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            clearWrongQuestions()
            dismiss()
        }

        RxView.clicks(removeRightLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            toggleKeepRemove()
            // 不自动 dismiss
        }

        RxView.clicks(exportLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            exportWrongQuestions()
            dismiss()
        }

        // A tap on the menu's background, outside the rows, just closes it.
        RxView.clicks(contentView).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            dismiss()
        }
    }

    private fun clearWrongQuestions() {
        listActivity.showClearAllDialog()
    }

    private fun exportWrongQuestions() {
        listActivity.startExport()
    }

    private fun toggleKeepRemove() {
        // A missing key reads as 0, which updateRemoveIcon shows as removal switched on.
        val keepRemoveState = SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0)
        // 切换状态并保存
        SPUtils.getInstance("qbank-setting").put("QBANK_NO_REMOVE", if (keepRemoveState == 0) 1 else 0)

        // 显示提示
        val msg = if (keepRemoveState == 0) {
            "取消答对移除，会自动保留答对的错题"
        } else {
            "开启答对移除，会自动移除答对的错题"
        }
        // The message is chosen from the old value. Old 0 means the flag is now 1, so correctly
        // answered questions are kept.
        listActivity.showToast(msg)

        // 更新图标
        updateRemoveIcon()
    }

    private fun updateRemoveIcon() {
        val state = SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0)

        // Any value other than 0 or 1 leaves the icon as it was.
        when (state) {
            0 -> {
                // 当前开启移除，显示选中图标
                removeStateIcon.setImageResource(R.drawable.cyleria_wrong_right_remove_select)
            }

            1 -> {
                // 当前关闭移除，显示未选中图标
                removeStateIcon.setImageResource(R.drawable.cyleria_wrong_right_remove_unselect)
            }
        }
    }
}
