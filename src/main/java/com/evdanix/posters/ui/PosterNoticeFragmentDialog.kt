/*
 * A DialogFragment that shows one notice poster. newInstance puts the PosterBean in the arguments
 * and keeps an optional ready-made bitmap in a field. onViewCreated shows that bitmap if present;
 * otherwise it loads the bean's image through Glide. A tap on the image reports a statistic and
 * hands the bean to PosterManager for the jump. Every way of closing ends in onDismiss, which
 * notifies the optional callback.
 */
package com.evdanix.posters.ui

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.share.PosterManager
import app.share.UrlBuilderHolder
import com.bumptech.glide.Glide
import com.evdanix.posters.R
import com.evdanix.posters.model.PosterBean

/**
 * Notice poster over the home page: the poster image (already scaled, or loaded from its URL) and a
 * close button. A click on the image follows the poster's jump and reports the click.
 */
class PosterNoticeFragmentDialog : DialogFragment() {

    /** Told when the dialog goes away, whatever closed it. */
    interface DismissCallback {
        fun onDismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(bitmap: Bitmap?, bean: PosterBean): PosterNoticeFragmentDialog {
            val dialog = PosterNoticeFragmentDialog()
            // The bitmap lives only in this field, not in the arguments, so a dialog recreated by
            // the system has none and falls back to loading the image URL.
            dialog.bitmap = bitmap
            dialog.arguments = Bundle().apply { putSerializable("poster_data", bean) }
            return dialog
        }

        @JvmStatic
        fun newInstance(bean: PosterBean): PosterNoticeFragmentDialog = newInstance(null, bean)
    }

    private var bitmap: Bitmap? = null
    /**
     * Also held only in memory; after recreation no callback is set unless the caller sets it
     * again.
     */
    private var dismissCallback: DismissCallback? = null

    fun setDismissCallback(callback: DismissCallback?) {
        dismissCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background means only the poster layout is visible, not the
        // dialog's default frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.poster_dialog_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bean = arguments?.getSerializable("poster_data") as? PosterBean
        val image = view.findViewById<ImageView>(R.id.iv_poster_notice)
        val shown = bitmap
        if (shown != null) {
            image.setImageBitmap(shown)
        } else if (bean != null) {
            Glide.with(this).load(UrlBuilderHolder.buildImageUrl(bean.imgUrl)).into(image)
        }
        image.setOnClickListener {
            // Without a bean, a tap only closes the dialog.
            bean?.let {
                PosterManager.sendNoticeStatistics(requireContext(), it.id, 2)
                PosterManager.handleJump(requireContext(), it)
            }
            // dismissAllowingStateLoss still closes the dialog after the host's state has been
            // saved, where dismiss() would throw.
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.iv_poster_notice_close).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.onDismiss()
    }
}
