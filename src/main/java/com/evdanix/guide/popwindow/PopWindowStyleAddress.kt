/*
 * Shows a bottom dialog with an icon, Chinese and English titles and three short labels for
 * province, city and area, and lets the user change them on a wheel picker before reporting the
 * result to a PopActionListener. onCreateDialog builds the window and calls bindViews, which fills
 * the views from data and wires the edit and confirm click handlers; onStart then sets the dim
 * level and bottom offset. The edit icon swaps the labels for the wheel, and confirm either swaps
 * back or, when the labels are showing, sends the values to the listener and dismisses. The
 * province, city and area fields carry the last confirmed labels between edits, and data survives
 * recreation as Gson JSON in the saved-state bundle.
 */
package com.evdanix.guide.popwindow

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.guide.R
import com.evdanix.guide.bean.GuideInfoBean
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.widget.wheelpicker.widgets.WheelAreaPicker
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import guide.popup.PopActionListener

import app.common.UrlBuilder

class PopWindowStyleAddress( var data: PopWindowBean<GuideInfoBean.GuidePopOptionBean>? = null, val listener: PopActionListener? = null) : DialogFragment() {

    /**
     * Empty until confirm has run once with the wheel open; the edit handler uses this to choose
     * between the data values and the last confirmed labels.
     */
    var province = ""
    var city =""
    var area =""
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_style_address, null, false)
        dialog.setContentView(viewDialog)
        bindViews(viewDialog)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window?.setWindowAnimations(R.style.GuidePopAnimStyle)
        window?.setBackgroundDrawable(ColorDrawable(0))
        val lp = dialog.window!!.attributes
        lp.gravity = Gravity.BOTTOM
        // The dialog is 30dp narrower than the screen, e.g. a 1080px screen at density 3 gives
        // 1080 - 90 = 990px.
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)
        dialog.window!!.attributes = lp
        dialog.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it, so back never closes the dialog.
        dialog.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }//设置禁止返回键
        return dialog
    }



    override fun onStart() {
        super.onStart()
        // Runs after the dialog exists and lifts it 15dp above the bottom edge with a light 0.2
        // dim.
        dialog!!.window!!.apply {
            val attributes = attributes
            attributes.dimAmount = 0.2F
            attributes.y = ConvertUtils.dp2px(15f)
            setAttributes(attributes)
            setGravity(Gravity.BOTTOM)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val json = savedInstanceState.getString("PopWindowBean")
            // The anonymous TypeToken keeps the generic element type, so Gson rebuilds
            // GuidePopOptionBean items rather than plain maps.
            data = Gson().fromJson(json, object : TypeToken<PopWindowBean<GuideInfoBean.GuidePopOptionBean>>() {}.type)
        }
    }

    /**
     * 初始化填充View
     */
    fun bindViews(view: View) {
        val wheelArea = view.findViewById<WheelAreaPicker>(R.id.area_picker)
        val confirm = view.findViewById<TextView>(R.id.confirm)
        val editButton = view.findViewById<SimpleDraweeView>(R.id.location_edit)
        val titleLayout = view.findViewById<ConstraintLayout>(R.id.title_layout)
        val provinceDes = view.findViewById<TextView>(R.id.province)
        val cityDes = view.findViewById<TextView>(R.id.city)
        val areaDes = view.findViewById<TextView>(R.id.area)
        //设置背景色
        val background = (view.findViewById<ConstraintLayout>(R.id.address_layout_background).background as GradientDrawable)
        // The layout's background must already be a GradientDrawable, or the cast above throws; it
        // is given 25dp corners and a white fill.
        background.cornerRadius = ConvertUtils.dp2px(25f).toFloat()
        background.setColor(Color.parseColor("#ffffff"))
        view.findViewById<ConstraintLayout>(R.id.address_layout_background).setBackground(background)
        //设置ICON
        view.findViewById<SimpleDraweeView>(R.id.sdv_img).setImageURI(UrlBuilder.buildUrl(data?.icon))
        //设置标题
        view.findViewById<TextView>(R.id.tv_cn_desc).setText(data?.titleCn)
        //设置英文标题
        view.findViewById<TextView>(R.id.tv_en_desc).setText(data?.titleEn)
        // datas is read at indexes 0, 1 and 2 as province, city and area, so it needs at least
        // three entries; labels longer than four characters keep the first four plus "...", e.g.
        // "Guangdong" shows as "Guan...".
        data?.datas?.let { it ->
            if (it[0].text.length > 4) {
                provinceDes.setText(it[0].text.subSequence(0,4).toString()+"...")
            } else {
                provinceDes.setText(it[0].text)
            }
            if (it[1].text.length > 4) {
                cityDes.setText(it[1].text.subSequence(0,4).toString()+"...")
            } else {
                cityDes.setText(it[1].text)
            }
            if (it[2].text.length > 4) {
                areaDes.setText(it[2].text.subSequence(0,4).toString()+"...")
            } else {
                areaDes.setText(it[2].text)
            }
            // Preselects the wheel with the full data values so it already matches when first
            // opened.
            wheelArea.selectArea(it[0].text, it[1].text, it[2].text)
            editButton.setOnClickListener { _ ->
                wheelArea.visibility = View.VISIBLE
                titleLayout.visibility = View.GONE
                provinceDes.visibility = View.GONE
                cityDes.visibility = View.GONE
                areaDes.visibility = View.GONE
                // Before any confirmed edit the wheel reopens at the data values; afterwards it
                // reopens at the stored labels.
                if(province==""){
                    wheelArea.selectArea(it[0].text,it[1].text,it[2].text)
                }else{
                    wheelArea.selectArea(province,city,area)
                }
            }
        }
        // Confirm works in two steps: with the wheel open it only closes it and refreshes the
        // labels, and only a later press with the labels showing delivers the result.
        confirm.setOnClickListener {
            if (wheelArea.visibility == View.VISIBLE) {
                wheelArea.visibility = View.GONE
                titleLayout.visibility = View.VISIBLE
                provinceDes.visibility = View.VISIBLE
                cityDes.visibility = View.VISIBLE
                areaDes.visibility = View.VISIBLE
                if (wheelArea.getProvince().length > 4) {
                    provinceDes.setText(wheelArea.getProvince().subSequence(0,4).toString()+"...")
                } else {
                    provinceDes.setText(wheelArea.getProvince())
                }
                if (wheelArea.getCity().length > 4) {
                    cityDes.setText(wheelArea.getCity().subSequence(0,4).toString()+"...")
                } else {
                    cityDes.setText(wheelArea.getCity())
                }
                if (wheelArea.getArea().length > 4) {
                    areaDes.setText(wheelArea.getArea().subSequence(0,4).toString()+"...")
                } else {
                    areaDes.setText(wheelArea.getArea())
                }
                // Stores the labels as displayed, including any "..." suffix, for the edit
                // handler's next selectArea call.
                province = provinceDes.text.toString()
                city = cityDes.text.toString()
                area = areaDes.text.toString()
            } else {
                val providerSelect = provinceDes.text
                val citySelect = cityDes.text
                val areaSelect = areaDes.text
                // All three labels showing the dash placeholder sends empty strings to all three
                // listener callbacks.
                if (providerSelect == "——" && citySelect == "——" && areaSelect == "——") {
                    listener?.onAddressSelected("")
                    listener?.onProfessionSelected("")
                    listener?.onFirstSelected("")
                } else {
                    data?.datas?.let {
                        // Province goes to onAddressSelected, city to onProfessionSelected and
                        // area to onFirstSelected; an empty wheel value falls back to the matching
                        // data entry.
                        listener?.onAddressSelected(if (TextUtils.isEmpty(wheelArea.getProvince())) it[0].text else wheelArea.getProvince())
                        listener?.onProfessionSelected(if (TextUtils.isEmpty(wheelArea.getCity())) it[1].text else wheelArea.getCity())
                        listener?.onFirstSelected(if (TextUtils.isEmpty(wheelArea.getArea())) it[2].text else wheelArea.getArea())
                    }
                }
                dialog?.dismiss()
            }
        }
    }

    /**
     * Writes data as JSON under the same key that onCreate reads when the fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("PopWindowBean", Gson().toJson(data))
    }

}
