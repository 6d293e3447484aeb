/*
 * A dialog fragment that shows one knowledge-point text and a star rating for its frequency.
 * onCreateView reads both values from the arguments "key_point" and "key_ponitFrequency" and
 * inflates the layout. onActivityCreated then pushes them into the views. A tap on the content or
 * outside the dialog closes it.
 */
package com.evdanix.qbank.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R

/**
 * 查看知识点的提示框
 */
class QbankPointInfoDialog : DialogFragment() {

    lateinit var rootView: View
    lateinit var pointView: TextView
    lateinit var ratingBar: RatingBar
    /**
     * Can become null when the bundle has no "key_point" entry.
     */
    private var pointText: String? = ""
    private var pointFrequency: Int = 0

    private fun initView() {
        pointView = rootView.findViewById(R.id.tv_point)
        ratingBar = rootView.findViewById(R.id.rb_lev)
        pointView.text = pointText
        // The int frequency maps straight to stars, e.g. 3 gives a rating of 3.0.
        ratingBar.rating = pointFrequency.toFloat()
        // The whole content area acts as a close button.
        rootView.setOnClickListener { dismiss() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let { bundle ->
            pointText = bundle.getString("key_point")
            pointFrequency = bundle.getInt("key_ponitFrequency")
        }
        //不显示title 文案
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(true)// 点击外部消失
        rootView = inflater.inflate(R.layout.nqbank_dialog_pint_frequency, container)
        return rootView
    }
}
