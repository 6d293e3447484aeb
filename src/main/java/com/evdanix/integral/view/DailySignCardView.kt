package com.evdanix.integral.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.integral.R
import com.evdanix.integral.entity.UserSignShareEntity
import com.evdanix.mock.other.SavePicCallBack
import com.evdanix.tool_core.helper.ApplicationHolder
import java.io.File
import java.io.FileOutputStream

/**
 * The daily sign card (layout `intg_view_daily_sign_card`): fills it with the user's sign-in data and
 * saves it as a picture for the share dialog.
 */
object DailySignCardView {

    /** Puts the sign-in data on the card; returns the card (null while it is not inflated). */
    fun initView(card: RelativeLayout?, entity: UserSignShareEntity?, onClick: View.OnClickListener?): RelativeLayout? {
        if (card == null) {
            return null
        }
        if (entity != null) {
            card.findViewById<TextView>(R.id.tv_sign_card_days)?.text = "已连续签到" + entity.userSignSum + "天"
            card.findViewById<TextView>(R.id.tv_sign_card_explain)?.text = entity.signExplain
        }
        if (onClick != null) {
            card.setOnClickListener(onClick)
        }
        return card
    }

    /** Draws the card into a PNG named [fileName] in the cache folder; the path goes to [callBack]. */
    fun shareImg(card: View?, fileName: String, callBack: SavePicCallBack) {
        if (card == null) {
            callBack.onError()
            return
        }
        try {
            if (card.width == 0 || card.height == 0) {
                val lp = card.layoutParams
                val w = if (lp != null && lp.width > 0) View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val h = if (lp != null && lp.height > 0) View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                card.measure(w, h)
                card.layout(0, 0, card.measuredWidth, card.measuredHeight)
            }
            if (card.width == 0 || card.height == 0) {
                callBack.onError()
                return
            }
            val bitmap = Bitmap.createBitmap(card.width, card.height, Bitmap.Config.ARGB_8888)
            card.draw(Canvas(bitmap))
            val file = File(ApplicationHolder.getApplication().cacheDir, fileName)
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            bitmap.recycle()
            callBack.onSuccess(file.absolutePath)
        } catch (e: Exception) {
            callBack.onError()
        }
    }
}
