/*
 * Shows a dialog at the bottom of the screen. It has a header card (icon, Chinese and English
 * titles) and a two-column grid built from a PopWindowBean, and it passes the tapped item's index
 * to a PopIndexListener before closing. The card's text and background colours come from
 * ConfigStore keys, and each key is parsed inside its own try. onCreateDialog inflates the view,
 * binds the card, wires the grid and sets width and gravity, and onStart then sets dim and
 * vertical offset. On recreation the bean comes back from JSON plus the first item's class name,
 * and because onCreate runs before onCreateDialog, the restored data is in place when the card is
 * bound.
 */
package com.evdanix.guide.popwindow

import android.annotation.SuppressLint
import android.app.Dialog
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
import guide.popup.PopIndexListener
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.common.AppGlobals
import app.common.ConfigStore
import app.common.UrlBuilder
import kotlin.jvm.internal.Ref

class PopWindowStyleSku<T : ItemTextInterface>(
    private var data: PopWindowBean<T>? = null,
    private var listener: PopIndexListener? = null
) :
    DialogFragment() {

    /**
     * Fills the header card from data, and a null data passes null icon and titles straight
     * through. Each text colour is read and parsed on its own, so one unreadable value sends only
     * that view into its catch branch.
     */
    private fun bindCard(view: View) {
        view.findViewById<SimpleDraweeView>(R.id.sdv_img)
            .setImageURI(UrlBuilder.buildUrl(data?.icon))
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
//取出背景图片
        val background = view.findViewById<LinearLayout>(R.id.sku_layout_background).background
        // The cast requires the background of sku_layout_background to be a GradientDrawable, and
        // the radius and colour are then set on that drawable itself.
        val gradient = background as GradientDrawable
        gradient.setCornerRadius(ConvertUtils.dp2px(25f).toFloat())
        try {
            with(gradient) {
                val rgb: String = ConfigStore.getString(
                    AppGlobals.getContext(),
                    "paramColorCardBackground",
                    "#ffffff"
                )

                this.setColor(Color.parseColor(rgb))
            }
        } catch (e: Exception) {
            with(gradient) {

                this.setColor(Color.parseColor("#ffffff"))
            }
        }


        view.findViewById<LinearLayout>(R.id.sku_layout_background).background = gradient


    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Gson erases T, so the JSON alone cannot tell which item class to rebuild, and the first
        // item's runtime class name is stored beside it for onCreate. A null or empty datas stores
        // no class name.
        outState.putString("PopWindowBean", Gson().toJson(data))
        outState.putString("PopWindowBeanItem", data?.datas?.firstOrNull()?.javaClass?.name)
    }

    @SuppressLint("ResourceType")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment has no host activity when the dialog is built.
        val dialog = Dialog(activity!!, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_style_sku, null, false)
        bindCard(view)
        dialog.setContentView(view)
        setupCategoryList(view)

        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window?.run {
            setWindowAnimations(R.style.GuidePopAnimStyle)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        }
        // Returning true for every back-key event consumes it. Together with refusing outside
        // touches, the user can close the dialog only by tapping a grid item, unless some other
        // code calls dismiss.
        dialog.setOnKeyListener { _, code, _ ->
            when (code) {
                KeyEvent.KEYCODE_BACK -> true
                else -> false
            }
        }


        return dialog.apply {

            val params = window!!.attributes
            params.gravity = Gravity.BOTTOM
            // Dialog width is the value from ScreenUtils.getScreenWidth() minus the value of ConvertUtils.dp2px(30f).
            params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)
            window.attributes = params

        }

    }


    /**
     * Lays data.datas out in a vertical grid. The column count sits in an IntRef so that
     * GridSpacingDecoration reads the same value. If data or datas is null, no adapter is set and
     * the grid stays empty. A tap sends the adapter position to listener, if there is one, and
     * then dismisses the dialog.
     */
    private fun setupCategoryList(view: View) {

        // Column count, shared with the item decoration
        val spanCount = Ref.IntRef()
        spanCount.element = 2
        val rv = view.findViewById<RecyclerView>(R.id.rv_category)
        with(rv) {
            this.layoutManager =
                GridLayoutManager(this@PopWindowStyleSku.context, spanCount.element, GridLayoutManager.VERTICAL, false)

            this.addItemDecoration(GridSpacingDecoration(spanCount))

            adapter = data?.datas?.let {
                Style1Adapter(it)
            }?.apply {
                this.setOnItemClickListener { adapter, view, position ->
                    listener?.onIndexSelected(position)

                    dismiss()
                }
            }
        }


    }


    private class PopWindowBeanToken : TypeToken<PopWindowBean<*>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Runs only on recreation, so a new instance keeps the data given to its constructor.
         */
        savedInstanceState?.let {

            val itemClass = savedInstanceState.getString("PopWindowBeanItem")
            val type = if (itemClass != null) {
                // Class.forName throws if the saved class name cannot be loaded.
                TypeToken.getParameterized(PopWindowBean::class.java, Class.forName(itemClass)).type
            } else {
                PopWindowBeanToken().getType()
            }
            // The element type is rebuilt from the saved class name of the first item; with none
            // saved, items come back as whatever the star-projected token yields.
            data = Gson().fromJson<PopWindowBean<T>>(savedInstanceState?.getString("PopWindowBean"), type)
        }

    }

    /**
     * With two columns, an even position (left column) gets 10dp on its right and an odd one gets
     * 10dp on its left. That makes a 20dp gap between columns and no padding at the outer edges.
     * For example, position 3 is in the right column and gets left = 10dp. A position of
     * NO_POSITION (-1) gives -1 % 2 = -1, so it is treated as odd. Any other column count pads
     * 10dp on both sides, and every item gets 20dp below.
     */
    private class GridSpacingDecoration(private val spanCount: Ref.IntRef) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {

            if (spanCount.element == 2) {

                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = ConvertUtils.dp2px(10f)
                } else {
                    outRect.left = ConvertUtils.dp2px(10f)
                }
            } else {
                outRect.right = ConvertUtils.dp2px(10f)
                outRect.left = ConvertUtils.dp2px(10f)
            }


            outRect.bottom = ConvertUtils.dp2px(20f)


        }
    }

    /**
     * Runs after onCreateDialog each time the fragment starts, and applies dim 0.2 and bottom
     * gravity to the window attributes again.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window
        val params = window!!.attributes
        params.dimAmount = 0.2f
        // Lifts the bottom-gravity window off the screen edge by the value of ConvertUtils.dp2px(15f).
        params.y = ConvertUtils.dp2px(15f)
        window.attributes = params

        window.setGravity(Gravity.BOTTOM)


    }


    /**
     * Returns the listener passed to the constructor. It is not written to the saved state, so an
     * instance recreated by the framework returns null here.
     */
    fun getListener(): PopIndexListener? {
        return listener


    }

}
