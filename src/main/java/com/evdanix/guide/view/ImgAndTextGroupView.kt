/*
 * Wraps an image-and-title item layout in a FrameLayout that slides up into place and changes
 * colour while pressed. bind sets the title and image and hides the view. It then builds a new
 * enter animator and installs a pressed/normal background whose colours come from ConfigStore. The
 * animator makes the view visible when it starts, but building it does not start it, so a caller
 * must start objectAnimator after bind.
 */
package com.evdanix.guide.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.guide.R
import com.facebook.drawee.view.SimpleDraweeView
import com.blankj.utilcode.util.ConvertUtils
import kotlin.properties.Delegates
import app.common.AppGlobals
import app.common.ConfigStore

class ImgAndTextGroupView : FrameLayout {
    /**
     * Delegates to the two-argument constructor with no attributes and then binds, so a view
     * created this way stays invisible until its animator starts.
     */
    constructor(context: Context, img: String, title: String) : this(context, null) {


        bind(img, title)


    }

    /**
     * Reading this before startEnterAnimation has run throws IllegalStateException, and every bind
     * replaces it with a new animator.
     */
    var objectAnimator: ObjectAnimator by Delegates.notNull()


    fun startEnterAnimation() {
        // Builds the slide-in animator, moving the view up from a translationY of ConvertUtils.dp2px(200f) to 0
        // over 300 ms.
        objectAnimator = ObjectAnimator.ofFloat(
            this,
            "translationY",
            ConvertUtils.dp2px(200f).toFloat(),
            0f
        ).apply { duration = 300 }



        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            // The view becomes visible only when the slide begins, so it is not shown in place
            // before moving up.
            override fun onAnimationStart(animation: Animator?) {
                rootview.visibility = View.VISIBLE
            }

        })
    }

    /**
     * With attachToRoot set to true, inflate returns the root it was given, so rootview is this
     * FrameLayout itself and its visibility is the whole view's. The layout is inflated once, on
     * first access.
     */
    val rootview by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.item_img_text, this, true)



        return@lazy view
    }

    fun bind(url: String, title: String) {

        rootview.findViewById<TextView>(R.id.text_university).text = title

        rootview.findViewById<SimpleDraweeView>(R.id.image_university).setImageURI(url)
        rootview.visibility = View.INVISIBLE
        startEnterAnimation()

        val colorStateList = StateListDrawable()
        val shapeNormal = GradientDrawable()
        val shapePressed = GradientDrawable()
        try {
            shapeNormal.setColor(Color.parseColor(ConfigStore.getString(AppGlobals.getContext(), "paramColorButton", "#000")))
        } catch (e: Exception) {
            shapeNormal.setColor(Color.parseColor("#000"))
        }


        shapeNormal.setCornerRadius(ConvertUtils.dp2px(5f).toFloat())
        try {
            shapePressed.setColor(Color.parseColor(ConfigStore.getString(AppGlobals.getContext(), "paramColorButtonClick", "#000")))
        } catch (e: Exception) {
            shapePressed.setColor(Color.parseColor("#000"))
        }
        shapePressed.setCornerRadius(ConvertUtils.dp2px(5f).toFloat())
        // A state set of -state_pressed matches any state in which the view is not pressed, so
        // between them the two entries cover every case.
        colorStateList.addState(
            intArrayOf(-android.R.attr.state_pressed), //默认状态
            shapeNormal
        )
        colorStateList.addState(
            intArrayOf(android.R.attr.state_pressed), //按下状态
            shapePressed
        )

        rootview.findViewById<RelativeLayout>(R.id.image_university_layout).background = colorStateList
    }


    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
}
