/*
 * Shows a centered reload dialog after a live or document error and passes the user's choice to a
 * ReloadListener. The caller gets an instance from getInstance and then calls showDialog with the
 * listener and an ErrorType. onActivityCreated binds the two buttons and raises the companion
 * isShow flag. That flag blocks further showDialog calls until onDestroy clears it. Either button
 * calls the listener and then dismisses the dialog.
 */
package duia.living.sdk.core.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.evdanix.tool_core.helper.BaseDialogHelper
import duia.living.sdk.R

class LivingReloadDialog : BaseDialogHelper() {

    enum class ErrorType {
        LiveError,
        DocError
    }

    var mErrorType: ErrorType? = null

    private var clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.reload_dialog_reload -> {
                    // With no error type set, the reload button falls back to docReload. Otherwise
                    // LiveError maps to liveReload and DocError to docReload.
                    if (mErrorType == null) {
                        reloadListener?.docReload()
                    }
                    mErrorType?.let {
                        when (it) {
                            ErrorType.LiveError -> reloadListener?.liveReload()
                            ErrorType.DocError -> reloadListener?.docReload()
                        }
                    }
                }
                R.id.reload_dialog_back -> reloadListener?.back()
            }
            // This runs after any click, so the listener is always called before the dialog goes
            // away.
            dismiss()
        }
    }

    override fun createView(context: Context?, layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View? {
        return layoutInflater.inflate(R.layout.dialog_reload, viewGroup, false)
    }

    fun initView() {
        // view!! assumes the fragment already holds the view from createView, which is true when
        // this is called from onActivityCreated.
        view!!.findViewById<TextView>(R.id.reload_dialog_reload)?.setOnClickListener(clickListener)
        view!!.findViewById<TextView>(R.id.reload_dialog_back)?.setOnClickListener(clickListener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        isShow = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isShow = false
        // The shared reference is cleared only if getInstance has not replaced it with a newer
        // instance since.
        if (dialogFragment === this) {
            dialogFragment = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    var reloadListener: ReloadListener? = null
    fun showDialog(manager: FragmentManager, listener: ReloadListener, errorType: ErrorType) {
        // isShow is shared by all instances and is set in onActivityCreated. From then until
        // onDestroy, another showDialog call returns without storing its listener or error type.
        if (isShow) {
            return
        }
        mErrorType = errorType
        reloadListener = listener
        show(manager, null)
    }

    interface ReloadListener {
        fun liveReload()
        fun docReload()
        fun back()
    }

    companion object {
        var dialogFragment: LivingReloadDialog? = null
        var isShow: Boolean = false

        fun getInstance(): LivingReloadDialog? {
            // Always a new instance, with center gravity, dimming, no cancel on outside touch or
            // back, and the alpha animation style.
            dialogFragment = LivingReloadDialog()
            dialogFragment?.setGravity(Gravity.CENTER)
            dialogFragment?.setDimEnabled(true)
            dialogFragment?.setCanceledOnTouchOutside(false)
            dialogFragment?.setCanceledBack(false)
            dialogFragment?.setAnimations(R.style.dialogAlphaAnim)
            return dialogFragment
        }
    }
}
