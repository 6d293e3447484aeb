/*
 * Shows a dialog anchored to the bottom of the screen with an image, two title lines and a row of
 * image-and-text items built from a PopWindowBean, then reports the tapped item's index to
 * listener before dismissing. bindContent colours the titles and the rounded card from
 * ConfigStore, with fixed fallbacks, and stores the item container in llcontainer. It then calls
 * addItem once per item, which collects each item's ObjectAnimator for a staggered start. onCreate
 * restores data from the saved Bundle before onCreateDialog builds the views, and onStart adjusts
 * the dim level and bottom offset once the window is shown. Back presses and outside taps do not
 * close the dialog.
 */
package com.evdanix.guide.popwindow

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import kotlin.properties.Delegates

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.guide.R
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.view.ImgAndTextGroupView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.common.AppGlobals
import app.common.ConfigStore
import app.common.UrlBuilder
import guide.popup.PopIndexListener

/**
 * All constructor parameters have defaults, which gives the no-argument constructor used when the
 * fragment is recreated; data is restored in onCreate.
 */
class PopWindowStyleProfession<T : ItemTextInterface>(
    private var data: PopWindowBean<T>? = null,
    var listener: PopIndexListener? = null
) : DialogFragment() {

    /**
     * Delegates.notNull throws IllegalStateException if this is read before bindContent assigns
     * it, so addItem must not run earlier.
     */
    var llcontainer: LinearLayout by Delegates.notNull()
    /**
     * addItem fills this in item order, so an animator's list index matches its item's position
     * and sets its start delay.
     */
    var animators: MutableList<ObjectAnimator> = mutableListOf()


    private fun bindContent(view: View) {
        view.findViewById<SimpleDraweeView>(R.id.sdv_img).setImageURI(UrlBuilder.buildUrl(data?.icon))
        view.findViewById<TextView>(R.id.tv_cn_desc).text = data?.titleCn
        view.findViewById<TextView>(R.id.tv_en_desc).text = data?.titleEn
        // A malformed or missing colour string makes Color.parseColor throw, and each catch falls
        // back to black for that line only.
        try {
            view.findViewById<TextView>(R.id.tv_cn_desc).setTextColor(
                Color.parseColor(
                    ConfigStore.getString(
                        AppGlobals.getContext(),
                        "paramColorCardCn",
                        "#000"
                    )
                )
            )
        } catch (e: Exception) {
            view.findViewById<TextView>(R.id.tv_cn_desc).setTextColor(Color.parseColor("#000"))
        }
        try {
            view.findViewById<TextView>(R.id.tv_en_desc).setTextColor(
                Color.parseColor(
                    ConfigStore.getString(
                        AppGlobals.getContext(),
                        "paramColorCardEn",
                        "#000"
                    )
                )
            )
        } catch (e: Exception) {
            view.findViewById<TextView>(R.id.tv_en_desc).setTextColor(Color.parseColor("#000"))
        }


        // The background must be a GradientDrawable for this cast; its 25dp radius is converted to
        // pixels, e.g. 75px at density 3.
        val shapeDrawable = view.findViewById<LinearLayout>(R.id.profess_layout_background)
            .background as GradientDrawable
        shapeDrawable.cornerRadius = ConvertUtils.dp2px(25f).toFloat()
        try {
            shapeDrawable.setColor(
                Color.parseColor(
                    ConfigStore.getString(
                        AppGlobals.getContext(),
                        "paramColorCardBackground",
                        "#ffffff"
                    )
                )
            )
        } catch (e: Exception) {
            shapeDrawable.setColor(Color.parseColor("#ffffff"))
        }

        view.findViewById<LinearLayout>(R.id.profess_layout_background)
            .background = shapeDrawable

        llcontainer = view.findViewById(R.id.ll_container)

        // Positions run from 0 until size, so the index passed to addItem is the item's index in
        // data.datas, which is also what a click reports.
        data?.datas?.let {
            for (position in 0 until it.size) {
                val url = UrlBuilder.buildUrl(it[position].getUrl())
                addItem(url, it[position].getText(), position)
            }
        }
    }

    fun addItem(url: String, title: String, index: Int) {
        // With no attached context nothing is added, but the delayed animation pass below is still
        // posted.
        context?.let {
            val item = ImgAndTextGroupView(it, url, title)
            // A width of 0 with weight 1 gives each item an equal share of a horizontal
            // container's width, e.g. a quarter each for four items.
            val param = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            param.weight = 1.0f
            item.layoutParams = param
            llcontainer.addView(item)
            animators.add(item.objectAnimator)
            item.setOnClickListener {
                // The index is captured per item, so each click reports the position that item was
                // added with, then closes the dialog.
                listener?.onIndexSelected(index)
                dismiss()
            }
        }
        //延时300ms后依次启动各条目的动画，每个间隔100ms
        Handler().postDelayed({
            // This lambda's index shadows the parameter and is the animator's position in
            // animators, not the item index passed to addItem.
            animators.forEachIndexed { index, animator ->
                Handler().postDelayed({
                    animator.start()
                }, 100 * index.toLong())
            }
        }, 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.apply {
            // The item class saved alongside the JSON gives Gson the concrete item type; the
            // wildcard type token is only used when no item class was saved.
            val itemClass = this.getString("PopWindowItemClass")?.let { Class.forName(it) }
            val type = if (itemClass != null) {
                TypeToken.getParameterized(PopWindowBean::class.java, itemClass).type
            } else {
                object : TypeToken<PopWindowBean<*>>() {}.type
            }
            // onCreate runs before onCreateDialog, so bindContent builds its items from the
            // restored data.
            data = Gson().fromJson<PopWindowBean<T>>(this.getString("PopWindowBean"), type)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = Dialog(activity!!, R.style.BottomDialog)
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflating with a null parent ignores the root's layout params; the window width and
        // gravity are set explicitly below.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_style_profession, null, false)
        builder.setContentView(contentView)
        bindContent(contentView)

        // Together with ProfessionBackKeyListener, this stops outside taps and the back key from
        // cancelling; inside this class only an item click dismisses the dialog.
        builder.setCanceledOnTouchOutside(false)
        val window = builder.window
        window?.apply {
            setWindowAnimations(R.style.GuidePopAnimStyle)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        builder.setOnKeyListener(ProfessionBackKeyListener())
        builder.window!!.let {
            it.attributes.let { p ->
                p.gravity = Gravity.BOTTOM
                // This leaves 30dp of screen width uncovered; for example, 1440px at density 4
                // gives 1440 - 120 = 1320px.
                p.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)
                it.attributes = p
            }
        }
        return builder
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("PopWindowBean", Gson().toJson(data))
        // The element type comes from the first item's runtime class, so every item is assumed to
        // share it; with no items, null is saved and onCreate uses the wildcard type.
        outState.putString("PopWindowItemClass", data?.datas?.firstOrNull()?.javaClass?.name)
    }

    class ProfessionBackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Consuming both the down and up events of KEYCODE_BACK keeps the dialog open; any
            // other key returns false for default handling.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onStart() {
        super.onStart()
        // Each time the dialog starts, the window is dimmed at 0.2f and, with bottom gravity, p.y
        // raises it 15dp above the screen's bottom edge.
        dialog!!.window!!.also {
            it.attributes.let { p ->
                p.dimAmount = 0.2f
                p.y = ConvertUtils.dp2px(15f)
                it.attributes = p
            }
            it.setGravity(Gravity.BOTTOM)
        }
    }
}
