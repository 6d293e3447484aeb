/*
 * Shows a dialog anchored to the bottom of the screen that presents a PopWindowBean as an image,
 * two title lines and a one-column list of its items, then reports the tapped item's position to
 * listener before dismissing. onCreate restores data from the saved Bundle, so data is set before
 * onCreateDialog inflates the layout. bindContent colours the titles and the rounded card from
 * ConfigStore values, with fixed fallbacks. setupRecycler connects Style1Adapter clicks to
 * PopIndexListener.onIndexSelected. BackKeyListener and the disabled outside-touch cancelling stop
 * back presses and outside taps from closing the dialog, and onStart sets the dim level and bottom
 * offset on the shown window.
 */
package com.evdanix.guide.popwindow

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.guide.R
import com.evdanix.guide.adapter.Style1Adapter
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.bean.PopWindowBean
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.common.AppGlobals
import app.common.ConfigStore
import app.common.UrlBuilder
import guide.popup.PopIndexListener

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * fragment recreation needs; data is then refilled in onCreate.
 */
class PopWindowStyleFirst<T : ItemTextInterface>(
    private var data: PopWindowBean<T>? = null,
    var listener: PopIndexListener? = null
) : DialogFragment() {


    /**
     * Each colour lookup sits in its own try block, so a missing or malformed ConfigStore value
     * that makes Color.parseColor throw falls back to black text or a white card without affecting
     * the other settings.
     */
    private fun bindContent(view: View) {
        view.findViewById<SimpleDraweeView>(R.id.sdv_img).setImageURI(UrlBuilder.buildUrl(data?.icon))
        view.findViewById<TextView>(R.id.tv_cn_desc).text = data?.titleCn
        view.findViewById<TextView>(R.id.tv_en_desc).text = data?.titleEn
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

        // The cast expects the layout background to be a GradientDrawable; the 25dp radius is
        // converted to pixels, e.g. 75px at density 3.
        val shapeDrawable = view.findViewById<LinearLayout>(R.id.sku_layout_background)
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

        view.findViewById<LinearLayout>(R.id.sku_layout_background)
            .background = shapeDrawable
    }


    fun setupRecycler(view: View) {
        view.findViewById<RecyclerView>(R.id.rv_category).also { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(context, 1, 1, false)
            recyclerView.addItemDecoration(SpaceItemDecoration())
            // If data or its item list is null, the adapter stays null, so the list is empty and
            // no click handler is attached.
            val adapter = data?.datas?.let { Style1Adapter(it) }
            adapter?.setOnItemClickListener { _, _, position ->
                listener?.onIndexSelected(position)
                dismiss()
            }
            recyclerView.adapter = adapter
        }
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
            // This runs in onCreate, before onCreateDialog, so bindContent and setupRecycler see
            // the restored data.
            data = Gson().fromJson<PopWindowBean<T>>(this.getString("PopWindowBean"), type)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = Dialog(activity!!, R.style.BottomDialog)
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // the window size is set explicitly below.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_style_sku, null, false)
        bindContent(contentView)

        builder.setContentView(contentView)
        setupRecycler(contentView)

        // With BackKeyListener, neither outside taps nor the back key cancel the dialog; within
        // this class only an item click dismisses it.
        builder.setCanceledOnTouchOutside(false)
        val window = builder.window
        window?.apply {
            setWindowAnimations(R.style.GuidePopAnimStyle)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        builder.setOnKeyListener(BackKeyListener())
        builder.window!!.let {
            it.attributes.let { p ->
                p.gravity = Gravity.BOTTOM
                // The width leaves 30dp of the screen uncovered; e.g. a 1080px screen at density 3
                // gives 1080 - 90 = 990px.
                p.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)
                it.attributes = p
            }
        }
        return builder
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("PopWindowBean", Gson().toJson(data))
        // Only the first item's runtime class is saved, so restoring assumes every item shares it;
        // an empty or null list saves null, and onCreate then uses the wildcard type.
        outState.putString("PopWindowItemClass", data?.datas?.firstOrNull()?.javaClass?.name)
    }

    class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning true for every KEYCODE_BACK event, both down and up, consumes it so the
            // dialog is not cancelled; other keys get default handling.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs after onCreateDialog whenever the dialog starts; with bottom gravity, p.y
        // lifts the window 15dp above the bottom edge.
        dialog!!.window!!.also {
            it.attributes.let { p ->
                p.dimAmount = 0.2f
                p.y = ConvertUtils.dp2px(15f)
                it.attributes = p
            }
            it.setGravity(Gravity.BOTTOM)
        }
    }

    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Each item gets 10dp on both sides and 20dp below it, with nothing above, so
            // consecutive rows are 20dp apart.
            outRect.right = ConvertUtils.dp2px(10f)
            outRect.left = ConvertUtils.dp2px(10f)
            outRect.bottom = ConvertUtils.dp2px(20f)
        }
    }
}
