/*
 * Dialog that shows one image from a URL in a zoomable PhotoView and closes when the image or its
 * surrounding layout is tapped. onCreate calls setContentView before loadImage, because loadImage
 * finds its views by id and they do not exist before the layout is set.
 */
package com.evdanix.qbank.view.richtext

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.evdanix.qbank.R
import com.github.chrisbanes.photoview.PhotoView

internal class MaxImageDialog(context:Context?, private val url:String):AlertDialog(context){

    private fun loadImage() {
        val photoView = findViewById<PhotoView>(R.id.qbank_iv_max_image)
        val ll = findViewById<ConstraintLayout>(R.id.qbank_cl_max_image_content)
        Glide.with(getContext()).load(url).into(photoView)
        photoView.setOnClickListener { cancel() }
        // With white, DST_ATOP turns only the image's transparent pixels white and leaves opaque
        // pixels as they are.
        photoView.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.DST_ATOP);

        ll.setOnClickListener { cancel() }
        val dialogWindow:Window? = window
        dialogWindow?.setBackgroundDrawable(BitmapDrawable()) //使window的背景为透明色
        // Filling the screen lets the surrounding layout receive taps around the image.
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nqbank_max_image_dialog)
        loadImage()
    }

}
